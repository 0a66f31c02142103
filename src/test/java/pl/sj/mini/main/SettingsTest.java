/*
 * Exercises the settings screens reached from the settings tile: the nine-row menu, other
 * settings, stock-take settings, weight codes, company data, printer search and type, label choice
 * and printing, and the activation dialog. Each test launches the app with seeded data, taps a
 * menu row and works on the screen that row starts. Saved values are checked by reloading
 * AppPreferences from shared preferences, so they must come from storage and not from memory.
 * Printing goes to a shadow Bluetooth socket, whose output sink is read back as Windows-1250 text.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.UUID;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;

/** Jobs C1-C9: the settings menu and its screens, printing, and the activation dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The printer's Bluetooth address; printed() builds a device from this same address to reach
     * the socket that printing wrote to.
     */
    static final String PRINTER = "00:11:22:33:44:55";
    KonfiguracjaActivity settings;

    @Before
    public void open() {
        Shop.phone();
        Shop.tasksInline();
        Shop.seed();
        settings = Shop.tile(R.id.rl_konfiguracja, KonfiguracjaActivity.class);
    }

    <T extends android.app.Activity> T row(int position, Class<T> screen) {
        // Taps the settings row and starts the screen that the tap requested; Shop.next fails if a
        // different screen was asked for.
        Shop.click((ListView) settings.findViewById(R.id.lvKonfiguracja), position);
        return Shop.next(settings, screen);
    }

    static void choose(android.app.Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
    }

    @Test
    public void menuOpensEachSection() {
        // Rows with null are still clicked, but the screen they start, if any, is not checked; row
        // 5 opens the activation dialog instead of a screen.
        Class<?>[] screens = {KonfiguracjaFTPActivity.class, KonfInwentaryzacjaActivity.class, InneUstawieniaActivity.class,
                KodyWagoweActivity.class, null, null, DaneFirmyActivity.class, KonfiguracjaDrukowaniaActivity.class, null};
        ListView rows = (ListView) settings.findViewById(R.id.lvKonfiguracja);
        assertEquals(9, rows.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            Shop.click(rows, i);
            // Taking the next started intent on each pass removes it, so every row is checked
            // against its own launch.
            Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
            if (screens[i] != null) assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // The printing settings screen is started directly, and its first two rows are checked for
        // the printer type and label choice screens.
        KonfiguracjaDrukowaniaActivity printing = Shop.start(KonfiguracjaDrukowaniaActivity.class, new Intent(Shop.app(), KonfiguracjaDrukowaniaActivity.class));
        Shop.click((ListView) printing.findViewById(R.id.lvKonfiguracja), 0);
        assertEquals(TypDrukarkiActivity.class.getName(), Shadows.shadowOf(printing).getNextStartedActivity().getComponent().getClassName());
        Shop.click((ListView) printing.findViewById(R.id.lvKonfiguracja), 1);
        assertEquals(WyborEtykietyActivity.class.getName(), Shadows.shadowOf(printing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherSettingsAreSavedAndHintsShown() {
        InneUstawieniaActivity screen = row(2, InneUstawieniaActivity.class);
        ((EditText) screen.findViewById(R.id.etLinieNazwyTow)).setText("3");
        int[] spinners = {R.id.spinCzyscPoleWyszukiania, R.id.spinAnimacje, R.id.spinKlawiaturaSymbol, R.id.spinPokazujWskazowki,
                R.id.spinSelekcjaTowarowPoSymboluIndeksie, R.id.spinSelekcjaTowarowPoNazwie, R.id.spinUzywajDzwieki,
                R.id.spinPowiekszPoleWyszukiwania, R.id.spinPokazPrzyciskSkanowaniaTowaru};
        int[] before = {AppPreferences.clearSearchField, AppPreferences.showAnimations, AppPreferences.keyboardSymbol, AppPreferences.showHints,
                AppPreferences.selectByIndexSymbol, AppPreferences.selectByName, AppPreferences.useSounds, AppPreferences.enlargeSearchField, AppPreferences.showScanButton};
        // Each setting is 0 or 1, so 1 - before flips it. For example, 0 becomes 1, which proves
        // the save wrote every spinner and did not leave the old values.
        for (int i = 0; i < spinners.length; i++) choose(screen, spinners[i], 1 - before[i]);

        Spinner byName = (Spinner) screen.findViewById(R.id.spinSelekcjaTowarowPoNazwie);
        // Lets any delayed popup appear first, so that the popup recorded next is the baseline to
        // compare against.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow shown = Shadows.shadowOf(Shop.app()).getLatestPopupWindow();
        // A press followed by a cancel must leave the latest popup unchanged, meaning no hint was
        // shown.
        byName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        byName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertSame("a cancelled touch shows no hint", shown, Shadows.shadowOf(Shop.app()).getLatestPopupWindow());
        // A press held past 1.5 s without release shows the hint popup for the name-selection
        // spinner.
        byName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow hint = Shadows.shadowOf(Shop.app()).getLatestPopupWindow();
        assertTrue(((TextView) hint.getContentView()).getText().toString().startsWith("Wybierz OD POCZĄTKU NAZWY"));

        screen.findViewById(R.id.btnZapisz).performClick();
        assertTrue(screen.isFinishing());
        // Reloads from shared preferences, so the checks below see what the save stored and not
        // the values held in memory.
        AppPreferences.loadSettings(Shop.app());
        int[] after = {AppPreferences.clearSearchField, AppPreferences.showAnimations, AppPreferences.keyboardSymbol, AppPreferences.showHints,
                AppPreferences.selectByIndexSymbol, AppPreferences.selectByName, AppPreferences.useSounds, AppPreferences.enlargeSearchField, AppPreferences.showScanButton};
        for (int i = 0; i < spinners.length; i++) assertEquals("spinner " + i, 1 - before[i], after[i]);
        assertEquals(3, AppPreferences.linesPerList);
    }

    @Test
    public void linesOutsideOneToNineAreSavedAsOne() {
        InneUstawieniaActivity screen = row(2, InneUstawieniaActivity.class);
        ((EditText) screen.findViewById(R.id.etLinieNazwyTow)).setText("12");
        screen.findViewById(R.id.btnZapisz).performClick();
        AppPreferences.loadSettings(Shop.app());
        assertEquals(1, AppPreferences.linesPerList);
    }

    @Test
    public void stockTakeSettingsAndFieldsToSendAreSaved() {
        KonfInwentaryzacjaActivity screen = row(1, KonfInwentaryzacjaActivity.class);
        // Opens the dialog of fields to send; name and gross are ticked there, while net is left
        // as is and reads 0 afterwards.
        screen.findViewById(R.id.btnWysylanePola).performClick();
        AlertDialog fields = Shop.dialog();
        ((CheckBox) fields.findViewById(R.id.checkBoxNazwa)).setChecked(true);
        ((CheckBox) fields.findViewById(R.id.checkBoxCZBrutto)).setChecked(true);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        // Each spinner position is saved as the same number, as the asserts below show for
        // positions 1, 2 and 1.
        choose(screen, R.id.spinSzybkaInwentrayzacja, 1);
        choose(screen, R.id.spinPlikCSV, 2);
        choose(screen, R.id.spinEdycjaTowarow, 1);
        screen.findViewById(R.id.btnZapisz).performClick();
        AppPreferences.loadSettings(Shop.app());
        assertEquals(1, AppPreferences.sendName);
        assertEquals(1, AppPreferences.sendGross);
        assertEquals(0, AppPreferences.sendNet);
        assertEquals(1, AppPreferences.quickInventory);
        assertEquals(2, AppPreferences.csvFromDescription);
        assertEquals(1, AppPreferences.editableItems);
    }

    /**
     * Opens the test dialog, enters the code, confirms it, and returns the message of the result
     * dialog that follows.
     */
    static String tested(KodyWagoweActivity screen, String code) {
        screen.findViewById(R.id.btnTest).performClick();
        ((EditText) Shop.dialog().findViewById(R.id.etKodWagowy)).setText(code);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        return Shadows.shadowOf(Shop.dialog()).getMessage().toString();
    }

    @Test
    public void weightCodesAreListedSwitchedOnAndTested() {
        // Three templates are stored with a count of 3, and the count is what the list shows.
        Shop.app().getSharedPreferences("PREF_KODY_WAGOWE", 0).edit().putString("KOD_W0", "21PPPPPIIiii?").putString("KOD_W1", "2PPPPIIiCCcc?")
                .putString("KOD_W2", "24PPPPIIii5i?").putInt("IL_KODOW_WAGOWYCH", 3).commit();
        AppPreferences.loadSettings(Shop.app());
        KodyWagoweActivity screen = row(3, KodyWagoweActivity.class);
        ListView templates = (ListView) screen.findViewById(R.id.lvKodyWagowe);
        assertEquals(3, templates.getAdapter().getCount());
        assertEquals("2PPPPIIiCCcc?", ((TextView) Shop.row(templates, 1).findViewById(R.id.tvKodWagowy)).getText().toString());

        // Only the second template fits, because the first needs 21 and the third needs 24 at the
        // start. PPPP reads 0045 as the symbol. IIi reads 01 and 5, giving 1.500. CCcc reads 12
        // and 34, giving 12.34. The final 3 is the EAN-13 check digit of 200450151234.
        assertEquals("Wczytany kod: 2004501512343\n\nSymbol zdekodowanego towaru w magazynie: 0045\n\nCena towaru: 12.34\nIlość towaru: 1.500\n\n",
                tested(screen, "2004501512343"));
        // The first template reads PPPPP as 00123 and IIiii as 01 and 250, giving 1.250.
        assertTrue(tested(screen, "2100123012503").contains("towaru w magazynie: 00123\n\nIlość towaru: 1.250\n"));
        // Changing only the last digit from 3 to 4 breaks the check digit, so no template matches.
        assertEquals("a wrong check digit", "Nie wykryto kodu wagowego", tested(screen, "2100123012504"));
        assertEquals("a failed code finds nothing", 0, screen.model.getFound());
        // Eight and seven digits are shorter than the 13-character templates, so both fail.
        assertEquals("shorter than a template", "Nie wykryto kodu wagowego", tested(screen, "24000000"));
        assertEquals("too short", "Nie wykryto kodu wagowego", tested(screen, "2100123"));

        ((CheckBox) screen.findViewById(R.id.checkBoxUzywajKodyWagowe)).setChecked(true);
        screen.findViewById(R.id.btnZapisz).performClick();
        AppPreferences.loadSettings(Shop.app());
        assertTrue(AppPreferences.isUseWeightCodes());
    }

    @Test
    public void companyDataIsShown() {
        DaneFirmyActivity screen = row(6, DaneFirmyActivity.class);
        assertEquals("Firma demonstracyjna", ((EditText) screen.findViewById(R.id.etFirma1)).getText().toString());
        assertEquals("0000000000", ((EditText) screen.findViewById(R.id.etNIP)).getText().toString());
        assertEquals("Bank demonstracyjny", ((EditText) screen.findViewById(R.id.etKontoBank1)).getText().toString());
    }

    static TypDrukarkiActivity printerScreen() {
        return Shop.start(TypDrukarkiActivity.class, new Intent(Shop.app(), TypDrukarkiActivity.class));
    }

    @Test
    public void printerIsFoundByBluetoothAndSaved() {
        Shadows.shadowOf(Shop.app()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        // Both permissions are granted and the adapter is switched on, so the search can start.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TypDrukarkiActivity screen = printerScreen();
        screen.findViewById(R.id.btnWyszukajDrukarke).performClick();
        assertEquals("Wyszukiwanie drukarki...", screen.getTitle().toString());
        BluetoothDevice zebra = ShadowBluetoothDevice.newInstance(PRINTER);
        Shadows.shadowOf(zebra).setName("Zebra ZD410");
        Shadows.shadowOf(zebra).setBondState(BluetoothDevice.BOND_BONDED);
        // A bonded device is reported and the discovery is finished; idling delivers both
        // broadcasts so the list fills with one device.
        Shop.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, zebra));
        Shop.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Shop.idle();
        ListView devices = (ListView) screen.findViewById(R.id.lvListaUrzadzenBT);
        assertEquals(1, devices.getAdapter().getCount());
        assertEquals("Zebra ZD410", ((TextView) Shop.row(devices, 0).findViewById(R.id.name)).getText().toString());
        // Tapping the device copies its address into the address field, and that address is what
        // the save stores.
        Shop.click(devices, 0);
        assertEquals(PRINTER, ((EditText) screen.findViewById(R.id.etAdresDrukarki)).getText().toString());
        choose(screen, R.id.spinTypDrukarki, 1);
        screen.findViewById(R.id.btnZapisz).performClick();
        AppPreferences.loadSettings(Shop.app());
        assertEquals(1, AppPreferences.printerType);
        assertEquals(PRINTER, AppPreferences.printerAddress.toString());
    }

    /** What reached the printer's Bluetooth socket, read as the printer reads it (Windows-1250). */
    static String printed() throws Exception {
        InputStream sink = Shadows.shadowOf(ShadowBluetoothDevice.newInstance(PRINTER).createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // Reads every byte available in the sink. Decoding as Windows-1250 makes Polish letters
        // such as Ż compare equal to the string that was sent.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, "windows-1250");
    }

    static void printer(int type, String address) {
        Shadows.shadowOf(Shop.app()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        // Writes the printer type and address straight into preferences and reloads them, so
        // printing uses these values without going through the screens.
        Shop.app().getSharedPreferences("PREF_PARAMETRY_DRUKOWANIA", 0).edit().putInt("PREF_DRUK_TYP_DRUKARKI", type).putString("PREF_ADRES_TYP_DRUKARKI", address).commit();
        AppPreferences.loadSettings(Shop.app());
    }

    @Test
    public void labelTypeAndTemplateAreSavedAndTestPrinted() throws Exception {
        printer(1, PRINTER);
        WyborEtykietyActivity screen = Shop.start(WyborEtykietyActivity.class, new Intent(Shop.app(), WyborEtykietyActivity.class));
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_test_etykiety);
        AlertDialog test = Shop.dialog();
        // The neutral button fills the editor with a sample ZPL label, which is checked by one of
        // its lines.
        test.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        EditText zpl = (EditText) test.findViewById(R.id.etEtykietaZPL);
        assertTrue(zpl.getText().toString().contains("^FO70,20^FD DLUGA NAZWA PRZEDMIOTU^FS"));
        zpl.setText("^XA^FO50,50^FDŻółta etykieta^FS^XZ");
        // The positive button prints exactly what is in the editor; the negative button then
        // stores that text as the saved test template.
        test.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.idle();
        assertEquals("^XA^FO50,50^FDŻółta etykieta^FS^XZ", printed());
        test.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("^XA^FO50,50^FDŻółta etykieta^FS^XZ", Shop.app().getSharedPreferences("PREF_TEST_ETYKIETY_ZPL", 0).getString("PREF_TEST_ETYKIETY_ZPL", ""));

        choose(screen, R.id.spinTypEtykiety, 1);
        screen.findViewById(R.id.btnZapisz).performClick();
        AppPreferences.loadSettings(Shop.app());
        assertEquals(1, AppPreferences.labelChoice);
    }

    /**
     * Loads the product by symbol and starts its details screen with it under the TOWAR extra, the
     * way the list passes it.
     */
    static SzczegolyTowaruActivity details(String symbol) {
        app.data.AppDatabase db = Shop.open();
        pl.sj.mini.model.TowaryModel product = new app.data2.GoodsDao(db, Shop.app()).findOne(0, symbol, "symbol");
        db.close();
        return Shop.start(SzczegolyTowaruActivity.class, new Intent(Shop.app(), SzczegolyTowaruActivity.class).putExtra("TOWAR", product));
    }

    @Test
    public void productLabelIsPrinted() throws Exception {
        printer(1, PRINTER);
        // Label choice 1 selects the label layout checked below.
        Shop.app().getSharedPreferences("PREF_KTORA_ETYKIETA", 0).edit().putInt("PREF_KTORA_ETYKIETA_LIST", 1).commit();
        AppPreferences.loadSettings(Shop.app());
        SzczegolyTowaruActivity screen = details("MLEKO1");
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_drukuj_etykiete);
        Shop.idle();
        // Shop.product sets the first gross price to 12.3 + 0, which prints as 12.30 zł. The
        // barcode field carries the symbol MLEKO1.
        assertEquals("^XA^FX Top section with logo, name and address.^CF0,30^FO70,20^FDMleko łaciate 2%^FS^FO70,50^FD^FS^CF0,20"
                + "^FO50,100^FDcena^FS^CF0,70^FO220,100^FD12.30 zł^FS^CF0,20^FO50,220^FD12.30 zł/kg^FS"
                + "^FX Third section with bar code.^BY2,2,50^FO250,200^BC^FDMLEKO1^FS^XZ", printed());
    }

    @Test
    public void printingRefusesPrinterTypeNoneAndAWrongAddress() throws Exception {
        // Printer type 0 is refused, and the message names the type.
        printer(0, PRINTER);
        SzczegolyTowaruActivity screen = details("MLEKO1");
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_drukuj_etykiete);
        assertTrue(Shadows.shadowOf(Shop.dialog()).getMessage().toString().contains("Błędna drukarka: 0"));
        Shop.dialog().dismiss();

        // An address that is not a Bluetooth address is also refused; only a non-empty message is
        // checked.
        printer(1, "drukarka");
        Shadows.shadowOf(details("MLEKO1")).clickMenuItem(R.id.menu_drukuj_etykiete);
        assertNotEquals("", Shadows.shadowOf(Shop.dialog()).getMessage().toString());
    }

    @Test
    public void activationShowsTheStatusAndRefusesAWrongCode() {
        // Row 5 opens the activation dialog in place of a screen, and the status reads as not
        // activated.
        Shop.click((ListView) settings.findViewById(R.id.lvKonfiguracja), 5);
        AlertDialog dialog = Shop.dialog();
        assertEquals("Brak aktywacji", ((TextView) dialog.findViewById(R.id.tvStatus)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etNIP)).setText("5252525252");
        ((EditText) dialog.findViewById(R.id.etKod)).setText("ZLY-KOD");
        // A wrong code shows an error toast and leaves the licence status other than 1; reopening
        // the dialog then shows the failed status.
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Wystąpił błąd podczas aktywacji!", ShadowToast.getTextOfLatestToast());
        AppPreferences.loadSettings(Shop.app());
        assertNotEquals(1, AppPreferences.licenseStatus);
        Shop.click((ListView) settings.findViewById(R.id.lvKonfiguracja), 5);
        assertEquals("Błąd aktywacji", ((TextView) Shop.dialog().findViewById(R.id.tvStatus)).getText().toString());
        assertFalse(AppPreferences.licenseStatus == 1);
    }
}
