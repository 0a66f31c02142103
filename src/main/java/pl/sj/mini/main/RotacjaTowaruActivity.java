/*
 * Lists the rotation records of one product. The product arrives as a parcelable "TOWAR" extra,
 * its external id selects rows through RotationDao, and a cursor adapter shows them using the
 * product's unit. The database and cursor stay open while the screen exists and are closed in
 * onDestroy.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import app.core.DbColumns;
import app.data.AppDatabase;
import app.data.RotationCursorAdapter;
import app.data2.RotationDao;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

public class RotacjaTowaruActivity extends Activity implements DbColumns {
				
	private AppDatabase db;
	private Cursor cur;
	TowaryModel towar;
	private ListView mListView;
			
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.rotacja_towaru);
						
		// Callers must pass a TowaryModel under "TOWAR"; the code below reads towar
		// unconditionally.
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) 
			towar = (TowaryModel) extras.getParcelable("TOWAR");
		
		Context context = getApplicationContext();
		
		db = new AppDatabase(context); 		
		db.open();							
		
		RotationDao rotationDao = new RotationDao(db);
		
		cur = rotationDao.findByGoodsId(towar.getExternalId());
		
		Log.d("MPH Mini Debug", "cursor count: " + cur.getCount());
		
		mListView = (ListView)findViewById(R.id.lvRotacjaTowarow);		
		// The cursor stays open because the adapter reads rows from it while the list is shown.
		RotationCursorAdapter adaptor = new RotationCursorAdapter(getApplicationContext(), cur, documentColumns, towar.getUnit());
		mListView.setAdapter(adaptor);		
						
		setTitle(towar.getName());
		getActionBar().setIcon(R.drawable.towary);
	}
	
	@Override
	protected final void onDestroy() {
		
		// The cursor is closed before the database it came from.
		if (cur != null)
			cur.close();
		
		if (db != null)
			db.close();
		
		super.onDestroy();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}	
			
}
