/*
 * Positive button of InventoryUploadTask's replace prompt. It calls unlockOrientation on the
 * task's activity, then starts SendInventoryTask with the activity's exportFormat and the task's
 * text.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class ReplaceUploadListener implements DialogInterface.OnClickListener
{

	final InventoryUploadTask owner;

	ReplaceUploadListener(InventoryUploadTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		OrientationHelper.unlockOrientation(this.owner.activity);
		ListaTowarowActivity lista = this.owner.activity;
		lista.getApplicationContext();
		new SendInventoryTask(lista, lista.exportFormat, this.owner.text).execute(new String[0]);
	}
}
