/*
 * Handles OK on the archive-description dialog. It takes the typed description or a default,
 * creates an archive through the activity's repository, shows a toast with the outcome and
 * refreshes the product list with the current search text.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class ArchiveInventoryClickListener implements DialogInterface.OnClickListener
{

    final SendInventoryTask task;

    final EditText etOpisArchiwumInwent;

    ArchiveInventoryClickListener(SendInventoryTask task, EditText etOpisArchiwumInwent)
    {
        this.task = task;
        this.etOpisArchiwumInwent = etOpisArchiwumInwent;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        String description;
        // An empty field falls back to the fixed "Brak opisu" text, so createArchive never
        // receives an empty description.
        if(etOpisArchiwumInwent.getText().toString().length() != 0)
            description = etOpisArchiwumInwent.getText().toString();
        else
            description = "Brak opisu";

        dialog.dismiss();
        long archiveId = task.activity.inwentaryzacjaRepository.createArchive(description);
        String result;
        // A return of -1 from createArchive is read as failure; any other id, including 0, counts
        // as success.
        if(archiveId != -1L)
            result = "Inwentaryzacja została przeniesiona do archiwum.";
        else
            result = "Wystąpił błąd podczas przenoszenia inwentaryzacji do archiwum.";

        Toast.makeText(task.activity.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        // This reload runs before changeCursor, so the adapter is handed activity.cursor only
        // after reloadCursor(0, search text) has run.
        task.activity.reloadCursor(0, task.activity.searchEditText.getText().toString());
        task.activity.towaryAdapter.changeCursor(task.activity.cursor);
    }
}
