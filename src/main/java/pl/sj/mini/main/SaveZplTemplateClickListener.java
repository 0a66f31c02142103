/*
 * Saves the edited ZPL test label: it replaces the contents of the shared
 * AppPreferences.zplTestLabel buffer, persists the text and closes the dialog.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.AppPreferences;

final class SaveZplTemplateClickListener implements View.OnClickListener
{
    final WyborEtykietyShowListener listener;

    SaveZplTemplateClickListener(WyborEtykietyShowListener listener)
    {
        this.listener = listener;
    }

    public void onClick(View view)
    {
        Context ctx = listener.activity.getApplicationContext();
        String inputStr = listener.text.getText().toString();
        StringBuffer sharedBufferZPL = AppPreferences.zplTestLabel;
        // Clearing and refilling the same StringBuffer, instead of assigning a new one, keeps
        // every holder of that buffer reference in step.
        sharedBufferZPL.setLength(0);
        sharedBufferZPL.append(inputStr);
        // The preferences file name and the key are the same string.
        SharedPreferences.Editor editor = ctx.getSharedPreferences("PREF_TEST_ETYKIETY_ZPL", Context.MODE_PRIVATE).edit();
        editor.putString("PREF_TEST_ETYKIETY_ZPL", sharedBufferZPL.toString());
        editor.commit();
        listener.dialog.dismiss();
    }
}
