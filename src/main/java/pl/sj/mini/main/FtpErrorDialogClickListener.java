/*
 * Closes out a failed FTP transfer: pressing OK on the error dialog unlocks the orientation that
 * FtpTransferTask locked in onPreExecute.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class FtpErrorDialogClickListener implements DialogInterface.OnClickListener
{

    final FtpTransferTask task;

    FtpErrorDialogClickListener(FtpTransferTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        OrientationHelper.unlockOrientation(task.activity);
    }
}
