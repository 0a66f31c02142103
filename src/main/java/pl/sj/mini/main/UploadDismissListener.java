/*
 * OK button of InventoryUploadTask's error dialog. It calls unlockOrientation on the task's
 * activity and nothing else, so no upload follows the error.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class UploadDismissListener implements DialogInterface.OnClickListener
{
	
	final InventoryUploadTask owner;
	
	UploadDismissListener(InventoryUploadTask owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		OrientationHelper.unlockOrientation(this.owner.activity);
	}
}
