/*
 * Saves the five inventory settings chosen on the configuration screen and then closes it. Each
 * spinner's selected position, counted from 0, is copied into a shared AppPreferences field. It is
 * also written as an int into its own preferences file under its own key, with one commit per
 * setting. The activity finishes only after all five are written. The stored value is the spinner
 * index, not the text shown, so reordering a spinner's entries changes what saved numbers mean.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.AppPreferences;

final class InventoryConfigSaveClickListener implements View.OnClickListener {
    final KonfInwentaryzacjaActivity activity;

    public final void onClick(View view) {
        SharedPreferences.Editor editor;
        Context context = activity.getApplicationContext();
        AppPreferences.quickInventory = activity.spinSzybkaInwentaryzacja.getSelectedItemPosition();
        editor = context.getSharedPreferences("PREF_SZYBKA_INWENTARYZACJA", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_SZYBKA_INWENTARYZACJA_LIST", AppPreferences.quickInventory);
        editor.commit();
        AppPreferences.quickInventoryBySymbol = activity.spinSzybkaInwentaryzacjaPoSymbolu.getSelectedItemPosition();
        editor = context.getSharedPreferences("PREF_SZYBKA_INWENTARYZACJA_PO_SYMBOLU", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_SZYBKA_INWENTARYZACJA_PO_SYMBOLU_LIST", AppPreferences.quickInventoryBySymbol);
        editor.commit();
        AppPreferences.csvFromDescription = activity.spinPlikCSV.getSelectedItemPosition();
        editor = context.getSharedPreferences("PREF_PLIK_CSV_Z_OPISU", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_PLIK_CSV_Z_OPISU_LIST", AppPreferences.csvFromDescription);
        editor.commit();
        AppPreferences.inventoryItems = activity.spinJakieTowaryInwent.getSelectedItemPosition();
        editor = context.getSharedPreferences("PREF_JAKIE_TOWARY_INWENT", Context.MODE_PRIVATE).edit();
        // The key is spelled with IWENT while the file name has INWENT. Anything reading this
        // value must use this exact key.
        editor.putInt("PREF_JAKIE_TOWARY_IWENT_LIST", AppPreferences.inventoryItems);
        editor.commit();
        AppPreferences.editableItems = activity.spinEdycjaTowarów.getSelectedItemPosition();
        editor = context.getSharedPreferences("PREF_JAKIE_TOWARY_EDYTOWAC", Context.MODE_PRIVATE).edit();
        editor.putInt("PREF_JAKIE_TOWARY_EDYTOWAC_LIST", AppPreferences.editableItems);
        editor.commit();
        activity.finish();
    }

    InventoryConfigSaveClickListener(KonfInwentaryzacjaActivity activity) {
        this.activity = activity;
    }
}
