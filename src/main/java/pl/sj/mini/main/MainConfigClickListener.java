package pl.sj.mini.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the configuration screen from the main screen.
 */
final class MainConfigClickListener implements View.OnClickListener {
	MainConfigClickListener(MainActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		int i = MainActivity.DEFAULT_TYPE;
		Context context = activity;
		context.getClass();
		context.startActivity(new Intent(context.getApplicationContext(), KonfiguracjaActivity.class));
	}
	final MainActivity activity;
}
