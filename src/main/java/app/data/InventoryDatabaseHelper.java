/*
 * Opens the app's SQLite file database.db at schema version 6. On first run it seeds the file from
 * a prebuilt database.db asset, and it brings older files up to date in onUpgrade.
 * AppDatabase.open calls checkAndCopyDatabase before it asks for a connection, so the seeding
 * finishes before the connection it keeps is opened. onCreate builds the full version 6 schema
 * whenever the framework creates the database. onUpgrade probes for each table or column it may
 * need and adds only what is missing.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.core.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class InventoryDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * This is the AppDatabase that owns the helper. Its context supplies the assets, and the owner
     * itself is passed to copyZdjAssets.
     */
    final AppDatabase owner;

    InventoryDatabaseHelper(AppDatabase owner, Context context) {
        // The framework compares version 6 with the stored version to decide whether onUpgrade
        // runs. The null factory gives default cursors.
        super(context, "database.db", null, 6);
        this.owner = owner;
    }

    private void copyDatabaseFromAssets() throws IOException
    {
        // The path is built by plain concatenation, so the string form of databaseDir must already
        // end with a separator. For example, a directory string ending in /databases/ gives
        // /databases/database.db.
        final String path = AppPreferences.databaseDir.toString() + "database.db";
        try (final InputStream input = this.owner.context.getAssets().open("database.db");
             final OutputStream outputStream = new FileOutputStream(path)) {
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        }
    }

    public final void checkAndCopyDatabase() {
        boolean exists = false;
        try {
            final String path = AppPreferences.databaseDir.toString() + "database.db";
            if (new File(path).exists()) {
                exists = true;
            }
        }
        catch (SQLiteException ex) {}
        if (!exists) {
            // Opening the database first lets the framework create the database through onCreate.
            // The asset copy is then written to the same path that was checked above.
            this.getReadableDatabase();
            try {
                // An IOException from the database copy also skips the zdj copy.
                this.copyDatabaseFromAssets();
                AppDatabase.copyZdjAssets(owner);
            }
            catch (IOException ex) {}
        }
    }
    
    /**
     * The unique index on Inwentaryzacja (symbol_tow, id_archiwum) lets each pair occur only once.
     * Inserting a duplicate pair fails with a constraint error.
     */
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE Towary( nazwa TEXT, symbol TEXT, indeks TEXT, jm_towaru TEXT NOT NULL, stan DOUBLE, vat_z DOUBLE, vat_s DOUBLE, cena_zak_n DOUBLE, cena_zak_b DOUBLE, cena_spr_n_1 DOUBLE, cena_spr_n_2 DOUBLE, cena_spr_n_3 DOUBLE, cena_spr_n_4 DOUBLE, cena_spr_n_5 DOUBLE, cena_spr_n_6 DOUBLE, cena_spr_n_7 DOUBLE, cena_spr_n_8 DOUBLE, cena_spr_n_9 DOUBLE, cena_spr_n_10 DOUBLE, cena_spr_b_1 DOUBLE, cena_spr_b_2 DOUBLE, cena_spr_b_3 DOUBLE, cena_spr_b_4 DOUBLE, cena_spr_b_5 DOUBLE, cena_spr_b_6 DOUBLE, cena_spr_b_7 DOUBLE, cena_spr_b_8 DOUBLE, cena_spr_b_9 DOUBLE, cena_spr_b_10 DOUBLE, narzut_min_1 DOUBLE, narzut_min_2 DOUBLE, narzut_min_3 DOUBLE, narzut_min_4 DOUBLE, narzut_min_5 DOUBLE, narzut_min_6 DOUBLE, narzut_min_7 DOUBLE, narzut_min_8 DOUBLE, narzut_min_9 DOUBLE, narzut_min_10 DOUBLE, stan_min DOUBLE, stan_max DOUBLE, symbol_dost TEXT, nazwa_kas TEXT, grupa_t TEXT, kategoria_t TEXT, pkwiu TEXT, klucz TEXT, il_j_przel DOUBLE, jed_j_przel TEXT, blokady INTEGER, opis TEXT, tandem TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, _id_zew TEXT NOT NULL, nazwa_upper TEXT, symbol_upper TEXT, indeks_upper TEXT, opis_upper TEXT, symbol_dost_upper TEXT, rotacja TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Grupy_towarowe( nazwa TEXT, id_zew TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, nazwa_upper TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Kategorie( nazwa TEXT, id_zew TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, nazwa_upper TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Rotacja_towarow( lp INTEGER, id_tow_zew TEXT, nazwa_kontrah TEXT, cena DOUBLE, ilosc DOUBLE, pozostalo DOUBLE, data TEXT, nr_dok TEXT, typ_dok TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, nazwa_kontrah_upper TEXT, nr_dok_upper TEXT, typ_dok_upper TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Inwentaryzacja( symbol_tow TEXT, ilosc_inwent double, status INTEGER, _id INTEGER PRIMARY KEY AUTOINCREMENT, id_archiwum LONG);");
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX zapis_stanu_rzecz_inwent ON Inwentaryzacja (symbol_tow, id_archiwum)");
        sqLiteDatabase.execSQL("CREATE TABLE Barkody( barkod TEXT, mnoznik DOUBLE, kod_docelowy TEXT, stan_pocz DOUBLE, cena_sp_n DOUBLE, cena_sp_b DOUBLE, opis TEXT, opcje opcje, plu TEXT, pozycja INT, id_zew_towaru TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, barkod_upper TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE Archiwium_inwent( data TEXT, opis TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT);");
        Log.d("MPH Mini Debug", "Database creating...");
        Log.d("MPH Mini Debug", "Table Towary ver.6 created");
        Log.d("MPH Mini Debug", "Table Grupy_towarowe ver.6 created");
        Log.d("MPH Mini Debug", "Table Rotacja_towarow ver.6 created");
        Log.d("MPH Mini Debug", "Table Inwentaryzacja ver.6 created");
        Log.d("MPH Mini Debug", "Index CREATE UNIQUE INDEX zapis_stanu_rzecz_inwent ON Inwentaryzacja (symbol_tow, id_archiwum) ver.6 created");
        Log.d("MPH Mini Debug", "Table Barkody ver.6 created");
        Log.d("MPH Mini Debug", "Table Archiwium_inwent ver.6 created");
    }

    public final void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
        // Write-ahead logging is switched off every time the database is opened, not only when it
        // is created.
        sqLiteDatabase.disableWriteAheadLogging();
    }

    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        // The unique index came with version 5, so it is added to any older database, and an error
        // from an index that already exists is ignored.
        if (oldVersion < 5) {
            try {
                sqLiteDatabase.execSQL("CREATE UNIQUE INDEX zapis_stanu_rzecz_inwent ON Inwentaryzacja (symbol_tow, id_archiwum)");
            }
            catch (Exception ex) {}
        }
        // Selecting at most one row works as an existence probe. An error means the table is
        // absent, and it is then created with the same definition as in onCreate.
        try {
            sqLiteDatabase.rawQuery("SELECT * FROM Barkody LIMIT 0,1", null).close();
        }
        catch (Exception ex) {
            sqLiteDatabase.execSQL("CREATE TABLE Barkody( barkod TEXT, mnoznik DOUBLE, kod_docelowy TEXT, stan_pocz DOUBLE, cena_sp_n DOUBLE, cena_sp_b DOUBLE, opis TEXT, opcje opcje, plu TEXT, pozycja INT, id_zew_towaru TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT, barkod_upper TEXT);");
        }
        try {
            sqLiteDatabase.rawQuery("SELECT * FROM Archiwium_inwent LIMIT 0,1", null).close();
        }
        catch (Exception ex) {
            sqLiteDatabase.execSQL("CREATE TABLE Archiwium_inwent( data TEXT, opis TEXT, _id INTEGER PRIMARY KEY AUTOINCREMENT);");
        }
        // The probe cursor is read only for its column names. getColumnIndex returns -1 when
        // id_archiwum is absent, and the added column gives every existing row an id_archiwum of
        // 0.
        final Cursor inventoryProbe = sqLiteDatabase.rawQuery("SELECT * FROM Inwentaryzacja LIMIT 0,1", null);
        if (inventoryProbe.getColumnIndex("id_archiwum") == -1) {
            sqLiteDatabase.execSQL("ALTER TABLE Inwentaryzacja ADD COLUMN id_archiwum LONG DEFAULT 0");
        }
        final Cursor goodsProbe = sqLiteDatabase.rawQuery("SELECT * FROM Towary LIMIT 0,1", null);
        // Each Towary column is checked on its own, so a database missing one or both of them gets
        // exactly the ones it lacks. These checks run on every upgrade, whatever oldVersion is.
        if (goodsProbe.getColumnIndex("symbol_dost_upper") == -1) {
            sqLiteDatabase.execSQL("ALTER TABLE Towary ADD COLUMN symbol_dost_upper TEXT");
        }
        if (goodsProbe.getColumnIndex("rotacja") == -1) {
            sqLiteDatabase.execSQL("ALTER TABLE Towary ADD COLUMN rotacja TEXT");
        }
        inventoryProbe.close();
        goodsProbe.close();
    }
}
