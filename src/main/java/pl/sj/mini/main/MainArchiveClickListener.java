/*
 * Starts ArchiwumInwentActivity from MainActivity with an explicit intent built on the application
 * context, passing no extras.
 */
package pl.sj.mini.main;

import android.content.Intent;
import android.view.View;

final class MainArchiveClickListener implements View.OnClickListener {
	MainArchiveClickListener(MainActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity.getApplicationContext(), ArchiwumInwentActivity.class));
	}
	final MainActivity activity;
}
