package pl.sj.mini.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

/**
 * Closes the given cursor, if any, together with the dialog, so the cursor does not outlive the
 * dialog it fed, also when Back or a touch outside cancels the dialog.
 */
final class CursorDismissClickListener implements View.OnClickListener, DialogInterface.OnCancelListener {
	
	final Cursor cursor;
	final Dialog dialog;
	
	CursorDismissClickListener(Cursor cursor, Dialog dialog) {
		this.cursor = cursor;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		
		if (cursor != null) cursor.close();
		dialog.dismiss();
	}	

	@Override
	public final void onCancel(DialogInterface d) {
		if (cursor != null) cursor.close();
	}
}
