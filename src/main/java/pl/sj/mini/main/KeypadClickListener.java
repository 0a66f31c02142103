package pl.sj.mini.main;

import android.view.View;
import android.widget.Button;

import pl.sj.mini.mini.R;

/**
 * On-screen keypad for typing a stock quantity.
 */
final class KeypadClickListener implements View.OnClickListener {
    final SzczegolyTowaruInwentActivity activity;

    public final void onClick(View view) {
        Button button = (Button)view;
        // Buttons not listed leave s empty, so nothing is appended.
        String s = "";
        String s1 = activity.stockEdit.getText().toString();
        switch (button.getId()) {
            case R.id.btn0:
                s = "0";
                break;
            case R.id.btn1:
                s = "1";
                break;
            case R.id.btn2:
                s = "2";
                break;
            case R.id.btn3:
                s = "3";
                break;
            case R.id.btn4:
                s = "4";
                break;
            case R.id.btn5:
                s = "5";
                break;
            case R.id.btn6:
                s = "6";
                break;
            case R.id.btn7:
                s = "7";
                break;
            case R.id.btn8:
                s = "8";
                break;
            case R.id.btn9:
                s = "9";
                break;
            case R.id.btnBckSpace:
                // Backspace on an empty field does nothing.
                if (s1.length() > 0)
                    activity.stockEdit.setText(s1.substring(0,s1.length() - 1));
                return;
            case R.id.btnKropka:
                s = ".";
                 break;
        }
        // The reference comparison works because s is only ever set from the literal "."; a second
        // dot is refused.
        if(s == "." && s1.indexOf(".") >= 0)
        {
            return;
        } else
        {
            // at most three digits after the decimal point
            int i = s1.indexOf(".");
            String s2;
            if(i >= 0)
            {
                s2 = s1.substring(i + 1, s1.length());
                // Example: with "1.234" any further digit is refused, while "1.23" accepts one
                // more.
                if(s2.length() >= 3)
                    return;
            }
            activity.stockEdit.setText((new StringBuilder()).append(s1).append(s).toString());
            return;
        }
    }

    KeypadClickListener(SzczegolyTowaruInwentActivity szczegolytowaruinwentactivity) {
        activity = szczegolytowaruinwentactivity;
    }
}
