/*
 * Shows a list of strings, one per row, with the kody_wagowe_list_item layout. Recycled rows are
 * reused through a WeightCodeViewHolder stored as the view's tag.
 */
package app.data;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.core.DbColumns;

import java.util.ArrayList;
import java.util.List;

import pl.sj.mini.mini.R;

public final class WeightCodeAdapter extends ArrayAdapter implements DbColumns
{
    private Activity activity;
    private List items;
    
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        WeightCodeViewHolder weightCodeViewHolder;
        // A new row is inflated and its TextView is looked up once. A recycled row takes the
        // holder from its tag, so the lookup is skipped.
        if (view == null) {
            view = this.activity.getLayoutInflater().inflate(R.layout.kody_wagowe_list_item, null, true);
            weightCodeViewHolder = new WeightCodeViewHolder();
            weightCodeViewHolder.label = (TextView)view.findViewById(R.id.tvKodWagowy);
            view.setTag(weightCodeViewHolder);
        }
        else {
            weightCodeViewHolder = (WeightCodeViewHolder)view.getTag();
        }
        // Each item is cast to CharSequence, so the list must hold only CharSequence values such
        // as strings; any other item throws ClassCastException.
        weightCodeViewHolder.label.setText((CharSequence)this.items.get(position));
        return view;
    }
    
    public WeightCodeAdapter(Activity activity, ArrayList list) {
        super(activity, R.layout.kody_wagowe_list_item, list);
        this.activity = activity;
        this.items = list;
    }
}
