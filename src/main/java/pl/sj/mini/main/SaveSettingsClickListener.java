/*
 * Saves the settings screen. Each value is copied from its field or spinner into a static
 * AppPreferences field, so the running app sees it at once. It is then committed to its own
 * SharedPreferences file under its own key. The activity finishes after the last commit.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.core.AppPreferences;

final class SaveSettingsClickListener implements View.OnClickListener
{
    final InneUstawieniaActivity activity;

    SaveSettingsClickListener(InneUstawieniaActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // Starts at 1 so that an unparsable entry leaves the default of one line per list item.
        int lines = 1;
        try
        {
            lines = Integer.parseInt(activity.linesField.getText().toString());
        }
        catch(NumberFormatException nfe)
        {
            System.out.println("Could not parse " + nfe);
        }
        // Only 1 to 9 are kept; for example 0, -3 or 12 all become 1.
        if(lines <= 0 || lines >= 10)
            lines = 1;
        Context context = activity.getApplicationContext();
        AppPreferences.linesPerList = lines;
        // Every setting has its own preferences file, so any reader must open the same file name
        // and key pair.
        SharedPreferences appPrefs = context.getSharedPreferences("PREF_NR_PREF_LINIE_LISTA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putInt("PREF_LINIE_LISTA_TOW", AppPreferences.linesPerList);
        // commit writes synchronously on the UI thread, and this happens once for each setting,
        // ten times per save.
        editor.commit();
        // Spinner settings store the selected position, not the item text, so reordering a
        // spinner's entries changes what the saved values mean.
        AppPreferences.clearSearchField = activity.searchClearSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("CZYSC_POLE_WYSZUKIWANIA", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_CZYSC_POLE_WYSZUKIWANIA_TOWAR", AppPreferences.clearSearchField);
        editor.commit();
        AppPreferences.showAnimations = activity.animationsSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("POKAZ_ANIMACJE", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("POKAZ_ANIMACJE_LIST", AppPreferences.showAnimations);
        editor.commit();
        AppPreferences.keyboardSymbol = activity.keyboardSymbolSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_KLAWIATURA_SYMBOL", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_KLAWIATURA_SYMBOL_LIST", AppPreferences.keyboardSymbol);
        editor.commit();
        AppPreferences.showHints = activity.showHintsSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POKAZUJ_WSKAZOWKI", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_POKAZUJ_WSKAZOWKI_LIST", AppPreferences.showHints);
        editor.commit();
        AppPreferences.selectByIndexSymbol = activity.sortBySymbolSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE_LIST", AppPreferences.selectByIndexSymbol);
        editor.commit();
        AppPreferences.selectByName = activity.sortByNameSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_SELEKCJA_TOW_PO_NAZWIE", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_SELEKCJA_TOW_PO_NAZWIE_LIST", AppPreferences.selectByName);
        editor.commit();
        AppPreferences.useSounds = activity.soundSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_UZYWAJ_DZWIEKI", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_UZYWAJ_DZWIEKI_LIST", AppPreferences.useSounds);
        editor.commit();
        AppPreferences.enlargeSearchField = activity.enlargeSearchSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POWIEKSZ_POLE_WYSZUKIWANIA", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_POWIEKSZ_POLE_WYSZUKIWANIA_LISTA", AppPreferences.enlargeSearchField);
        editor.commit();
        AppPreferences.showScanButton = activity.showScanButtonSpinner.getSelectedItemPosition();
        appPrefs = context.getSharedPreferences("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU", Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        editor.putInt("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU_LISTA", AppPreferences.showScanButton);
        editor.commit();
        // The screen closes only after all ten commits have returned.
        activity.finish();
    }
}
