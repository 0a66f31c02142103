/*
 * Binds barcode rows from a cursor into list items. Each row shows the barcode from column 0 and
 * the description from column 6, and, when enabled, the quantity counted for that barcode in one
 * inventory archive, which InventoryDao looks up for each row. The archive id and the show flag
 * are fixed at construction, so showing another archive needs a new adapter.
 */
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

public final class BarcodeListAdapter extends SimpleCursorAdapter implements DbColumns
{
    private int layoutResId;
    private int showQuantity;
    private long archiveId;
    private InventoryDao repository;
    
    /**
     * With no repository the quantity stays 0.0, and the quantity view is then hidden just as it
     * is for a real zero.
     */
    private void bindRow(View view, Cursor cursor) {
        String barcode = cursor.getString(0);
        String description = cursor.getString(6);
        double quantity = 0.0;
        if (this.repository != null) {
            quantity = this.repository.getInventoryQuantity(this.archiveId, barcode);
        }
        TextView quantityView = (TextView)view.findViewById(R.id.tvIloscInw);
        if (quantityView != null) {
            // A showQuantity of 0 always hides the count. Any other value shows the count only
            // when it is non-zero: 2.5 is shown formatted, while 0.0 is hidden although its text
            // is still set.
            if (this.showQuantity == 0) {
                quantityView.setVisibility(View.GONE);
            }
            else {
                if (Double.compare(quantity, 0.0) == 0) {
                    quantityView.setVisibility(View.GONE);
                }
                else {
                    quantityView.setVisibility(View.VISIBLE);
                }
                quantityView.setText(AppPreferences.formatNumber(quantity));
            }
        }
        TextView barcodeView = (TextView)view.findViewById(R.id.tvBarkod);
        if (barcodeView != null) {
            barcodeView.setText(barcode);
        }
        TextView descriptionView = (TextView)view.findViewById(R.id.tvOpis);
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
        // An empty description collapses its view, so the row shows only the barcode.
        if (description.length() > 0) {
            descriptionView.setVisibility(View.VISIBLE);
        }
        else {
            descriptionView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void bindView(View view, Context ctx, Cursor cursor) {
        this.bindRow(view, cursor);
    }
    
    @Override
    public final View newView(Context context, Cursor current, ViewGroup viewGroup) {
        // CursorAdapter calls bindView right after newView, so the row bound here from the
        // adapter's current cursor is bound again at once.
        Cursor cursor = getCursor();
        View view = LayoutInflater.from(context).inflate(this.layoutResId, viewGroup, false);
        this.bindRow(view, cursor);
        return view;
    }
    
    public BarcodeListAdapter(Context context, Cursor cursor, String[] array, int showQuantity, InventoryDao repository, long archiveId) {
        // The to-array is null, so the base class maps no views itself and all binding is done in
        // the overridden bindView.
        super(context, R.layout.barkody_list_item, cursor, array, null, 0);
        this.layoutResId = R.layout.barkody_list_item;
        this.showQuantity = showQuantity;
        this.repository = repository;
        this.archiveId = archiveId;
    }
}
