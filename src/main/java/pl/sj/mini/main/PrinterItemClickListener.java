/*
 * Serves two lists depending on mode: with 0 it is the printing settings menu, otherwise it is the
 * list of found Bluetooth printers. In the menu, the tapped row's model id opens the printer type
 * or label choice screen, and any other id shows an "in preparation" toast. In the printer list,
 * discovery is cancelled and the chosen device's address is copied into the address field when it
 * is a valid Bluetooth address.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import pl.sj.mini.model.ListaZIkonaModel;

final class PrinterItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    final Activity activity;

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                // The cast relies on the activity passed with mode 0 being the printing settings
                // screen. Any other mode requires a printer type screen.
                KonfiguracjaDrukowaniaActivity settingsActivity = (KonfiguracjaDrukowaniaActivity) activity;
                Intent intent;
                switch (((ListaZIkonaModel) settingsActivity.dane.get(position)).getId()) {
                    case 0:
                        intent = new Intent(settingsActivity.getApplicationContext(), pl.sj.mini.main.TypDrukarkiActivity.class);
                        settingsActivity.startActivity(intent);
                        return;
                    case 1:
                        intent = new Intent(settingsActivity.getApplicationContext(), pl.sj.mini.main.WyborEtykietyActivity.class);
                        settingsActivity.startActivity(intent);
                        return;
                }
                Toast.makeText(settingsActivity.getApplicationContext(), "Opcja w przygotowaniu!!!", Toast.LENGTH_SHORT).show();
                return;

            default:
                TypDrukarkiActivity printerActivity = (TypDrukarkiActivity) activity;
                printerActivity.bluetoothAdapter.cancelDiscovery();
                String address = ((BluetoothDeviceItem) printerActivity.printerAdapter.getItem(position)).getAddress();
                if(BluetoothAdapter.checkBluetoothAddress(address))
                    printerActivity.addressField.setText(address);
                return;
        }
    }

    public PrinterItemClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
