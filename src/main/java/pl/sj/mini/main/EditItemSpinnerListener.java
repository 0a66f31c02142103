/*
 * Recomputes the gross price on EdytujTowarInwentActivity whenever a spinner item is selected;
 * when nothing is selected, nothing happens.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

final class EditItemSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final EdytujTowarInwentActivity activity;

	EditItemSpinnerListener(EdytujTowarInwentActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.updateGrossPrice();
	}

	public final void onNothingSelected(AdapterView<?> parent)
	{
	}
}
