package pl.sj.mini.main;

import android.view.View;

import app.data.FtpBackupManager;

/**
 * Saves FTP settings from the form and closes the screen.
 */
final class FtpConfigSaveClickListener implements View.OnClickListener {
    final KonfiguracjaFTPActivity activity;

    public final void onClick(View view) {
        // Arguments go in order server, user, password, port, catalog and images catalog; the port
        // is saved as text without checks.
        FtpBackupManager.saveFtpPreferences(activity.etSerwer.getText().toString(), activity.etUser.getText().toString(),
                activity.etPas.getText().toString(), activity.etPort.getText().toString(),
                activity.etKat.getText().toString(), activity.etKatObrazy.getText().toString());
        activity.finish();
    }

    FtpConfigSaveClickListener(KonfiguracjaFTPActivity activity) {
        this.activity = activity;
    }
}
