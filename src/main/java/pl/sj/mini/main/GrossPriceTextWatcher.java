/*
 * Keeps the net price field of the edit-product screen in step with what is typed into the gross
 * price field. As the gross text changes, a comma or any repeated separator is rewritten, the text
 * is parsed, and the VAT rate chosen in the spinner turns it into a net price rounded to two
 * places. Typing "12,30" becomes "12.30", and at a 23% rate 12.30 / 1.23 = 10.00 is written to the
 * net field.
 */
package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.core.AppPreferences;

final class GrossPriceTextWatcher implements TextWatcher
{
    final EdytujTowarInwentActivity activity;

    GrossPriceTextWatcher(EdytujTowarInwentActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Only edits made while the gross field has focus reach the net field; text set while
        // another field has focus is ignored.
        if(!activity.grossPriceField.hasFocus())
            return;
        int dotCount = 0;
        int commaCount = 0;
        for(int index = 0; index < s.toString().length(); index++)
        {
            if(s.charAt(index) == ',')
                commaCount++;
            if(s.charAt(index) == '.')
                dotCount++;
        }

        int separatorCount = dotCount + commaCount;
        if(separatorCount > 0)
        {
            // Writing the field from here runs this watcher again on the rewritten text, so the
            // rest of this call reads the field, not s.
            if(commaCount == 1)
                activity.grossPriceField.setText(s.toString().replace(',', '.'));
            if(separatorCount > 1)
                activity.grossPriceField.setText(AppPreferences.normalizeDecimal(s.toString()));
            // Replacing the text would otherwise move the cursor, so it is put back at the end.
            activity.grossPriceField.setSelection(activity.grossPriceField.getText().length());
        }
        double gross = 0.0D;
        try
        {
            // Empty or unparsable text leaves gross at 0, which clears the net field below.
            gross = Double.parseDouble(activity.grossPriceField.getText().toString());
        }
        catch(NumberFormatException e) { }
        double net = gross / (1.0D + AppPreferences.vatRates[activity.vatSpinner.getSelectedItemPosition()] / 100D);
        double roundedNet = new BigDecimal(net).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
        // Only a net above zero is shown; zero, negative or unparsable gross clears the net field.
        if(Double.compare(roundedNet, 0.0D) == 1)
        {
            // "%.2f" follows the default locale and may print a comma, so it is turned back into a
            // dot.
            activity.netPriceField.setText(String.format("%.2f", roundedNet).replace(",", "."));
        } else
        {
            activity.netPriceField.setText("");
        }
    }
}
