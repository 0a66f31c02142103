/*
 * Normalizes decimal separators in the net price field while the user types, then recomputes the
 * gross price.
 */
package pl.sj.mini.main;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.AppPreferences;

final class NetPriceTextWatcher implements TextWatcher
{
	final EdytujTowarInwentActivity activity;

	NetPriceTextWatcher(EdytujTowarInwentActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		EdytujTowarInwentActivity owner = this.activity;
		// Changes made while the field lacks focus are ignored. The setText calls below re-enter
		// this method while the field is focused; for example, 12,5 becomes 12.5, and on re-entry
		// the single dot only moves the cursor.
		if (!owner.netPriceField.hasFocus())
		{
			return;
		}
		
		// Count decimal separators so the price keeps a single dot
		int commaCount = 0;
		int dotCount = 0;
		for (int index = 0; index < s.toString().length(); index++)
		{
			if (s.charAt(index) == ',')
			{
				commaCount++;
			}
			if (s.charAt(index) == '.')
			{
				dotCount++;
			}
		}
		
		int separatorCount = dotCount + commaCount;
		if (separatorCount > 0)
		{
			if (commaCount == 1)
			{
				owner.netPriceField.setText(s.toString().replace(',', '.'));
			}
			if (separatorCount > 1)
			{
				owner.netPriceField.setText(AppPreferences.normalizeDecimal(s.toString()));
			}
			// Places the cursor at the end of the text after any rewrite.
			owner.netPriceField.setSelection(owner.netPriceField.getText().length());
		}
		owner.updateGrossPrice();
	}
}
