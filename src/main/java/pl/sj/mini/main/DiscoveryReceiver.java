/*
 * Receives Bluetooth discovery broadcasts for TypDrukarkiActivity and keeps its printerAdapter up
 * to date. For each ACTION_FOUND it either adds the device or updates the row with the same
 * address, so repeated reports of one device do not duplicate it. On ACTION_DISCOVERY_FINISHED it
 * hides the title-bar progress, restores the title and shows a toast if the list is empty.
 * TypDrukarkiActivity.startDiscovery clears the list and sets the searching title before these
 * broadcasts arrive.
 */
package pl.sj.mini.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import pl.sj.mini.mini.R;

final class DiscoveryReceiver extends BroadcastReceiver {
	final TypDrukarkiActivity activity;

	DiscoveryReceiver(TypDrukarkiActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// This is the icon for unpaired devices; only BOND_BONDED switches it to the paired icon.
		int icon = R.drawable.bluetooth;
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Paired devices get their own icon.
			switch (device.getBondState()) {
				case BluetoothDevice.BOND_BONDED:
					icon = R.drawable.bluetooth_paired;
			}
			String deviceName = device.getName();
			PrinterListAdapter adapter = this.activity.printerAdapter;
			String address = device.getAddress();
			BluetoothDeviceItem existing = adapter.findByAddress(address);
			if (existing == null) 
			{
				adapter.addDevice(deviceName, address, icon);
			} else {
				existing.setName(deviceName);
				existing.setIconResource(icon);
			}
			adapter.notifyDataSetChanged();

		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			this.activity.setProgressBarIndeterminateVisibility(false);
			this.activity.setTitle("Konfiguracja drukarki");
			this.activity.printerAdapter.notifyDataSetChanged();
			if (this.activity.printerAdapter.getCount() == 0) {
				Toast.makeText(this.activity.getApplicationContext(), "Nie znaleziono urz\u0105dze\u0144 bluetooth!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
