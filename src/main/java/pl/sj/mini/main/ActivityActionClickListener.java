/*
 * Handles a view click by kind: 0 calls showTestDialog(null) on a KodyWagoweActivity, and any
 * other value works on a SzczegolyTowaruInwentActivity. The target must match the kind, or the
 * cast throws.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.view.View;

final class ActivityActionClickListener implements View.OnClickListener {
	public ActivityActionClickListener(Activity target, int kind) { this.kind = kind; this.target = target; }
	@Override
	public final void onClick(View v) {
		int kind = this.kind;
		Activity target = this.target;
		switch (kind) {
		case 0:
			((KodyWagoweActivity)target).showTestDialog(null); break;
		default:
			SzczegolyTowaruInwentActivity activity = (SzczegolyTowaruInwentActivity)target;
			// The screen finishes only when saveActualStock returns non-zero; a zero result leaves
			// it open.
			if (activity.saveActualStock() != 0) {
				activity.finish();
			} break;
		}
	}
	public final int kind;
	final Activity target;
}
