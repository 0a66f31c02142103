/*
 * Applies the choices from the dialog of inventory fields to send. Each checkbox becomes 1 when
 * checked and 0 otherwise, and is stored first in a shared AppPreferences field. It is then
 * written under a matching key in the PREF_JAKIE_POLA_WYSYLAC preferences file. Because the
 * in-memory fields are set first, code reading AppPreferences sees the new choices right away.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import app.core.AppPreferences;

final class InventoryConfigDialogClickListener implements DialogInterface.OnClickListener {
    final KonfInwentaryzacjaActivity activity;
    final CheckBox nameBox;
    final CheckBox indexBox;
    final CheckBox unitBox;
    final CheckBox vatBox;
    final CheckBox netBox;
    final CheckBox grossBox;

    public final void onClick(DialogInterface dialog, int which) {
        Context context = activity.getApplicationContext();
        // symbol and actual quantity are always sent
        AppPreferences.sendSymbol = 1;
        AppPreferences.sendQuantity = 1;
        AppPreferences.sendName = nameBox.isChecked() ? 1 : 0;
        AppPreferences.sendIndex = indexBox.isChecked() ? 1 : 0;
        AppPreferences.sendUnits = unitBox.isChecked() ? 1 : 0;
        AppPreferences.sendVat = vatBox.isChecked() ? 1 : 0;
        AppPreferences.sendNet = netBox.isChecked() ? 1 : 0;
        AppPreferences.sendGross = grossBox.isChecked() ? 1 : 0;
        // Each key receives 0 or 1. For example, with only the VAT box ticked, PREF_WYSYLAJ_VAT is
        // 1, the symbol and actual quantity keys are 1, and the other five are 0.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREF_JAKIE_POLA_WYSYLAC", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_WYSYLAJ_SYMBOL", AppPreferences.sendSymbol);
        editor.putInt("PREF_WYSYLAJ_ILOSC_RZECZYWISTA", AppPreferences.sendQuantity);
        editor.putInt("PREF_WYSYLAJ_NAZWE", AppPreferences.sendName);
        editor.putInt("PREF_WYSYLAJ_INDEKS", AppPreferences.sendIndex);
        editor.putInt("PREF_WYSYLAJ_JMIARY", AppPreferences.sendUnits);
        editor.putInt("PREF_WYSYLAJ_VAT", AppPreferences.sendVat);
        editor.putInt("PREF_WYSYLAJ_CZNETTO", AppPreferences.sendNet);
        editor.putInt("PREF_WYSYLAJ_CZBRUTTO", AppPreferences.sendGross);
        // commit stores the values before it returns, unlike apply.
        editor.commit();
    }

    InventoryConfigDialogClickListener(KonfInwentaryzacjaActivity activity, CheckBox nameBox, CheckBox indexBox, CheckBox unitBox, CheckBox vatBox, CheckBox netBox, CheckBox grossBox) {
        this.activity = activity;
        this.nameBox = nameBox;
        this.indexBox = indexBox;
        this.unitBox = unitBox;
        this.vatBox = vatBox;
        this.netBox = netBox;
        this.grossBox = grossBox;
    }
}
