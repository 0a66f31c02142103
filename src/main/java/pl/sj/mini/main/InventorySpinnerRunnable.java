/*
 * When run, asks AppPreferences to show its spinner tip for the quick-inventory spinner of the
 * inventory settings screen, passing that activity along.
 */
package pl.sj.mini.main;

import android.widget.Spinner;

import app.core.AppPreferences;

final class InventorySpinnerRunnable implements Runnable {
    final KonfInwentaryzacjaActivity activity;

    public final void run() {
        Spinner spinner = activity.spinSzybkaInwentaryzacja;
        activity.getApplicationContext();
        AppPreferences.showSpinnerTip(spinner, activity);
    }

    InventorySpinnerRunnable(KonfInwentaryzacjaActivity activity) {
        this.activity = activity;
    }
}
