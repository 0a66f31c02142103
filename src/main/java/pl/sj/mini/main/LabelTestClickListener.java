/*
 * Sends whatever ZPL text is in the label dialog's text field to a LabelPrinterTask for a test
 * print; the task runs with an empty argument array.
 */
package pl.sj.mini.main;

import android.view.View;

import app.core.LabelPrinterTask;

final class LabelTestClickListener implements android.view.View.OnClickListener
{
    final WyborEtykietyShowListener listener;

    LabelTestClickListener(WyborEtykietyShowListener listener)
    {
        this.listener = listener;
    }

    public void onClick(View view)
    {
        listener.activity.getApplicationContext();
        String zplCode = listener.text.getText().toString();
        (new LabelPrinterTask(listener.activity, zplCode)).execute(new String[0]);
    }
}
