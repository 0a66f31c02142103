/*
 * Lists a product's prices in three columns: label, net and gross. The first row is the purchase
 * price, then one row per sale price up to AppPreferences.priceCount, labelled from
 * AppPreferences.priceLabels. A price equal to zero leaves its cell empty. Taps go to
 * ItemOpenListener, which acts only on the first row.
 */
package app.towar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data.PriceListAdapter;

import java.util.ArrayList;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

/**
 * Prices fragment. Used to show prices on fragment.
 */
public final class PriceListFragment extends Fragment implements DbColumns
{
	
	private ListView	listView;
	ArrayList			rows;
	
	/**
	 * Returns null when there is no container, so no view is inflated.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// container is null
		if(container == null) { return null; }
		
		View mainView = inflater.inflate(R.layout.towar_ceny,container,false);
		listView = (ListView) mainView.findViewById(R.id.lvTowarCeny);
		
		// gets product from intent
		TowaryModel product = getActivity().getIntent().getExtras().getParcelable("TOWAR");
		
		// prepare price rows
		rows = new ArrayList();
		
		// adds first row
		String[] columns1 = new String[3];
		columns1[0] = "Cena zakupu";
		if(Double.compare(product.getPurchasePriceNet(),0d) != 0)
		{
			columns1[1] = String.format("%.2f zł(N)",product.getPurchasePriceNet());
		}
		else
		{
			columns1[1] = "";
		}
		if(Double.compare(product.getPurchasePriceGross(),0d) != 0)
		{
			columns1[2] = String.format("%.2f zł(B)",product.getPurchasePriceGross());
		}
		else
		{
			columns1[2] = "";
		}
		rows.add(columns1);
		
		// Only the first ten prices are copied; arraycopy throws if the product supplies fewer.
		double[] priceNet = new double[10];
		System.arraycopy(product.getSalePricesNet(),0,priceNet,0,priceNet.length);
		double[] priceGross = new double[10];
		System.arraycopy(product.getSalePricesGross(),0,priceGross,0,priceGross.length);
		
		// handle prices from 1 to maximum
		for(int i = 0; i < AppPreferences.priceCount; i++)
		{
			String[] columns = new String[3];
			
			// priceCount must not exceed 10 or the length of priceLabels. A count of 3, for
			// example, gives four rows in all: the purchase row plus three.
			columns[0] = AppPreferences.priceLabels[i].toString();
			
			if(Double.compare(priceNet[i],0d) != 0)
			{
				// Formats with the default locale, so 12.5 becomes "12,50 zł(N)" where the decimal
				// separator is a comma.
				columns[1] = String.format("%.2f zł(N)",priceNet[i]);
			}
			else
			{
				columns[1] = "";
			}
			if(Double.compare(priceGross[i],0d) != 0)
			{
				columns[2] = String.format("%.2f zł(B)",priceGross[i]);
			}
			else
			{
				columns[2] = "";
			}
			
			rows.add(columns);
		}
		
		PriceListAdapter listAdapter = new PriceListAdapter(getActivity(),rows);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new ItemOpenListener(this));
		
		return mainView;
	}
}
