/*
 * After each edit of the stock field, it normalizes the decimal separator and refreshes the result
 * line. That line shows the entry's current quantity plus the typed amount. While there is no
 * inventory entry, the result line is left untouched.
 */
package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppPreferences;

final class StockTextWatcher implements TextWatcher {

    StockTextWatcher(SzczegolyTowaruInwentActivity activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // replace a decimal comma with a dot
        if(s.toString().contains(","))
        {
            // setText triggers this watcher again with the comma-free text. The cursor is then
            // moved to the end, because setText does not keep the typing position.
            activity.stockEdit.setText(s.toString().replace(",", "."));
            activity.stockEdit.setCursorPosition(activity.stockEdit.getText().length());
        }
        if(activity.inventoryEntry == null)
            return;
        double amount;
        try
        {
            amount = Double.parseDouble(s.toString().replace(",", "."));
        }
        catch(NumberFormatException e)
        {
            // Text that is not a number, such as an empty field or a lone minus, shows only the
            // current quantity.
            activity.calcResultView.setText(AppPreferences.formatNumber(activity.inventoryEntry.getQuantity()));
            return;
        }
        // A plus sign is added only for zero or positive amounts, since a negative amount already
        // carries its minus. For example, with quantity 10, typing -2 gives a sum of 8 with no
        // extra sign, and typing 3 adds "+" before the 3 for a sum of 13.
        String sign = Double.compare(amount, 0.0D) < 0 ? "" : "+";
        activity.calcResultView.setText(AppPreferences.formatNumber(activity.inventoryEntry.getQuantity()) + sign + AppPreferences.formatNumber(amount) + "=" + AppPreferences.formatNumber(activity.inventoryEntry.getQuantity() + amount));
    }

    final SzczegolyTowaruInwentActivity activity;
}
