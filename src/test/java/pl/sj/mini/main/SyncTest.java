/*
 * Tests the FTP settings screen, a database backup and restore through it, and the synchronisation
 * import, against a local FTP server that is built before each test and closed after it.
 * exportFiles writes the shop's export files into the device folder, and product builds one
 * semicolon-separated product line for them. The flow needs a set order: typeSettings (through
 * ftpSettings) launches the app, stores the start screen in the static main and fills the settings
 * form. synchronise then starts from main, answers or skips the photos question and waits for the
 * status screen. The imported products and AppPreferences values are then checked.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.core.AppPreferences;
import app.data.AppDatabase;
import app.data2.GoodsDao;
import pl.sj.mini.mini.R;

/** Jobs S1-S2: the FTP settings and the synchronisation, against a real FTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * The settings screen fills its directory field with this value, and every export file is
     * placed under a folder of this name.
     */
    static final String DEVICE = "M00c0ffee";
    /**
     * Fresh for each test, so files written in one test never reach the next.
     */
    FtpTestServer ftp;

    @Before
    public void server() throws Exception {
        Shop.phone();
        Shop.tasksInline();
        ftp = new FtpTestServer();
        // The device folder must exist before exportFiles or the backup writes into it.
        ftp.file(DEVICE).mkdirs();
        ftp.file("zdjecia").mkdirs();
    }

    @After
    public void stop() {
        ftp.close();
    }

    static String product(String id, String name, String symbol, String group, String category) {
        // Fills every field that the import reads with fixed values around the given ones. The
        // index is "ix-" plus the symbol, so MASLO2 gets "ix-MASLO2", as the sync test asserts.
        return "24.01.02;10:00;" + id + ";" + name + ";" + symbol + ";ix-" + symbol + ";szt;5;23;23;8.13;10.00;"
                + "3.50;2.90;4.31;3.57;10;10;0;100;dost-" + symbol + ";" + name + ";" + group + ";" + category
                + ";10.51;;1;szt;0;Opis " + name + ";;2024-01-02 PZ 1;";
    }

    /** The export files of the shop's system, as the server holds them in the device's folder. */
    void exportFiles(String version, String... products) throws Exception {
        // The first line is the data version, which the tests set to 105 or 104. The product lines
        // follow the fourth line.
        ftp.put(DEVICE + "/mini_tow.csv", version + "\nJan Kowalski\n2;Detal;Hurt;\nnaglowek\n" + String.join("\n", products) + "\n");
        // The barcodes link 01-0001 and 01-0002 to their codes, so a lookup of 5900002000010 finds
        // the butter.
        ftp.put(DEVICE + "/mini_barkody.csv", "105\nnaglowek\n01-0001;5900001000011;1;;0;0;0;sztuka;;;1;\n01-0002;5900002000010;1;;0;0;0;kostka;;;1;\n");
        ftp.put(DEVICE + "/mini_gr_tow.csv", "105\nnaglowek\nG1;Nabiał;\nG2;Pieczywo;\n");
        ftp.put(DEVICE + "/mini_kate_tow.csv", "105\nnaglowek\nK1;Napoje;\nK2;Spożywcze;\n");
        ftp.put(DEVICE + "/mini_rotacja.csv", "105\nnaglowek\n1;01-0001;Hurtownia Alfa;7.50;24;10;2024-01-02;PZ 1/24;PZ;\n2;01-0002;Sklep Beta;9.99;-6;4;2024-02-03;WZ 7/24;WZ;\n");
        // These settings are expected to surface in AppPreferences: the weight code 20XXXXXIIIIIv,
        // the store names with 02-0003 resolving to "Hurtownia", and the export date 24.01.15 read
        // as 2024-01-15.
        ftp.put(DEVICE + "/mini_konfig.csv", "105\nJan Kowalski\n2;Detal;Hurt;\n1;20XXXXXIIIIIv;\n2;001Sklep;002Hurtownia;\n24.01.15;12:30;\n");
        ftp.put(DEVICE + "/mini_firma.csv", "105\nSklep ABC;Gdańsk;Długa 1;Polska;\nPL11 2222;PL33 4444;\n5252525252;\n");
    }

    /**
     * Static so that synchronise can reach the start screen that ftpSettings opened. Any test that
     * syncs must therefore open the settings first.
     */
    static MainActivity main;

    static KonfiguracjaFTPActivity ftpSettings() {
        main = AppStartTest.launch();
        main.findViewById(R.id.rl_konfiguracja).performClick();
        KonfiguracjaActivity settings = Shop.next(main, KonfiguracjaActivity.class);
        // The first entry of the settings list opens the FTP settings.
        Shop.click((ListView) settings.findViewById(R.id.lvKonfiguracja), 0);
        return Shop.next(settings, KonfiguracjaFTPActivity.class);
    }

    /** Types the settings as a user would, and saves them. */
    static KonfiguracjaFTPActivity typeSettings(int port, String photos) {
        KonfiguracjaFTPActivity screen = ftpSettings();
        // Confirms that the directory comes prefilled with DEVICE, so the form only needs the
        // server, the credentials, the port and the photos folder.
        assertEquals(DEVICE, ((EditText) screen.findViewById(R.id.etKatalogFTP)).getText().toString());
        ((EditText) screen.findViewById(R.id.etSerwerFTP)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.etUwagi)).setText("sklep");
        ((EditText) screen.findViewById(R.id.etPasFTP)).setText("haslo");
        ((EditText) screen.findViewById(R.id.etPortFTP)).setText(String.valueOf(port));
        ((EditText) screen.findViewById(R.id.etKatalogFTPObrazy)).setText(photos);
        return screen;
    }

    /** Starts the sync from the start screen's tile and returns the status screen it ends on. */
    SynchronizacjaStatusActivity synchronise(Boolean photos) throws Exception {
        main.findViewById(R.id.rl_synchronizacja).performClick();
        SynchronizacjaActivity sync = Shop.next(main, SynchronizacjaActivity.class);
        sync.findViewById(R.id.btnSynchronizacjaStart).performClick();
        if (photos != null) Shop.press(photos ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
        else {
            sync.findViewById(R.id.btnSynchronizacjaStart).performClick();
            assertEquals("a second tap waits for the run", sync.getString(R.string.system_w_trakcie_pracy), ShadowToast.getTextOfLatestToast());
        }
        // The sync ends on another thread. Polling until the next started activity appears keeps
        // Shop.next from running too early.
        Shop.await(() -> Shadows.shadowOf(sync).peekNextStartedActivity() != null);
        return Shop.next(sync, SynchronizacjaStatusActivity.class);
    }

    @Test
    public void settingsAreSavedAndTested() throws Exception {
        ftp.put("zdjecia/.keep", "");
        KonfiguracjaFTPActivity screen = typeSettings(ftp.port, "zdjecia");
        screen.findViewById(R.id.btnTestuj).performClick();
        assertEquals("Konfiguracja FTP poprawna!", Shadows.shadowOf(Shop.dialog()).getMessage().toString());
        // A passing check leaves no test.txt behind in the device folder.
        assertFalse(ftp.file(DEVICE + "/test.txt").exists());
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        screen.findViewById(R.id.btnZapisz).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("127.0.0.1", Shop.app().getSharedPreferences("PREF_KONFIG_FTP", 0).getString("PREF_ADRES_FTP", ""));

        KonfiguracjaFTPActivity again = ftpSettings();
        assertEquals(String.valueOf(ftp.port), ((EditText) again.findViewById(R.id.etPortFTP)).getText().toString());
        ((EditText) again.findViewById(R.id.etPortFTP)).setText("1");
        again.findViewById(R.id.btnTestuj).performClick();
        assertTrue(Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Konfiguracja FTP niepoprawna lub brak połączenia"));
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) again.findViewById(R.id.etPortFTP)).setText("");
        again.findViewById(R.id.btnTestuj).performClick();
        assertTrue("an empty port is 21", Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Konfiguracja FTP niepoprawna lub brak połączenia"));
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) again.findViewById(R.id.etPortFTP)).setText(String.valueOf(ftp.port));
        ((EditText) again.findViewById(R.id.etUwagi)).setText("gosc");
        again.findViewById(R.id.btnTestuj).performClick();
        assertTrue("a refused upload fails the check", Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Konfiguracja FTP niepoprawna!\n\nSprawdź uprawnienia katalogu!\n"));
    }

    /** Job S4: seven taps on the server label back the database up, seven on the port label restore it. */
    @Test
    public void databaseIsBackedUpAndRestored() throws Exception {
        // The screen looks for the database where the phone keeps it.
        java.io.File phoneDb = new java.io.File("/data/data/" + Shop.app().getPackageName() + "/databases/database.db");
        // Records whether the test made the folders, so that only those folders are removed in the
        // finally block.
        boolean made = !phoneDb.getParentFile().exists() && phoneDb.getParentFile().mkdirs();
        java.nio.file.Files.write(phoneDb.toPath(), "baza-1".getBytes());
        try {
            KonfiguracjaFTPActivity screen = typeSettings(ftp.port, "");
            // Seven taps plus one confirmation send the phone's database file to the server as
            // db_mphmini.sqlite. Afterwards the screen orientation is unlocked again.
            for (int i = 0; i < 7; i++) screen.findViewById(R.id.tvSerwerFTP).performClick();
            Shop.press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("baza-1", ftp.read(DEVICE + "/db_mphmini.sqlite"));
            assertEquals("the screen turns again", android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, screen.getRequestedOrientation());

            ftp.put(DEVICE + "/db_mphmini.sqlite", "baza-2");
            for (int i = 0; i < 7; i++) screen.findViewById(R.id.tvPortFTP).performClick();
            // A restore takes two confirmations before the server copy replaces the local file.
            Shop.press(AlertDialog.BUTTON_POSITIVE);
            Shop.press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("Baza danych została zastąpiona!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals("baza-2", new String(java.nio.file.Files.readAllBytes(phoneDb.toPath())));
        } finally {
            phoneDb.delete();
            if (made) {
                phoneDb.getParentFile().delete();
                phoneDb.getParentFile().getParentFile().delete();
            }
        }
    }

    @Test
    public void synchronisationImportsTheExport() throws Exception {
        // The short Uszkodzony line cannot be read as a product, so three products load and one is
        // counted as skipped.
        exportFiles("105", product("01-0001", "Mleko łaciate", "MLEKO1", "G1", "K1"), "24.01.02;10:00;01-9999;Uszkodzony",
                product("01-0002", "Masło extra", "MASLO2", "G1", "K2"), product("02-0003", "Chleb razowy", "CHLEB3", "G2", "K2"));
        ftp.put("zdjecia/mleko1.jpg", "jpeg");
        typeSettings(ftp.port, "zdjecia").findViewById(R.id.btnZapisz).performClick();

        SynchronizacjaStatusActivity status = synchronise(true);
        assertEquals("Synchronizacja OK", Shop.text(status, R.id.tvSynchronizacjaStatus));
        ListView summary = (ListView) status.findViewById(R.id.lvSynchronizacjaStatus);
        assertEquals("Ilość pobranych towarów: 3\nPominięto: 1", ((TextView) Shop.row(summary, 0).findViewById(R.id.tvSynchronizacjaStatusWartosc)).getText().toString());
        assertEquals("Ilość pobranych zdjęć: 1", ((TextView) Shop.row(summary, 1).findViewById(R.id.tvSynchronizacjaStatusWartosc)).getText().toString());
        // The server photo mleko1.jpg is stored under the upper-case name MLEKO1.JPG.
        assertTrue(Shop.app().getFileStreamPath("MLEKO1.JPG").exists());

        AppDatabase db = Shop.open();
        GoodsDao goods = new GoodsDao(db, Shop.app());
        assertEquals(3, goods.count());
        // A lookup by barcode works, because the barcodes file links 5900002000010 to the butter.
        pl.sj.mini.model.TowaryModel masło = goods.findOne(0, "5900002000010", "symbol");
        assertEquals("Masło extra", masło.getName());
        assertEquals("ix-MASLO2", masło.getIndex());
        assertEquals("Nabiał", masło.getGroup());
        assertEquals("Spożywcze", masło.getCategory());
        assertEquals(2.9, masło.getSalePricesNet()[1], 1e-9);
        db.close();
        assertEquals("5252525252", AppPreferences.nip.toString());
        assertEquals("Sklep ABC", AppPreferences.companyInfo[0].toString());
        assertEquals("Hurt", AppPreferences.priceLabels[1].toString());
        assertEquals("a label not listed keeps its name", "CENA4", AppPreferences.priceLabels[3].toString());
        assertEquals("20XXXXXIIIIIv", AppPreferences.weightCodes[0].toString());
        assertEquals("Hurtownia", AppPreferences.getWarehouseName("02-0003"));
        assertEquals("2024-01-15", AppPreferences.getSyncDataExport(Shop.app()));
        // The sync date becomes today's date after a successful run.
        assertEquals(AppPreferences.getCurrentDate(), AppPreferences.getSyncDate(Shop.app()));
    }

    @Test
    public void demoModeImportsTenProductsAndBarcodesAreOptional() throws Exception {
        String[] products = new String[12];
        // Twelve products with ids from 01-0010 (i = 0) to 01-0021, of which only ten are loaded.
        for (int i = 0; i < products.length; i++) products[i] = product("01-00" + (10 + i), "Towar " + i, "T" + i, "G1", "K1");
        exportFiles("104", products);
        // With no barcodes file present the sync still reports success.
        ftp.file(DEVICE + "/mini_barkody.csv").delete();
        typeSettings(ftp.port, "").findViewById(R.id.btnZapisz).performClick();
        SynchronizacjaStatusActivity status = synchronise(null);
        assertEquals("Synchronizacja OK", Shop.text(status, R.id.tvSynchronizacjaStatus));
        // Version 104 against the expected 105 shows a toast asking for an update, and the import
        // keeps only the first ten products.
        assertEquals("Różny numer wersji danych 104/105\nWYKONAJ AKTUALIZACJĘ", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppDatabase db = Shop.open();
        assertEquals(10, new GoodsDao(db, Shop.app()).count());
        db.close();
    }

    @Test
    public void lineWithoutThePurchaseVatIsSkipped() throws Exception {
        // The second line stops after the sale VAT, so the purchase VAT is missing. It is skipped
        // while the full line loads.
        exportFiles("105", product("01-0001", "Mleko", "MLEKO1", "G1", "K1"), "24.01.02;10:00;01-0002;Masło;MASLO2;ix;szt;5;23");
        typeSettings(ftp.port, "").findViewById(R.id.btnZapisz).performClick();
        SynchronizacjaStatusActivity status = synchronise(null);
        assertEquals("Synchronizacja OK", Shop.text(status, R.id.tvSynchronizacjaStatus));
        ListView summary = (ListView) status.findViewById(R.id.lvSynchronizacjaStatus);
        assertEquals("Ilość pobranych towarów: 1\nPominięto: 1", ((TextView) Shop.row(summary, 0).findViewById(R.id.tvSynchronizacjaStatusWartosc)).getText().toString());
    }
}
