/*
 * Confirm-button handler of SendInventoryTask. It moves the current inventory into a new archive
 * through inwentaryzacjaRepository.createArchive, reports the outcome in a toast and reloads the
 * activity's product list.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.Toast;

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
		long archiveId = owner.activity.inwentaryzacjaRepository.createArchive("Brak opisu");
		
		CharSequence message;
		
		// A result of -1 is treated as failure, and any other value as the new archive's id.
		if (archiveId != -1L)
		{
			message = "Inwentaryzacja zosta\u0142a przeniesiona do archiwum.";
		}
		else
		{
			message = "Wyst\u0105pi\u0142 b\u0142\u0105d podczas przenoszenia inwentaryzacji do archiwum.";
		}
		
		Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		
		owner.activity.reloadCursor(0, owner.activity.searchEditText.getText().toString());
		
		owner.activity.towaryAdapter.swapCursor(owner.activity.cursor);
	}
}
