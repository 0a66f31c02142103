/*
 * Holds a row's label TextView so that recycled rows skip findViewById.
 */
package app.data;

import android.widget.TextView;

final class WeightCodeViewHolder
{
    public TextView label;
}
