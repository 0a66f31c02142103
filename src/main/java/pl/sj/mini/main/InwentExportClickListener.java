/*
 * Builds a .txt file name from the typed text and starts an InventoryUploadTask with the task type
 * given at construction. The dialog is dismissed before the task starts.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.EditText;

import app.core.AppPreferences;
import export.ExportHelper;

final class InwentExportClickListener implements DialogInterface.OnClickListener {
	InwentExportClickListener(ListaTowarowActivity activity, EditText text, ExportHelper owner, int taskType) { this.activity = activity; this.text = text; this.owner = owner; this.taskType = taskType; }
	@Override
	public final void onClick(DialogInterface di, int which) {
		// Empty input skips both branches, so the task gets a null file name.
		String fileName = null;
		if (text.getText().toString().length() != 0) {
			// For this tax number the file name gets the agent id as a prefix
			if (AppPreferences.nip.toString().replaceAll("\\D+","").compareTo("8992926063") == 0) {
				AppPreferences.loadAgent(activity.getApplicationContext());
				fileName = AppPreferences.agentId.toString() + "_" + AppPreferences.toFileSafeName(text.getText().toString(),"Inwent.txt",".txt");
			} else {
				fileName = AppPreferences.toFileSafeName(text.getText().toString(),"Inwent.txt",".txt");
			}
		}
		di.dismiss();
		new InventoryUploadTask(activity, this.taskType, fileName).execute(new String[0]);
	}
	final ListaTowarowActivity activity;
	final EditText text;
	final int taskType;
	final ExportHelper owner;
}
