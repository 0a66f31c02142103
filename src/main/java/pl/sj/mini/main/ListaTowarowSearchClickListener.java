/*
 * Saves the typed text as the description of archive archiwumId. It refills opisBuffer, writes it
 * through updateArchiveDescription, reports the cursor's item count and closes the dialog.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.EditText;

final class ListaTowarowSearchClickListener implements DialogInterface.OnClickListener {
	ListaTowarowSearchClickListener(ListaTowarowActivity activity, EditText text) { this.activity = activity; this.text = text; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListaTowarowActivity activity = this.activity;
		// Clearing first keeps the new text from being appended to the previous description; empty
		// input leaves the buffer empty, so an empty description is written.
		activity.opisBuffer.setLength(0);
		EditText searchText = this.text;
		if (searchText.getText().toString().length() != 0) {
			activity.opisBuffer.append(searchText.getText().toString());
		} else {
			activity.opisBuffer.append("");
		}
		activity.archiwumRepository.updateArchiveDescription(activity.archiwumId, activity.opisBuffer.toString());
		activity.sendItemCount(activity.cursor.getCount());
		dialog.dismiss();
	}
	final ListaTowarowActivity activity;
	final EditText text;
}
