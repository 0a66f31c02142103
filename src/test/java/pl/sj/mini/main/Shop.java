package pl.sj.mini.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.core.AppPreferences;
import app.data.AppDatabase;
import app.data2.BarcodeDao;
import app.data2.CategoryDao;
import app.data2.GoodsDao;
import app.data2.ItemGroupDao;
import app.data2.RotationDao;

/**
 * Test data put in the app's database as sync would put it, and the screen steps the tests share.
 */
final class Shop {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone plays the app's beeps: each sound is a short clip. */
    static void sounds() {
        // Every clip reports 150 ms and no prepare delay, so the app's sounds can be prepared and
        // played under Robolectric.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(150, 0));
    }

    static AppDatabase open() {
        // Each open first sets up sounds and reloads settings, so a preference written before it
        // takes effect.
        sounds();
        AppPreferences.loadSettings(app());
        AppDatabase db = new AppDatabase(app());
        db.open();
        return db;
    }

    static void product(GoodsDao goods, String name, String symbol, String index, String stock, String idZew,
            String group, String category, String supplier, String description) {
        // Ten price levels. Net is 10 + i and gross 12.3 + i, so level 0 is net 10 and gross 12.3,
        // with markups 0.
        StringBuffer[] net = new StringBuffer[10], gross = new StringBuffer[10], markups = new StringBuffer[10];
        for (int i = 0; i < 10; i++) {
            net[i] = new StringBuffer(String.valueOf(10 + i));
            gross[i] = new StringBuffer(String.valueOf(12.3 + i));
            markups[i] = new StringBuffer("0");
        }
        // idZew is the key that barcodes and rotation rows point at, e.g. 01-0001 for MLEKO1.
        goods.upsert(name, symbol, index, "szt", stock, "23", "23", "8.13", "10.00", net, gross, markups, "0", "0",
                supplier, "", group, category, "10.51.11", "", "1", "kg", "0", description, "", idZew, "2024-01-02 PZ 1|2024-02-03 WZ 7");
    }

    /** Three products, their barcodes, groups, categories and rotation. */
    static void seed() {
        AppDatabase db = open();
        GoodsDao goods = new GoodsDao(db, app());
        product(goods, "Mleko łaciate 2%", "MLEKO1", "ix-100", "12", "01-0001", "G1", "K1", "dost-a", "Karton 1l");
        product(goods, "Masło extra", "MASLO2", "ix-200", "0", "01-0002", "G1", "K2", "dost-b", "Kostka 200g");
        product(goods, "Chleb razowy", "CHLEB3", "ix-300", "-2", "02-0003", "G2", "K2", "dost-c", "Bochenek");
        // Products carry only the codes G1/G2 and K1/K2. These rows give them names.
        new ItemGroupDao(db).insertItemGroup("G1", "Nabiał");
        new ItemGroupDao(db).insertItemGroup("G2", "Pieczywo");
        new CategoryDao(db).insertCategory("K1", "Napoje");
        new CategoryDao(db).insertCategory("K2", "Spożywcze");
        BarcodeDao barcodes = new BarcodeDao(db, app());
        // Both barcodes belong to MLEKO1 through 01-0001.
        barcodes.insertBarcode("01-0001", "5900001000011", "1", "", "0", "0", "0", "sztuka", "", "", "1");
        barcodes.insertBarcode("01-0001", "5900001000028", "6", "", "0", "0", "0", "zgrzewka", "", "", "2");
        RotationDao rotation = new RotationDao(db);
        // Both rotation entries belong to MLEKO1 as well.
        rotation.insert("1", "01-0001", "Hurtownia Alfa", "7.50", "24", "10", "2024-01-02", "PZ 1/24", "PZ");
        rotation.insert("2", "01-0001", "Sklep Beta", "9.99", "-6", "4", "2024-02-03", "WZ 7/24", "WZ");
        db.close();
    }

    /** The phone's id, and the permissions its user granted at the first start. */
    static void phone() {
        Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "00c0ffee");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume so its views exist.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** Starts the screen that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails at once if nothing, or a different screen, was started.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        return start(type, intent);
    }

    /** Launches the app and taps a tile of its start screen. */
    static <T extends Activity> T tile(int tile, Class<T> screen) {
        MainActivity main = AppStartTest.launch();
        main.findViewById(tile).performClick();
        return next(main, screen);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets the list filters, which run on their own thread, deliver to the main looper. */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // 250 rounds of 20 ms give the filter about five seconds.
        for (int i = 0; i < 250; i++) {
            idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** AsyncTasks run at once on the calling thread; their results come with the next idle. */
    static void tasksInline() {
        // doInBackground runs inside execute(). Results posted to the main looper arrive with the
        // next idle.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static android.app.AlertDialog dialog() {
        // Idles first, so a dialog posted by the last click exists.
        idle();
        // Returns the latest dialog only; an earlier one is not reachable here.
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** A barcode scanner app that takes com.google.zxing.client.android.SCAN. */
    static void scannerInstalled() {
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT);
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.google.zxing.client.android";
        info.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
        info.isDefault = true;
        // Without this entry, the scan intent resolves to no app.
        Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(scan, info);
    }

    /** The scanner app answers the last scan that the screen started with the given code. */
    static void scanned(Activity screen, String code) {
        Intent asked = Shadows.shadowOf(screen).getNextStartedActivity();
        if (asked == null || !"com.google.zxing.client.android.SCAN".equals(asked.getAction()))
            throw new AssertionError("no scan was started: " + asked);
        // The result carries SCAN_RESULT as a scanner would return it.
        Shadows.shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        idle();
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row as the list shows it: the list asks for the row's type before the view. */
    static android.view.View row(android.widget.ListView list, int position) {
        // Asks for the view type first, in the same order a ListView would.
        list.getAdapter().getItemViewType(position);
        return list.getAdapter().getView(position, null, list);
    }

    static void click(android.widget.ListView list, int position) {
        // Clicks a freshly built row, then idles so the click's handlers and any started screen
        // follow.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }
}
