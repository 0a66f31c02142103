/*
 * Handles the activation dialog's confirm button. If the saved activation is already valid, it
 * only reports that and initialises the device id. Otherwise it checks the lengths of the typed
 * tax number and code and passes them to an ActivationTask that runs in the background.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import pl.sj.mini.main.KonfiguracjaActivity;

final class ActivationClickListener implements DialogInterface.OnClickListener {
	final ConfigDialogHelper manager;
	final int status;
	final Context context;
	final EditText nipField;
	final EditText codeField;
	final Context activity;
	
	
	ActivationClickListener(ConfigDialogHelper manager, int status, Context context, EditText nipField,
			EditText codeField, KonfiguracjaActivity activity) {
		
		this.manager = manager;
		this.status = status;
		this.context = context;
		this.nipField = nipField;
		this.codeField = codeField;
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int keyCode) {
		if (status == 1) { // aktywacja OK
			Toast.makeText(context, "Program już aktywowany!", 
					Toast.LENGTH_LONG).show();
			
			AppPreferences.initDeviceId(context);
			
		} else {
			// The number needs at least nine characters because computeActivationCode reads up to
			// index 8, and an empty code is rejected.
			if ((nipField.getText().toString().length() < 9) || 
					(codeField.getText().toString().length() < 1)) {
				
				Toast.makeText(context, "Błędne dane!", 
						Toast.LENGTH_LONG).show();
			} else {
				new ActivationTask(manager, context, activity, 
					nipField.getText().toString(), codeField.getText().toString()
					).execute(new String[0]);
				
				dialog.cancel();
			}
		}
	}
}
