package pl.sj.mini.main;

import android.content.DialogInterface;

/**
 * "Yes" to the question shown when no scanner app took the scan: starts the scan again.
 */
final class ScanRetryListener implements DialogInterface.OnClickListener {
	/**
	 * The screen whose scan is started again.
	 */
	ScanRetryListener(KodyWagoweActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Delegates to ScanDialogClickListener with argument 0 and passes the same dialog and
		// button on.
		new ScanDialogClickListener(activity, 0).onClick(dialog, which);
	}
	final KodyWagoweActivity activity;
}
