package pl.sj.mini.main;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Saves the stock when the keyboard's Done action (6) is used.
 */
final class StockChangeListener implements TextView.OnEditorActionListener {
    final SzczegolyTowaruInwentActivity activity;

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // The screen closes only if saving returns non-zero; otherwise it stays open.
        if(i == 6 && activity.saveActualStock() != 0)
            activity.finish();
        // Only Done is reported as handled, so other actions keep their default behaviour.
        return i == 6;
    }

    StockChangeListener(SzczegolyTowaruInwentActivity szczegolytowaruinwentactivity) {
        activity = szczegolytowaruinwentactivity;
    }
}
