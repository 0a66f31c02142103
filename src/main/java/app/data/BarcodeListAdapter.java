package app.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.InventoryDao;

import pl.sj.mini.mini.R;

/**
 * Binds one barcode row and can also show the quantity counted for that code in one archive.
 */
public final class BarcodeListAdapter extends SimpleCursorAdapter implements DbColumns
{
    private int layoutResId;
    private int showQuantity;
    private long archiveId;
    private InventoryDao repository;
    
    private void bindRow(View view, Cursor cursor) {
        String barcode = cursor.getString(0);
        // Cursor column 0 is the barcode and column 6 is the description.
        String description = cursor.getString(6);
        double quantity = 0.0;
        if (this.repository != null) {
            quantity = this.repository.getInventoryQuantity(this.archiveId, barcode);
        }
        TextView viewById = (TextView)view.findViewById(R.id.tvIloscInw);
        if (viewById != null) {
            // When showQuantity is 0 the count is always hidden. Otherwise it is hidden only when
            // it is exactly zero.
            if (this.showQuantity == 0) {
                viewById.setVisibility(View.GONE);
            }
            else {
                if (Double.compare(quantity, 0.0) == 0) {
                    viewById.setVisibility(View.GONE);
                }
                else {
                    viewById.setVisibility(View.VISIBLE);
                }
                viewById.setText((CharSequence)AppPreferences.formatNumber(quantity));
            }
        }
        TextView viewById2 = (TextView)view.findViewById(R.id.tvBarkod);
        if (viewById2 != null) {
            viewById2.setText((CharSequence)barcode);
        }
        TextView viewById3 = (TextView)view.findViewById(R.id.tvOpis);
        if (viewById3 != null) {
            viewById3.setText((CharSequence)description);
        }
        // This dereferences both the description and the description view with no null check, so
        // the layout must contain tvOpis and the column must not be null.
        if (description.length() > 0) {
            viewById3.setVisibility(View.VISIBLE);
        }
        else {
            viewById3.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void bindView(View view, Context ctx, Cursor cursor) {
        this.bindRow(view, cursor);
    }
    
    @Override
    public final View newView(Context context, Cursor current, ViewGroup viewGroup) {
        Cursor cursor = getCursor();
        View inflate = LayoutInflater.from(context).inflate(this.layoutResId, viewGroup, false);
        this.bindRow(inflate, cursor);
        return inflate;
    }
    
    public BarcodeListAdapter(Context context, Cursor cursor, String[] array, int showQuantity, InventoryDao repository, long archiveId) {
        super(context, R.layout.barkody_list_item, cursor, array, null, 0);
        this.layoutResId = R.layout.barkody_list_item;
        this.showQuantity = showQuantity;
        this.repository = repository;
        this.archiveId = archiveId;
    }
}
