/*
 * Shows the clear button of an SJClearableEditText while its field holds any text and hides it
 * once the field is empty.
 */
package pl.sj.mini.interfejsy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonTextWatcher implements TextWatcher
{
	final SJClearableEditText editor;
	
	ClearButtonTextWatcher(SJClearableEditText e)
	{
		this.editor = e;
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{			
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
		// text comes and goes.
		editor.clearButton.setVisibility((s.length() > 0) ? View.VISIBLE : View.INVISIBLE);
	}
}
