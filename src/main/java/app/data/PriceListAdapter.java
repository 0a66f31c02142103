package app.data;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.sj.mini.mini.R;

import app.core.DbColumns;

/**
 * Shows price rows built from String arrays of name, net price and gross price. Inflated rows are
 * reused through a PriceViewHolder stored as the view tag, and the trailing icon appears on the
 * first row only.
 */
public final class PriceListAdapter extends ArrayAdapter
	implements DbColumns
{
	private List items;
	private Activity activity;

	/**
	 * Each item must be a String[] with at least three entries, in the order name, net, gross.
	 */
	public PriceListAdapter(FragmentActivity activity, ArrayList items) {
		super(activity, R.layout.towar_ceny_list_item, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		PriceViewHolder holder;

		// A holder is built only on first inflation; recycled rows reuse the one in their tag.
		if (view == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			view = inflater.inflate(R.layout.towar_ceny_list_item, null, true);

			holder = new PriceViewHolder();
			
			holder.nameView = ((TextView)view.findViewById(R.id.tvNazwaCeny));
			holder.netView = ((TextView)view.findViewById(R.id.tvCenaNetto));
			holder.grossView = ((TextView)view.findViewById(R.id.tvCenaBrutto));
			holder.moreIcon = ((ImageView)view.findViewById(R.id.imgvWiecej));

			view.setTag(holder);
		}
		else
		{
			holder = (PriceViewHolder)view.getTag();
		}

		holder.nameView.setText(((String[])this.items.get(position))[0]);
		holder.netView.setText(((String[])this.items.get(position))[1]);
		holder.grossView.setText(((String[])this.items.get(position))[2]);
		// Only the first row shows the "more" icon.
		if (position == 0)
			holder.moreIcon.setVisibility(View.VISIBLE);
		else {
			// INVISIBLE keeps the icon's space, so the text columns line up with the first row.
			// The visibility is set on every bind, so a recycled first row loses its icon.
			holder.moreIcon.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
