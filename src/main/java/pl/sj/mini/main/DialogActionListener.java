/*
 * Dispatches a dialog button click by an integer action code, with an untyped target object.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class DialogActionListener implements DialogInterface.OnClickListener {
	
	public final int action;
	final Object target;

	public DialogActionListener(int action, Object target) 
	{
		this.action = action;
		this.target = target;
	}

	public final void onClick(DialogInterface dialog, int which) 
	{
		// Only action 0 has a case, and for any other code the click does nothing here. Action 0
		// requires target to be a ConfirmDialogListener, or the cast throws ClassCastException.
		switch (this.action)
		{
			case 0:
			{
				ConfirmDialogListener listener= (ConfirmDialogListener)this.target;
						
				new FtpTransferTask(listener.ftpActivity,listener.ftpActivity.getApplicationContext(),
						listener.ftpActivity.etSerwer.getText().toString(),
						listener.ftpActivity.etUser.getText().toString(),
						listener.ftpActivity.etPas.getText().toString(),
						listener.ftpActivity.etPort.getText().toString(),
						listener.ftpActivity.etKat.getText().toString(),
						"db_mphmini.sqlite",listener.text,1).execute(new String[0]);
				
				break;
			}
		}		
	}
}
