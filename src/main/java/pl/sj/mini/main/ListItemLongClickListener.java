package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.model.TowaryModel;

/**
 * A long press shows the product's barcodes.
 */
final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ListaTowarowActivity activity;

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        TowaryModel towarymodel = activity.towaryRepository.findOne(l, null, "_id");
        ListaTowarowActivity.showBarcodeList(activity, towarymodel);
        // Returning true consumes the long press, so no normal click fires afterward.
        return true;
    }

    ListItemLongClickListener(ListaTowarowActivity listatowaroweactivity) {
        activity = listatowaroweactivity;
    }
}
