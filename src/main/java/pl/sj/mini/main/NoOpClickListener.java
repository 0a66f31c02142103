/*
 * Dialog button handler whose click itself does nothing.
 */
package pl.sj.mini.main;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener
{

	public final void onClick(DialogInterface dialog, int which)
	{
		
	}
}
