/*
 * Opens the product list from the main menu through MainActivity.openProductList, always passing 0
 * as its second argument.
 */
package pl.sj.mini.main;

import android.view.View;

final class MainMenuClickListener implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainMenuClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        MainActivity.openProductList(activity, 0);
    }
}
