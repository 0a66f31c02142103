/*
 * Button handler for a FtpConfigTestTask dialog. It only calls unlockOrientation on the task's
 * activity and starts no further work.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class ErrorOkListener implements DialogInterface.OnClickListener
{
	final FtpConfigTestTask owner;

	ErrorOkListener(FtpConfigTestTask owner)
	{
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		OrientationHelper.unlockOrientation(this.owner.activity);
	}
}
