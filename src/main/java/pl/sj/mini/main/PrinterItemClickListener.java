package pl.sj.mini.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import pl.sj.mini.model.ListaZIkonaModel;

/**
 * Serves two screens: mode 0 is the print settings menu; any other mode is printer selection on
 * TypDrukarkiActivity.
 */
final class PrinterItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    final Activity activity;

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        switch (mode) {
            case 0:
                // The cast fails unless mode 0 is used with KonfiguracjaDrukowaniaActivity.
                KonfiguracjaDrukowaniaActivity konfiguracjadrukowaniaactivity = (KonfiguracjaDrukowaniaActivity) activity;
                Intent intent;
                switch (((ListaZIkonaModel) konfiguracjadrukowaniaactivity.dane.get(i)).getId()) {
                    case 0:
                        intent = new Intent(konfiguracjadrukowaniaactivity.getApplicationContext(), pl.sj.mini.main.TypDrukarkiActivity.class);
                        konfiguracjadrukowaniaactivity.startActivity(intent);
                        return;
                    case 1:
                        intent = new Intent(konfiguracjadrukowaniaactivity.getApplicationContext(), pl.sj.mini.main.WyborEtykietyActivity.class);
                        konfiguracjadrukowaniaactivity.startActivity(intent);
                        return;
                }
                // Menu ids other than 0 and 1 show a "coming soon" toast.
                Toast toast = Toast.makeText(konfiguracjadrukowaniaactivity.getApplicationContext(), "Opcja w przygotowaniu!!!", Toast.LENGTH_SHORT);
                toast.show();
                return;

            default:
                TypDrukarkiActivity typdrukarkiactivity = (TypDrukarkiActivity) activity;
                // Discovery is cancelled before taking the address, since an ongoing scan slows
                // Bluetooth connections.
                typdrukarkiactivity.bluetoothAdapter.cancelDiscovery();
                String s = ((BluetoothDeviceItem) typdrukarkiactivity.printerAdapter.getItem(i)).getAddress();
                // Malformed addresses are ignored, leaving the field unchanged.
                if(BluetoothAdapter.checkBluetoothAddress(s))
                    typdrukarkiactivity.addressField.setText(s);
                return;
        }
    }

    public PrinterItemClickListener(Activity activity, int i) {
        mode = i;
        this.activity = activity;
    }
}
