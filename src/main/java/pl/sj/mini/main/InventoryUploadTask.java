package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.core.AppPreferences;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;
import app.support.OrientationHelper;

/**
 * Uploads the inventory; the outcome depends on success and the shared error buffer together.
 */
final class InventoryUploadTask extends AsyncTask
{
	final ListaTowarowActivity activity;
	boolean success;
	int position;
	String text;

		InventoryUploadTask(ListaTowarowActivity activity, int position, String text)
		{
			this.activity = activity;
			this.position = position;
			this.text = text;
		}
	
	  protected final Object doInBackground(Object[] args)
	  {
	    try
	    {
	      // Cleared first, because onPostExecute reads an empty buffer as "no error".
	      AppPreferences.sharedBuffer.setLength(0);	     
	      InventoryDao repository = this.activity.inwentaryzacjaRepository;
	     
	      this.success = repository.checkFileOnFtp(this.position, this.text);
	    }
	    catch (Exception exception)
	    {
	      exception.printStackTrace();
	      StringBuffer buffer = AppPreferences.sharedBuffer;
	      String errorMessage = String.valueOf(exception.getMessage());
	      buffer.append(errorMessage);
	      this.success = false;
	    }
	    return null;
	  }

	  protected final void onPostExecute(Object result)
	  {
	    ListaTowarowActivity activity = this.activity;
	    ProgressDialog progressDialog = activity.progressDialog;
	    progressDialog.dismiss();
	    AlertDialog.Builder builder;
	    // Success with no error text means a file is already on the server, so the user must
	    // confirm replacing it.
	    if ((this.success) && (AppPreferences.sharedBuffer.toString().length() == 0))
	    {
	      // A previous inventory file is still on the server: ask before replacing it
	      int icon = android.R.drawable.ic_dialog_alert;
	      CharSequence message = "Znaleziono plik z inwentaryzacj\u0105 na serwerze FTP.\nBy\u0107 mo\u017ce poprzednia inwentaryzacja nie zosta\u0142a wczytana do Small Business.\n\nCzy wys\u0142a\u0107 bie\u017c\u0105c\u0105 inwentaryzacj\u0119 na FTP?\n(Poprzednia inwentaryzacja zostanie usuni\u0119ta z FTP)";
	      DialogInterface.OnClickListener listener1 = new ReplaceUploadListener(this);
	      DialogInterface.OnClickListener listener2 = new UploadCancelListener(this);
	      builder = new AlertDialog.Builder(activity)
	          .setIcon(icon)
	          .setTitle(R.string.uwaga)
	          .setMessage(message)
	          .setPositiveButton(R.string.tak, listener1)
	          .setNegativeButton(R.string.nie, listener2);
	    }
	    else
	    {
	      // No success and no error text means the server is free, so sending starts without
	      // asking; the lock stays held for that send.
	      if ((!this.success) && (AppPreferences.sharedBuffer.toString().length() == 0))
	      {
	        activity.getApplicationContext();
	        int exportFormat = activity.exportFormat;
	        String str = this.text;
	        new SendInventoryTask(activity, exportFormat, str).execute(new String[0]);
	        return;
	      }
	      // Any error text wins: it is shown and the lock is released on OK.
	      DialogInterface.OnClickListener dismissListener = new UploadDismissListener(this);
	      builder = new AlertDialog.Builder(activity)
	          .setIcon(android.R.drawable.ic_dialog_alert)
	          .setTitle(R.string.blad)
	          .setMessage(AppPreferences.sharedBuffer.toString())
	          .setPositiveButton(R.string.ok, dismissListener);
	    }
	    builder.show();
	  }

	  protected final void onPreExecute()
	  {
		  ListaTowarowActivity owner = this.activity;
		  OrientationHelper.lockCurrentOrientation(owner);
		  
		  ProgressDialog progressDialog = new ProgressDialog(owner);
		  owner.progressDialog = progressDialog;
		  
		  ProgressDialog dialog = owner.progressDialog;
		  dialog.setTitle("Wysy\u0142anie inwentaryzacji");
		  
		  ProgressDialog messageDialog = owner.progressDialog;
		  CharSequence text = owner.getString(R.string.prosze_czekac);
		  messageDialog.setMessage(text);
		  
		  ProgressDialog cancelDialog = owner.progressDialog;
		  cancelDialog.setCancelable(false);
		  
		  owner.progressDialog.show();
	  }
}
