/*
 * Empties the wrapped field on tap; that text change lets ClearButtonTextWatcher hide the button
 * again.
 */
package pl.sj.mini.interfejsy;

import android.view.View;

final class ClearOnClickListener implements View.OnClickListener
{		
		final SJClearableEditText clearable;
		
		ClearOnClickListener(SJClearableEditText c)
		{
			this.clearable = c;
		}
		
		@Override
		public final void onClick(View view)
		{
			clearable.input.setText("");			
		}
}
