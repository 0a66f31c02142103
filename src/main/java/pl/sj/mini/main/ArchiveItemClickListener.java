/*
 * Starts an ArchiveLoadTask for the tapped archive row, using the adapter's row id as the archive
 * id.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.AdapterView;

final class ArchiveItemClickListener implements AdapterView.OnItemClickListener
{
  final ArchiwumInwentActivity activity;

  ArchiveItemClickListener(ArchiwumInwentActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
	  ArchiwumInwentActivity owner = this.activity;
	  
	  owner.getApplicationContext();
	  ArchiveLoadTask task = new ArchiveLoadTask(owner,id);
	  
	  // An AsyncTask instance can run only once, so each click builds a new task.
	  task.execute(new String[0]);
  }
}
