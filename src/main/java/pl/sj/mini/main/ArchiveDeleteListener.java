/*
 * Dialog button handler that deletes one archive through the owning activity's inventoryModel,
 * then reloads the archive list into the adapter and shows a short toast.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

final class ArchiveDeleteListener implements DialogInterface.OnClickListener
{
  final ArchiwumInwentActivity activity;
  final long archiveId;

  ArchiveDeleteListener(ArchiwumInwentActivity activity, long archiveId)
  {
    this.activity = activity;
    this.archiveId = archiveId;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    ArchiwumInwentActivity owner = this.activity;
    // Delete first so the following listArchives query no longer returns the removed row.
    owner.inventoryModel.deleteArchive(this.archiveId);
    owner.cursor = owner.inventoryModel.listArchives();
    owner.adapter.changeCursor(owner.cursor);
    Context context = owner.getApplicationContext();
    CharSequence text = "Usuni\u0119to";
    int duration = Toast.LENGTH_SHORT;
    Toast.makeText(context, text, duration).show();
  }
}
