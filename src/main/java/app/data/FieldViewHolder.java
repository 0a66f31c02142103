/*
 * Caches a row's name and value TextViews for GeneralFieldAdapter reuse.
 */
package app.data;

import android.widget.TextView;

final class FieldViewHolder
{
	public TextView nameView;
	public TextView valueView;
}
