/*
 * Negative button of InventoryUploadTask's replace prompt. It only calls unlockOrientation on the
 * task's activity, so nothing is sent.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class UploadCancelListener implements DialogInterface.OnClickListener
{
	
	final InventoryUploadTask owner;

	UploadCancelListener(InventoryUploadTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		OrientationHelper.unlockOrientation(this.owner.activity);
	}
}
