/*
 * Exports the inventory in the background through the activity's inwentaryzacjaRepository, with
 * orientation locked and a blocking progress dialog. Errors travel through the static
 * AppPreferences.sharedBuffer: it is cleared before the export, filled with the exception message
 * on failure, and read in onPostExecute to decide the outcome. On success with archiwumId 0, a
 * dialog asks for a description and its OK button hands off to ArchiveInventoryClickListener. On
 * failure, an error dialog unlocks orientation when it is dismissed.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import app.core.AppPreferences;
import app.support.OrientationHelper;
import pl.sj.mini.mini.R;

final class SendInventoryTask extends AsyncTask
{

    /**
     * SendDataClickListener passes null here.
     */
    String description;
    int mode;
    final ListaTowarowActivity activity;

    SendInventoryTask(ListaTowarowActivity activity, int mode, String description)
    {
        this.activity = activity;
        this.mode = mode;
        this.description = description;
    }

    protected void onPreExecute()
    {
        OrientationHelper.lockCurrentOrientation(activity);
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("Wysyłanie inwentaryzacji");
        activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    protected Object doInBackground(Object[] params)
    {
        try
        {
            // The buffer is static and shared, so it is cleared first; otherwise a leftover
            // message from an earlier run would turn this run into a failure.
            AppPreferences.sharedBuffer.setLength(0);
            activity.inwentaryzacjaRepository.exportInventory(description, activity.archiwumId, mode);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // String.valueOf puts "null" into the buffer for an exception without a message, and
            // that still counts as a failure.
            AppPreferences.sharedBuffer.append(String.valueOf(e.getMessage()));
        }
        return null;
    }

    protected void onPostExecute(Object result)
    {
        activity.progressDialog.dismiss();
        if(AppPreferences.sharedBuffer.toString().length() == 0)
        {
            // Orientation is unlocked here only on success; on failure
            // SendInventoryErrorClickListener does it.
            OrientationHelper.unlockOrientation(activity);
            // A nonzero archiwumId only refreshes the list with the current search text, while 0
            // leads to the archive-description dialog.
            if(activity.archiwumId != 0L)
            {
                Toast.makeText(activity.getApplicationContext(), "Inwentaryzacja została wysłana.", Toast.LENGTH_SHORT).show();
                activity.reloadCursor(0, activity.searchEditText.getText().toString());
                activity.towaryAdapter.changeCursor(activity.cursor);
            } else
            {
                LayoutInflater factory = LayoutInflater.from(activity);
                View textEntryView = factory.inflate(R.layout.opis_archiwum_inwent, null);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
                alertbox.setView(textEntryView);
                EditText etOpisArchiwumInwent = (EditText)textEntryView.findViewById(R.id.etOpisArchiwumInwent);
                // When AppPreferences.nip, with every non-digit removed, equals one fixed digit
                // string and a last scanned value exists, that value prefills the description. It
                // is then cleared so it is used only once.
                if(AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("193578168") == 0 && activity.lastScanned != null && activity.lastScanned.length() > 0)
                {
                    etOpisArchiwumInwent.setText(activity.lastScanned);
                    activity.lastScanned = null;
                }
                // Not cancelable, so the dialog closes only through OK or Anuluj.
                alertbox.setCancelable(false).setPositiveButton("OK", new ArchiveInventoryClickListener(this, etOpisArchiwumInwent)).setNegativeButton("Anuluj", new ArchiveMoveListener(this));
                AlertDialog dialog = alertbox.create();
                // Opens the keyboard together with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                dialog.show();
            }
        } else
        {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.blad).setMessage(AppPreferences.sharedBuffer.toString()).setPositiveButton(R.string.ok, new SendInventoryErrorClickListener(this)).show();
        }
    }
}
