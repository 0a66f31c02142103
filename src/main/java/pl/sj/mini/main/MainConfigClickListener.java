/*
 * Starts KonfiguracjaActivity from MainActivity with an explicit intent built on the application
 * context, passing no extras.
 */
package pl.sj.mini.main;

import android.content.Intent;
import android.view.View;

final class MainConfigClickListener implements View.OnClickListener {
	MainConfigClickListener(MainActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity.getApplicationContext(), KonfiguracjaActivity.class));
	}
	final MainActivity activity;
}
