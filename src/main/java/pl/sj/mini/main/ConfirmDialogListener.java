/*
 * First step of a two-step confirmation on KonfiguracjaFTPActivity. Its click opens a second,
 * non-cancelable alert. Only that alert's positive button reaches DialogActionListener with action
 * 0, which starts the FTP transfer with the stored text; the negative button has no listener.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import pl.sj.mini.mini.R;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final KonfiguracjaFTPActivity ftpActivity;
	final String text;

	ConfirmDialogListener(KonfiguracjaFTPActivity ftpActivity, String text) {
		this.ftpActivity = ftpActivity;
		this.text = text;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this.ftpActivity);
		alertDialogBuilder
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Uwaga")
				.setMessage("Jeste\u015b pewien?")
				.setPositiveButton(R.string.tak,
						new DialogActionListener(0, this))
				.setNegativeButton(R.string.nie, null).setCancelable(false)
				.show();
	}
}
