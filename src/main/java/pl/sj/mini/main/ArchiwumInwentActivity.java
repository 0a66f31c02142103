/*
 * Lists archived inventories from the database and lets the user delete one through a long-press
 * context menu. onCreate opens one AppDatabase shared by the ArchiveDao, which supplies the list
 * cursor, and the InventoryDao handed to the adapter; onDestroy closes the cursor and then the
 * database. Returning from any started activity queries the archive list again and gives the
 * adapter the new cursor. Context menu item ids are indices into a string array, and id 0 means
 * delete.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.ArchiveDao;
import app.data2.InventoryDao;
import app.data.AppDatabase;
import app.data.InventoryArchiveAdapter;
import pl.sj.mini.mini.R;

public class ArchiwumInwentActivity extends Activity implements DbColumns
{
	private InventoryDao  		itemModel;
	AppDatabase 	dbHelper;
	ArchiveDao			inventoryModel;
	Cursor 						cursor;
	private ListView 			listView;
	InventoryArchiveAdapter 	adapter;		
	ProgressDialog				progressDialog;		
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.archiwum_inwent);
			
		// This connection stays open for the activity's whole life and is closed in onDestroy.
		dbHelper = new AppDatabase(getApplicationContext());
		dbHelper.open();
		
		inventoryModel = new ArchiveDao(dbHelper, getApplicationContext());
		// Kept in a field because onActivityResult replaces it and onDestroy closes it.
		cursor = inventoryModel.listArchives();
			
		itemModel = new InventoryDao(dbHelper, getApplicationContext());
		
		listView = (ListView) findViewById(R.id.lvArchiwumInwent);
		// archiveColumns comes from the DbColumns interface this activity implements.
		adapter = new InventoryArchiveAdapter(getApplicationContext(), cursor, archiveColumns, itemModel);
		listView.setAdapter(adapter);
		
    	AdapterView.OnItemClickListener listItemClickedListner = new ArchiveItemClickListener(this);
    	listView.setOnItemClickListener(listItemClickedListner);
    	
    	//animujemy listę
    	if(AppPreferences.showAnimations == 1)
    	{
    		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
    		listView.setLayoutAnimation(controller);
    	}
    	else 
    	{
    		// Any value other than exactly 1 removes the layout animation, including values
    		// outside 0 and 1.
    		listView.setLayoutAnimation(null);
		}
    	  	
    	setTitle(getResources().getString(R.string.archiwum_inwent_title));
    	ActionBar ab = getActionBar();    	
        ab.setIcon(R.drawable.archiwum_inwent);
     
    	// Long-pressing a row then calls onCreateContextMenu with this list view.
    	registerForContextMenu(listView);			
	}
	
	@Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    { 	
    	// Runs for every request and result code, so the list is refreshed after any child
    	// activity returns.
    	cursor = inventoryModel.listArchives();
    	adapter.changeCursor(cursor);
    }	
	
	@Override
	public final boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final int menuItemIndex = item.getItemId();
		// The row id is taken from the adapter at the pressed position and bound into the delete
		// listener.
		final long inventoryArchiveId = adapter.getItemId(info.position);
			
		switch (menuItemIndex)
		{
		// Deletion needs confirmation: only the Yes button acts, through ArchiveDeleteListener,
		// while No just dismisses the dialog.
		case 0: new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.ostrzezenie)
		            .setMessage("Na pewno chcesz usunąć inwentaryzację?")
		            .setPositiveButton(R.string.tak, new ArchiveDeleteListener(this, inventoryArchiveId))
		            .setNegativeButton(R.string.nie, null)
		            .show();		            
		            break;

		// Any other id only shows an error toast; the method still returns true, so the selection
		// counts as handled.
		default: Toast.makeText(getApplicationContext(), "Niepoprawna opcja!!!", Toast.LENGTH_SHORT).show();
		}		
		return true;
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
	{
		// Only the archive list builds a menu.
		if (v.getId() == R.id.lvArchiwumInwent)
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			// info.id is the row id of the long-pressed item, used to fetch its description for
			// the header.
			menu.setHeaderTitle(inventoryModel.getArchiveDescription(info.id));
			
			String[] menuItems = getResources().getStringArray(R.array.archiwum_inwent_context_menu);
			
			for (int i = 0; i < menuItems.length; i++)
			{
				// Each entry gets its array index as both item id and order, which is what
				// onContextItemSelected switches on, so reordering the array changes which entry
				// deletes.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
	
	@Override
	protected final void onDestroy()
	{
		// The cursor is closed before the database it reads from.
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
