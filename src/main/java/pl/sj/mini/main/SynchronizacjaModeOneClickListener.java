/*
 * Sets photoIndex to 1 and then calls runSyncThread, so the sync started here sees that value; the
 * plain Mode listener uses 0.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class SynchronizacjaModeOneClickListener implements DialogInterface.OnClickListener {
	SynchronizacjaModeOneClickListener(SynchronizacjaActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SynchronizacjaActivity activity = this.activity;
		activity.photoIndex = 1;
		activity.runSyncThread();
	}
	final SynchronizacjaActivity activity;
}
