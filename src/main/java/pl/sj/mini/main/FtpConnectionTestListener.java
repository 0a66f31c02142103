package pl.sj.mini.main;

import android.view.View;

/**
 * Runs an FTP connection test in the background with the values currently in the form.
 */
final class FtpConnectionTestListener implements View.OnClickListener {
    final KonfiguracjaFTPActivity activity;

    public final void onClick(View view) {
        (new FtpConfigTestTask(activity, activity.getApplicationContext(), activity.etSerwer.getText().toString(), activity.etUser.getText().toString(), activity.etPas.getText().toString(), Integer.valueOf(activity.etPort.getText().toString()), activity.etKat.getText().toString(), activity.etKatObrazy.getText().toString())).execute(new String[0]);
    }

    FtpConnectionTestListener(KonfiguracjaFTPActivity konfiguracjaftpactivity) {
        activity = konfiguracjaftpactivity;
    }
}
