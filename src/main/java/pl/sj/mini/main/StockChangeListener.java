/*
 * On the keyboard's Done action, the screen closes only when saveActualStock returns nonzero; when
 * it returns 0 the screen stays open. Done is consumed, and other actions are passed on.
 */
package pl.sj.mini.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Saves the stock when the keyboard's Done action is used.
 */
final class StockChangeListener implements TextView.OnEditorActionListener {
    final SzczegolyTowaruInwentActivity activity;

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_DONE && activity.saveActualStock() != 0)
            activity.finish();
        return actionId == EditorInfo.IME_ACTION_DONE;
    }

    StockChangeListener(SzczegolyTowaruInwentActivity activity) {
        this.activity = activity;
    }
}
