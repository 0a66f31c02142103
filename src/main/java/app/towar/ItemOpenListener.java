/*
 * Reacts to taps in the price list. Only a tap on position 0 opens RotacjaTowaruActivity, handing
 * it the TOWAR parcelable the hosting activity received in its intent; other rows do nothing.
 */
package app.towar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.main.RotacjaTowaruActivity;
import pl.sj.mini.model.TowaryModel;

final class ItemOpenListener implements AdapterView.OnItemClickListener
{
	
	final PriceListFragment	fragment;
	
	ItemOpenListener(PriceListFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView parent,View view,int position,long id)
	{
		// the first row opens the product rotation screen
		if(position == 0)
		{
			final TowaryModel product = fragment.getActivity().getIntent().getExtras().getParcelable("TOWAR");
			final Intent intent = new Intent(fragment.getActivity(),RotacjaTowaruActivity.class);
			intent.putExtra("TOWAR",product);
			fragment.startActivity(intent);
		}
	}
}
