/*
 * Guards restoring the database from FTP behind a seventh tap and a confirmation dialog. The tap
 * counter lives on the activity. The actual replacement is left to ConfirmDialogListener, which
 * gets the local database path.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import pl.sj.mini.mini.R;

final class DownloadConfirmClickListener implements View.OnClickListener {
	final KonfiguracjaFTPActivity activity;
	
	DownloadConfirmClickListener(KonfiguracjaFTPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same wrap-around counter as the backup button. Only the tap that brings the count back
		// to 0 opens the warning.
		activity.restoreTapCount = (activity.restoreTapCount + 1) % 7;
		if (activity.restoreTapCount == 0) {
			try {
				String currentDBPath = "/data/data/" + activity.getPackageName() + "/databases/database.db";
				new AlertDialog.Builder(activity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Uwaga")
						.setMessage(
								"Czy chcesz pobrać bazę danych z FTP!\n\nBieżąca baza danych zostanie zastąpiona i WSZYSTKIE BIEŻĄCE DANE ZOSTANĄ UTRACONE!!!")
						.setPositiveButton(R.string.tak, new ConfirmDialogListener(activity, currentDBPath))
						.setNegativeButton(R.string.nie, null).setCancelable(false).show();
			} catch (Exception e) {
				if (e.getMessage() != null) {
					Toast.makeText(activity.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
