/*
 * Checks the FTP server for an existing inventory file before sending the current inventory.
 * doInBackground clears the static AppPreferences.sharedBuffer, calls
 * inwentaryzacjaRepository.checkFileOnFtp and keeps the result in success, while any exception is
 * written into that buffer. onPostExecute takes one of three paths: ask before replacing a found
 * file, start SendInventoryTask straight away, or show the buffered error. The progress dialog
 * lives in the activity's progressDialog field and is dismissed on every path.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;
import app.support.OrientationHelper;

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
	      // The buffer is shared, so it is emptied first; afterwards any text in it is treated as
	      // an error from this run.
	      AppPreferences.sharedBuffer.setLength(0);	     
	      this.success = this.activity.inwentaryzacjaRepository.checkFileOnFtp(this.position, this.text);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      // String.valueOf turns a null exception message into the text null, so the append cannot
	      // throw on it.
	      AppPreferences.sharedBuffer.append(String.valueOf(e.getMessage()));
	      this.success = false;
	    }
	    return null;
	  }

	  protected final void onPostExecute(Object result)
	  {
	    activity.progressDialog.dismiss();
	    AlertDialog.Builder builder;
	    if ((this.success) && (AppPreferences.sharedBuffer.toString().length() == 0))
	    {
	      // A previous inventory file is still on the server: ask before replacing it
	      CharSequence message = "Znaleziono plik z inwentaryzacj\u0105 na serwerze FTP.\nBy\u0107 mo\u017ce poprzednia inwentaryzacja nie zosta\u0142a wczytana do Small Business.\n\nCzy wys\u0142a\u0107 bie\u017c\u0105c\u0105 inwentaryzacj\u0119 na FTP?\n(Poprzednia inwentaryzacja zostanie usuni\u0119ta z FTP)";
	      builder = new AlertDialog.Builder(activity)
	          .setIcon(android.R.drawable.ic_dialog_alert)
	          .setTitle(R.string.uwaga)
	          .setMessage(message)
	          .setPositiveButton(R.string.tak, new ReplaceUploadListener(this))
	          .setNegativeButton(R.string.nie, new UploadCancelListener(this));
	    }
	    else
	    {
	      // When success is false and the buffer is empty, the upload starts at once with no
	      // alert. Any non-empty buffer, whatever success holds, falls through to the error
	      // dialog.
	      if ((!this.success) && (AppPreferences.sharedBuffer.toString().length() == 0))
	      {
	        new SendInventoryTask(activity, activity.exportFormat, this.text).execute(new String[0]);
	        return;
	      }
	      builder = new AlertDialog.Builder(activity)
	          .setIcon(android.R.drawable.ic_dialog_alert)
	          .setTitle(R.string.blad)
	          .setMessage(AppPreferences.sharedBuffer.toString())
	          .setPositiveButton(R.string.ok, new UploadDismissListener(this));
	    }
	    builder.show();
	  }

	  protected final void onPreExecute()
	  {
		  OrientationHelper.lockCurrentOrientation(activity);
		  activity.progressDialog = new ProgressDialog(activity);
		  activity.progressDialog.setTitle("Wysy\u0142anie inwentaryzacji");
		  activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
		  activity.progressDialog.setCancelable(false);
		  activity.progressDialog.show();
	  }
}
