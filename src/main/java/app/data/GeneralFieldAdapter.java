package app.data;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.sj.mini.mini.R;

import app.core.DbColumns;

/**
 * Shows a list of String arrays as name/value rows. Inflated rows are reused through a
 * FieldViewHolder kept in each view's tag. The value text of the row whose name equals the
 * stan_towaru string is drawn in the caller's color.
 */
public final class GeneralFieldAdapter extends ArrayAdapter
	implements DbColumns
{
	private List items;
	private Activity activity;
	/**
	 * A color resource id, passed to getColor; it is not an ARGB value.
	 */
	private int highlightColor;

	public GeneralFieldAdapter(FragmentActivity activity, ArrayList items, int color) {
		super(activity, R.layout.towar_ogolnie_list_item, items);

		this.activity = activity;
		this.items = items;
		this.highlightColor = color;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		FieldViewHolder holder;

		// A holder is built only when a new row is inflated. Recycled rows bring theirs in the
		// tag, so findViewById runs once per row view.
		if (view == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			view = inflater.inflate(R.layout.towar_ogolnie_list_item, null, true);

			holder = new FieldViewHolder();
			
			holder.nameView = ((TextView)view.findViewById(R.id.tvNazwaPola));
			holder.valueView = ((TextView)view.findViewById(R.id.tvWartoscPola));

			view.setTag(holder);
		}
		else {
			holder = (FieldViewHolder)view.getTag();
		}

		// Each item must be a String[] with at least two entries; otherwise the cast or the index
		// throws here.
		holder.nameView.setText(((String[])this.items.get(position))[0]);
		holder.valueView.setText(((String[])this.items.get(position))[1]);

		// The stock row uses the highlight color, all other rows white.
		if (((String[])this.items.get(position))[0].equals(this.activity.getResources().getString(R.string.stan_towaru))) {
			holder.valueView.setTextColor(this.activity.getResources().getColor(this.highlightColor));
		}
		else {
			// Resetting to White on every bind stops a recycled row from keeping the highlight of
			// its previous item.
			holder.valueView.setTextColor(this.activity.getResources().getColor(R.color.White));
		}
		
		return view;
	}
}
