/*
 * A click asks the product list activity to start a barcode scan; the clicked view itself is not
 * used.
 */
package pl.sj.mini.main;

import android.view.View;

final class ScanButtonListener implements View.OnClickListener {
    final ListaTowarowActivity activity;

    public final void onClick(View view) {
        activity.startBarcodeScan();
    }

    ScanButtonListener(ListaTowarowActivity activity) {
        this.activity = activity;
    }
}
