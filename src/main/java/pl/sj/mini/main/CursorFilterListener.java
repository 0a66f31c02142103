/*
 * Supplies the product list adapter's filter queries. Each constraint is turned into a string and
 * passed to the activity's reloadCursor, with 0 as the first argument.
 */
package pl.sj.mini.main;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

final class CursorFilterListener implements FilterQueryProvider {
    final ListaTowarowActivity activity;

    public final Cursor runQuery(CharSequence constraint) {
        return activity.reloadCursor(0, constraint.toString());
    }

    CursorFilterListener(ListaTowarowActivity activity) {
        this.activity = activity;
    }
}
