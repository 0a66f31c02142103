/*
 * Opens a second dialog from a dialog button. It inflates the opis_archiwum_inwent layout and
 * offers OK and Anuluj. The layout's EditText goes to ArchiveSaveClickListener, which reads and
 * saves the text only when OK is pressed.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import pl.sj.mini.mini.R;

final class ArchiveDescDialogClickListener implements DialogInterface.OnClickListener {
	ArchiveDescDialogClickListener(ListaTowarowActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListaTowarowActivity activity = this.activity;
		View alertDialogView = LayoutInflater.from(activity).inflate(R.layout.opis_archiwum_inwent, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setView(alertDialogView);
		// The field is captured here but read later, at OK time, so whatever the user has typed by
		// then is what gets saved.
		EditText archiveDesc = (EditText)alertDialogView.findViewById(R.id.etOpisArchiwumInwent);
		// Cancelable, so back closes the dialog without creating an archive.
		dialogBuilder.setCancelable(true)
		.setPositiveButton("OK", new ArchiveSaveClickListener(this, archiveDesc))
		.setNegativeButton("Anuluj", new CancelDialogClickListener());
		dialogBuilder.create().show();
	}
	final ListaTowarowActivity activity;
}
