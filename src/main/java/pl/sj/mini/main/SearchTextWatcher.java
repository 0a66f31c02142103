/*
 * Filters the product list as the search text changes, except in one case: callType is 1, quick
 * inventory by symbol is 1, and the search spinner is at position 1. In that case typing does not
 * filter the list.
 */
package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppPreferences;

final class SearchTextWatcher implements TextWatcher {
    final ListaTowarowActivity activity;

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((activity.callType != 1 || AppPreferences.quickInventoryBySymbol != 1 || activity.searchSpinner.getSelectedItemPosition() != 1))
            activity.towaryAdapter.getFilter().filter(s.toString());
    }

    SearchTextWatcher(ListaTowarowActivity activity) {
        this.activity = activity;
    }
}
