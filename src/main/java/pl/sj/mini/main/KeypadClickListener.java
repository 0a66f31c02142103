/*
 * Drives the on-screen keypad of the stock entry field: a digit or dot button appends its
 * character, and backspace removes the last character. The text is kept to at most one dot and at
 * most three decimal places. A key that would break either rule is dropped without any feedback.
 */
package pl.sj.mini.main;

import android.view.View;
import android.widget.Button;

import pl.sj.mini.mini.R;

final class KeypadClickListener implements View.OnClickListener {
    final SzczegolyTowaruInwentActivity activity;

    public final void onClick(View view) {
        Button button = (Button)view;
        // Buttons not listed leave key empty, so nothing is appended.
        String key = "";
        String current = activity.stockEdit.getText().toString();
        switch (button.getId()) {
            case R.id.btn0:
                key = "0";
                break;
            case R.id.btn1:
                key = "1";
                break;
            case R.id.btn2:
                key = "2";
                break;
            case R.id.btn3:
                key = "3";
                break;
            case R.id.btn4:
                key = "4";
                break;
            case R.id.btn5:
                key = "5";
                break;
            case R.id.btn6:
                key = "6";
                break;
            case R.id.btn7:
                key = "7";
                break;
            case R.id.btn8:
                key = "8";
                break;
            case R.id.btn9:
                key = "9";
                break;
            // Backspace returns at once, so the dot and decimal checks below are skipped. On an
            // empty field it does nothing.
            case R.id.btnBckSpace:
                if (current.length() > 0)
                    activity.stockEdit.setText(current.substring(0,current.length() - 1));
                return;
            case R.id.btnKropka:
                key = ".";
                 break;
        }
        // A second dot is refused.
        if(key.equals(".") && current.indexOf(".") >= 0)
        {
            return;
        } else
        {
            // at most three digits after the decimal point
            int dot = current.indexOf(".");
            String decimals;
            if(dot >= 0)
            {
                decimals = current.substring(dot + 1, current.length());
                if(decimals.length() >= 3)
                    return;
            }
            activity.stockEdit.setText(current + key);
            return;
        }
    }

    KeypadClickListener(SzczegolyTowaruInwentActivity activity) {
        this.activity = activity;
    }
}
