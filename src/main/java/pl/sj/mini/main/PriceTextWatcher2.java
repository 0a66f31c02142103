package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigDecimal;

import app.core.AppPreferences;

/**
 * Keeps the net price field in step with the gross price as the user types.
 */
final class PriceTextWatcher2 implements TextWatcher
{
    final EdytujTowarInwentActivity activity;

    PriceTextWatcher2(EdytujTowarInwentActivity edytujtowarinventactivity)
    {
        super();
        activity = edytujtowarinventactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Runs only while the gross field has focus. Without this, setText calls made from code
        // would trigger the recalculation again.
        if(!activity.grossPriceField.hasFocus())
            return;
        int l = 0;
        int i1 = 0;
        for(int j1 = 0; j1 < charsequence.toString().length(); j1++)
        {
            if(charsequence.charAt(j1) == ',')
                i1++;
            if(charsequence.charAt(j1) == '.')
                l++;
        }

        int k1 = l + i1;
        if(k1 > 0)
        {
            // A single comma becomes a dot, so "12,5" turns into "12.5". Input with two or more
            // separators is passed to normalizeDecimal instead.
            if(i1 == 1)
                activity.grossPriceField.setText(charsequence.toString().replace(',', '.'));
            if(k1 > 1)
                activity.grossPriceField.setText(AppPreferences.normalizeDecimal(charsequence.toString()));
            // Moves the caret to the end, because setText resets its position.
            activity.grossPriceField.setSelection(activity.grossPriceField.getText().length());
        }
        double d = 0.0D;
        try
        {
            // Text that cannot be parsed counts as 0, which clears the net field.
            d = Double.parseDouble(activity.grossPriceField.getText().toString());
        }
        catch(NumberFormatException _ex) { }
        // Net price is gross divided by (1 + VAT/100). For example, 123.00 at 23% gives 100.00.
        double d1 = d / (1.0D + (double)AppPreferences.vatRates[activity.vatSpinner.getSelectedItemPosition()] / 100D);
        // Rounding mode 6 is HALF_EVEN.
        double d2 = (new BigDecimal(d1)).setScale(2, 6).doubleValue();
        if(Double.compare(d2, 0.0D) == 1)
        {
            // The replace handles locales whose default decimal separator is a comma.
            String s = String.format("%.2f", new Object[] {
                Double.valueOf(d2)
            });
            activity.netPriceField.setText(s.replace(",", "."));
        } else
        {
            activity.netPriceField.setText("");
        }
    }
}
