/*
 * Wraps a SQLite database that is seeded from bundled assets. open() creates an
 * InventoryDatabaseHelper, has it copy the asset database and the zdj assets when no database file
 * exists yet, and then keeps a writable connection, falling back to a readable one. The helper
 * keeps a back reference to this object for its context. close() goes through the helper that
 * open() created, so open() must run first.
 */
package app.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.core.AppPreferences;
import app.core.DbColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class AppDatabase implements DbColumns
{
    /**
     * The helper reaches the assets and resources through this field via its owner reference.
     */
    public Context context;
    public SQLiteDatabase database;
    public InventoryDatabaseHelper helper;
    
    
    public final void close() {
        this.helper.close();
    }
    
    public AppDatabase(Context context) {
        this.context = context;
    }
    
    /**
     * Copies every asset under zdj into the files directory with upper-cased file names. Any
     * failure silently stops the rest of the copy.
     */
    static void copyZdjAssets(AppDatabase appDatabase) {
        try {
            int i = 0;
            final AssetManager assets = appDatabase.context.getResources().getAssets();
            final String[] names = assets.list("zdj");
            (new File(AppPreferences.filesDir.toString())).mkdir();
            while (i < names.length) {
            	Log.d("MPH Mini Debug", "zdj/" + names[i]);
                // Only the target name is upper-cased and the asset is still opened under its own
                // name, so zdj/a.png is written as A.PNG directly under filesDir.
                final String target = AppPreferences.filesDir.toString() + "/" + names[i].toUpperCase();
                try (final InputStream input = assets.open("zdj/" + names[i]);
                     final OutputStream outputStream = new FileOutputStream(target)) {
                    final byte[] buffer = new byte[1024];
                    while (true) {
                        final int read = input.read(buffer);
                        // A return of -1 marks the end of the stream and ends this file's copy.
                        if (read <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
                ++i;
            }
        }
        catch (Exception ignored) {}
    }
    
    public final void open() {
        this.helper = new InventoryDatabaseHelper(this, this.context);
        this.helper.checkAndCopyDatabase();
        try {
            // If opening for writing throws SQLException, the object is still usable in read-only
            // mode.
            this.database = this.helper.getWritableDatabase();
        }
        catch (SQLException ex) {
            this.database = this.helper.getReadableDatabase();
        }
    }
}
