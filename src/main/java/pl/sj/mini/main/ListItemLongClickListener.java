/*
 * A long press on a product row loads that product by its _id and shows its list of barcodes.
 * Returning true consumes the press, so no ordinary click follows.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.model.TowaryModel;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListaTowarowActivity activity;

    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        TowaryModel product = activity.towaryRepository.findOne(id, null, "_id");
        ListaTowarowActivity.showBarcodeList(activity, product);
        return true;
    }

    ListItemLongClickListener(ListaTowarowActivity activity) {
        this.activity = activity;
    }
}
