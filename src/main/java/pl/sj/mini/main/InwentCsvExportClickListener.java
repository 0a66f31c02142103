/*
 * Starts an InventoryUploadTask from a dialog button. The typed text is the base of a CSV file
 * name, and the task type is fixed when the listener is built.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.EditText;

import app.core.AppPreferences;

final class InwentCsvExportClickListener implements DialogInterface.OnClickListener {
	InwentCsvExportClickListener(ListaTowarowActivity activity, EditText text, int taskType) { this.activity = activity; this.text = text; this.taskType = taskType; }
	@Override
	public final void onClick(DialogInterface di, int which) {
		EditText text = this.text;
		// The raw text is stored in lastScanned even when empty, and the file name is then derived
		// from that stored value.
		activity.lastScanned = text.getText().toString();
		String fileName = null;
		// Empty input leaves fileName null, and null is what the task receives.
		if (text.getText().toString().length() != 0) {
			fileName = AppPreferences.toFileSafeName(activity.lastScanned, "Inw.csv", ".csv");
		}
		di.dismiss();
		activity.getApplicationContext();
		int taskType = this.taskType;
		new InventoryUploadTask(activity, taskType, fileName).execute(new String[0]);
	}
	final ListaTowarowActivity activity;
	final EditText text;
	final int taskType;
}
