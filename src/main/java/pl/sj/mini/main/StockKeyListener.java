package pl.sj.mini.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * Saves stock and closes the screen when Enter is released.
 */
final class StockKeyListener implements View.OnKeyListener {
    final SzczegolyTowaruInwentActivity activity;

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter is always consumed so the field does not get a newline.
        if(keyCode == KeyEvent.KEYCODE_ENTER)
        {
            // Saving happens on key up only, so one press saves once.
            if(event.getAction() == KeyEvent.ACTION_UP && activity.saveActualStock() != 0)
                activity.finish();
            return true;
        } else
        {
            return false;
        }
    }

    StockKeyListener(SzczegolyTowaruInwentActivity activity) {
        this.activity = activity;
    }
}
