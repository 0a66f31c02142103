/*
 * Drives the product screens through the start screen's products tile after seeding three products
 * before each test. It browses and searches the list in each search mode, checks that a blocked
 * product is underlined, fills the search field from a scan, and opens the details of MLEKO1 with
 * its general fields, prices, rotation, photo tab and barcodes. A direct GoodsDao check covers
 * every search mode without the screen.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.data.AppDatabase;
import app.data2.GoodsDao;
import pl.sj.mini.interfejsy.SJClearableEditText;
import pl.sj.mini.mini.R;

/** Jobs P1-P6: the product list, its search, the scan, the details with barcodes and rotation. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void data() {
        Shop.seed();
    }

    static ListaTowarowActivity productList() {
        return Shop.tile(R.id.rl_towary, ListaTowarowActivity.class);
    }

    /**
     * Rows in the list's adapter, which is what the search narrows.
     */
    static int shown(ListaTowarowActivity list) {
        return ((ListView) list.findViewById(R.id.lvTowary)).getAdapter().getCount();
    }

    /**
     * Picks the search mode in the spinner, lets the main thread run the selection, then types the
     * text and waits until the list shows the expected number of rows, since the result does not
     * appear at once.
     */
    static void type(ListaTowarowActivity list, int mode, String text, int expected) throws Exception {
        ((android.widget.Spinner) list.findViewById(R.id.spinWyszukajTowar)).setSelection(mode);
        Shop.idle();
        list.searchEditText.setText(text);
        Shop.await(() -> shown(list) == expected);
    }

    @Test
    public void listIsBrowsedAndSearched() throws Exception {
        ListaTowarowActivity list = productList();
        assertEquals(3, shown(list));
        type(list, 0, "masło", 1);
        assertEquals("MASLO2", ((TextView) Shop.row((ListView) list.findViewById(R.id.lvTowary), 0).findViewById(R.id.tvSymbolTowaru)).getText().toString());
        // Mode 2 with "ix-3" leaves one row; emptying the text in the same mode brings back all 3.
        type(list, 2, "ix-3", 1);
        type(list, 2, "", 3);
    }

    @Test
    public void blockedProductIsUnderlinedAndARowReusedForAnotherIsNot() {
        AppDatabase db = Shop.open();
        // Blocks MASLO2 before the list opens; it is expected as row 1.
        db.database.execSQL("UPDATE Towary SET blokady = 1 WHERE symbol = 'MASLO2'");
        db.close();
        ListView rows = (ListView) productList().findViewById(R.id.lvTowary);
        android.view.View row = Shop.row(rows, 1);
        TextView name = (TextView) row.findViewById(R.id.tvNazwaTowaru);
        assertTrue((name.getPaintFlags() & android.graphics.Paint.UNDERLINE_TEXT_FLAG) != 0);
        // Passing row 1's view back for row 2 reuses it for an unblocked product: the underline
        // must be cleared while the anti-alias flag stays, so the adapter clears only the
        // underline bit.
        rows.getAdapter().getView(2, row, rows);
        assertEquals(0, name.getPaintFlags() & android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        assertTrue((name.getPaintFlags() & android.graphics.Paint.ANTI_ALIAS_FLAG) != 0);
    }

    @Test
    public void everySearchModeFindsItsField() {
        AppDatabase db = Shop.open();
        GoodsDao goods = new GoodsDao(db, Shop.app());
        // Each case is mode, text and the expected symbol, and each search must return exactly one
        // row whose column 1 holds that symbol. Mode 1 also finds MLEKO1 by its barcode
        // 5900001000028, and "IX-100" in mode 2 matches in upper case as well.
        String[][] cases = {{"0", "razowy", "CHLEB3"}, {"1", "masl", "MASLO2"}, {"1", "5900001000028", "MLEKO1"},
                {"2", "IX-100", "MLEKO1"}, {"3", "kostka", "MASLO2"}, {"4", "pieczywo", "CHLEB3"}, {"5", "napoje", "MLEKO1"}, {"6", "DOST-B", "MASLO2"}};
        for (String[] c : cases) {
            Cursor found = goods.search(0, 0, Integer.parseInt(c[0]), c[1], 0);
            assertEquals(c[0] + " " + c[1], 1, found.getCount());
            found.moveToFirst();
            assertEquals(c[2], found.getString(1));
            found.close();
        }
        db.close();
    }

    @Test
    public void scanInBrowseModeFillsTheSearch() throws Exception {
        Shop.scannerInstalled();
        ListaTowarowActivity list = productList();
        list.findViewById(R.id.rl_skanuj).performClick();
        // The scan result is written into the search field whatever the current search mode.
        Shop.scanned(list, "MASLO2");
        assertEquals("MASLO2", list.searchEditText.getText().toString());
        ((android.widget.Spinner) list.findViewById(R.id.spinWyszukajTowar)).setSelection(1);
        Shop.await(() -> shown(list) == 1);
    }

    @Test
    public void detailsShowGeneralPricesPhotoBarcodesAndRotation() throws Exception {
        ListaTowarowActivity list = productList();
        // Row 2 is MLEKO1, so the details screen is titled with its name.
        Shop.click((ListView) list.findViewById(R.id.lvTowary), 2);
        SzczegolyTowaruActivity details = Shop.next(list, SzczegolyTowaruActivity.class);
        assertEquals("Mleko łaciate 2%", details.getTitle().toString());
        ListView general = (ListView) details.findViewById(R.id.lvTowarOgolnie);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < general.getAdapter().getCount(); i++) {
            android.view.View row = Shop.row(general, i);
            rows.append(((TextView) row.findViewById(R.id.tvNazwaPola)).getText()).append('=')
                .append(((TextView) row.findViewById(R.id.tvWartoscPola)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("Symbol=MLEKO1;"));
        // The group row comes straight before the category row, Nabiał then Napoje.
        assertTrue(rows.toString(), rows.toString().contains("Grupa towarowa=Nabiał;Kategoria towarowa=Napoje;"));
        // Stock is shown with the unit, 12 szt.
        assertTrue(rows.toString(), rows.toString().contains("Stan towaru=12 szt;"));

        android.widget.TabHost tabs = (android.widget.TabHost) details.findViewById(android.R.id.tabhost);
        // Tab 1 holds the prices; clicking its first row opens the rotation screen, which lists 2
        // rows starting with Sklep Beta.
        tabs.setCurrentTab(1);
        Shop.idle();
        ListView prices = (ListView) details.findViewById(R.id.lvTowarCeny);
        assertNotNull(prices);
        assertTrue(prices.getAdapter().getCount() > 1);
        Shop.click(prices, 0);
        RotacjaTowaruActivity rotation = Shop.next(details, RotacjaTowaruActivity.class);
        ListView rotationRows = (ListView) rotation.findViewById(R.id.lvRotacjaTowarow);
        assertEquals(2, rotationRows.getAdapter().getCount());
        assertEquals("Sklep Beta", ((TextView) Shop.row(rotationRows, 0).findViewById(R.id.tvNazwaKontrahenta)).getText().toString());

        tabs.setCurrentTab(2);
        Shop.idle();
        assertEquals("Zdjęcie", tabs.getCurrentTabTag());

        // The barcodes are reached from the details menu; MLEKO1 has 2, listed from 5900001000011.
        Shadows.shadowOf(details).clickMenuItem(R.id.menu_barkody);
        BarkodyActivity barcodes = Shop.next(details, BarkodyActivity.class);
        ListView barcodeRows = (ListView) barcodes.findViewById(R.id.lvBarkody);
        assertEquals(2, barcodeRows.getAdapter().getCount());
        assertEquals("5900001000011", ((TextView) Shop.row(barcodeRows, 0).findViewById(R.id.tvBarkod)).getText().toString());
    }
}
