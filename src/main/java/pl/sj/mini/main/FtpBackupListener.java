/*
 * Dialog button handler that starts an FtpTransferTask. It passes the server, user, password, port
 * and directory currently typed in KonfiguracjaFTPActivity, then backupFile's absolute path and
 * db_mphmini.sqlite, with mode 0. DialogActionListener passes these two names in the other order,
 * with mode 1.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

import java.io.File;

final class FtpBackupListener implements DialogInterface.OnClickListener {
	final KonfiguracjaFTPActivity ftpActivity;
	final File backupFile;

	FtpBackupListener(KonfiguracjaFTPActivity ftpActivity, File backupFile) {
		this.ftpActivity = ftpActivity;
		this.backupFile = backupFile;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		new FtpTransferTask(this.ftpActivity,this.ftpActivity.getApplicationContext(),
				this.ftpActivity.etSerwer.getText().toString(),
				this.ftpActivity.etUser.getText().toString(),
				this.ftpActivity.etPas.getText().toString(),
				this.ftpActivity.etPort.getText().toString(),
				this.ftpActivity.etKat.getText().toString(), this.backupFile.getAbsolutePath(),"db_mphmini.sqlite",
				0)
				.execute(new String[0]);
		
	}
}
