/*
 * Shows a product's details as label and value pairs in a list. The product parcelable from the
 * hosting activity's TOWAR extra becomes fourteen rows in a fixed order. The adapter also receives
 * a colour chosen from the stock level. Labels are Polish literals, except the stock label, which
 * comes from a string resource.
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
import app.data.GeneralFieldAdapter;

import java.util.ArrayList;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

/**
 * Information fragment. Used to show some information on fragment.
 */
public final class ProductInfoFragment extends Fragment implements DbColumns
{
	
	private ListView	listView;
	ArrayList			rows;
	/**
	 * Gray is only a starting value; onCreateView replaces it with Red or White before handing it
	 * to the adapter.
	 */
	private int			stockColor	= R.color.Gray;
	
	@Override
	public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// container is null
		if(container == null) { return null; }
		
		// sets layout
		View mainView = inflater.inflate(R.layout.towar_ogolnie,container,false);
		listView = (ListView) mainView.findViewById(R.id.lvTowarOgolnie);
		
		// gets product from intent
		TowaryModel product = getActivity().getIntent().getExtras().getParcelable("TOWAR");
		
		// prepare product information rows
		rows = new ArrayList();
		
		// adds first row
		String[] columns1 = new String[2];
		columns1[0] = "Nazwa";
		columns1[1] = product.getName();
		rows.add(columns1);
		
		String[] columns2 = new String[2];
		columns2[0] = "Symbol";
		columns2[1] = product.getSymbol();
		rows.add(columns2);
		
		String[] columns3 = new String[2];
		columns3[0] = "Indeks";
		columns3[1] = product.getIndex();
		rows.add(columns3);
		
		String[] columns4 = new String[2];
		columns4[0] = "Jednostka miary";
		columns4[1] = product.getUnit();
		rows.add(columns4);
		
		String[] columns5 = new String[2];
		columns5[0] = "Magazyn";
		
		// The shown text comes from AppPreferences.getWarehouseName, not straight from the
		// product.
		columns5[1] = AppPreferences.getWarehouseName(product.getWarehouse());
		rows.add(columns5);
		
		String[] columns6 = new String[2];
		columns6[0] = getResources().getString(R.string.stan_towaru);
		// Stock is formatted by AppPreferences and followed by the unit, so this row uses the same
		// unit as the unit row.
		columns6[1] = AppPreferences.formatNumber(product.getStock()) + " " + product.getUnit();
		rows.add(columns6);
		
		// Zero and negative stock are red: a stock of -2 or 0 gives Red and 0.5 gives White. NaN
		// compares as greater than zero and gives White.
		stockColor = Double.compare(product.getStock(),0d) <= 0 ? R.color.Red : R.color.White;
		
		String[] columns7 = new String[2];
		columns7[0] = "VAT zakupu";
		columns7[1] = AppPreferences.formatNumber(product.getPurchaseVat()) + " %";
		rows.add(columns7);
		
		String[] columns8 = new String[2];
		columns8[0] = "VAT sprzedaży";
		columns8[1] = AppPreferences.formatNumber(product.getSaleVat()) + " %";
		rows.add(columns8);
		
		String[] columns9 = new String[2];
		columns9[0] = "Grupa towarowa";
		columns9[1] = product.getGroup();
		rows.add(columns9);
		
		String[] columns10 = new String[2];
		columns10[0] = "Kategoria towarowa";
		columns10[1] = product.getCategory();
		rows.add(columns10);
		
		String[] columns11 = new String[2];
		columns11[0] = "PKWIU";
		columns11[1] = product.getPkwiu();
		rows.add(columns11);
		
		String[] columns12 = new String[2];
		columns12[0] = "Uwagi";
		columns12[1] = product.getRemarks();
		rows.add(columns12);
		
		String[] columns13 = new String[2];
		columns13[0] = "Opis";
		columns13[1] = product.getDescription();
		rows.add(columns13);
		
		String[] columns14 = new String[2];
		columns14[0] = "Rotacja";
		// Rotation entries are stored separated by "|" and each gets its own line, so "a|b" shows
		// as two lines.
		columns14[1] = product.getRotation().replace("|","\n");
		rows.add(columns14);
		
		GeneralFieldAdapter listAdapter = new GeneralFieldAdapter(getActivity(),rows,stockColor);
		listView.setAdapter(listAdapter);
		
		return mainView;
	}
}
