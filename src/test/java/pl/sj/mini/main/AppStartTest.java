/*
 * Starts the app through its launcher entry under Robolectric and checks the start screen. After
 * seeding products and one count, it reads the three counters from their text views, prints every
 * visible text on the screen, then clicks each of the five tiles in turn and expects the matching
 * screen to open and stay open.
 */
package pl.sj.mini.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.data.AppDatabase;
import app.data2.InventoryDao;
import pl.sj.mini.mini.R;

/**
 * The app's start: the launcher entry opens the start screen, which shows the counts from the
 * database, and each of its five tiles opens its screen. Run alone, it prints the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Exactly one activity may answer the launcher intent, and it is started with the intent
     * Android would send, so a change to the manifest's launcher entry shows up here.
     */
    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Shop.app().getPackageName());
        List<ResolveInfo> entries = Shop.app().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, entries.size());
        launcher.setClassName(Shop.app(), entries.get(0).activityInfo.name);
        return Shop.start(MainActivity.class, launcher);
    }

    /**
     * Walks the view tree depth first: each visible TextView adds its text and " | ", and each
     * ViewGroup starts a new line. Only a view's own visibility is checked, so a visible TextView
     * inside a hidden group is still printed.
     */
    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            out.append('\n');
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void startScreenShowsCountsAndOpensEachTile() {
        Shop.seed();
        AppDatabase db = Shop.open();
        // One counted row, MLEKO1 with quantity "3", so the inventory counter reads 1.
        new InventoryDao(db, Shop.app()).setInventoryItem("MLEKO1", "3", 0, 0);
        db.close();

        MainActivity main = launch();
        StringBuilder screen = new StringBuilder();
        texts(main.findViewById(R.id.rl_towary).getRootView(), screen);
        System.out.println("Start screen:" + screen.toString().replaceAll("\n+", "\n"));

        // 3 seeded products, 1 counted item, and "---" for the synchronization tile.
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_towary)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_inwentaryzacja)).getText().toString());
        assertEquals("---", ((TextView) main.findViewById(R.id.tv_synchronizacja)).getText().toString());

        // tiles and screens are parallel arrays; the products tile and the inventory tile both
        // open ListaTowarowActivity.
        int[] tiles = {R.id.rl_towary, R.id.rl_inwentaryzacja, R.id.rl_archiwum_inwentaryzacji, R.id.rl_synchronizacja, R.id.rl_konfiguracja};
        Class<?>[] screens = {ListaTowarowActivity.class, ListaTowarowActivity.class, ArchiwumInwentActivity.class, SynchronizacjaActivity.class, KonfiguracjaActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            @SuppressWarnings("unchecked")
            Activity opened = Shop.next(main, (Class<Activity>) screens[i]);
            Shop.idle();
            // A screen that is not finishing after the main thread has run is one that opened and
            // stayed open.
            assertEquals(false, opened.isFinishing());
        }
    }
}
