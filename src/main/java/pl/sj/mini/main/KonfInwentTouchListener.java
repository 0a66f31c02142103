package pl.sj.mini.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * Runs the inventory controller after the view is held down.
 */
final class KonfInwentTouchListener implements View.OnTouchListener {
	KonfInwentTouchListener(KonfInwentaryzacjaActivity activity) { this.activity = activity; }
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		KonfInwentaryzacjaActivity activity = this.activity;
		// The touched view is handed over first, so the delayed run acts on it.
		activity.hintRunnable.setView(v);
		// Holding the view for one second runs the controller; releasing or a cancelled gesture
		// stops it
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.handler.postDelayed(activity.hintRunnable, 1000);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.handler.removeCallbacks(activity.hintRunnable);
		}
		// Returning false lets the view handle the touch as usual.
		return false;
	}
	final KonfInwentaryzacjaActivity activity;
}
