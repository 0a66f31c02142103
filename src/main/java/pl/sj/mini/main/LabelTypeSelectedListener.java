package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.mini.R;

/**
 * Shows the preview image only for label type 1.
 */
final class LabelTypeSelectedListener implements AdapterView.OnItemSelectedListener
{

	final WyborEtykietyActivity activity;

	LabelTypeSelectedListener(WyborEtykietyActivity wyborEtykietyActivity)
	{
		this.activity = wyborEtykietyActivity;
	}

	public final void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		
		WyborEtykietyActivity wyborActivity= this.activity;
		
		switch (position)
		{
			case 1:
			{
				wyborActivity.labelImage.setVisibility(View.VISIBLE);
				wyborActivity.labelImage.setImageResource(R.drawable.etykieta1);	
				break;
			}
			case 0:
			{
				wyborActivity.labelImage.setVisibility(View.INVISIBLE);
				break;
			}
		}		
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
