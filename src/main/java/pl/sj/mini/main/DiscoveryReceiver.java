package pl.sj.mini.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import pl.sj.mini.mini.R;

/**
 * Keeps the printer list in sync with discovery broadcasts.
 */
final class DiscoveryReceiver extends BroadcastReceiver {
	final TypDrukarkiActivity activity;

	DiscoveryReceiver(TypDrukarkiActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int icon = R.drawable.bluetooth;
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// 12 is BluetoothDevice.BOND_BONDED; paired devices get their own icon.
			switch (device.getBondState()) {
				case 12:
					icon = R.drawable.bluetooth_paired;
			}
			TypDrukarkiActivity ctx = this.activity;
			String deviceName = device.getName();
			PrinterListAdapter adapt = ctx.printerAdapter;
			String mac_addr = device.getAddress();
			// Devices can be reported more than once in one scan; an existing entry is updated by
			// address instead of added again.
			BluetoothDeviceItem numItems = adapt.findByAddress(mac_addr);
			if (numItems == null) 
			{
				adapt.addDevice(deviceName, mac_addr, icon);
			} else {
				numItems.setName(deviceName);
				numItems.setIconResource(icon);
			}
			adapt.notifyDataSetChanged();

		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			this.activity.setProgressBarIndeterminateVisibility(false);
			this.activity.setTitle("Konfiguracja drukarki");
			this.activity.printerAdapter.notifyDataSetChanged();
			// An empty list once discovery ends means nothing was found, so the user is told.
			if (this.activity.printerAdapter.getCount() == 0) {
				Context conObj = this.activity.getApplicationContext();
				CharSequence text = "Nie znaleziono urz\u0105dze\u0144 bluetooth!";
				int duration = Toast.LENGTH_SHORT;
				Toast toastObj = Toast.makeText(conObj, text, duration);
				toastObj.show();
			}
		}
	}
}
