package pl.sj.mini.tipdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint shown in a popup under the view it describes; a touch outside closes it.
 */
public class TipDialog {

	private final TextView text;
	private final PopupWindow popup;

	public TipDialog(Context context) {
		text = new TextView(context);
		// Padding is given in pixels, not dp.
		text.setPadding(16, 16, 16, 16);
		text.setTextColor(0xFF000000);
		// The last argument makes the popup focusable, so it takes focus while open. Together with
		// setOutsideTouchable, a touch outside dismisses it.
		popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
	}

	/**
	 * kind 1 is the hint of a spinner, shown on yellow; 0 is a plain tip, shown on white.
	 */
	public void setTip(int kind, String tip) {
		// Any kind other than 1 gets the white background.
		text.setBackgroundColor(kind == 1 ? 0xFFFFF59D : 0xFFFFFFFF);
		text.setText(tip);
	}

	public void showAt(View anchor) {
		popup.showAsDropDown(anchor);
	}
}
