/*
 * Starts the inventory export chosen by activity.exportFormat. Format 0 runs InventoryUploadTask
 * and any other value runs SendInventoryTask; both get the format and a null description.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class SendDataClickListener implements android.content.DialogInterface.OnClickListener
{
    final ListaTowarowActivity activity;

    SendDataClickListener(ListaTowarowActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if(activity.exportFormat == 0)
        {
            activity.getApplicationContext();
            // In this branch the type is always 0.
            int type = activity.exportFormat;
            (new InventoryUploadTask(activity, type, null)).execute(new String[0]);
        } else
        {
            activity.getApplicationContext();
            int type = activity.exportFormat;
            (new SendInventoryTask(activity, type, null)).execute(new String[0]);
        }
    }
}
