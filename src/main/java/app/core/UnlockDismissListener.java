/*
 * Releases the orientation lock taken by LabelPrinterTask when the button on its error alert is
 * pressed, then closes the alert.
 */
package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import app.support.OrientationHelper;

final class UnlockDismissListener implements DialogInterface.OnClickListener {
	final LabelPrinterTask printTask;

	UnlockDismissListener(LabelPrinterTask printTask) {
		this.printTask = printTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OrientationHelper.unlockOrientation((Activity) printTask.context);
		dialog.dismiss();
	}		
}
