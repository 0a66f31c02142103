/*
 * Cancels the clicked dialog and does nothing else; any cancel listener still runs.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class CancelOnlyClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
