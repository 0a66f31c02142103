package pl.sj.mini.main;

import android.view.View;

/**
 * Runs an FTP connection test in the background with the values currently in the form.
 */
final class FtpConnectionTestListener implements View.OnClickListener {
    final KonfiguracjaFTPActivity activity;

    public final void onClick(View view) {
        (new FtpConfigTestTask(activity, activity.getApplicationContext(), activity.serverField.getText().toString(), activity.remarksField.getText().toString(), activity.passwordField.getText().toString(), Integer.valueOf(activity.portField.getText().toString()), activity.catalogField.getText().toString(), activity.imagesCatalogField.getText().toString())).execute(new String[0]);
    }

    FtpConnectionTestListener(KonfiguracjaFTPActivity konfiguracjaftpactivity) {
        activity = konfiguracjaftpactivity;
    }
}
