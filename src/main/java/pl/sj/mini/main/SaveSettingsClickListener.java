package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.AppPreferences;

/**
 * Copies each setting into AppPreferences and saves it. Each setting has its own preferences file
 * and key, and the activity closes at the end.
 */
final class SaveSettingsClickListener implements android.view.View.OnClickListener
{
    final InneUstawieniaActivity activity;

    SaveSettingsClickListener(InneUstawieniaActivity inneustawieniaactivity)
    {
        super();
        activity = inneustawieniaactivity;
    }

    public void onClick(View v)
    {
        // Defaults to 1 when the field cannot be parsed.
        int lns = 1;
        try
        {
            lns = Integer.parseInt(activity.linesField.getText().toString());
        }
        catch(NumberFormatException nfe)
        {
            System.out.println((new StringBuilder("Could not parse ")).append(nfe).toString());
        }
        // Only 1 through 9 lines per list item are accepted. For example, 0 or 12 becomes 1.
        if(lns <= 0 || lns >= 10)
            lns = 1;
        Context context = activity.getApplicationContext();
        AppPreferences.linesPerList = lns;
        SharedPreferences appPrefs = context.getSharedPreferences("PREF_NR_PREF_LINIE_LISTA", 0);
        android.content.SharedPreferences.Editor editor = appPrefs.edit();
        // Saves the validated value, not the raw text the user typed.
        editor.putInt("PREF_LINIE_LISTA_TOW", AppPreferences.linesPerList);
        editor.commit();
        context = activity.getApplicationContext();
        // The spinner settings below all store the selected position itself. Reordering a
        // spinner's entries changes what the saved numbers mean.
        AppPreferences.clearSearchField = activity.searchClearSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("CZYSC_POLE_WYSZUKIWANIA", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_CZYSC_POLE_WYSZUKIWANIA_TOWAR", AppPreferences.clearSearchField);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.showAnimations = activity.animationsSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("POKAZ_ANIMACJE", 0);
        editor = appPrefs.edit();
        editor.putInt("POKAZ_ANIMACJE_LIST", AppPreferences.showAnimations);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.keyboardSymbol = activity.keyboardSymbolSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_KLAWIATURA_SYMBOL", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_KLAWIATURA_SYMBOL_LIST", AppPreferences.keyboardSymbol);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.showHints = activity.showHintsSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POKAZUJ_WSKAZOWKI", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_POKAZUJ_WSKAZOWKI_LIST", AppPreferences.showHints);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.selectByIndexSymbol = activity.sortBySymbolSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE_LIST", AppPreferences.selectByIndexSymbol);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.selectByName = activity.sortByNameSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_SELEKCJA_TOW_PO_NAZWIE", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_SELEKCJA_TOW_PO_NAZWIE_LIST", AppPreferences.selectByName);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.useSounds = activity.soundSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_UZYWAJ_DZWIEKI", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_UZYWAJ_DZWIEKI_LIST", AppPreferences.useSounds);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.enlargeSearchField = activity.enlargeSearchSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POWIEKSZ_POLE_WYSZUKIWANIA", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_POWIEKSZ_POLE_WYSZUKIWANIA_LISTA", AppPreferences.enlargeSearchField);
        editor.commit();
        context = activity.getApplicationContext();
        AppPreferences.showScanButton = activity.showScanButtonSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU", 0);
        editor = appPrefs.edit();
        editor.putInt("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU_LISTA", AppPreferences.showScanButton);
        // Each commit writes synchronously on the UI thread, once per setting, before finish.
        editor.commit();
        activity.finish();
    }
}
