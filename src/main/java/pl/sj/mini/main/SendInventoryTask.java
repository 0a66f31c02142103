package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.core.AppPreferences;
import app.support.OrientationHelper;
import pl.sj.mini.mini.R;

/**
 * Exports the inventory in the background. When nothing is archived yet, it then asks for a
 * description to archive it under.
 */
final class SendInventoryTask extends AsyncTask
{

    String description;
    int mode;
    final ListaTowarowActivity activity;

    SendInventoryTask(ListaTowarowActivity listatowaroweactivity, int mode, String description)
    {
        super();
        activity = listatowaroweactivity;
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

    protected Object doInBackground(Object aobj[])
    {
        try
        {
            // Errors go to the static AppPreferences.sharedBuffer, so it is cleared first.
            // Otherwise an old message would make this run look failed.
            AppPreferences.sharedBuffer.setLength(0);
            activity.inwentaryzacjaRepository.exportInventory(description, activity.archiwumId, mode);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            AppPreferences.sharedBuffer.append(String.valueOf(exception.getMessage()));
        }
        return null;
    }

    protected void onPostExecute(Object obj)
    {
        activity.progressDialog.dismiss();
        if(AppPreferences.sharedBuffer.toString().length() == 0)
        {
            // Unlocks only on success. On failure the lock stays until the error dialog's OK is
            // pressed.
            OrientationHelper.unlockOrientation(activity);
            // A nonzero archiwumId means an archived inventory was sent, so the list is only
            // refreshed. A zero value leads to the prompt for an archive description.
            if(activity.archiwumId != 0L)
            {
                Toast.makeText(activity.getApplicationContext(), "Inwentaryzacja została wysłana.", 0).show();
                activity.reloadCursor(0, activity.searchEditText.getText().toString());
                activity.towaryAdapter.changeCursor(activity.cursor);
            } else
            {
                LayoutInflater factory = LayoutInflater.from(activity);
                View textEntryView = factory.inflate(R.layout.opis_archiwum_inwent, null);
                android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(activity);
                alertbox.setView(textEntryView);
                EditText etOpisArchiwumInwent = (EditText)textEntryView.findViewById(R.id.etOpisArchiwumInwent);
                // For one specific NIP, the last scanned code fills the description and is then
                // cleared so it is used only once.
                if(AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("193578168") == 0 && activity.lastScanned != null && activity.lastScanned.length() > 0)
                {
                    etOpisArchiwumInwent.setText(activity.lastScanned);
                    activity.lastScanned = null;
                }
                alertbox.setCancelable(false).setPositiveButton("OK", new ArchiveInventoryClickListener(this, etOpisArchiwumInwent)).setNegativeButton("Anuluj", new ArchiveMoveListener(this));
                AlertDialog dialog = alertbox.create();
                // Value 5 is SOFT_INPUT_STATE_VISIBLE combined with ADJUST_UNSPECIFIED. It opens
                // the keyboard together with the dialog.
                dialog.getWindow().setSoftInputMode(5);
                dialog.show();
            }
        } else
        {
            android.app.AlertDialog.Builder alertbox = new android.app.AlertDialog.Builder(activity);
            alertbox.setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.blad).setMessage(AppPreferences.sharedBuffer.toString()).setPositiveButton(R.string.ok, new SendInventoryErrorClickListener(this)).show();
        }
    }
}
