package pl.sj.mini.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.data.AppDatabase;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;
import app.support.OrientationHelper;

/**
 * Imports an archive's unrecognised items off the UI thread, then opens the item list on it.
 */
final class ArchiveLoadTask extends AsyncTask
{
	final ArchiwumInwentActivity activity;
	long archiveId;

	  ArchiveLoadTask(ArchiwumInwentActivity activity, long archiveId)
	  {
	    this.activity = activity;
	    this.archiveId = archiveId;
	  }

	  protected final Object doInBackground(Object[] args)
	  {
		  ArchiwumInwentActivity owner = this.activity;
		  
		  AppDatabase dbHelper = owner.dbHelper;
		  Context daoContext = owner.getApplicationContext();
		  
		  InventoryDao dao = new InventoryDao(dbHelper, daoContext);
		  Context itemsContext = owner.getApplicationContext();
		  
		  long id = this.archiveId;
		  
		  // Runs on a worker thread; the UI is blocked only by the non-cancelable progress dialog.
		  dao.addUnrecognizedItems(itemsContext, id);
		  
		  return null;
	  }

	  protected final void onPostExecute(Object result)
	  {
	      ArchiwumInwentActivity owner = this.activity;
	      ProgressDialog dialog = owner.progressDialog;
	      
	      dialog.dismiss();
	      // Unlocked only after the dialog is dismissed, since a rotation meanwhile would recreate
	      // the activity.
	      OrientationHelper.unlockOrientation(owner);
	      
	      Context context = owner.getApplicationContext();
	      Intent intent = new Intent(context, ListaTowarowActivity.class);
	      
	      // Call type 1 together with the archive id tells the list screen to show archived data.
	      intent.putExtra("TYP_WYWOLANIA", 1);
	      intent.putExtra("ARCHIWUM_INWENT_ID", this.archiveId);
	      
	      owner.startActivityForResult(intent, 1);
	  }

	  protected final void onPreExecute()
	  {
		  ArchiwumInwentActivity owner = this.activity;
		  // Locked first so rotation cannot recreate the activity and orphan the progress dialog
		  // held in owner.progressDialog.
		  OrientationHelper.lockCurrentOrientation(owner);
		  
		  ProgressDialog progressDialog = new ProgressDialog(owner);
		  owner.progressDialog = progressDialog;
		  
		  ProgressDialog dialog = owner.progressDialog;
		  dialog.setTitle("Przetwarzanie...");
		  
		  ProgressDialog messageDialog = owner.progressDialog;
		  CharSequence text = owner.getString(R.string.prosze_czekac);
		  messageDialog.setMessage(text);
		  
		  ProgressDialog cancelDialog = owner.progressDialog;
		  cancelDialog.setCancelable(false);
		  
		  owner.progressDialog.show();
	  }
}
