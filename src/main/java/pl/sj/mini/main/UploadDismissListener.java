package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.ArchiveHelper;

/**
 * Closes the upload error dialog; only releases the orientation lock.
 */
final class UploadDismissListener implements DialogInterface.OnClickListener
{
	
	final InventoryUploadTask owner;
	
	UploadDismissListener(InventoryUploadTask owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		ArchiveHelper.unlockOrientation(this.owner.activity);
	}
}
