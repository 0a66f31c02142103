/*
 * Sets photoIndex to 0 and then calls runSyncThread, so the sync started here sees that value; the
 * ModeOne listener does the same with 1.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class SynchronizacjaModeClickListener implements DialogInterface.OnClickListener {
	SynchronizacjaModeClickListener(SynchronizacjaActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SynchronizacjaActivity activity = this.activity;
		activity.photoIndex = 0;
		activity.runSyncThread();
	}
	final SynchronizacjaActivity activity;
}
