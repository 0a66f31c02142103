/*
 * Caches a status row's description, value and icon views.
 */
package app.data;

import android.widget.ImageView;
import android.widget.TextView;

final class SyncStatusViewHolder
{
	public TextView descriptionView;
	public TextView valueView;
	public ImageView iconView;
}
