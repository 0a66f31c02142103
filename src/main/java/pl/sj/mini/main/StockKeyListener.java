package pl.sj.mini.main;

import android.view.KeyEvent;
import android.view.View;

/**
 * Saves stock and closes the screen when Enter is released.
 */
final class StockKeyListener implements View.OnKeyListener {
    final SzczegolyTowaruInwentActivity activity;

    public final boolean onKey(View view, int i, KeyEvent keyevent) {
        // Key code 66 is Enter; it is always consumed so the field does not get a newline.
        if(i == 66)
        {
            // Saving happens on key up (action 1) only, so one press saves once.
            if(keyevent.getAction() == 1 && activity.saveActualStock() != 0)
                activity.finish();
            return true;
        } else
        {
            return false;
        }
    }

    StockKeyListener(SzczegolyTowaruInwentActivity szczegolytowaruinwentactivity) {
        activity = szczegolytowaruinwentactivity;
    }
}
