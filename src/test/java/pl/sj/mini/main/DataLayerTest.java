package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppDatabase;
import app.data2.ArchiveDao;
import app.data2.GoodsDao;
import app.data2.InventoryDao;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void newDatabaseHasTheSchema() {
        AppDatabase db = Shop.open();
        Cursor tables = db.database.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table','index') AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        StringBuilder names = new StringBuilder();
        while (tables.moveToNext()) names.append(tables.getString(0)).append(' ');
        tables.close();
        for (String table : new String[] {"Towary", "Grupy_towarowe", "Kategorie", "Rotacja_towarow", "Inwentaryzacja", "Barkody", "Archiwium_inwent", "zapis_stanu_rzecz_inwent"})
            assertTrue(names.toString(), names.toString().contains(table + " "));
        db.close();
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
        db.close();
    }

    @Test
    public void countIsStoredAddedToAndArchived() {
        AppDatabase db = Shop.open();
        InventoryDao inventory = new InventoryDao(db, Shop.app());
        inventory.setInventoryItem("MLEKO1", "2,5", 0, 0);
        inventory.setInventoryItem("MLEKO1", String.valueOf(inventory.getInventoryItem(0, "MLEKO1").getQuantity() + 1.5), 0, 0);
        inventory.setInventoryItem("CHLEB3", "1", 0, 0);
        assertEquals(4.0, inventory.getInventoryQuantity(0, "MLEKO1"), 1e-9);
        inventory.setInventoryItem("CHLEB3", "-3", 0, 0);
        assertEquals("a negative count is refused", 1.0, inventory.getInventoryQuantity(0, "CHLEB3"), 1e-9);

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
