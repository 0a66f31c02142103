package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppPreferences;

/**
 * Shows the running sum of the current quantity plus the typed amount.
 */
final class StockTextWatcher implements TextWatcher {

    StockTextWatcher(SzczegolyTowaruInwentActivity szczegolytowaruinwentactivity) {
        activity = szczegolytowaruinwentactivity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // replace a decimal comma with a dot
        if(charsequence.toString().contains(","))
        {
            // Setting text calls this watcher again with the replaced text; the cursor is moved to
            // the end afterward.
            activity.stockEdit.setText(charsequence.toString().replace(",", "."));
            activity.stockEdit.setCursorPosition(activity.stockEdit.getText().length());
        }
        if(activity.inventoryEntry == null)
            return;
        double d;
        try
        {
            // Example: quantity 5 and input "-2" show "5-2=3"; input "2" shows "5+2=7".
            d = Double.parseDouble(charsequence.toString().replace(",", "."));
        }
        catch(NumberFormatException numberformatexception)
        {
            // Unparsable input, such as "" or "-", shows only the current quantity.
            activity.calcResultView.setText(AppPreferences.formatNumber(activity.inventoryEntry.getQuantity()));
            return;
        }
        // Negative numbers already carry their own minus sign, so a plus is added only for zero
        // and above.
        String s = Double.compare(d, 0.0D) < 0 ? "" : "+";
        activity.calcResultView.setText((new StringBuilder()).append(AppPreferences.formatNumber(activity.inventoryEntry.getQuantity())).append(s).append(AppPreferences.formatNumber(d)).append("=").append(AppPreferences.formatNumber(activity.inventoryEntry.getQuantity() + d)).toString());
    }

    final SzczegolyTowaruInwentActivity activity;
}
