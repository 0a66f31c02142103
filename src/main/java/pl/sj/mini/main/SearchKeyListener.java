/*
 * Handles Enter in the product search field when callType is 1. With the search spinner at
 * position 1, the typed text is processed as a scanned code, and then the field is cleared. For
 * other call types and for other keys, the event is passed on by returning false.
 */
package pl.sj.mini.main;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
    final ListaTowarowActivity activity;

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (activity.callType == 1) {
                // Acting only on key up keeps one key press from being processed twice;
                // an empty field is ignored.
                if (activity.searchEditText.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_UP) {
                    if (activity.searchSpinner.getSelectedItemPosition() == 1)
                        activity.processScannedCode(0, activity.searchEditText.getText().toString());
                    activity.searchEditText.setText("");
                }
                return true;
            }
        }
        return false;
    }

    SearchKeyListener(ListaTowarowActivity activity) {
        this.activity = activity;
    }
}
