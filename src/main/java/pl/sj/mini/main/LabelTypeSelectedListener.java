/*
 * Shows or hides WyborEtykietyActivity's label preview image as the label-type spinner changes.
 * Position 1 shows the etykieta1 drawable, position 0 hides it, and any other position leaves the
 * image as it is.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.mini.R;

final class LabelTypeSelectedListener implements AdapterView.OnItemSelectedListener
{

	final WyborEtykietyActivity activity;

	LabelTypeSelectedListener(WyborEtykietyActivity activity)
	{
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		
		switch (position)
		{
			case 1:
			{
				activity.labelImage.setVisibility(View.VISIBLE);
				activity.labelImage.setImageResource(R.drawable.etykieta1);	
				break;
			}
			case 0:
			{
				activity.labelImage.setVisibility(View.INVISIBLE);
				break;
			}
		}		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
