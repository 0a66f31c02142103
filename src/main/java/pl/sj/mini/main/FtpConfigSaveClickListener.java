package pl.sj.mini.main;

import android.view.View;

import app.data.FtpBackupManager;

/**
 * Saves FTP settings from the form and closes the screen.
 */
final class FtpConfigSaveClickListener implements View.OnClickListener {
    final KonfiguracjaFTPActivity activity;

    public final void onClick(View view) {
        String s = activity.etSerwer.getText().toString();
        String s1 = activity.etUser.getText().toString();
        String s2 = activity.etPas.getText().toString();
        String s3 = activity.etPort.getText().toString();
        String s4 = activity.etKat.getText().toString();
        String s5 = activity.etKatObrazy.getText().toString();
        // Arguments go in order server, remarks field, password, port, catalog and images catalog;
        // the port is saved as text without checks.
        FtpBackupManager.saveFtpPreferences(s, s1, s2, s3, s4, s5);
        activity.finish();
    }

    FtpConfigSaveClickListener(KonfiguracjaFTPActivity konfiguracjaftpactivity) {
        activity = konfiguracjaftpactivity;
    }
}
