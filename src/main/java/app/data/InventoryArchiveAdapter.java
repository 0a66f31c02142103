/*
 * Fills archive list rows from a cursor whose columns are date, description and archive id, in
 * that order. For each archive the row shows the item count that InventoryDao.countInventoryItems
 * returns. As in the barcode adapter, newView binds from the adapter's own cursor and bindView
 * then binds the row again.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.DbColumns;
import app.data2.InventoryDao;

import pl.sj.mini.mini.R;

public final class InventoryArchiveAdapter extends SimpleCursorAdapter implements DbColumns
{
    private InventoryDao repository;
    private int layoutResId;
    
    private void bindRow(View view, Cursor cursor) {
        String date = cursor.getString(0);
        String description = cursor.getString(1);
        long archiveId = cursor.getLong(2);
        // The repository is used without a null check, so the constructor needs a non-null
        // InventoryDao. One count query runs each time a row is bound.
        int countInventoryItems = this.repository.countInventoryItems(archiveId);
        TextView dateView = (TextView)view.findViewById(R.id.tvData);
        if (dateView != null) {
            dateView.setText(date);
        }
        TextView descriptionView = (TextView)view.findViewById(R.id.tvOpis);
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
        TextView countView = (TextView)view.findViewById(R.id.tvIlosc);
        if (countView != null) {
            countView.setText(String.valueOf(countInventoryItems));
        }
    }
    
    @Override
    public final void bindView(View view, Context ctx, Cursor cursor) {
        bindRow(view, cursor);
    }
    
    @Override
    public final View newView(Context context, Cursor current, ViewGroup viewGroup) {
        Cursor cursor = getCursor();
        View view = LayoutInflater.from(context).inflate(this.layoutResId, viewGroup, false);
        bindRow(view, cursor);
        return view;
    }
    
    public InventoryArchiveAdapter(Context context, Cursor cursor, String[] array, InventoryDao repository) {
        super(context, R.layout.archiwum_inwent_list_item, cursor, array, null, 0);
        this.layoutResId = R.layout.archiwum_inwent_list_item;
        this.repository = repository;
    }
}
