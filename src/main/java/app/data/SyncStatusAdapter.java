/*
 * Shows ListaZIkonaModel items as rows with a description, a value and an icon. Inflated rows are
 * reused through a SyncStatusViewHolder kept in each view's tag.
 */
package app.data;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.ListaZIkonaModel;

import app.core.DbColumns;

public final class SyncStatusAdapter extends ArrayAdapter
	implements DbColumns
{
	private List items;
	private Activity activity;

	public SyncStatusAdapter(Activity activity, List items) {
		super(activity, R.layout.lista_z_ikona_item, items);

		this.activity = activity;
		this.items = items;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		SyncStatusViewHolder holder;
		// A holder is built only on first inflation; recycled rows reuse the one in their tag.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.lista_z_ikona_item, null, true);

			holder = new SyncStatusViewHolder();
			holder.descriptionView = ((TextView)view.findViewById(R.id.tvSynchronizacjaStatusOpis));
			holder.valueView = ((TextView)view.findViewById(R.id.tvSynchronizacjaStatusWartosc));

			holder.iconView = ((ImageView)view.findViewById(R.id.ivSynchronizacjaStatusObraz));

			view.setTag(holder);
		}
		else
		{
			holder = (SyncStatusViewHolder)view.getTag();
		}

		// Every item must be a ListaZIkonaModel, or the cast throws. getIconResId must be a
		// drawable resource id for setImageResource.
		ListaZIkonaModel model = (ListaZIkonaModel)items.get(position);

		holder.descriptionView.setText(model.getDescription());
		holder.valueView.setText(model.getValue());
		holder.iconView.setImageResource(model.getIconResId());

		return view;
	}
}
