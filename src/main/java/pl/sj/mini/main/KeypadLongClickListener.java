/*
 * A long press puts a minus sign into the stock field only while the field is empty, so a negative
 * value can be started. Otherwise nothing changes, and the press is consumed.
 */
package pl.sj.mini.main;

import android.view.View;

final class KeypadLongClickListener implements View.OnLongClickListener {
    final SzczegolyTowaruInwentActivity activity;

    public final boolean onLongClick(View view) {
        if(activity.stockEdit.getText().toString().length() == 0)
            activity.stockEdit.setText("-");
        return true;
    }

    KeypadLongClickListener(SzczegolyTowaruInwentActivity activity) {
        this.activity = activity;
    }
}
