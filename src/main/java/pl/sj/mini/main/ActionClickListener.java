/*
 * Handles clicks on two different screens, selected by mode. In mode 0 the activity must be a
 * KonfiguracjaFTPActivity: a seventh tap copies the app's SQLite database file to external
 * storage, then offers to send it by FTP through FtpBackupListener. In every other mode the
 * activity must be a WyborEtykietyActivity: the chosen label type is stored in AppPreferences and
 * in SharedPreferences, and the screen closes. A mode that does not match the activity's class
 * makes the cast fail with ClassCastException.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;

final class ActionClickListener implements View.OnClickListener {
	final Activity activity;
	final public int mode;

	@Override
	final public void onClick(View v) {
		switch (mode) {

		// ******************************************* //
		// ** MODE 0: KonfiguracjaFTPActivity.class ** //
		// ******************************************* //
		case 0:
			final KonfiguracjaFTPActivity actKonfiguracjaFTPActivity = (KonfiguracjaFTPActivity) activity;
			// The counter counts up and wraps modulo 7, so the backup runs only when it returns to
			// 0. For example, 6 becomes (6+1)%7 = 0 and triggers the backup; the next six taps
			// give 1 to 6 and do nothing.
			actKonfiguracjaFTPActivity.backupTapCount = (actKonfiguracjaFTPActivity.backupTapCount + 1) % 7;
			if (actKonfiguracjaFTPActivity.backupTapCount == 0) {
				try {
					final File sdcard = Environment.getExternalStorageDirectory();
					// If external storage cannot be written, nothing is copied and only a toast is
					// shown.
					if (sdcard.canWrite()) {
						String currentDBPath = "/data/data/" + actKonfiguracjaFTPActivity.getPackageName()
								+ "/databases/database.db";
						String backupDBPath = "db_mphmini.sqlite";
						File currentDB = new File(currentDBPath);
						final File backupDB = new File(sdcard, backupDBPath);
						if (currentDB.exists()) {
							// The channels are closed also when transferFrom throws, before the catch below.
							try (final FileChannel src = new FileInputStream(currentDB).getChannel();
									final FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
								// Copies the whole source file, starting at position 0 and running
								// for src.size() bytes. Opening a FileOutputStream replaces any
								// earlier backup with the same name.
								dst.transferFrom(src, 0, src.size());
							}
							// The dialog appears only after the copy completes without an
							// exception. Because it is not cancelable, the user must choose yes
							// (upload) or no.
							new AlertDialog.Builder(actKonfiguracjaFTPActivity).setIcon(android.R.drawable.ic_dialog_alert)
									.setTitle("Uwaga")
									.setMessage(
											"Baza danych została zapisana!\nWysłać ją na ftp?")
									.setPositiveButton(R.string.tak, new FtpBackupListener(actKonfiguracjaFTPActivity, backupDB))
									.setNegativeButton(R.string.nie, null).setCancelable(false).show();

						} else {
							Toast.makeText(actKonfiguracjaFTPActivity.getApplicationContext(), "Baza danych nie istnieje!", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(actKonfiguracjaFTPActivity.getApplicationContext(), "Nie mogę zapisać bazy danych!", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// An exception without a message gets the screen's own failure text.
					if (e.getMessage() != null) {
						Toast.makeText(actKonfiguracjaFTPActivity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(actKonfiguracjaFTPActivity.getApplicationContext(), "Nie mogę zapisać bazy danych!", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		// ********************************************** //
		// ** OTHER MODES: WyborEtykietyActivity.class ** //
		// ********************************************** //
		default:
			final WyborEtykietyActivity actWyborEtykietyActivity = (WyborEtykietyActivity) activity;
			final Context actWyborEtykietyActivityContext = actWyborEtykietyActivity.getApplicationContext();

			SharedPreferences whichLabelPreferences;
			SharedPreferences.Editor whichLabelEditor;

			// The in-memory choice is set before it is persisted, so AppPreferences and the saved
			// preference hold the same value.
			AppPreferences.labelChoice = actWyborEtykietyActivity.labelTypeSpinner.getSelectedItemPosition();

			whichLabelPreferences = actWyborEtykietyActivityContext.getSharedPreferences("PREF_KTORA_ETYKIETA", Context.MODE_PRIVATE);
			whichLabelEditor = whichLabelPreferences.edit();
			whichLabelEditor.putInt("PREF_KTORA_ETYKIETA_LIST", AppPreferences.labelChoice);
			// commit() writes the value synchronously, so it is stored before finish() closes the
			// screen.
			whichLabelEditor.commit();

			actWyborEtykietyActivity.finish();
			break;
		}
	}

	public ActionClickListener(Activity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
}
