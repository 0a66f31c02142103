/*
 * Attaches the dialog's three button handlers after it is shown, since getButton returns the
 * buttons only once the dialog exists. A View listener set this way replaces the built-in one that
 * would close the dialog on click. Each new listener gets this object to reach the activity,
 * dialog and field.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

final class WyborEtykietyShowListener implements DialogInterface.OnShowListener {
	WyborEtykietyShowListener(WyborEtykietyActivity activity, AlertDialog dialog, EditText text) { this.activity = activity; this.dialog = dialog; this.text = text; }
	@Override
	public final void onShow(DialogInterface dialog) {
		this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LabelTestClickListener(this));
		this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new SaveZplTemplateClickListener(this));
		this.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ZplSampleClickListener(this));
	}
	final WyborEtykietyActivity activity;
	final AlertDialog dialog;
	final EditText text;
}
