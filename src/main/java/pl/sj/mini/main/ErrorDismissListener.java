/*
 * Button handler for a FtpConfigTestTask dialog. It only calls unlockOrientation on the task's
 * activity when the button is pressed.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class ErrorDismissListener implements DialogInterface.OnClickListener
{
	final FtpConfigTestTask owner;

	ErrorDismissListener(FtpConfigTestTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		OrientationHelper.unlockOrientation(this.owner.activity);
	}
}
