/*
 * Opens the product list through the static MainActivity.openProductList, passing the activity and
 * 1.
 */
package pl.sj.mini.main;

import android.view.View;

final class MainStartClickListener implements View.OnClickListener {
	MainStartClickListener(MainActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		MainActivity.openProductList(activity, 1);
	}
	final MainActivity activity;
}
