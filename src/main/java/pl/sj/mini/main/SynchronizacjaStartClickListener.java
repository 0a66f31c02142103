/*
 * Guards the sync start button. Only btnSynchronizacjaStart is handled. An empty device id shows
 * an alert and stops there; otherwise synchronization starts, after a warning toast when
 * licenseStatus is not 1.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;

final class SynchronizacjaStartClickListener implements View.OnClickListener {
	SynchronizacjaStartClickListener(SynchronizacjaActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.btnSynchronizacjaStart) {
			int deviceLen = AppPreferences.getDeviceId().length();
			SynchronizacjaActivity activity = this.activity;
			// With no device id the alert is the only result; startSynchronization is not called.
			if (deviceLen == 0) {
				new AlertDialog.Builder(activity)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.uwaga)
				.setMessage("Synchronizacja nie możliwa!\nProszę włączyć wszystkie uprawnienia aplikacji i skonfigurować ponownie ustawienia FTP!")
				.setPositiveButton(R.string.ok, null)
				.show();
			} else {
				// A status other than 1 only warns; synchronization still starts right after the
				// toast.
				if (AppPreferences.licenseStatus != 1) {
					Toast.makeText(activity.getApplicationContext(),
							"Program nie został aktywowany!\nOgraniczone działanie!",
							Toast.LENGTH_SHORT).show();
				}
				SynchronizacjaActivity.startSynchronization(activity);
			}
		}
	}
	final SynchronizacjaActivity activity;
}
