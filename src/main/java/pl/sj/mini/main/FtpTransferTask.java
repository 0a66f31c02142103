/*
 * Uploads or downloads a file over FTP in the background while the activity shows a blocking
 * progress dialog with orientation locked. Mode 0 uploads localFile to remoteFile. Any other mode
 * checks the server for localFile and then calls downloadToPath with the same two names. Each
 * failing step throws an FtpException whose message collects in errors, and onPostExecute picks a
 * toast or an error dialog by whether errors is empty.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import app.core.FtpException;
import org.apache.commons.net.ftp.FTP;
import app.data.FtpBackupManager;
import app.support.OrientationHelper;
import pl.sj.mini.mini.R;

final class FtpTransferTask extends AsyncTask
{
    Context context;
    String host;
    String user;
    String password;
    String localFile;
    String remoteFile;
    int port;
    String directory;
    StringBuffer errors;
    /**
     * 0 means upload; every other value is treated as download.
     */
    int mode;
    final KonfiguracjaFTPActivity activity;

    FtpTransferTask(KonfiguracjaFTPActivity activity, Context context, String host, String user, String password, String port, String directory, String localFile, String remoteFile, 
            int mode)
    {
        this.activity = activity;
        this.context = context;
        this.host = host;
        this.user = user;
        this.password = password;
        this.localFile = localFile;
        this.remoteFile = remoteFile;
        this.mode = mode;
        try
        {
            // An unparsable port, for example "" or "ftp", falls back to 21, while "2121" parses
            // to 2121.
            this.port = Integer.parseInt(port);
        }
        catch(NumberFormatException e)
        {
            this.port = 21;
        }
        this.directory = directory;
        errors = new StringBuffer();
    }

    protected void onPreExecute()
    {
        OrientationHelper.lockCurrentOrientation(activity);
        activity.progressDialog = new ProgressDialog(activity);
        if(mode == 0)
            activity.progressDialog.setTitle("Wysyłanie pliku: " + localFile);
        else
            activity.progressDialog.setTitle("Pobieranie pliku: " + localFile);
        activity.progressDialog.setMessage(activity.getString(R.string.prosze_czekac));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    protected Object doInBackground(Object[] params)
    {
        // Set only after connect succeeds, so the finally block disconnects only a session that
        // was opened.
        boolean connected = false;
        FtpBackupManager ftpMgr = new FtpBackupManager(context);
        try
        {
            if(!ftpMgr.connect(port, host, user, password))
                throw new FtpException("Błąd połączenia\nSprawdź ustawienia FTP");
            connected = true;
            // An empty directory skips the change and keeps whatever directory the server is in
            // after login.
            if(directory.length() > 0)
                if(!ftpMgr.changeDirectory(directory))
                    throw new FtpException("Błąd zmiany katalogu!");
            // Binary type is set before any transfer so the file bytes are not altered by FTP
            // ASCII line-ending conversion.
            ftpMgr.client.setFileType(FTP.BINARY_FILE_TYPE);
            if(mode == 0)
            {
                if(!ftpMgr.uploadFromPath(localFile, remoteFile))
                    throw new FtpException("Błąd wysyłania pliku");
            } else
            {
                String remoteChecked = ftpMgr.fileExists(localFile);
                // fileExists must return exactly localFile. A null or any other string aborts with
                // the missing-file error before downloadToPath runs.
                if(remoteChecked == null || remoteChecked.compareTo(localFile) != 0)
                    throw new FtpException("Brak pliku bazy danych na FTP");
                if(!ftpMgr.downloadToPath(localFile, remoteFile))
                    throw new FtpException("Błąd pobierania pliku");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // String.valueOf turns a null message into "null", so the error path is still taken.
            errors.append(String.valueOf(e.getMessage()));
        }
        finally
        {
            if(connected)
                ftpMgr.disconnect();
        }
        return null;
    }

    protected void onPostExecute(Object result)
    {
        activity.progressDialog.dismiss();
        // The success path unlocks the activity at once; the error path unlocks it on OK.
        if(errors.toString().length() == 0)
        {
            OrientationHelper.unlockOrientation(activity);
            if(mode == 0)
                Toast.makeText(activity.getApplicationContext(), "Plik z bazą danych wysłano na ftp!", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity.getApplicationContext(), "Baza danych została zastąpiona!", Toast.LENGTH_SHORT).show();
        } else
            (new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.blad).setMessage(errors.toString()).setPositiveButton(R.string.ok, new FtpErrorDialogClickListener(this))).show();
    }
}
