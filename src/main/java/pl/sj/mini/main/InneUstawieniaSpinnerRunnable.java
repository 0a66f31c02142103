/*
 * Shows a tip for InneUstawieniaActivity's keyboardSymbolSpinner through
 * AppPreferences.showSpinnerTip. The spinner field is read when run is called, not when the
 * runnable is built, so it may be created before the spinner exists.
 */
package pl.sj.mini.main;

import android.widget.Spinner;

import app.core.AppPreferences;

final class InneUstawieniaSpinnerRunnable implements Runnable {
	InneUstawieniaSpinnerRunnable(InneUstawieniaActivity activity) { this.activity = activity; }
	@Override
	public final void run() {
		InneUstawieniaActivity activity = this.activity;
		Spinner keyboardSymbolSpinner2 = activity.keyboardSymbolSpinner;
		activity.getApplicationContext();
		AppPreferences.showSpinnerTip(keyboardSymbolSpinner2, activity);
	}
	final InneUstawieniaActivity activity;
}
