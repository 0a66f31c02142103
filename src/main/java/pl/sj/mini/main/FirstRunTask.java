/*
 * Runs a first-start backup off the main thread behind a progress dialog the user cannot cancel.
 * onPreExecute locks orientation and shows the dialog on the main thread. doInBackground calls
 * backupToMphFolder, and onPostExecute dismisses the dialog and unlocks. The dialog is kept in
 * MainActivity.progressDialog, so onPostExecute relies on onPreExecute having set it.
 */
package pl.sj.mini.main;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.data.FtpBackupManager;
import pl.sj.mini.mini.R;
import app.support.OrientationHelper;

final class FirstRunTask extends AsyncTask {
	FirstRunTask(MainActivity activity) { this.activity = activity; }
	@Override
	protected final Object doInBackground(Object... params) {
		try {
			new FtpBackupManager().backupToMphFolder(activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected final void onPostExecute(Object result) {
		MainActivity activity = this.activity;
		activity.progressDialog.dismiss();
		OrientationHelper.unlockOrientation(activity);
	}
	@Override
	protected final void onPreExecute() {
		MainActivity activity = this.activity;
		OrientationHelper.lockCurrentOrientation(activity);
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setTitle("Przygotowanie do pierwszego uruchomienia...");
		activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();
	}
	final MainActivity activity;
}
