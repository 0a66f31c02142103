package pl.sj.mini.main;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;

/**
 * Closes the given cursor, if any, together with the dialog, so the cursor does not outlive the
 * dialog it fed.
 */
final class CursorDismissClickListener implements View.OnClickListener {
	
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
}
