/*
 * Checks a typed tax number and activation code off the UI thread and stores the outcome.
 * onPreExecute puts a non-cancelable progress dialog into the helper's progressDialog field, and
 * onPostExecute dismisses it, so both steps must use the same helper. The background step records
 * its verdict in the result field and any exception text in AppPreferences.sharedBuffer.
 * onPostExecute reads both to choose between a success toast, a plain error toast, or an error
 * toast plus an alert showing that text.
 */
package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import pl.sj.mini.mini.R;

final class ActivationTask extends AsyncTask {
		final ConfigDialogHelper manager;
		int result;
		Context context;
		Context activity;
		String nip;
		String code;
	
		
	ActivationTask(ConfigDialogHelper manager, Context context, Context activity, String nip, String code) {
		result = 0;
		
		this.manager = manager;
		this.context = context;
		this.activity = activity;
		this.nip = nip;
		this.code = code;
	}
	
	
	@Override
	protected final Object doInBackground(Object[] arg0) {
		ConfigDialogHelper manager = this.manager;
		
	    try {
 
	       Thread.sleep(3000);
	       // Cleared first so that a message left from an earlier run cannot trigger the alert. A
	       // plain code mismatch leaves it empty, so that run ends with the toast only.
	       AppPreferences.sharedBuffer.setLength(0);
	       
	       String nip = this.nip;
	       manager.getClass();
	       
           if(ConfigDialogHelper.computeActivationCode(nip).compareTo(code) == 0) {
   		       // aktywacja udana. Zapisać dane 
    		   // z unikatowym ID urządzenia
           
        	   manager.saveActivation(context, nip, code);
        	   AppPreferences.licenseStatus = 1;
        	   
        	   nip = this.nip;
        	   
        	   StringBuffer buffer = AppPreferences.appVersion;
        	   buffer.setLength(0);
          	   buffer.append(nip);
          	   
        	   result = 1;
	       } else {
		       result = 0;
		       // 0 - brak aktywacji
	           AppPreferences.licenseStatus = 0;
		       // Saving empty strings makes a later loadActivationStatus return 0 rather than -1,
		       // because an empty number fails its nine-character check.
		       manager.saveActivation(context, "", "");
	       }
                	    
	    } catch (Exception e) {
	    	e.printStackTrace();
	 	    AppPreferences.sharedBuffer.append(e.getMessage().toString());
	        result = 0;
	    }
		
		return null;
	}
	

	@Override
	protected final void onPostExecute(Object result) {
		ConfigDialogHelper manager = this.manager;
		manager.progressDialog.dismiss();
		
	    // The returned Object is always null, so the outcome comes from the result field set in
	    // doInBackground.
	    if (this.result == 1) {
			Toast.makeText(context, "Aktywacja programu przebiegła pomyślnie!", Toast.LENGTH_LONG).show();
			AppPreferences.initDeviceId(context);
			
	    } else if (AppPreferences.sharedBuffer.toString().length() == 0) {
			Toast.makeText(context, "Wystąpił błąd podczas aktywacji!", Toast.LENGTH_LONG).show();
			
		} else {
			Toast.makeText(context, "Wystąpił błąd podczas aktywacji!", Toast.LENGTH_LONG).show();
			
    	    // 0 - brak aktywacji
    	    AppPreferences.licenseStatus = 0;
    	    manager.saveActivation(context, "", "");
			
    	    new AlertDialog.Builder(activity)
    		    .setIcon(android.R.drawable.ic_dialog_alert)
    		    .setTitle(R.string.blad)
    		    .setMessage(AppPreferences.sharedBuffer.toString())
    		    .setPositiveButton(R.string.ok, null)
    		    .show();
  	    }
	}

	
	@Override
	protected final void onPreExecute() {
		manager.progressDialog = new ProgressDialog(activity);
		manager.progressDialog.setTitle("Aktywacja");
		manager.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
		manager.progressDialog.setCancelable(false);
		manager.progressDialog.show();
	}
}
