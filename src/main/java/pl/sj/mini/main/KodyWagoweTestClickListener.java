/*
 * Stores the typed test code under PREF_TEST_KODU_WAGOWEGO in the PREF_KODY_WAGOWE preferences,
 * closes the dialog, and then decodes the same text with the activity's model.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

final class KodyWagoweTestClickListener implements DialogInterface.OnClickListener {
	KodyWagoweTestClickListener(KodyWagoweActivity activity, EditText text) { this.activity = activity; this.text = text; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		KodyWagoweActivity activity = this.activity;
		// The preferences handle goes into a static field of KodyWagoweActivity, shared by every
		// instance.
		KodyWagoweActivity.preferences = activity.getApplicationContext().getSharedPreferences("PREF_KODY_WAGOWE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = KodyWagoweActivity.preferences.edit();
		EditText text = this.text;
		editor.putString("PREF_TEST_KODU_WAGOWEGO", text.getText().toString());
		// commit writes synchronously, so the value is stored before decode runs.
		editor.commit();
		dialog.cancel();
		activity.model.decode(1, text.getText().toString());
	}
	final KodyWagoweActivity activity;
	final EditText text;
}
