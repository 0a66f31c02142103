/*
 * Tests FTP settings off the UI thread. onPreExecute locks the screen orientation and shows a
 * non-cancelable progress dialog. doInBackground passes the stored host, credentials, port,
 * directory and file name to the activity's ftpSettings.verifyConfig. onPostExecute dismisses the
 * progress dialog and shows a success or an error dialog. Any exception message is gathered in
 * errors, and an empty buffer is what picks the success dialog.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.support.OrientationHelper;
import pl.sj.mini.mini.R;

final class FtpConfigTestTask extends AsyncTask
{
	final KonfiguracjaFTPActivity activity;
	Context context;
	String host;
	String user;
	String password;
	int port;
	String directory;
	String fileName;
	/**
	 * Written on the background thread and read in onPostExecute; empty means the test passed.
	 */
	StringBuffer errors;


	FtpConfigTestTask(final KonfiguracjaFTPActivity activity, Context context, String host, String user, String password, int port, String directory, String fileName)
	{
        this.activity = activity;
		this.context = context;
		this.host = host;
		this.user = user;
		this.password  = password;
		this.port = port;
		this.directory = directory;
		this.fileName = fileName;
		this.errors = new StringBuffer();
	}

    @Override
	protected void onPreExecute()
	{
		OrientationHelper.lockCurrentOrientation(activity);
		
		activity.progressDialog = new ProgressDialog(activity);
	  	activity.progressDialog.setTitle("Testowanie konfiguracji FTP");
	  	activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
	  	activity.progressDialog.setCancelable(false);
	  	activity.progressDialog.show();
	}

    @Override
	protected Object doInBackground(Object[] params) 
	{
        try 
        {
			activity.ftpSettings.verifyConfig(context, host, user, password, port, directory, fileName);
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
			// String.valueOf turns a null message into "null", so an exception without a message
			// still leads to the error dialog.
			errors.append(String.valueOf(e.getMessage()));
		}
        
        return null;
	}
	
	
    @Override
	protected void onPostExecute(Object result)
	{
    	activity.progressDialog.dismiss();

    	if(errors.toString().length()==0)
    	{
            // The success and error dialogs get different listeners, ErrorOkListener and
            // ErrorDismissListener, and each holds this task.
            new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.uwaga)
                .setMessage("Konfiguracja FTP poprawna!")
                .setPositiveButton(R.string.ok, new ErrorOkListener(this))
                .show();
        }
        else
        {
            new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.blad)
                .setMessage(errors.toString())
                .setPositiveButton(R.string.ok, new ErrorDismissListener(this))
                .show();
        }
    }
}
