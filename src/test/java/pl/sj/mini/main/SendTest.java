/*
 * Drives the stock-take export and the goods import against a local FTP test server under
 * Robolectric. Setup grants the phone permissions, makes AsyncTasks run inline and seeds three
 * products. It then creates the device folder on the server, saves FTP settings that point at the
 * server's port, stores two counted items and opens the goods list from the start screen. Tests
 * either go through a menu, which stops at the activation message, or call the send listener
 * directly, then read back what reached the server or the database. The server is closed after
 * each test so the next one starts a fresh one.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.data.AppDatabase;
import app.data2.GoodsDao;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;

/**
 * Jobs I9 and S3, which the activation check guards: the menus refuse while the program is not
 * activated, and the runs begin behind the check, where the menus go once it has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    FtpTestServer ftp;
    ListaTowarowActivity list;

    @Before
    public void stockTake() throws Exception {
        Shop.phone();
        Shop.tasksInline();
        Shop.seed();
        // The device folder is made before the FTP settings are saved, so that uploads in each
        // test have a folder to land in.
        ftp = new FtpTestServer();
        ftp.file(SyncTest.DEVICE).mkdirs();
        SyncTest.typeSettings(ftp.port, "").findViewById(R.id.btnZapisz).performClick();
        AppDatabase db = Shop.open();
        InventoryDao inventory = new InventoryDao(db, Shop.app());
        // MLEKO1 is a seeded product and NOWY-77 matches none, so the exports below show one full
        // row and one unrecognised row with empty values; the quantity "3" comes back as 3.0.
        inventory.setInventoryItem("MLEKO1", "3", 0, 0);
        inventory.setInventoryItem("NOWY-77", "1.5", 0, 0);
        db.close();
        // Opens the goods list through the stock-take tile, the way a user would reach it, so the
        // list screen is built from a real start intent.
        SyncTest.main.findViewById(R.id.rl_inwentaryzacja).performClick();
        list = Shop.next(SyncTest.main, ListaTowarowActivity.class);
    }

    @After
    public void stop() {
        ftp.close();
    }

    /**
     * Each argument is a 0 or 1 flag for one field to include in the export. Opening the database
     * afterwards runs AppPreferences.loadSettings, so the app's static flags pick up the new
     * values before the export reads them.
     */
    static void fields(int name, int net, int gross, int unit, int vat, int index) {
        Shop.app().getSharedPreferences("PREF_JAKIE_POLA_WYSYLAC", Context.MODE_PRIVATE).edit().putInt("PREF_WYSYLAJ_NAZWE", name)
            .putInt("PREF_WYSYLAJ_CZNETTO", net).putInt("PREF_WYSYLAJ_CZBRUTTO", gross).putInt("PREF_WYSYLAJ_JMIARY", unit)
            .putInt("PREF_WYSYLAJ_VAT", vat).putInt("PREF_WYSYLAJ_INDEKS", index).commit();
        Shop.open().close();
    }

    /** What the menu starts once the activation check has passed and the user said yes. */
    void send(int format) {
        // Format 0 writes the text file Inwent.txt and format 1 writes Inw.csv, as the tests below
        // read them back.
        list.exportFormat = format;
        new SendDataClickListener(list).onClick(null, 0);
        // The upload task runs inline, and idling delivers its result and any dialog it opens.
        Shop.idle();
    }

    @Test
    public void menusRefuseWhileNotActivated() {
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_wyslij_inwent_do_sb);
        assertTrue(Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Program nie został aktywowany!"));
        Shop.dialog().dismiss();
        SyncTest.main.findViewById(R.id.rl_synchronizacja).performClick();
        SynchronizacjaActivity sync = Shop.next(SyncTest.main, SynchronizacjaActivity.class);
        Shadows.shadowOf(sync).clickMenuItem(R.id.menu_importuj_towary_z_csv);
        assertTrue(Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Program nie został aktywowany!"));
        // The refused menu must also have left the server untouched.
        assertTrue(!ftp.file(SyncTest.DEVICE + "/Inwent.txt").exists());
    }

    @Test
    public void stockTakeIsSentAsTextThenArchived() throws Exception {
        // Name, net price and unit are switched on, so each position lists Symbol, Ilosc, Nazwa,
        // CenaNetto and jm. CenaNetto=8.13 is the value Shop.product stores for every seeded
        // product.
        fields(1, 1, 0, 1, 0, 0);
        send(0);
        assertEquals("[Dokument]\r\n[ZawartoscDokumentu]\r\n[Poz1]\r\nSymbol=MLEKO1\r\nIlosc=3.0\r\nNazwa=Mleko łaciate 2%\r\nCenaNetto=8.13\r\njm=szt\r\n"
                + "[Poz2]\r\nSymbol=NOWY-77\r\nIlosc=1.5\r\nNazwa=TOWAR NIEROZPOZNANY\r\nCenaNetto=\r\njm=\r\n", ftp.read(SyncTest.DEVICE + "/Inwent.txt"));
        ((EditText) Shop.dialog().findViewById(R.id.etOpisArchiwumInwent)).setText("Wysłana");
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        AppDatabase db = Shop.open();
        InventoryDao inventory = new InventoryDao(db, Shop.app());
        // No rows with status 0 remain after archiving, and the archived MLEKO1 row has status 1.
        assertEquals(0, inventory.countInventoryItems(0));
        assertEquals("rows are marked sent", 1, inventory.getInventoryItem(1, "MLEKO1").getStatus());
        db.close();
    }

    @Test
    public void existingFileAsksToBeReplaced() throws Exception {
        // A file already on the server makes the send ask before replacing it; the positive button
        // overwrites it with the new document.
        ftp.put(SyncTest.DEVICE + "/Inwent.txt", "stara");
        send(0);
        assertTrue(Shadows.shadowOf(Shop.dialog()).getMessage().toString().startsWith("Znaleziono plik z inwentaryzacją"));
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ftp.read(SyncTest.DEVICE + "/Inwent.txt").startsWith("[Dokument]\r\n"));
    }

    @Test
    public void stockTakeIsSentAsCsvWithTheChosenFields() throws Exception {
        // Gross price, VAT and index are on. MLEKO1 gives 10.00, 23.00 and ix-100 from its seeded
        // values, and the unmatched NOWY-77 leaves all three fields empty after its quantity.
        fields(0, 0, 1, 0, 1, 1);
        send(1);
        assertEquals("MLEKO1;3.0;10.00;23.00;ix-100\r\nNOWY-77;1.5;;;\r\n", ftp.read(SyncTest.DEVICE + "/Inw.csv"));
    }

    @Test
    public void goodsAreImportedFromTowTxt() throws Exception {
        // Two semicolon-separated goods lines; KAWA1's ninth column, 55.00, is what later reads
        // back as its first net sale price.
        ftp.put(SyncTest.DEVICE + "/tow.txt", "Kawa ziarnista;KAWA1;kg;4;23;23;40.00;49.20;55.00;67.65;\nHerbata;HERB2;szt;10;8;8;5.00;5.40;7.00;7.56;\n");
        SyncTest.main.findViewById(R.id.rl_synchronizacja).performClick();
        SynchronizacjaActivity sync = Shop.next(SyncTest.main, SynchronizacjaActivity.class);
        // These fields are set by hand before the sync thread starts, in place of the steps that
        // would set them before a sync.
        sync.syncClient = new app.data.FtpBackupManager(Shop.app());
        sync.photoIndex = 0;
        sync.askForPhotos = 1;
        sync.runSyncThread();
        // The sync runs on its own thread, so the loop idles and polls every 20 ms, up to 250
        // times, until the status screen is requested.
        Shop.await(() -> Shadows.shadowOf(sync).peekNextStartedActivity() != null);
        SynchronizacjaStatusActivity status = Shop.next(sync, SynchronizacjaStatusActivity.class);
        assertEquals("Synchronizacja OK", Shop.text(status, R.id.tvSynchronizacjaStatus));
        AppDatabase db = Shop.open();
        GoodsDao goods = new GoodsDao(db, Shop.app());
        assertEquals("the two counted codes stay as rows", 4, goods.count());
        assertEquals("Herbata", goods.findOne(0, "HERB2", "symbol").getName());
        assertEquals(55.0, goods.findOne(0, "KAWA1", "symbol").getSalePricesNet()[0], 1e-9);
        db.close();
    }
}
