/*
 * Does nothing on click; the dialog button's own default dismissal still closes the dialog.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
