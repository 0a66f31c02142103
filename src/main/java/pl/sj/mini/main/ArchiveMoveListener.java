package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import app.data.StockItemCursorAdapter;
import app.data2.InventoryDao;

/**
 * Archives the current inventory, then reloads the list so it shows the emptied data.
 */
final class ArchiveMoveListener implements DialogInterface.OnClickListener
{
	final SendInventoryTask owner;

	ArchiveMoveListener(SendInventoryTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		SendInventoryTask task = this.owner;
		
		InventoryDao repository = task.activity.inwentaryzacjaRepository;
		String description = "Brak opisu";
		// -1 signals failure; the list is reloaded either way.
		long archiveId = repository.createArchive(description);
		
		Context context = task.activity.getApplicationContext();
		CharSequence message;
		
		if (archiveId != -1L)
		{
			message = "Inwentaryzacja zosta\u0142a przeniesiona do archiwum.";
		}
		else
		{
			message = "Wyst\u0105pi\u0142 b\u0142\u0105d podczas przenoszenia inwentaryzacji do archiwum.";
		}
		
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		
		ListaTowarowActivity listActivity = task.activity;
		int mode = 0;
		
		CharSequence searchText = listActivity.searchEditText.getText();
		// The reload keeps the current search text; mode 0 is the live inventory.
		listActivity.reloadCursor(mode, searchText.toString());
		
		StockItemCursorAdapter adapter = task.activity.towaryAdapter;
		Cursor cursor = task.activity.cursor;
		
		adapter.swapCursor(cursor);
	}
}
