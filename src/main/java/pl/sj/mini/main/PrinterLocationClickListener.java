/*
 * Starts the search for Bluetooth printers only when device location is reported as on. Otherwise
 * it shows an alert asking the user to turn on GPS.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;

import app.core.AppPreferences;

final class PrinterLocationClickListener implements View.OnClickListener {
    final TypDrukarkiActivity activity;

    public final void onClick(View view) {
        Context context = activity.getApplicationContext();
        boolean locationEnabled;
        // the location state can only be queried on newer systems
        if (Build.VERSION.SDK_INT > 28) {
            LocationManager locationmanager = (LocationManager) context.getSystemService("location");
            locationEnabled = locationmanager.isLocationEnabled();
        }
        else {
            locationEnabled = true;
        }
        if (!locationEnabled) {
            // selectedPosition is set to 1 only on this failed path. A successful start leaves it
            // unchanged.
            activity.selectedPosition = 1;
            AppPreferences.showAlert(activity, "W\u0142\u0105cz lokalizacj\u0119 GPS urz\u0105dzenia i spr\u00f3buj ponownie!");
        } else {
            TypDrukarkiActivity.startDiscovery(activity);
        }
    }

    PrinterLocationClickListener(TypDrukarkiActivity activity) {
        this.activity = activity;
    }
}
