package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import app.core.AppPreferences;

/**
 * Dialog handler that saves which fields go into the inventory export.
 */
final class InventoryConfigDialogClickListener implements DialogInterface.OnClickListener {
    final KonfInwentaryzacjaActivity activity;
    final CheckBox nameBox;
    final CheckBox indexBox;
    final CheckBox unitBox;
    final CheckBox vatBox;
    final CheckBox netBox;
    final CheckBox grossBox;

    public final void onClick(DialogInterface dialoginterface, int i) {
        // The six boxes map in order to name, index, units, VAT, net and gross, matching the
        // constructor argument order.
        Context context = activity.getApplicationContext();
        boolean flag = nameBox.isChecked();
        boolean flag1 = indexBox.isChecked();
        boolean flag2 = unitBox.isChecked();
        boolean flag3 = vatBox.isChecked();
        boolean flag4 = netBox.isChecked();
        boolean flag5 = grossBox.isChecked();
        // symbol and actual quantity are always sent
        AppPreferences.sendSymbol = 1;
        AppPreferences.sendQuantity = 1;
        AppPreferences.sendName = flag ? 1 : 0;
        AppPreferences.sendIndex = flag1 ? 1 : 0;
        AppPreferences.sendUnits = flag2 ? 1 : 0;
        AppPreferences.sendVat = flag3 ? 1 : 0;
        AppPreferences.sendNet = flag4 ? 1 : 0;
        AppPreferences.sendGross = flag5 ? 1 : 0;
        // All eight flags go into one preferences file and one commit, so they are saved together.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_JAKIE_POLA_WYSYLAC", 0).edit();
        editor.putInt("PREF_WYSYLAJ_SYMBOL", AppPreferences.sendSymbol);
        editor.putInt("PREF_WYSYLAJ_ILOSC_RZECZYWISTA", AppPreferences.sendQuantity);
        editor.putInt("PREF_WYSYLAJ_NAZWE", AppPreferences.sendName);
        editor.putInt("PREF_WYSYLAJ_INDEKS", AppPreferences.sendIndex);
        editor.putInt("PREF_WYSYLAJ_JMIARY", AppPreferences.sendUnits);
        editor.putInt("PREF_WYSYLAJ_VAT", AppPreferences.sendVat);
        editor.putInt("PREF_WYSYLAJ_CZNETTO", AppPreferences.sendNet);
        editor.putInt("PREF_WYSYLAJ_CZBRUTTO", AppPreferences.sendGross);
        // Values are stored as 1 or 0 ints rather than booleans, so readers of this file must use
        // getInt.
        editor.commit();
    }

    InventoryConfigDialogClickListener(KonfInwentaryzacjaActivity konfinwentaryzacjaactivity, CheckBox checkbox, CheckBox checkbox1, CheckBox checkbox2, CheckBox checkbox3, CheckBox checkbox4, CheckBox checkbox5) {
        activity = konfinwentaryzacjaactivity;
        nameBox = checkbox;
        indexBox = checkbox1;
        unitBox = checkbox2;
        vatBox = checkbox3;
        netBox = checkbox4;
        grossBox = checkbox5;
    }
}
