package pl.sj.mini.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the synchronization screen from the main screen.
 */
final class MainSyncClickListener implements View.OnClickListener {
	MainSyncClickListener(MainActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		int i = MainActivity.DEFAULT_TYPE;
		Context context = activity;
		context.getClass();
		context.startActivity(new Intent(context.getApplicationContext(), SynchronizacjaActivity.class));
	}
	final MainActivity activity;
}
