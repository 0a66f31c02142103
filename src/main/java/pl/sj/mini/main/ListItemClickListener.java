/*
 * Opens a screen for the tapped product row based on the activity's callType. With 0 it shows
 * product details by row id; with 1 it loads the product by _id and opens its inventory details.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

import pl.sj.mini.model.TowaryModel;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListaTowarowActivity activity;

    ListItemClickListener(ListaTowarowActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.callType == 0) {
            ListaTowarowActivity.showProductDetails(activity, id);
        }
        if (activity.callType == 1) {
            // Saves and restores the shared cursor's position, so reading the tapped row's barcode
            // from column 1 leaves the list's cursor where it was.
            int savedPosition = activity.cursor.getPosition();
            TowaryModel selectedTowar = activity.towaryRepository.findOne(id, null, "_id");
            if (activity.cursor.moveToPosition(position)) {
                selectedTowar.setBarcode(activity.cursor.getString(1));
                activity.cursor.moveToPosition(savedPosition);
            }
            ListaTowarowActivity.showInventoryDetails(activity, selectedTowar);
        }
    }
}
