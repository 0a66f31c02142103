/*
 * Moves the current inventory into an archive under the typed description, shows a toast for the
 * result and refreshes the product list. The activity is reached through the owning listener's
 * field.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class ArchiveSaveClickListener implements DialogInterface.OnClickListener {
	ArchiveSaveClickListener(ArchiveDescDialogClickListener owner, EditText text) { this.owner = owner; this.text = text; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText text = this.text;
		// An empty field falls back to "Brak opisu", so createArchive never receives an empty
		// string.
		String desc = text.getText().toString().length() != 0 ? text.getText().toString() : "Brak opisu";
		dialog.dismiss();
		ArchiveDescDialogClickListener owner = this.owner;
		long archiveId = owner.activity.inwentaryzacjaRepository.createArchive(desc);
		// An id of -1 selects the error message; any other value counts as success.
		Toast.makeText(owner.activity.getApplicationContext(),
				archiveId != -1 ? "Inwentaryzacja została przeniesiona do archiwum." : "Wystąpił błąd podczas przenoszenia inwentaryzacji do archiwum.",
				Toast.LENGTH_SHORT).show();
		// The cursor is reloaded with 0 and the current search text, then activity.cursor is
		// handed to the adapter, so changeCursor must follow reloadCursor.
		owner.activity.reloadCursor(0, owner.activity.searchEditText.getText().toString());
		owner.activity.towaryAdapter.changeCursor(owner.activity.cursor);
	}
	final ArchiveDescDialogClickListener owner;
	final EditText text;
}
