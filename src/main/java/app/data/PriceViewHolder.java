/*
 * Caches a price row's name, net, gross views and icon.
 */
package app.data;

import android.widget.ImageView;
import android.widget.TextView;

final class PriceViewHolder
{
	public TextView nameView;
	public TextView netView;
	public TextView grossView;
	public ImageView moreIcon;
}
