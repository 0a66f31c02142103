/*
 * Exercises the database layer against a fresh Robolectric database: the schema of a new file, the
 * upgrade from version 4, DAOs given no database, warehouse names from preferences, product search
 * and the inventory counts with their archiving. Each test opens its own AppDatabase through Shop
 * and closes it at the end; Shop.seed supplies the three products MLEKO1, MASLO2 and CHLEB3 where
 * a test needs them.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppPreferences;
import app.data.AppDatabase;
import app.data2.ArchiveDao;
import app.data2.BarcodeDao;
import app.data2.GoodsDao;
import app.data2.InventoryDao;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void newDatabaseHasTheSchema() {
        AppDatabase db = Shop.open();
        // Lists tables and indexes but leaves out SQLite's own objects and Android's
        // android_metadata table.
        Cursor tables = db.database.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table','index') AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        StringBuilder names = new StringBuilder();
        while (tables.moveToNext()) names.append(tables.getString(0)).append(' ');
        tables.close();
        // Each name in the list ends with a space, so contains(table + " ") only matches a whole
        // name; the comparison is case-sensitive, so "Towary " is not found inside "Grupy_towarowe
        // ".
        for (String table : new String[] {"Towary", "Grupy_towarowe", "Kategorie", "Rotacja_towarow", "Inwentaryzacja", "Barkody", "Archiwium_inwent", "zapis_stanu_rzecz_inwent"})
            assertTrue(names.toString(), names.toString().contains(table + " "));
        db.close();
    }

    @Test
    public void upgradeFromVersionFourAddsTheUniqueIndex() {
        AppDatabase db = Shop.open();
        // Dropping the index and setting the version to 4 makes the next open run the upgrade,
        // which must create the index again.
        db.database.execSQL("DROP INDEX zapis_stanu_rzecz_inwent");
        db.database.setVersion(4);
        db.close();
        db = Shop.open();
        Cursor index = db.database.rawQuery("SELECT name FROM sqlite_master WHERE name = 'zapis_stanu_rzecz_inwent'", null);
        assertEquals(1, index.getCount());
        index.close();
        db.close();
    }

    @Test
    public void daoWithoutADatabaseOpensItsOwnOnEveryCall() {
        Shop.seed();
        // A null database makes each DAO call open and close one of its own, so calls are repeated
        // to show a second call still works.
        GoodsDao goods = new GoodsDao(null, Shop.app());
        assertEquals("Masło extra", goods.findOne(0, "MASLO2", "symbol").getName());
        assertEquals("Chleb razowy", goods.findOne(0, "CHLEB3", "symbol").getName());
        BarcodeDao barcodes = new BarcodeDao(null, Shop.app());
        assertEquals(2, barcodes.countBarcodes("01-0001"));
        assertEquals(2, barcodes.countBarcodes("01-0001"));
        assertEquals("5900001000028", barcodes.findBarcode(0, "5900001000028", "barkod").getBarcode());
        assertNotNull(barcodes.findBarcode(0, "5900001000011", "barkod"));
        InventoryDao inventory = new InventoryDao(null, Shop.app());
        inventory.addUnrecognizedItems(Shop.app(), 0);
        // No assertion: the call passes if it does not throw when repeated.
        inventory.addUnrecognizedItems(Shop.app(), 0);
    }

    @Test
    public void warehouseNamesWithoutTheirNumberNameNoWarehouse() {
        // Three warehouses, with MAG1 holding "002Hurtownia", MAG2 holding "7" and no MAG3 entry.
        Shop.app().getSharedPreferences("PREF_NAZWY_MAGAZYNOW", 0).edit().putInt("PREF_IL_MAG", 3)
                .putString("MAG1", "002Hurtownia").putString("MAG2", "7").commit();
        AppPreferences.loadSettings(Shop.app());
        assertEquals("Hurtownia", AppPreferences.getWarehouseName("02-0003"));
        // The third warehouse has no stored name, so the default "Magazyn 3" is expected.
        assertEquals("Magazyn 3", AppPreferences.getWarehouseName("03-0001"));
    }

    @Test
    public void goodsAreFoundByNameAndSymbol() {
        Shop.seed();
        AppDatabase db = Shop.open();
        GoodsDao goods = new GoodsDao(db, Shop.app());
        assertEquals(3, goods.count());
        Cursor byName = goods.search(0, 0, 0, "mleko", 0);
        assertEquals(1, byName.getCount());
        byName.moveToFirst();
        assertEquals("MLEKO1", byName.getString(1));
        assertEquals("Masło extra", goods.findOne(0, "MASLO2", "symbol").getName());
        assertEquals("Nabiał", goods.findOne(0, "MASLO2", "symbol").getGroup());
        assertEquals(0, goods.search(0, 0, 0, "kawa", 0).getCount());
        assertNull(goods.findOne(0, "KAWA", "symbol"));
        // A filter of only spaces still lists all 3 products.
        assertEquals("a filter of spaces lists every product", 3, goods.search(0, 0, 0, "   ", 0).getCount());
        // selectByIndexSymbol is static, so this value stays set after this point.
        AppPreferences.selectByIndexSymbol = 1;
        assertEquals("an exact symbol is typed in any case", 1, goods.search(0, 0, 1, "mleko1", 0).getCount());
        assertEquals(1, goods.search(0, 0, 2, "ix-100", 0).getCount());
        db.close();
    }

    @Test
    public void countIsStoredAddedToAndArchived() {
        AppDatabase db = Shop.open();
        InventoryDao inventory = new InventoryDao(db, Shop.app());
        // A comma decimal is accepted: "2,5" plus 1.5 is stored as 4.0.
        inventory.setInventoryItem("MLEKO1", "2,5", 0, 0);
        inventory.setInventoryItem("MLEKO1", String.valueOf(inventory.getInventoryItem(0, "MLEKO1").getQuantity() + 1.5), 0, 0);
        inventory.setInventoryItem("CHLEB3", "1", 0, 0);
        assertEquals(4.0, inventory.getInventoryQuantity(0, "MLEKO1"), 1e-9);
        // A negative count leaves the earlier value of 1.
        inventory.setInventoryItem("CHLEB3", "-3", 0, 0);
        assertEquals("a negative count is refused", 1.0, inventory.getInventoryQuantity(0, "CHLEB3"), 1e-9);

        // Archiving moves the current counts: none remain under id 0 and both rows, MLEKO1 and
        // CHLEB3, are found under the new archive id.
        long archive = inventory.createArchive("Remanent styczeń");
        assertTrue(archive > 0);
        assertEquals(0, inventory.countInventoryItems(0));
        assertEquals(2, inventory.countInventoryItems(archive));
        ArchiveDao archives = new ArchiveDao(db, Shop.app());
        assertEquals("Remanent styczeń", archives.getArchiveDescription(archive));
        Cursor list = archives.listArchives();
        assertEquals(1, list.getCount());
        list.close();
        db.close();
    }
}
