/*
 * Shows the barcodes of one product passed in the launching intent under the key TOWAR. When
 * extras exist, the database is opened and a BarcodeDao queries barcodes by the product's external
 * id. The cursor feeds the list adapter, and it and the database are closed in onDestroy.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import app.core.DbColumns;
import app.data2.BarcodeDao;
import app.data.AppDatabase;
import app.data.BarcodeListAdapter;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

public class BarkodyActivity extends Activity implements DbColumns
{
    private 	Cursor		cursor;
    private 	AppDatabase dbHelper;				
	private 	ListView 	listView;
	private TowaryModel 	product;	
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barkody);
		
		Bundle extras = getIntent().getExtras();

		// Without extras no database is opened and the adapter receives a null cursor.
		if (extras != null)
		{
			product = extras.getParcelable("TOWAR");			
						
			dbHelper = new AppDatabase(getApplicationContext());
			dbHelper.open();
			
			BarcodeDao barcodeModel = new BarcodeDao(dbHelper, getApplicationContext());
			cursor = barcodeModel.queryBarcodesByItem(product.getExternalId());
			Log.d("MPH Mini Debug", "cursor count: " + cursor.getCount());
		}
		
		listView = (ListView) findViewById(R.id.lvBarkody);
		BarcodeListAdapter adapter = new BarcodeListAdapter(getApplicationContext(), cursor, barcodeColumns, 0, null, 0);
		listView.setAdapter(adapter);		
						
		setTitle(getResources().getString(R.string.barkody_title));
		ActionBar ab = getActionBar();
		ab.setIcon(R.drawable.towary);
	}
	
	@Override
	protected final void onDestroy()
	{	
		// Both null checks cover the case where no extras arrived and neither object was created.
		if (cursor != null)
			cursor.close();
		
		if (dbHelper != null)
        	dbHelper.close();
		
		super.onDestroy();
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
	}	
}
