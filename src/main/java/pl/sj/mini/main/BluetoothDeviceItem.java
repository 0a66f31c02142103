/*
 * Holds one discovered Bluetooth device row for PrinterListAdapter: its name, address and icon
 * resource id.
 */
package pl.sj.mini.main;

final class BluetoothDeviceItem
{

	public BluetoothDeviceItem(String name, String address, int iconResource)
	{
		this.name = name;
		this.address = address;
		this.iconResource = iconResource;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final int getIconResource()
	{
		return this.iconResource;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setIconResource(int iconResource)
	{
		this.iconResource = iconResource;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	private String name;
	/**
	 * The address has no setter, and PrinterListAdapter.findByAddress uses it as the key when
	 * DiscoveryReceiver updates an existing row.
	 */
	private String address;
	private int iconResource;
}
