/*
 * Keeps the app's settings and company data in static fields. It reads them from many
 * SharedPreferences files and writes them back with save methods that update the in-memory value
 * and then commit. loadSettings must run before most other members are used: it creates the
 * companyInfo, bankInfo, priceLabels, weightCodes and warehouseNames arrays, loads the agent id
 * through loadAgent, builds the cached select and inventory column lists, and copies the
 * activation status and version text from a ConfigDialogHelper. The NIP is read first because the
 * company, bank and agent defaults all depend on isDefaultCompany, so the order of reads inside
 * loadSettings matters. Text helpers sit alongside the settings, for file names, decimal input,
 * Polish letters, export names and warehouse names.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Spinner;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import pl.sj.mini.mini.R;
import pl.sj.mini.tipdialog.TipDialog;

/**
 * All members are static, so every caller shares one copy of these settings.
 */
public final class AppPreferences implements DbColumns {
    /**
     * saveAgentName stores it in upper case, and loadAgent leaves it empty for the demonstration
     * company.
     */
    public static StringBuffer agentId = new StringBuffer();
    /**
     * Set to 1 by the first showSpinnerTip call, so the spinner hint appears at most once while
     * this class stays loaded.
     */
    private static int tipShown = 0;
    /**
     * Shared handle that each loader or getter reassigns to the preferences file it is about to
     * read, so its value depends on whichever method ran last.
     */
    private static SharedPreferences prefs;
    /**
     * Raw map from Character to Character, built lazily by removePolishChars on its first call.
     */
    private static HashMap polishCharMap;

    /**
     * These four buffers cache the last sync and export stamps; the getters refill them from
     * preferences on every call, and the save methods overwrite them before writing.
     */
    private static StringBuffer syncDate = new StringBuffer();
    private static StringBuffer syncTime = new StringBuffer();
    private static StringBuffer exportDate = new StringBuffer();
    private static StringBuffer exportTime = new StringBuffer();

    /**
     * Four entries, null until loadSettings runs; saveCompanyInfo rewrites these buffers in place,
     * so any reference already held to an entry sees the new text.
     */
    public static StringBuffer[] companyInfo;  //tablica zawiera dane firmy
    /**
     * Two entries, created and refilled the same way as companyInfo.
     */
    public static StringBuffer[] bankInfo;      //tablica zawiera dane banku

    /**
     * Also acts as the demonstration switch: while it is null or equals the stored default
     * "0000000000", isDefaultCompany returns true.
     */
    public static StringBuffer nip;           //NIP
    /**
     * Taken from ConfigDialogHelper.loadActivationStatus at the end of loadSettings.
     */
    public static int licenseStatus;


    /**
     * loadSettings always creates ten labels, whatever priceCount says.
     */
    public static StringBuffer[] priceLabels;       //etykiety cen sprzedaży
    /**
     * Only its contents can change; the reference itself is final.
     */
    public static final StringBuffer databaseDir = new StringBuffer();
    public static StringBuffer filesDir = new StringBuffer();
    public static StringBuffer companyBuffer = new StringBuffer();

    public static int inventoryItems = 0; //jakie towary inwentaryzowac
    public static int selectByName = 0; //w jaki sposób wybierać produkty
    /**
     * Cached column list from buildColumns(0); once filled it is returned unchanged, so a new
     * column set only takes effect after this buffer is emptied.
     */
    private static final StringBuffer selectQuery = new StringBuffer();
    /**
     * Cached column list from buildColumns(1), filled by loadSettings or on the first
     * getInventoryQuery call.
     */
    private static final StringBuffer inventoryQuery = new StringBuffer();

    /**
     * loadSettings accepts only 0 or 1 and resets any other stored value to 0.
     */
    public static int printerType = 0; //typ drukarki
    public static StringBuffer printerAddress = new StringBuffer();
    public static StringBuffer messageText = new StringBuffer();
    /**
     * Clamped to 0 or 1 by loadSettings in the same way as printerType.
     */
    public static int labelChoice = 0;          //która etykieta
    /**
     * Holds the stored test label text, or the built-in template from loadSettings when nothing
     * has been saved.
     */
    public static StringBuffer zplTestLabel = new StringBuffer();

    public static StringBuffer sharedBuffer = new StringBuffer();
    public static StringBuffer auxBuffer = new StringBuffer();
    public static StringBuffer extraBuffer = new StringBuffer();

    /**
     * The hint appears only when showHints is not 0 and no spinner tip has been shown yet;
     * tipShown is set before the dialog is built, so a later call never tries again.
     */
    public static void showSpinnerTip(Spinner spinner, Activity activity) {
        if (showHints == 0) return;
        if (tipShown == 1) return;
        tipShown = 1;
        TipDialog tip = new TipDialog(activity);
        tip.setTip(1, "Przytrzymaj palcem 1 sek. na opcji aby zobaczyć opis");
        tip.showAt(spinner);
    }

    /**
     * Copies the new values into the existing companyInfo and bankInfo buffers, treating a null
     * entry as empty, then writes four company fields, two bank fields and the NIP to
     * PREF_DANE_FIRMY in one commit. loadSettings must have created the arrays and nip first;
     * newCompanyInfo needs at least four entries, newBankInfo two, and newNip must not be null.
     */
    public static void saveCompanyInfo(Context context,
            StringBuffer[] newCompanyInfo, StringBuffer[] newBankInfo,
            StringBuffer newNip) {
        for (int index = 0; index < 4; index++) {
            companyInfo[index].setLength(0);
            if (newCompanyInfo[index] != null) {
                companyInfo[index].append(newCompanyInfo[index].toString());
            }
            else {
                // setLength(0) above already cleared the buffer, so a null entry leaves it empty.
                companyInfo[index].append("");
            }
        }//koniec for
        for (int index = 0; index < 2; index++) {
            bankInfo[index].setLength(0);
            if (newBankInfo[index] != null) {
                bankInfo[index].append(newBankInfo[index].toString());
            }
            else {
                bankInfo[index].append("");
            }
        }//koniec for
        // Changing nip switches isDefaultCompany at once, but the agent id is not reloaded here;
        // it follows the new company only after loadAgent runs.
        nip.setLength(0);
        nip.append(newNip.toString());
        Editor editor = context.getSharedPreferences("PREF_DANE_FIRMY",
                Context.MODE_PRIVATE).edit();
        //dane firmy
        for (int index = 0; index < 4; index++) {
            editor.putString(companyInfoColumns[index], companyInfo[index]
                    .toString());
        }// koniec for
        //dane bankowe
        for (int index = 0; index < 2; index++) {
            editor.putString(bankInfoColumns[index], bankInfo[index].toString());
        }// koniec for
        //nip
        editor.putString("PREF_NIP_FIRMY", nip.toString());
        // commit writes synchronously on the calling thread before returning, unlike apply.
        editor.commit();
    }

    /**
     * Numer identyfikacyjny przedstawiciela handlowego
     */
    public static void saveAgentName(Context context, String p_agentId) {
        //zawsze wielkimi literami
        agentId.setLength(0);
        // p_agentId must not be null; for example "ab12" is kept and stored as "AB12".
        agentId.append(p_agentId.toUpperCase());
        Editor editor = context.getSharedPreferences("PREF_ID_PRZEDSTAWICIELA",
                Context.MODE_PRIVATE).edit();
        editor.putString("PREF_ID_PRZEDSTAWICIELA_NAZWA", agentId.toString());
        editor.commit();
    }

    // identyfikator urzadzenia uzywany przy synchronizacji
    public static StringBuffer deviceIdBuffer = new StringBuffer();

    /**
     * Builds the id as "M", then the device id, then an optional one-letter suffix. The telephony
     * device id is tried first; if the service is missing or gives null or an empty string,
     * Settings.Secure.ANDROID_ID is used instead. The suffix comes from the digits of
     * getAppVersion, so it can only match after loadSettings has filled appVersion.
     */
    public static void initDeviceId(Context context) {
        // deviceIdBuffer is public and not final, so it is recreated here if a caller set it to
        // null.
        if (AppPreferences.deviceIdBuffer == null) {
            AppPreferences.deviceIdBuffer = new StringBuffer();
        }
        deviceIdBuffer.setLength(0);
        //zawsze budujemy ponownie
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (telephonyManager != null) deviceId = telephonyManager.getDeviceId();
        if (deviceId == null || deviceId.length() == 0) // nie da uzyskac
            // telefonu - bierz id
            // androida
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        String v = getAppVersion().toString();
        // Only the digits are kept, so a version text such as "v1.2 (3)" becomes "123".
        v = v.replaceAll("\\D+", ""); // tylko cyfry
        String id = "";
        // A suffix is chosen only on an exact match of all digits; any other version leaves id
        // empty.
        if (v.compareTo("5550000001") == 0) id = "A";
        else if (v.compareTo("5550000002") == 0) id = "B";
        else if (v.compareTo("5550000003") == 0) id = "C";
        // For example, device id "abc" with no matching version gives "Mabc"; if both sources
        // return null, string concatenation produces "Mnull".
        deviceIdBuffer.append("M" + deviceId + id);
    }

    /**
     * Both flags are read as 0 or 1 ints from their own preferences files in loadSettings, with 0
     * as the default.
     */
    public static int quickInventory = 0;
    public static int quickInventoryBySymbol = 0;

    public static int showPricesInList = 0; //pokazywac jakie cena w liscie
    /**
     * Read from PREF_NR_PREF_LINIE_LISTA with a default of 1.
     */
    public static int linesPerList = 1;

    /**
     * When 0, showSpinnerTip does nothing; the default is 1 both here and in loadSettings.
     */
    public static int showHints = 1;

    public static int clearSearchField = 0; // czyscic pole wyszukiwania

    /**
     * Returns the cached inventory column list and builds it with buildColumns(1) if loadSettings
     * has not done so yet.
     */
    public static String getInventoryQuery() {
        if (inventoryQuery.length() == 0) {
            if (inventoryQuery.length() == 0) inventoryQuery
                    .append(buildColumns(1));
            return inventoryQuery.toString();
        }
        else {
            return inventoryQuery.toString();
        }
    }

    /**
     * wstępna inicjalizacja
     * - inne metody zakładają, że została wywołana wcześniej
     */
    public static void loadSettings(Context context) {
        //dane firmy
        prefs = context.getSharedPreferences("PREF_DANE_FIRMY", Context.MODE_PRIVATE);
        // Read first because isDefaultCompany depends on it, and isDefaultCompany picks the
        // company, bank and agent defaults below.
        nip = new StringBuffer();
        nip.append(prefs.getString("PREF_NIP_FIRMY", "0000000000"));
        companyInfo = new StringBuffer[4];
        for (int index = 0; index < 4; index++) {
            // The demonstration texts are used as defaults only while the NIP is the default one;
            // a real company with a missing field gets an empty string.
            String[] def = {"Firma demonstracyjna", "Miasto demonstracyjne", "Ulica demonstracyjna 123", "Polska"};
            companyInfo[index] = new StringBuffer();
            companyInfo[index].append(prefs.getString(companyInfoColumns[index], isDefaultCompany() ? def[index] : ""));
        }// koniec for
        //bank
        bankInfo = new StringBuffer[2];
        for (int index = 0; index < 2; index++) {
            String[] def = {"Bank demonstracyjny", "00 0000 0000 0000 0000 0000 0000 "};
            bankInfo[index] = new StringBuffer();
            bankInfo[index].append(prefs.getString(bankInfoColumns[index], isDefaultCompany() ? def[index] : ""));
        }// koniec for
        //dane przedstawiciela
        loadAgent(context);
        //czytaj etykiety cen sprzedazy
        prefs = context.getSharedPreferences("PREF_CENY_SPRZEDAZY",
                Context.MODE_PRIVATE);
        // Defaults to 1 when no count has been saved.
        priceCount = prefs.getInt("IL_CEN_SPRZEDAZY", 1);
        // A missing label falls back to "Cena " plus its one-based position, so "Cena 1" up to
        // "Cena 10".
        priceLabels = new StringBuffer[10];
        for (int index = 0; index < 10; index++) {
            priceLabels[index] = new StringBuffer();
            priceLabels[index].append(prefs.getString(priceColumns[index],
                    "Cena " + (index + 1)));
        }// koniec for
        //czytaj kody wagowe
        prefs = context.getSharedPreferences("PREF_KODY_WAGOWE",
                Context.MODE_PRIVATE);
        // The count and ten code slots come from PREF_KODY_WAGOWE, and an unsaved slot is an empty
        // string.
        weightCodeCount = prefs.getInt("IL_KODOW_WAGOWYCH", 0);
        weightCodes = new StringBuffer[10];
        for (int index = 0; index < 10; index++) {
            weightCodes[index] = new StringBuffer();
            weightCodes[index].append(prefs.getString(codeColumns[index], ""));
        }// koniec for
        prefs = context.getSharedPreferences("PREF_KODY_WAGOWE", Context.MODE_PRIVATE);
        // Defaults to false; saveUseWeightCodes writes this same key.
        useWeightCodes = prefs.getBoolean("PREF_CZY_UZYWAC_KODOW_WAGOWYCH", false);
        //czytaj magazyny
        prefs = context.getSharedPreferences("PREF_NAZWY_MAGAZYNOW",
                Context.MODE_PRIVATE);
        // The name array is created once with 100 slots and reused on later loads, so
        // warehouseCount must not exceed 100.
        warehouseCount = prefs.getInt("PREF_IL_MAG", 0);
        if (warehouseNames == null) warehouseNames = new StringBuffer[100];
        for (int index = 0; index < warehouseCount; index++) {
            // Existing buffers are cleared before the append, so calling loadSettings again does
            // not join old and new names.
            if (warehouseNames[index] == null) warehouseNames[index] = new StringBuffer();
            warehouseNames[index].setLength(0);
            // An unsaved name defaults to "MAG" plus its index, such as "MAG0".
            warehouseNames[index].append(prefs.getString("MAG" + index,
                    "MAG" + index));
        }// koniec for
        prefs = context.getSharedPreferences("PREF_NR_PREF_LINIE_LISTA",
                Context.MODE_PRIVATE);
        linesPerList = prefs.getInt("PREF_LINIE_LISTA_TOW", 1);
        prefs = context.getSharedPreferences("CZYSC_POLE_WYSZUKIWANIA",
                Context.MODE_PRIVATE);
        clearSearchField = prefs.getInt("PREF_CZYSC_POLE_WYSZUKIWANIA_TOWAR",
                0);
        prefs = context.getSharedPreferences("POKAZ_ANIMACJE",
                Context.MODE_PRIVATE);
        showAnimations = prefs.getInt("POKAZ_ANIMACJE_LIST", 1);
        // Fills the select column cache once; later calls return the cached text.
        buildSelectQuery();
        if (inventoryQuery.length() == 0) inventoryQuery.append(buildColumns(1));
        //ile cyfr klawiatura
        prefs = context.getSharedPreferences("PREF_KLAWIATURA_SYMBOL",
                Context.MODE_PRIVATE);
        // Defaults to 1 here, although the field itself starts at 0.
        keyboardSymbol = prefs.getInt("PREF_KLAWIATURA_SYMBOL_LIST", 1);
        prefs = context.getSharedPreferences("PREF_SZYBKA_INWENTARYZACJA",
                Context.MODE_PRIVATE);
        quickInventory = prefs.getInt("PREF_SZYBKA_INWENTARYZACJA_LIST", 0);
        prefs = context.getSharedPreferences(
                "PREF_SZYBKA_INWENTARYZACJA_PO_SYMBOLU", Context.MODE_PRIVATE);
        quickInventoryBySymbol = prefs.getInt(
                "PREF_SZYBKA_INWENTARYZACJA_PO_SYMBOLU_LIST", 0);
        prefs = context.getSharedPreferences("PREF_POKAZUJ_WSKAZOWKI",
                Context.MODE_PRIVATE);
        showHints = prefs.getInt("PREF_POKAZUJ_WSKAZOWKI_LIST", 1);
        prefs = context.getSharedPreferences("PREF_PLIK_CSV_Z_OPISU",
                Context.MODE_PRIVATE);
        csvFromDescription = prefs.getInt("PREF_PLIK_CSV_Z_OPISU_LIST", 0);
        prefs = context.getSharedPreferences(
                "PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE",
                Context.MODE_PRIVATE);
        selectByIndexSymbol = prefs.getInt(
                "PREF_SELEKCJA_TOWAROW_PO_SYMBOLU_INDEKSIE_LIST", 0);
        prefs = context.getSharedPreferences("PREF_JAKIE_TOWARY_INWENT",
                Context.MODE_PRIVATE);
        inventoryItems = prefs.getInt("PREF_JAKIE_TOWARY_IWENT_LIST", 0);
        prefs = context.getSharedPreferences("PREF_JAKIE_TOWARY_EDYTOWAC",
                Context.MODE_PRIVATE);
        editableItems = prefs.getInt("PREF_JAKIE_TOWARY_EDYTOWAC_LIST", 0);
        //co wysylac
        prefs = context.getSharedPreferences("PREF_JAKIE_POLA_WYSYLAC", Context.MODE_PRIVATE);
        // Only the symbol and quantity are sent by default (1); the other fields default to 0.
        sendSymbol = prefs.getInt("PREF_WYSYLAJ_SYMBOL", 1);
        sendQuantity = prefs.getInt("PREF_WYSYLAJ_ILOSC_RZECZYWISTA", 1);
        sendName = prefs.getInt("PREF_WYSYLAJ_NAZWE", 0);
        sendIndex = prefs.getInt("PREF_WYSYLAJ_INDEKS", 0);
        sendUnits = prefs.getInt("PREF_WYSYLAJ_JMIARY", 0);
        sendVat = prefs.getInt("PREF_WYSYLAJ_VAT", 0);
        sendNet = prefs.getInt("PREF_WYSYLAJ_CZNETTO", 0);
        sendGross = prefs.getInt("PREF_WYSYLAJ_CZBRUTTO", 0);
        prefs = context.getSharedPreferences("PREF_SELEKCJA_TOW_PO_NAZWIE",
                Context.MODE_PRIVATE);
        selectByName = prefs.getInt("PREF_SELEKCJA_TOW_PO_NAZWIE_LIST", 0);
        prefs = context.getSharedPreferences("PREF_UZYWAJ_DZWIEKI",
                Context.MODE_PRIVATE);
        useSounds = prefs.getInt("PREF_UZYWAJ_DZWIEKI_LIST", 1);
        prefs = context.getSharedPreferences("PREF_POKAZ_W_LISCIE_CENY",
                Context.MODE_PRIVATE);
        showPricesInList = prefs.getInt("PREF_POKAZ_W_LISCIE_CENY_LIST", 0);
        //parametry drukowania
        prefs = context.getSharedPreferences("PREF_PARAMETRY_DRUKOWANIA",
                Context.MODE_PRIVATE);
        printerType = prefs.getInt("PREF_DRUK_TYP_DRUKARKI", 0);
        if (printerType < 0 || printerType > 1)
            printerType = 0; // jezeli zla to ustawic domyslna
        prefs = context.getSharedPreferences("PREF_PARAMETRY_DRUKOWANIA",
                Context.MODE_PRIVATE);
        printerAddress.setLength(0);
        // Cleared first so the stored address replaces any earlier value instead of being appended
        // to it.
        printerAddress.append(prefs.getString("PREF_ADRES_TYP_DRUKARKI", ""));
        prefs = context.getSharedPreferences("PREF_KTORA_ETYKIETA",
                Context.MODE_PRIVATE);
        labelChoice = prefs.getInt("PREF_KTORA_ETYKIETA_LIST", 0);
        if (labelChoice < 0 || labelChoice > 1) labelChoice = 0;
        prefs = context.getSharedPreferences("PREF_TEST_ETYKIETY_ZPL",
                Context.MODE_PRIVATE);
        zplTestLabel.setLength(0);
        // When nothing is stored, a built-in label program is used that starts with ^XA, ends with
        // ^XZ and carries sample name, price and barcode fields.
        zplTestLabel
                .append(prefs
                        .getString(
                                "PREF_TEST_ETYKIETY_ZPL",
                                "^XA\n"
                                        + "^FX Top section with logo, name and address.\n"
                                        + "^CF0,30\n"
                                        + "^FO70,20^FD DLUGA NAZWA PRZEDMIOTU^FS\n"
                                        + "^FO70,50^FD W DWOCH LINIACH^FS\n"
                                        + "^CF0,20\n"
                                        + "^FO50,100^FDcena^FS\n"
                                        + "^CF0,70\n"
                                        + "^FO220,100^FD109,99 zl^FS\n"
                                        + "^CF0,20\n"
                                        + "^FO50,220^FD8,30 zl/kg^FS\n"
                                        + "^FX Third section with bar code.\n"
                                        + "^BY2,2,50\n"
                                        + "^FO250,200^BC^FD12345678^FS\n"
                                        + "^XZ\n"));
        //powiekszenie pola wyszukiwania
        prefs = context.getSharedPreferences("PREF_POWIEKSZ_POLE_WYSZUKIWANIA",Context.MODE_PRIVATE);
        enlargeSearchField = prefs.getInt("PREF_POWIEKSZ_POLE_WYSZUKIWANIA_LISTA", 0);
        prefs = context.getSharedPreferences("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU", Context.MODE_PRIVATE);
        showScanButton = prefs.getInt("PREF_POKAZ_PRZYCISK_SKANOWANIA_TOWARU_LISTA", 1);
        // The helper supplies the activation status and, through its nip field, the text copied
        // into appVersion; getAppVersion, and therefore the suffix chosen in initDeviceId, depends
        // on this step.
        ConfigDialogHelper wcModel = new ConfigDialogHelper();
        licenseStatus = wcModel.loadActivationStatus(context);
        //wersja apki
        String copyrightText = wcModel.nip.toString();
        appVersion.setLength(0);
        appVersion.append(copyrightText);
    }

    /**
     * Funkcje zapisujace i odczytujace najwazniejsze informacje o synchronizacji
     */
    public static void saveSyncDate(Context context) {
        // Stores today's date as yyyy-MM-dd, taken from getCurrentDate.
        syncDate.setLength(0);
        syncDate.append(getCurrentDate());
        Editor editor = context.getSharedPreferences("PREF_SYNCHRONIZACJA",
                Context.MODE_PRIVATE).edit();
        editor.putString("PREF_SYNCH_OST_DATA", syncDate.toString());
        editor.commit();
    }

    public static void saveSyncTime(Context context) {
        syncTime.setLength(0);
        // Uses a 24-hour HH:mm pattern in the default locale.
        syncTime.append(new SimpleDateFormat("HH:mm").format(new Date()));
        Editor editor = context.getSharedPreferences("PREF_SYNCHRONIZACJA",
                Context.MODE_PRIVATE).edit();
        editor.putString("PREF_SYNCH_OST_GODZ", syncTime.toString());
        editor.commit();
    }

    /**
     * Funkcje zapisujace i odczytujace najwazniejsze informacje o synchronizacji poprzez EKSPORT
     */
    public static void saveSyncExport(Context context, String date, String time) {
        // Stores the caller's date and time strings exactly as given, without checking their
        // format.
        exportDate.setLength(0);
        exportDate.append(date);
        exportTime.setLength(0);
        exportTime.append(time);
        Editor editor = context.getSharedPreferences("PREF_SYNCHRONIZACJA", Context.MODE_PRIVATE).edit();
        editor.putString("PREF_SYNCH_DATA_EKSP", exportDate.toString());
        editor.putString("PREF_SYNCH_GODZ_EKSP", exportTime.toString());
        editor.commit();
    }

    /**
     * For the demonstration company the agent id is left empty; otherwise the stored id is used,
     * or "111" if none was saved. It reads nip, so it gives the right result only after nip has
     * been loaded.
     */
    public static void loadAgent(Context context) {
        prefs = context.getSharedPreferences("PREF_ID_PRZEDSTAWICIELA", Context.MODE_PRIVATE);
        if (agentId == null) agentId = new StringBuffer();
        agentId.setLength(0);
        if (!isDefaultCompany()) agentId.append(prefs.getString("PREF_ID_PRZEDSTAWICIELA_NAZWA", "111"));
    }

    // messaging
    public static void showAlert(Context context, String message) {
        // The OK button has no listener, so clicking it just closes the dialog; context must be
        // able to show dialogs.
        new AlertDialog.Builder(context).setIcon(
                android.R.drawable.ic_dialog_alert).setTitle(
                R.string.uwaga).setMessage(message).setPositiveButton(
                R.string.ok, null).show();
    }

    /**
     * Formatuje liczbę wg wzorca ##.####
     */
    public static String formatNumber(double value) {
        // Gives at most four decimals and drops trailing zeros, using the default locale's
        // separator; 3.14159 gives 3.1416, 2.50 gives 2.5 and 123.0 gives 123.
        NumberFormat nf = new DecimalFormat("##.####");
        return nf.format(value);
    }

    public static void showTip(View otherParentView, Context context,
                               String tipInfo) {
        // podpowiedz wyswietlona przy podanym widoku
        TipDialog tip = new TipDialog(context);
        // Unlike showSpinnerTip, this ignores showHints and tipShown and shows the tip on every
        // call.
        tip.setTip(0, tipInfo);
        tip.showAt(otherParentView);
    }

    /**
     * Dopisuje tekst komunikatu w nowej linii; null czyści bufor
     */
    public static void appendMessage(String appendText) {
        // An empty string is ignored; appending "a" and then "b" leaves "a\nb".
        if (appendText == null) {
            messageText.setLength(0);
            return;
        }
        if (appendText.length() != 0) {
            if (messageText.length() > 0) messageText.append("\n");
            messageText.append(appendText);
        }
    }

    /**
     * Turns commas into dots and keeps only the first dot, leaving other characters as they are;
     * "1,5.2" becomes "1.5.2" and then "1.52".
     */
    public static String normalizeDecimal(String ov) {
        if (ov.length() == 0) return ov; // nie ma co zmieniac
        ov = ov.replace(',', '.'); // jezeli uzywa przecinka
        StringBuffer nv = new StringBuffer(); // nowa wartosc
        // zmien liczbe zostawiajac tylko pierwsza kropke
        boolean firstPoint = false; // czy pierwszy
        for (int ix = 0; ix < ov.length(); ix++) {
            char symbol = ov.charAt(ix);
            // The first dot is added here, and the check below skips every dot, so no dot is
            // appended twice.
            if (symbol == '.' && firstPoint == false) {
                nv.append(symbol);
                firstPoint = true;
            }
            if (symbol != '.') nv.append(symbol);
        }
        return nv.toString();
    }

    public static String getSelectQuery() {
        // An empty cache is rebuilt through buildSelectQuery, which also fills selectQuery.
        if (selectQuery.length() == 0) return buildSelectQuery();
        else {
            return selectQuery.toString();
        }
    }

    /**
     * Each sync getter reloads its value from PREF_SYNCHRONIZACJA and returns "---" when nothing
     * has been saved.
     */
    public static String getSyncDate(Context context) {
        prefs = context.getSharedPreferences("PREF_SYNCHRONIZACJA", Context.MODE_PRIVATE);
        syncDate.setLength(0);
        syncDate.append(prefs.getString("PREF_SYNCH_OST_DATA", "---"));
        return syncDate.toString();
    }

    public static String getSyncTimeStored(Context context) {
        prefs = context.getSharedPreferences("PREF_SYNCHRONIZACJA", Context.MODE_PRIVATE);
        syncTime.setLength(0);
        syncTime.append(prefs.getString("PREF_SYNCH_OST_GODZ", "---"));
        return syncTime.toString();
    }

    /**
     * Updates the private flag before committing, so isUseWeightCodes reflects the new value even
     * while the write is still running.
     */
    public static void saveUseWeightCodes(Context context, boolean useWeightCodes) {
        Editor editor = context.getSharedPreferences("PREF_KODY_WAGOWE", Context.MODE_PRIVATE).edit();
        AppPreferences.useWeightCodes = useWeightCodes;
        editor.putBoolean("PREF_CZY_UZYWAC_KODOW_WAGOWYCH", useWeightCodes);
        editor.commit();
    }

    public static String getSyncDataExport(Context context) {
        prefs = context.getSharedPreferences("PREF_SYNCHRONIZACJA", Context.MODE_PRIVATE);
        exportDate.setLength(0);
        exportDate.append(prefs.getString("PREF_SYNCH_DATA_EKSP", "---"));
        return exportDate.toString();
    }

    public static String getSyncTimeExport(Context context) {
        prefs = context.getSharedPreferences("PREF_SYNCHRONIZACJA", Context.MODE_PRIVATE);
        exportTime.setLength(0);
        exportTime.append(prefs.getString("PREF_SYNCH_GODZ_EKSP", "---"));
        return exportTime.toString();
    }

    /**
     * Valid indexes are 0 to 3, and anything above 3 gives "???"; the array exists only after
     * loadSettings.
     */
    public static String getCompanyField(int index) {
        if (index > 3) return "???";
        return companyInfo[index].toString();
    }

    /**
     * metody/pola opisujace kolumny
     */
    private static final int MaxCol = 60; // liczba maksymalnych kolumn

    /**
     * Ile cen sprzedaży ma firma
     */
    public static Integer priceCount = 1;
    /**
     * Czy użyć kodów wagowych
     */
    private static boolean useWeightCodes = false;

    /**
     * The count and ten code buffers are both filled from PREF_KODY_WAGOWE by loadSettings.
     */
    public static Integer weightCodeCount = 0;
    public static StringBuffer[] weightCodes;

    /**
     * Only the first warehouseCount entries of warehouseNames are loaded and searched by
     * getWarehouseName.
     */
    public static Integer warehouseCount = 0;
    public static StringBuffer[] warehouseNames;    //nazwy wszystkich magazynów

    /**
     * Returns an empty string until initDeviceId has run.
     */
    public static String getDeviceId() {
        return deviceIdBuffer.toString();
    }

    /**
     * Returns an empty string until loadSettings has copied the version text.
     */
    public static String getAppVersion() {
        return appVersion.toString();
    }

    public static boolean isUseWeightCodes() {
        return useWeightCodes;
    }

    public static int keyboardSymbol = 0;

    public static int csvFromDescription = 0;

    public static int selectByIndexSymbol = 0;
    public static int editableItems = 0;

    public static int useSounds = 1; //używać dzwięki
    public static int enlargeSearchField = 0; //powiekszyc pole szukania
    public static int showScanButton = 1;//czy pokazywa pzycisk do skanowania

    public static int showAnimations = 1; //pokazywac animację w trakcie operacji

    // wysylac okreslone pola produktu
    public static int sendSymbol = 1;
    /**
     * Each send flag is 1 to include that product field or 0 to leave it out, and loadSettings
     * reads them all from PREF_JAKIE_POLA_WYSYLAC.
     */
    public static int sendQuantity = 1;
    public static int sendName = 0;
    public static int sendIndex = 0;
    public static int sendUnits = 0;
    public static int sendVat = 0;
    public static int sendNet = 0;
    public static int sendGross = 0;

    /**
     * Buduje listę kolumn do zapytania; operationType 1 = inwentaryzacja
     */
    public static String buildColumns(int operationType) {
        // Produces a comma-separated column list of the form Towary.x AS x from the first 60
        // productColumns names. For operationType 1 the second column comes from
        // Inwentaryzacja.symbol_tow but keeps the same alias, so rows have the same column names
        // in both modes; any other type behaves like 0. With names a, b, c the inventory list
        // starts "Towary.a AS a,Inwentaryzacja.symbol_tow AS b,Towary.c AS c".
        StringBuffer sharedColumns = new StringBuffer();
        sharedColumns.setLength(0);
        for (int ix = 0; ix < AppPreferences.MaxCol; ix++) {
            String[] columns = productColumns;
            if (ix == 1 && operationType == 1) { // dla inwentaryzacji
                sharedColumns.append("Inwentaryzacja.symbol_tow AS "
                        + columns[ix]); // zawsze dac symbol towaru
                sharedColumns.append(",");
            }
            else {
                sharedColumns.append("Towary." + columns[ix] + " AS "
                        + columns[ix]);
                // The last column gets no comma so the list can be placed straight into a SELECT;
                // the inventory branch is always at index 1, so its comma is never the last.
                if (ix != AppPreferences.MaxCol - 1) // dla innych niz ostatnia
                    sharedColumns.append(",");
            }
        }
        return sharedColumns.toString();
    }

    public static String buildSelectQuery() {
        // Builds the list only once; later calls and getSelectQuery return the cached text.
        if (selectQuery.length() != 0) return selectQuery.toString();
        else {
            selectQuery.append(buildColumns(0));
            return selectQuery.toString();
        }
    }

    /**
     * Ile linii ma plik
     */
    public static int countLines(File inputFile) throws IOException {
        // Reads every line to the end and returns the LineNumberReader's count; an empty file
        // gives 0.
        FileReader plikWejsciowy = new FileReader(inputFile);
        LineNumberReader licznik = new LineNumberReader(plikWejsciowy);
        //program wykonuje sie dopóki zaciągany teskt nie jest pusty,
        //koniec jest zwracany przez readLine() jako null
        while (licznik.readLine() != null) ;
        //w czasie grzebania w wierszach, readLine() rowniez oblicza
        //ich liczbe
        int liniiWTekscie = licznik.getLineNumber();
        licznik.close();
        return liniiWTekscie;
    }

    /**
     * Czy używana jest domyślna (demonstracyjna) firma
     */
    public static boolean isDefaultCompany() {
        // A null nip, before loadSettings, counts as the demonstration company.
        if (nip == null) return true;
        //!!! w dwóch miejscach domyślne id
        String defaultNIP = "0000000000";
        if (nip.toString().compareTo(defaultNIP) == 0) return true;
        else {
            return false;
        }
    }

    /**
     * Builds a fixed 19-byte string at run time: after the first byte, each byte is the previous
     * one plus or minus a small offset, XORed with 0xa. In Java + and - bind tighter than ^, so
     * the second byte is (109 + 13) ^ 0xa and not 109 + (13 ^ 0xa). new String uses the platform
     * default charset.
     */
    public static String buildConstantA() {
        // napis budowany bajt po bajcie
        byte[] bytes = new byte[19];
        bytes[0] = 109;
        bytes[1] = (byte) (109 + 13 ^ 0xa);
        bytes[2] = (byte) (bytes[1] - 14 ^ 0xa);
        bytes[3] = (byte) (bytes[2] - 5 ^ 0xa);
        bytes[4] = (byte) (bytes[3] - 5 ^ 0xa);
        bytes[5] = (byte) (bytes[4] + 11 ^ 0xa);
        bytes[6] = (byte) (bytes[5] - 79 ^ 0xa);
        bytes[7] = (byte) (bytes[6] + 57 ^ 0xa);
        bytes[8] = (byte) (bytes[7] - 8 ^ 0xa);
        bytes[9] = (byte) (bytes[8] - 7 ^ 0xa);
        bytes[10] = (byte) (bytes[9] + 1 ^ 0xa);
        bytes[11] = (byte) (bytes[10] - 3 ^ 0xa);
        bytes[12] = (byte) (bytes[11] - 8 ^ 0xa);
        bytes[13] = (byte) (bytes[12] + 5 ^ 0xa);
        bytes[14] = (byte) (bytes[13] + 1 ^ 0xa);
        bytes[15] = (byte) (bytes[14] - 14 ^ 0xa);
        bytes[16] = (byte) (bytes[15] - 68 ^ 0xa);
        bytes[17] = (byte) (bytes[16] + 76 ^ 0xa);
        bytes[18] = (byte) (bytes[17] - 10 ^ 0xa);
        return new String(bytes);
    }

    /**
     * Builds a fixed 20-byte string by the same previous-byte, offset and XOR 0xa steps; the fifth
     * and sixth bytes share one computed value, and the last step has its operands swapped with
     * the same grouping.
     */
    public static String buildConstantB() {
        // napis budowany bajt po bajcie
        byte[] bytes = new byte[20];
        bytes[0] = 68;
        bytes[1] = (byte) (68 + 42 ^ 0xa);
        bytes[2] = (byte) (bytes[1] + 25 ^ 0xa);
        bytes[3] = (byte) (bytes[2] + 4 ^ 0xa);
        byte repeated = (byte) (bytes[3] - 1 ^ 0xa);
        bytes[4] = repeated;
        bytes[5] = repeated;
        bytes[6] = (byte) (repeated + 2 ^ 0xa);
        bytes[7] = (byte) (bytes[6] + 3 ^ 0xa);
        bytes[8] = (byte) (bytes[7] - 56 ^ 0xa);
        bytes[9] = (byte) (bytes[8] + 11 ^ 0xa);
        bytes[10] = (byte) (bytes[9] + 35 ^ 0xa);
        bytes[11] = (byte) (bytes[10] + 18 ^ 0xa);
        bytes[12] = (byte) (bytes[11] - 19 ^ 0xa);
        bytes[13] = (byte) (bytes[12] + 19 ^ 0xa);
        bytes[14] = (byte) (bytes[13] - 9 ^ 0xa);
        bytes[15] = (byte) (bytes[14] + 21 ^ 0xa);
        bytes[16] = (byte) (bytes[15] - 1 ^ 0xa);
        bytes[17] = (byte) (bytes[16] - 18 ^ 0xa);
        bytes[18] = (byte) (bytes[17] + 22 ^ 0xa);
        bytes[19] = (byte) (0xa ^ bytes[18] - 18);
        return new String(bytes);
    }

    /**
     * Builds a 10-byte string whose first six bytes come from the same steps as buildConstantA, so
     * both strings share that start; the last three bytes are one repeated value.
     */
    public static String buildConstantC() {
        // napis budowany bajt po bajcie
        byte[] bytes = new byte[10];
        bytes[0] = 109;
        bytes[1] = (byte) (109 + 13 ^ 0xa);
        bytes[2] = (byte) (bytes[1] - 14 ^ 0xa);
        bytes[3] = (byte) (bytes[2] - 5 ^ 0xa);
        bytes[4] = (byte) (bytes[3] - 5 ^ 0xa);
        bytes[5] = (byte) (bytes[4] + 11 ^ 0xa);
        bytes[6] = (byte) (bytes[5] - 30 ^ 0xa);
        byte repeated = (byte) (0xa ^ bytes[6] + 30);
        bytes[7] = repeated;
        bytes[8] = repeated;
        bytes[9] = repeated;
        return new String(bytes);
    }

    /**
     * The name is the device id, "_", the yyyyMMdd date, "_", the HHmmss time and ".txt". Date and
     * time come from two separate new Date() calls, and before initDeviceId the name starts with
     * "_".
     */
    public static String buildExportFileName() {
        //nazwa przygotowywana z id urzadzenia i aktualna data i czasem
        StringBuffer outputName = new StringBuffer();
        String id = getDeviceId() + "_";
        String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "_";
        String currentTime = new SimpleDateFormat("HHmmss").format(new Date())
                + ".txt";
        outputName.append(id).append(currentDate).append(currentTime);
        return outputName.toString();
    }

    public static String getWarehouseName(String contextStock) {
        if (contextStock.length() < 2) return "";
        // The first two characters are parsed as the warehouse number, so "07..." gives 7;
        // contextStock must start with two digits, or Integer.valueOf throws
        // NumberFormatException.
        int warsId = Integer.valueOf(contextStock.substring(0, 2)); //bierze id magazynu
        for (int i = 0; i < warehouseCount; i++) {
            // A name without its three-digit number, such as the default "MAG0", names no warehouse.
            if (warehouseNames[i] == null || !warehouseNames[i].toString().matches("\\d{3}.*")) continue;
            int warchsId = Integer.valueOf(warehouseNames[i].toString().substring(0, 3));
            // A stored name such as "007Main" gives 7 from its first three digits and, on a match,
            // returns "Main".
            if (warsId == warchsId) return warehouseNames[i].toString()
                    .substring(3);
        }
        // With no match the caller still gets a label, such as "Magazyn 7".
        return "Magazyn " + warsId;
    }

    public static String getCurrentDate() {
        // Uses the default time zone in yyyy-MM-dd form, the same form saveSyncDate stores.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    /**
     * Zmniejsz nazwę pliku i usun z niej znaki polskie i inne niz liczby/litery
     */
    public static String toFileSafeName(String align, String empty, String ext) {
        // Lower-cases align and looks at only its first 20 characters, maps Polish letters to
        // Latin ones, keeps any other letter or digit and turns everything else into '_', then
        // appends ext. For example "Zażółć gęślą!" with ".csv" gives "zazolc_gesla_.csv".
        StringBuffer safeNameBuffer = new StringBuffer();
        String lowerAlign = align.toLowerCase();
        for (int index = 0; index < lowerAlign.length() && index < 20; index++) {
            switch (lowerAlign.charAt(index)) {
                case 'ó':
                    safeNameBuffer.append('o');
                    break;
                case 'ą':
                    safeNameBuffer.append('a');
                    break;
                case 'ć':
                    safeNameBuffer.append('c');
                    break;
                case 'ę':
                    safeNameBuffer.append('e');
                    break;
                case 'ł':
                    safeNameBuffer.append('l');
                    break;
                case 'ń':
                    safeNameBuffer.append('n');
                    break;
                case 'ś':
                    safeNameBuffer.append('s');
                    break;
                case 'ź':
                case 'ż': // ź ż
                    safeNameBuffer.append('z');
                    break;
                default: {
                    // cyfra lub liczba?
                    if (Character.isLetter(lowerAlign.charAt(index))
                            || Character.isDigit(lowerAlign.charAt(index))) {
                        safeNameBuffer.append(lowerAlign.charAt(index));
                    } else {
                        safeNameBuffer.append('_');
                    }
                }
            }// koniec switch
        } // koniec for
        // Each examined character adds one output character, so empty is returned only when align
        // itself is empty.
        if (safeNameBuffer.length() == 0) return empty;
        else {
            safeNameBuffer.append(ext);
            return safeNameBuffer.toString();
        }
    }

    /**
     * Replaces upper- and lower-case Polish letters with their Latin base letters and leaves every
     * other character alone, so "Łódź" becomes "Lodz"; null gives an empty string.
     */
    public static String removePolishChars(String w) {
        if (polishCharMap == null || polishCharMap.size() == 0) {
            polishCharMap = new HashMap();
            polishCharMap.put('ł', 'l');
            polishCharMap.put('ą', 'a');
            polishCharMap.put('ć', 'c');
            polishCharMap.put('ę', 'e');
            polishCharMap.put('ł', 'l');
            polishCharMap.put('ń', 'n');
            polishCharMap.put('ó', 'o');
            polishCharMap.put('ś', 's');
            polishCharMap.put('ź', 'z');
            polishCharMap.put('ż', 'z');
            polishCharMap.put('ł', 'l');
            polishCharMap.put('Ą', 'A');
            polishCharMap.put('Ć', 'C');
            polishCharMap.put('Ę', 'E');
            polishCharMap.put('Ł', 'L');
            polishCharMap.put('Ń', 'N');
            polishCharMap.put('Ó', 'O');
            polishCharMap.put('Ś', 'S');
            polishCharMap.put('Ź', 'Z');
            polishCharMap.put('Ż', 'Z');
            polishCharMap.put('Ł', 'L');
        }
        if (w == null) {
            return "";
        }
        StringBuilder s = new StringBuilder(w);
        for (int i = 0; i < w.length(); i++) {
            // The char is autoboxed to Character, which matches the Character keys put into the
            // map above.
            Character c = (Character) polishCharMap.get(s.charAt(i));
            if (c != null) {
                s.setCharAt(i, c);
            }
        }
        return s.toString();
    }

    /**
     * Filled by loadSettings from ConfigDialogHelper and read by getAppVersion and initDeviceId.
     */
    public static final StringBuffer appVersion = new StringBuffer();

    /**
     * Public and not final, so any caller can replace the array or its entries.
     */
    public static Double[] vatRates = new Double[]{23d, 8d, 5d, 0d};

}
