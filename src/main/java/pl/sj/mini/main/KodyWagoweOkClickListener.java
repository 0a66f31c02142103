/*
 * Stores the weight-code checkbox state through saveUseWeightCodes, then finishes
 * KodyWagoweActivity. Saving comes first, so the value is written before the screen closes.
 */
package pl.sj.mini.main;

import android.view.View;

import app.core.AppPreferences;

final class KodyWagoweOkClickListener implements View.OnClickListener {
	KodyWagoweOkClickListener(KodyWagoweActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		KodyWagoweActivity activity = this.activity;
		AppPreferences.saveUseWeightCodes(activity.getApplicationContext(), activity.useWeightCodesCheckBox.isChecked());
		activity.finish();
	}
	final KodyWagoweActivity activity;
}
