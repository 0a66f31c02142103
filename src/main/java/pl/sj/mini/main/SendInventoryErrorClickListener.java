/*
 * Pressing OK on the SendInventoryTask error dialog unlocks the orientation that the task locked
 * in onPreExecute, which ends the locked state after a failure.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import app.support.OrientationHelper;

final class SendInventoryErrorClickListener implements DialogInterface.OnClickListener
{

    final SendInventoryTask task;

    SendInventoryErrorClickListener(SendInventoryTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        OrientationHelper.unlockOrientation(task.activity);
    }
}
