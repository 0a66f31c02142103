/*
 * Drives the stock-take screens end to end under Robolectric, from the list through the count
 * details, edit and archive screens, and checks the outcome both on screen and in the database.
 * The static helpers chain into one another. stockTake opens the list, and count clicks a row and
 * hands the details screen to save. save types a quantity, presses save and reports whether the
 * screen closed. counted then reads the stored total back through InventoryDao. Every test starts
 * from the data laid down in the @Before method. As the tests use them, rows 0, 1 and 2 hold
 * CHLEB3, MASLO2 and MLEKO1. Archive number 0 is the open stock take, and an archived one is read
 * under its own id.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.data.AppDatabase;
import app.data2.GoodsDao;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;

/** Jobs I1-I8: counting, quick counting, editing, deleting, the barcodes dialog and the archive. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest {

    /**
     * Runs before each test. The assertions rely on the seeded products MLEKO1, MASLO2 and CHLEB3
     * and on background work running in line, so results can be read straight after a click.
     */
    @Before
    public void data() {
        Shop.seed();
        Shop.tasksInline();
    }

    /**
     * Opens the stock-take list by tapping its tile on the start screen, so every test enters the
     * screen the way a user would.
     */
    static ListaTowarowActivity stockTake() {
        return Shop.tile(R.id.rl_inwentaryzacja, ListaTowarowActivity.class);
    }

    static ListView list(ListaTowarowActivity screen) {
        return (ListView) screen.findViewById(R.id.lvTowary);
    }

    /** Opens the count of the row, types the quantity and saves; true when the screen closed. */
    static boolean count(ListaTowarowActivity screen, int row, String quantity) {
        // The click starts the details activity. Shop.next picks that activity up from the list
        // screen, so it must come straight after the click.
        Shop.click(list(screen), row);
        return save(Shop.next(screen, SzczegolyTowaruInwentActivity.class), quantity);
    }

    /**
     * Returns isFinishing, so a refused save, such as a negative total, returns false because the
     * details screen stays open.
     */
    static boolean save(SzczegolyTowaruInwentActivity details, String quantity) {
        details.stockEdit.setText(quantity);
        details.findViewById(R.id.btnZapisz).performClick();
        // Lets posted work finish before isFinishing is read.
        Shop.idle();
        return details.isFinishing();
    }

    /**
     * Opens its own database handle for each read and closes it again, so the answer reflects what
     * the screen has already written. The archive argument chooses the stock take, with 0 for the
     * open one.
     */
    static double counted(long archive, String symbol) {
        AppDatabase db = Shop.open();
        double quantity = new InventoryDao(db, Shop.app()).getInventoryQuantity(archive, symbol);
        db.close();
        return quantity;
    }

    @Test
    public void productIsCountedAndTheCountAdded() {
        ListaTowarowActivity screen = stockTake();
        // Counts add up. 2.5 plus "1,5" stores 4.0, which also shows that a comma works as the
        // decimal mark.
        assertTrue(count(screen, 2, "2.5"));
        assertTrue(count(screen, 2, "1,5"));
        assertEquals(4.0, counted(0, "MLEKO1"), 1e-9);
        // Adding -5 to the stored 4 would give -1, so the save is refused, a toast is shown and
        // the total stays at 4.
        assertTrue("a negative total is refused", !count(screen, 2, "-5"));
        assertEquals("Stan rzeczywisty nie może być ujemny!", ShadowToast.getTextOfLatestToast());
        assertEquals(4.0, counted(0, "MLEKO1"), 1e-9);

        View row = Shop.row(list(screen), 2);
        TextView quantity = (TextView) row.findViewById(R.id.tvIlosc);
        // The whole number total shows as "4", with no decimals, and in the counted colour. A row
        // never counted, row 0 here, hides its quantity.
        assertEquals("4", quantity.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.GreenYellow), quantity.getCurrentTextColor());
        assertEquals(View.INVISIBLE, Shop.row(list(screen), 0).findViewById(R.id.tvIlosc).getVisibility());
    }

    @Test
    public void listShowsThePurchasePricesWhenChosen() {
        ListaTowarowActivity screen = stockTake();
        assertEquals(View.GONE, Shop.row(list(screen), 2).findViewById(R.id.tvCenaN).getVisibility());
        // Picking position 1 in the price spinner makes the net price field visible in each row
        // and stores 1 in the shared preferences, so the choice lasts.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_pokaz_w_liscie);
        ((android.widget.Spinner) Shop.dialog().findViewById(R.id.spinPokazWLiscieCeny)).setSelection(1);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        TextView net = (TextView) Shop.row(list(screen), 2).findViewById(R.id.tvCenaN);
        assertEquals(View.VISIBLE, net.getVisibility());
        assertEquals("8.13 zł(N)", net.getText().toString());
        assertEquals(1, Shop.app().getSharedPreferences("PREF_POKAZ_W_LISCIE_CENY", 0).getInt("PREF_POKAZ_W_LISCIE_CENY_LIST", 0));
    }

    @Test
    public void keypadTypesTheCount() {
        ListaTowarowActivity screen = stockTake();
        Shop.click(list(screen), 1);
        // The keypad shows on a phone with a hardware keyboard.
        org.robolectric.android.controller.ActivityController<SzczegolyTowaruInwentActivity> opening =
                org.robolectric.Robolectric.buildActivity(SzczegolyTowaruInwentActivity.class, Shadows.shadowOf(screen).getNextStartedActivity()).create();
        // The configuration changes between create and start, so everything that reads it later in
        // the lifecycle sees a hardware keyboard.
        opening.get().getResources().getConfiguration().hardKeyboardHidden = android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO;
        SzczegolyTowaruInwentActivity details = opening.start().resume().visible().get();
        // Keys 1, 2, dot, 5, 7 type "12.57", and backspace then drops the 7, which leaves "12.5"
        // to be saved for MASLO2.
        for (int key : new int[] {R.id.btn1, R.id.btn2, R.id.btnKropka, R.id.btn5, R.id.btn7, R.id.btnBckSpace})
            details.findViewById(key).performClick();
        assertEquals("12.5", details.stockEdit.getText().toString());
        details.findViewById(R.id.btnZapisz).performClick();
        assertEquals(12.5, counted(0, "MASLO2"), 1e-9);
    }

    @Test
    public void scannedUnknownCodeGetsARowAndQuickModeAddsOne() throws Exception {
        // A scanner must be present, or the scan tile does nothing the test can follow.
        Shop.scannerInstalled();
        ListaTowarowActivity screen = stockTake();
        screen.findViewById(R.id.rl_skanuj).performClick();
        // A code that matches no product still opens the details screen. Saving it adds a new
        // product, which takes the seeded three to four.
        Shop.scanned(screen, "NOWY-77");
        SzczegolyTowaruInwentActivity details = Shop.next(screen, SzczegolyTowaruInwentActivity.class);
        details.stockEdit.setText("3");
        details.findViewById(R.id.btnZapisz).performClick();
        assertEquals(3.0, counted(0, "NOWY-77"), 1e-9);
        AppDatabase db = Shop.open();
        assertEquals(4, new GoodsDao(db, Shop.app()).count());
        assertEquals("NOWY-77", new GoodsDao(db, Shop.app()).findOne(0, "NOWY-77", "symbol").getSymbol());
        db.close();

        // Quick mode adds 1 for each scan with no details screen. Two scans of the same barcode
        // store 2, one scan of MASLO2 stores 1, and an unknown code gets a row of its own.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_szybka_inwentaryzacja);
        screen.findViewById(R.id.rl_skanuj).performClick();
        Shop.scanned(screen, "5900001000028");
        Shop.scanned(screen, "5900001000028");
        Shop.scanned(screen, "MASLO2");
        Shop.scanned(screen, "NOWY-88");
        assertEquals(2.0, counted(0, "5900001000028"), 1e-9);
        assertEquals(1.0, counted(0, "MASLO2"), 1e-9);
        // Waits until the list has a row for NOWY-88 before reading it, because the row appears
        // only after the unknown code has been stored.
        Shop.await(() -> rowOf(screen, "NOWY-88") >= 0);
        View row = Shop.row(list(screen), rowOf(screen, "NOWY-88"));
        assertEquals("TOWAR NIEROZPOZNANY", ((TextView) row.findViewById(R.id.tvNazwaTowaru)).getText().toString().trim());
        assertEquals("1", ((TextView) row.findViewById(R.id.tvIlosc)).getText().toString());
        assertEquals("1", ((TextView) Shop.row(list(screen), rowOf(screen, "MASLO2")).findViewById(R.id.tvIlosc)).getText().toString());
    }

    @Test
    public void scannedWeightCodeOpensItsProductWithTheWeight() {
        AppDatabase db = Shop.open();
        // Adds a product sold by weight with symbol 00123, which the weight code below has to
        // find.
        Shop.product(new GoodsDao(db, Shop.app()), "Ser żółty", "00123", "ix-400", "3", "01-0004", "G1", "K2", "dost-d", "Na wagę");
        db.close();
        Shop.app().getSharedPreferences("PREF_KODY_WAGOWE", 0).edit().putString("KOD_W0", "21PPPPPIIiii?").putInt("IL_KODOW_WAGOWYCH", 1)
                .putBoolean("PREF_CZY_UZYWAC_KODOW_WAGOWYCH", true).commit();
        Shop.scannerInstalled();
        ListaTowarowActivity screen = stockTake();
        screen.findViewById(R.id.rl_skanuj).performClick();
        Shop.scanned(screen, "2100123012503");
        SzczegolyTowaruInwentActivity details = Shop.next(screen, SzczegolyTowaruInwentActivity.class);
        assertEquals("Ser żółty", ((EditText) details.findViewById(R.id.etNazwaTowaru)).getText().toString());
        assertEquals("1.25", details.stockEdit.getText().toString());
        details.findViewById(R.id.btnZapisz).performClick();
        assertEquals(1.25, counted(0, "00123"), 1e-9);
    }

    @Test
    public void countedProductIsEditedAndDeleted() {
        AppDatabase stored = Shop.open();
        // Sets the net purchase price of CHLEB3 to zero so the edit screen has to show the stored
        // gross price of 10.00, not one worked out from net.
        stored.database.execSQL("UPDATE Towary SET cena_zak_n = 0 WHERE symbol = 'CHLEB3'");
        stored.close();
        ListaTowarowActivity screen = stockTake();
        assertTrue(count(screen, 0, "7"));
        Shop.click(list(screen), 0);
        SzczegolyTowaruInwentActivity details = Shop.next(screen, SzczegolyTowaruInwentActivity.class);

        // The edit opens from the menu of the details screen, which stays open behind it, so the
        // delete below runs from that same details screen.
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_edytuj_inwent_poz);
        EdytujTowarInwentActivity edit = Shop.next(details, EdytujTowarInwentActivity.class);
        assertEquals("the stored gross price stays", "10.00", Shop.text(edit, R.id.etCenaZakB));
        ((EditText) edit.findViewById(R.id.etNazwaTowaru)).setText("Chleb żytni");
        edit.findViewById(R.id.btnZapisz).performClick();
        AppDatabase db = Shop.open();
        GoodsDao goods = new GoodsDao(db, Shop.app());
        // Editing renames CHLEB3 in place. The count stays at three, so no second product is made.
        assertEquals(3, goods.count());
        assertEquals("Chleb żytni", goods.findOne(0, "CHLEB3", "symbol").getName());
        db.close();

        Shadows.shadowOf(details).clickMenuItem(R.id.menu_usun_inwent_poz);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        assertEquals(0.0, counted(0, "CHLEB3"), 1e-9);
    }

    @Test
    public void storedPriceLevelBeyondTheSyncedOnesOpensAtTheFirst() {
        // Stores price level 3, which the synced data does not offer. The dialog then falls back
        // to position 0 and does not fail.
        Shop.app().getSharedPreferences("PREF_POKAZ_W_LISCIE_CENY", 0).edit().putInt("PREF_POKAZ_W_LISCIE_CENY_LIST", 3).commit();
        ListaTowarowActivity screen = stockTake();
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_pokaz_w_liscie);
        assertEquals(0, ((android.widget.Spinner) Shop.dialog().findViewById(R.id.spinPokazWLiscieCeny)).getSelectedItemPosition());
    }

    /** The row that the list shows for a symbol, or -1. */
    static int rowOf(ListaTowarowActivity screen, String symbol) {
        // Builds each row view in turn and matches on substring, so the first row whose symbol
        // text contains the argument wins, and -1 comes back when none does.
        for (int i = 0; i < list(screen).getAdapter().getCount(); i++)
            if (((TextView) Shop.row(list(screen), i).findViewById(R.id.tvSymbolTowaru)).getText().toString().contains(symbol)) return i;
        return -1;
    }

    @Test
    public void barcodeRowCountsUnderItsBarcodeAndIsDeletedThere() {
        AppDatabase db = Shop.open();
        // Counts stored under a barcode and under the product's symbol are kept apart: 3 under
        // 5900001000028 and 10 under MLEKO1.
        new InventoryDao(db, Shop.app()).setInventoryItem("5900001000028", "3", 0, 0);
        new InventoryDao(db, Shop.app()).setInventoryItem("MLEKO1", "10", 0, 0);
        db.close();
        ListaTowarowActivity screen = stockTake();
        Shop.click(list(screen), rowOf(screen, "5900001000028"));
        SzczegolyTowaruInwentActivity details = Shop.next(screen, SzczegolyTowaruInwentActivity.class);
        assertEquals("5900001000028", Shop.text(details, R.id.etSymbolTowaru));
        // The barcode row opens with its own total of 3. Saving 2 gives 5 under the barcode and
        // leaves MLEKO1 at 10. The delete that follows clears only the barcode's total.
        assertEquals("3", details.calcResultView.getText().toString());
        assertTrue(save(details, "2"));
        assertEquals(5.0, counted(0, "5900001000028"), 1e-9);
        assertEquals(10.0, counted(0, "MLEKO1"), 1e-9);

        Shop.click(list(screen), rowOf(screen, "5900001000028"));
        details = Shop.next(screen, SzczegolyTowaruInwentActivity.class);
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_usun_inwent_poz);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0.0, counted(0, "5900001000028"), 1e-9);
        assertEquals(10.0, counted(0, "MLEKO1"), 1e-9);
    }

    @Test
    public void longPressShowsBarcodesWithTheirCounts() {
        AppDatabase db = Shop.open();
        new InventoryDao(db, Shop.app()).setInventoryItem("5900001000028", "6", 0, 0);
        db.close();
        ListaTowarowActivity screen = stockTake();
        ListView rows = list(screen);
        // Calls the long-click listener directly with a null view for row 2, MLEKO1. The dialog
        // then lists its two barcodes, and the second of them carries the stored 6.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, rows.getAdapter().getItemId(2));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView barcodes = (ListView) dialog.findViewById(R.id.lstBarkodow);
        assertEquals(2, barcodes.getAdapter().getCount());
        View second = Shop.row(barcodes, 1);
        assertEquals("5900001000028", ((TextView) second.findViewById(R.id.tvBarkod)).getText().toString());
        assertEquals("6", ((TextView) second.findViewById(R.id.tvIloscInw)).getText().toString());
        // Cancelling the dialog must close the cursor behind its list, which the assertion after
        // idle checks.
        dialog.cancel();
        Shop.idle();
        assertTrue("Back closes the dialog's cursor", ((android.support.v4.widget.CursorAdapter) barcodes.getAdapter()).getCursor().isClosed());

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 2, rows.getAdapter().getItemId(2));
        barcodes = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lstBarkodow);
        // Picking the first barcode counts 2 under 5900001000011 and leaves MLEKO1 uncounted.
        Shop.click(barcodes, 0);
        assertTrue("a pick counts under the picked barcode", save(Shop.next(screen, SzczegolyTowaruInwentActivity.class), "2"));
        assertEquals(2.0, counted(0, "5900001000011"), 1e-9);
        assertEquals(0.0, counted(0, "MLEKO1"), 1e-9);
    }

    @Test
    public void stockTakeIsArchivedOpenedRenamedAndDeleted() {
        ListaTowarowActivity screen = stockTake();
        // With nothing counted, archiving only shows a message, and that dialog is dismissed by
        // hand.
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_przenies_do_archiwum_inwent);
        assertEquals("nothing to archive", "Brak pozycji do przeniesienia!", Shadows.shadowOf(Shop.dialog()).getMessage().toString());
        Shop.dialog().dismiss();

        assertTrue(count(screen, 2, "5"));
        Shadows.shadowOf(screen).clickMenuItem(R.id.menu_przenies_do_archiwum_inwent);
        // Two confirmations are needed: the first agrees to archive, and the second takes the
        // description. After them the open stock take is empty.
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) Shop.dialog().findViewById(R.id.etOpisArchiwumInwent)).setText("Remanent");
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0.0, counted(0, "MLEKO1"), 1e-9);

        ArchiwumInwentActivity archives = Shop.tile(R.id.rl_archiwum_inwentaryzacji, ArchiwumInwentActivity.class);
        ListView archiveRows = (ListView) archives.findViewById(R.id.lvArchiwumInwent);
        assertEquals(1, archiveRows.getAdapter().getCount());
        assertEquals("Remanent", ((TextView) Shop.row(archiveRows, 0).findViewById(R.id.tvOpis)).getText().toString());
        // The archive row's item id is the archive number that counted and the delete menu info
        // use.
        long archive = archiveRows.getAdapter().getItemId(0);

        Shop.click(archiveRows, 0);
        ListaTowarowActivity opened = Shop.next(archives, ListaTowarowActivity.class);
        assertTrue(opened.getTitle().toString(), opened.getTitle().toString().contains("Remanent"));
        assertTrue(count(opened, 2, "2"));
        // Counting 2 in the opened archive adds to the 5 archived there, which gives 7 under that
        // archive's number.
        assertEquals(7.0, counted(archive, "MLEKO1"), 1e-9);
        Shadows.shadowOf(opened).clickMenuItem(R.id.menu_zmien_opis_archiwum_inwent);
        ((EditText) Shop.dialog().findViewById(R.id.etOpisArchiwumInwent)).setText("Remanent 2");
        Shop.press(AlertDialog.BUTTON_POSITIVE);

        RoboMenuItem delete = new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, archive);
            }
        };
        // Calls the callback that runs when a started screen returns. After it the archive row
        // shows the new description.
        archives.onActivityResult(1, 0, null);
        assertEquals("Remanent 2", ((TextView) Shop.row(archiveRows, 0).findViewById(R.id.tvOpis)).getText().toString());
        archives.onContextItemSelected(delete);
        Shop.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, archiveRows.getAdapter().getCount());
        // Deleting the archive removes its counts as well, so MLEKO1 reads 0 under that number.
        assertEquals(0.0, counted(archive, "MLEKO1"), 1e-9);
    }
}
