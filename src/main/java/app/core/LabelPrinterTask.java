/*
 * Prints a product label, or a given test template, on a Bluetooth printer in the background.
 * onPreExecute locks the activity's orientation and shows a non-cancelable progress dialog.
 * doInBackground reports problems through AppPreferences.appendMessage instead of throwing.
 * onPostExecute dismisses the dialog and reads AppPreferences.messageText: if it holds text, an
 * error alert is shown whose button unlocks orientation; if it is empty, orientation is unlocked
 * at once.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.support.OrientationHelper;
import app.towar.BluetoothPrinter;
import pl.sj.mini.main.WyborEtykietyActivity;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;

public final class LabelPrinterTask extends AsyncTask {
	String template;
	String printData;	
	Context context;
	TowaryModel product;
	private ProgressDialog progressDialog;
	int printerType;

	public LabelPrinterTask(WyborEtykietyActivity activity, String testZPL) {
		this.context = activity;
		product = null;
		this.template = testZPL;
		
		// Printer address and type are copied when the task is built, so settings changed
		// afterwards do not affect this print.
		this.printData = AppPreferences.printerAddress.toString();
		this.printerType = AppPreferences.printerType;
	}

	/**
	 * Prints the label of a product in the format chosen in the label settings.
	 */
	public LabelPrinterTask(Activity activity, TowaryModel product) {
		this.context = activity;
		this.product = product;
		this.template = null;
		
		this.printData = AppPreferences.printerAddress.toString();
		this.printerType = AppPreferences.printerType;
	}

	
	@Override
	protected final Object doInBackground(Object[] params) {
		// the outer handler also covers failures while reporting an error
		try {
		    try {
		        AppPreferences.appendMessage(null);
	
 
		        // Each constructor sets exactly one of product and template, so both are null only
		        // when a caller passed null.
		        if ((product == null) && (template == null)) {
		            AppPreferences.appendMessage("towar=null i testZPL=null w drukujEtykieteTowaru");
           
		        } else if (printerType == 1) {
		            new BluetoothPrinter().printLabel(printData, product, template);
	            
		        } else {
		            AppPreferences.appendMessage("Błędna drukarka: " + printerType);
		        }
	
	   
		    } catch (Exception e) {
		    	e.printStackTrace();
		        AppPreferences.appendMessage(e.getMessage());
		        return null;
		    }
		} catch (Exception e) {
			e.printStackTrace();
			AppPreferences.appendMessage(e.getMessage());
		}
		
		return null;
		
	}
	
	
	
	@Override
    protected final void onPostExecute(Object result) {
	
	    progressDialog.dismiss();

	    String message = AppPreferences.messageText.toString();
	
	    if (message.length() > 0) {
	    	
	        new AlertDialog.Builder(context)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(R.string.blad_drukowania)
	        .setMessage(message)
	        .setPositiveButton(R.string.ok, new UnlockDismissListener(this))
	        .setCancelable(false)
	        .show();
	        
	    } else
	    	OrientationHelper.unlockOrientation((Activity) context); 
	}
	    	

    @Override
    protected final void onPreExecute() {
    		// The cast holds because both constructors take an Activity.
    		OrientationHelper.lockCurrentOrientation((Activity) context);
	        
    		progressDialog = new ProgressDialog(context);
	        progressDialog.setTitle("Drukowanie...");
	        progressDialog.setMessage("Proszę czekać");
	        progressDialog.setCancelable(false);
	        progressDialog.show();   	
    }
    
    
}
