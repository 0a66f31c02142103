/*
 * Background step behind opening an archive. onPreExecute calls lockCurrentOrientation and shows a
 * non-cancelable progress dialog stored in the activity's progressDialog field. doInBackground
 * calls InventoryDao.addUnrecognizedItems for the archive id. onPostExecute dismisses that same
 * dialog, calls unlockOrientation and opens ListaTowarowActivity for the archive. The dialog field
 * belongs to the activity, so onPostExecute relies on the instance onPreExecute put there.
 */
package pl.sj.mini.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.data2.InventoryDao;
import pl.sj.mini.mini.R;
import app.support.OrientationHelper;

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
		  // A new DAO is built on each run, on the background thread, from the activity's
		  // dbHelper.
		  InventoryDao dao = new InventoryDao(activity.dbHelper, activity.getApplicationContext());
		  
		  dao.addUnrecognizedItems(activity.getApplicationContext(), this.archiveId);
		  
		  return null;
	  }

	  protected final void onPostExecute(Object result)
	  {
	      activity.progressDialog.dismiss();
	      OrientationHelper.unlockOrientation(activity);
	      
	      Intent intent = new Intent(activity.getApplicationContext(), ListaTowarowActivity.class);
	      
	      // TYP_WYWOLANIA set to 1, together with ARCHIWUM_INWENT_ID, carries the archive id into
	      // ListaTowarowActivity, which is started for a result with request code 1.
	      intent.putExtra("TYP_WYWOLANIA", 1);
	      intent.putExtra("ARCHIWUM_INWENT_ID", this.archiveId);
	      
	      activity.startActivityForResult(intent, 1);
	  }

	  protected final void onPreExecute()
	  {
		  // Locked first so rotation cannot recreate the activity and orphan the progress dialog
		  // held in activity.progressDialog.
		  OrientationHelper.lockCurrentOrientation(activity);
		  activity.progressDialog = new ProgressDialog(activity);
		  activity.progressDialog.setTitle("Przetwarzanie...");
		  activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
		  activity.progressDialog.setCancelable(false);
		  activity.progressDialog.show();
	  }
}
