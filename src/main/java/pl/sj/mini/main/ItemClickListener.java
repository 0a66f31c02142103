/*
 * Handles picking a barcode in the dialog that lists a product's barcodes. The picked row's id is
 * looked up with BarcodeDao, and on success that barcode is set on the product before its
 * inventory details open. In both outcomes the dialog's cursor is closed, if present, and the
 * dialog is dismissed. A failed lookup shows an error toast instead of opening details.
 */
package pl.sj.mini.main;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.data2.BarcodeDao;
import pl.sj.mini.model.BarkodyModel;
import pl.sj.mini.model.TowaryModel;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListaTowarowActivity activity;
    final Cursor cursor;
    final Dialog dialog;
    final TowaryModel item;

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The row id is the barcode's _id.
        BarkodyModel barcode = new BarcodeDao(null, activity.getApplicationContext()).findBarcode(id, null, "_id");
        if (barcode == null) {
            if (cursor != null)
                cursor.close();
            dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), "B\u0142\u0105d pobrania barkodu!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The given product object is changed in place before it is passed to
        // showInventoryDetails.
        item.setBarcode(barcode.getBarcode());
        if (cursor != null)
            cursor.close();
        dialog.dismiss();
        ListaTowarowActivity.showInventoryDetails(activity, item);
    }

    ItemClickListener(ListaTowarowActivity activity, Cursor cursor, Dialog dialog, TowaryModel item) {
        this.activity = activity;
        this.cursor = cursor;
        this.dialog = dialog;
        this.item = item;
    }
}
