/*
 * Tests the FTP settings typed on the screen. It reads server, user, password, port, catalog and
 * images catalog from the fields and starts an FtpConfigTestTask with them, parsing the port to a
 * number first.
 */
package pl.sj.mini.main;

import android.view.View;

final class FtpConnectionTestListener implements View.OnClickListener {
    final KonfiguracjaFTPActivity activity;

    public final void onClick(View view) {
        int port;
        try {
            port = Integer.parseInt(activity.etPort.getText().toString());
        } catch (NumberFormatException e) {
            // As in the database transfer, a port that cannot be parsed falls back to 21.
            port = 21;
        }
        (new FtpConfigTestTask(activity, activity.getApplicationContext(), activity.etSerwer.getText().toString(), activity.etUser.getText().toString(), activity.etPas.getText().toString(), port, activity.etKat.getText().toString(), activity.etKatObrazy.getText().toString())).execute(new String[0]);
    }

    FtpConnectionTestListener(KonfiguracjaFTPActivity activity) {
        this.activity = activity;
    }
}
