/*
 * ListView adapter for TypDrukarkiActivity's Bluetooth device list, backed by an in-memory list of
 * BluetoothDeviceItem rows. DiscoveryReceiver adds rows, or updates ones found through
 * findByAddress, and startDiscovery empties the list. These methods do not refresh the view, so
 * callers must call notifyDataSetChanged after each change. getView inflates drukarka_list_item
 * only when no recycled view is given, then fills in the icon, name and address.
 */
package pl.sj.mini.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import pl.sj.mini.mini.R;

public final class PrinterListAdapter extends BaseAdapter {

	public PrinterListAdapter(TypDrukarkiActivity activity) {
		this.activity = activity;
	}

	public final void addDevice(String name, String address, int iconResource) {
		BluetoothDeviceItem bluetoothDeviceItem = new BluetoothDeviceItem(name,
				address, iconResource);
		this.devices.add(bluetoothDeviceItem);
	}

	public final void clearDevices() {
		this.devices.clear();
	}

	/**
	 * Linear search by exact address that returns the first match or null. A null address throws
	 * NullPointerException.
	 */
	public final BluetoothDeviceItem findByAddress(String address) {
		for (Iterator iterator = this.devices.iterator(); iterator.hasNext();) {
			BluetoothDeviceItem bluetoothDeviceItem = (BluetoothDeviceItem) iterator
					.next();
			if (address.equals(bluetoothDeviceItem.getAddress()))
				return bluetoothDeviceItem;
		}

		return null;
	}

	public final int getCount() {
		return this.devices.size();
	}

	public final Object getItem(int position) {
		return this.devices.get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so an id refers to a different device after
		// clearDevices.
		return position;
	}

	public final View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			view = inflater.inflate(R.layout.drukarka_list_item, null);
		}
		BluetoothDeviceItem bluetoothDeviceItem = (BluetoothDeviceItem) getItem(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(bluetoothDeviceItem.getIconResource());
		TextView textView = (TextView) view.findViewById(R.id.name);
		textView.setText(bluetoothDeviceItem.getName());
		textView = (TextView) view.findViewById(R.id.address);
		textView.setText(bluetoothDeviceItem.getAddress());
		return view;
	}

	final TypDrukarkiActivity activity;
	private ArrayList devices = new ArrayList();
}
