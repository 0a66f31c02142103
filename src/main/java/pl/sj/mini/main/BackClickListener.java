/*
 * Handles a click on the button with id btnDalej by closing the sync status screen and then
 * opening the main screen. Clicks from any other view do nothing.
 */
package pl.sj.mini.main;

import android.content.Intent;
import android.view.View;

import pl.sj.mini.mini.R;

final class BackClickListener implements View.OnClickListener {
    final SynchronizacjaStatusActivity activity;

    public final void onClick(View view) {
        if (view.getId() == R.id.btnDalej) {
            activity.finish();
            activity.startActivity(new Intent(activity.getApplicationContext(), pl.sj.mini.main.MainActivity.class));
        }
    }

    BackClickListener(SynchronizacjaStatusActivity activity) {
        this.activity = activity;
    }
}
