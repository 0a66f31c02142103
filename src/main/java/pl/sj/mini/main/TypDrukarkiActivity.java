/*
 * Printer configuration screen. It shows the saved printer address and type from AppPreferences
 * and lists Bluetooth devices found by discovery. startDiscovery clears the list and starts a
 * scan. DiscoveryReceiver, registered in onCreate for found-device and discovery-finished
 * broadcasts, fills printerAdapter and resets the title when the scan ends. onDestroy cancels any
 * scan and unregisters the receiver, matching the registration in onCreate.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import app.core.AppPreferences;
import app.core.DbColumns;
import pl.sj.mini.mini.R;

public class TypDrukarkiActivity extends Activity implements DbColumns {
	
	PrinterListAdapter printerAdapter;
	private ListView listView;
	
	public static final int DEFAULT_TYPE = 0;
	
	int selectedPosition;
	
	EditText addressField;
	Spinner typeSpinner;
    BluetoothAdapter bluetoothAdapter;
    
	
	private final AdapterView.OnItemClickListener itemClickListener = new PrinterItemClickListener(this,1);
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; it enables the title-bar spinner
		// that startDiscovery and DiscoveryReceiver toggle.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.konfiguracja_drukarki);
		this.selectedPosition = 0;
		// getDefaultAdapter returns null when the device has no Bluetooth, which is why
		// startDiscovery and onDestroy check for null.
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		this.printerAdapter = new PrinterListAdapter(this);	
		
		this.addressField = (EditText)findViewById(R.id.etAdresDrukarki);
		addressField.setText(AppPreferences.printerAddress.toString());
		
		final Button searchButton = (Button)findViewById(R.id.btnWyszukajDrukarke);
		searchButton.setOnClickListener(new PrinterLocationClickListener(this));
		
		final Button saveButton = (Button)findViewById(R.id.btnZapisz);
		saveButton.setOnClickListener(new PrinterSettingsClickListener(this));
		
		this.listView = (ListView)findViewById(R.id.lvListaUrzadzenBT);
		this.listView.setAdapter(this.printerAdapter);
		this.listView.setOnItemClickListener(this.itemClickListener);
		
		this.typeSpinner = (Spinner) findViewById(R.id.spinTypDrukarki);
        final ArrayAdapter<CharSequence> dropDownList = ArrayAdapter.createFromResource(
        		getApplicationContext(), R.array.typy_drukarek, R.layout.spinner);
        dropDownList.setDropDownViewResource(R.layout.spinner_drop_down);
        this.typeSpinner.setAdapter(dropDownList);
        // The saved printer type is used directly as the spinner position, so it must be a valid
        // index into typy_drukarek.
        this.typeSpinner.setSelection(AppPreferences.printerType);
		
        final IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        
        // One receiver is registered with two filters; the single unregisterReceiver call in
        // onDestroy removes both.
        this.registerReceiver(this.discoveryReceiver,intentFilter);
        this.registerReceiver(this.discoveryReceiver,new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        
        setTitle("Konfiguracja drukarki");
        getActionBar().setIcon(R.drawable.drukarka);
	    
	}
	
	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
		if(this.bluetoothAdapter!= null)
		{
			this.bluetoothAdapter.cancelDiscovery();
		}
		this.unregisterReceiver(this.discoveryReceiver);
	}
	
	/**
	 * With Bluetooth present and enabled, shows the progress spinner, empties the list and
	 * restarts discovery, cancelling a running scan first; otherwise it only shows a toast.
	 */
	static void startDiscovery(TypDrukarkiActivity ctx) {
		if (ctx.bluetoothAdapter != null && ctx.bluetoothAdapter.isEnabled()) {
			ctx.setProgressBarIndeterminateVisibility(true);
			ctx.setTitle("Wyszukiwanie drukarki...");
			ctx.printerAdapter.clearDevices();
			ctx.printerAdapter.notifyDataSetChanged();
			if (ctx.bluetoothAdapter.isDiscovering())
				ctx.bluetoothAdapter.cancelDiscovery();
			ctx.bluetoothAdapter.startDiscovery();
		} else {
			Toast.makeText(ctx.getApplicationContext(), "Bluetooth jest wy\u0142\u0105czony", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Initialized during construction, so it exists before onCreate registers it, despite being
	 * declared after onCreate.
	 */
	private final BroadcastReceiver discoveryReceiver = new DiscoveryReceiver(this);

}
