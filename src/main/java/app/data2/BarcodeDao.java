package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.DbColumns;

import app.data.AppDatabase;

import pl.sj.mini.model.BarkodyModel;

/**
 * Barkody access. When no database was supplied, lookups open their own connection from the
 * context and close it again.
 */
public final class BarcodeDao implements DbColumns{

	AppDatabase db;
	Context context;
	
	public BarcodeDao(AppDatabase db, Context context){
		this.db = db;
		this.context = context;
	}
	
	/** Counts the barcodes listed for this item symbol<br><br>
    *
    * @param symbol "Id_zew_towaru" in "Barkody"
    * @return The number of barcodes
    */
	public final int countBarcodes(final String symbol){
		// Records whether this call opened the database, so that only a connection opened here
		// gets closed, and db is then cleared for the next call to open its own.
		boolean closeDb = false;
        if (this.db == null) {
        	this.db = new AppDatabase(context);
        	this.db.open();
        	closeDb = true;
        }
        int count = 0;
        final String barQuery = "SELECT COUNT(*) FROM Barkody WHERE id_zew_towaru=?";
        // String.valueOf turns a null symbol into the text "null" rather than binding SQL NULL, so
        // null counts barcodes stored under that literal.
        Cursor barC = this.db.database.rawQuery(barQuery, new String[] { String.valueOf(symbol) });
        if (barC != null && barC.moveToFirst()) count = barC.getInt(0);
        if (barC != null) barC.close();
        if (closeDb) { this.db.close(); this.db = null; }
        return count;
	}
	
	/**
	 * Removes every barcode row, with no filter.
	 */
	public final void clearBarcodes(){
		db.database.delete("Barkody", null, null);
	}
	
	/** Find and return a BarcodeModel from the Barkody table
    *
    * @param id The value to match when symbolField is "_id"
    * @param symbol The value to match for any other symbolField
    * @param symbolField The column to match
    * @return in essence
    * SELECT * FROM Barkody WHERE [symbolField]=id or symbol
    * (or null if not found)
    */
	public final BarkodyModel findBarcode(final long id, final String symbol, 
															final String symbolField) {
		String where;
		String[] whereArgs = null;
		// The numeric _id goes straight into the SQL. Any other column is bound as a parameter, so
		// symbol is read only in that branch and id only in the first.
		if (symbolField.equals("_id")) where = symbolField + "=" + id;
		else {
			where = symbolField + "=?";
			whereArgs = new String[] { String.valueOf(symbol) };
		}
		
        BarkodyModel barcode = null;
        boolean closeDb = false;
        if (db == null) {
        	db = new AppDatabase(context);
        	db.open();
        	closeDb = true;
        }
        
        Cursor barC;
        barC = db.database.query("Barkody", barcodeColumns, where, whereArgs, null, null, null);
        if (barC != null && barC.moveToFirst()) {
        	// Argument order must follow barcodeColumns index by index; only the first matching
        	// row is used.
        	barcode = new BarkodyModel(barC.getString(0), barC.getDouble(1), 
						        	barC.getString(2), barC.getDouble(3), barC.getDouble(4), 
						        	barC.getDouble(5), barC.getString(6), barC.getInt(7),
						        	barC.getString(8), barC.getInt(9), barC.getString(10), 
						        	barC.getLong(11));
        }
        if (barC != null) barC.close();
        if (closeDb) { db.close(); db = null; }
        return barcode;
	}
	
	/** Find and return a Barkody Cursor
	*
	* @param symbol The one to be searched for (id_zew_towaru)
	* @return SELECT * FROM Barkody WHERE id_zew_towaru='symbol' .. (the list of linked barcodes)
	*/
	public final Cursor queryBarcodesByItem(final String symbol){
		final String where = "id_zew_towaru=?";
		
		return db.database.query("Barkody", barcodeColumns, where, new String[] { String.valueOf(symbol) }, 
                null, null, "barkod ASC");
	}
	
	/** Creates values to hold in a ContentValues object, and then
	* inserts them into Barkody
	* @param symbol value for id_zew_towaru
	* @return insert(Barkody, values))
	*/
	public final long insertBarcode(final String symbol, final String bar, final String multi, 
									final String kodD, final String stPoc, final String spN, 
									final String spB, final String opis, final String opcje, 
									final String plu, final String pozyc){
		
		ContentValues values = new ContentValues();
        values.put("barkod", bar);
        values.put("mnoznik", multi);
        values.put("kod_docelowy", kodD);
        values.put("stan_pocz", stPoc);
        values.put("cena_sp_n", spN);
        values.put("cena_sp_b", spB);
        values.put("opis", opis);
        values.put("opcje", opcje);
        values.put("plu", plu);
        values.put("pozycja", pozyc);
        values.put("id_zew_towaru", symbol);
        // The upper-case copy is stored alongside the barcode, presumably so case-insensitive
        // lookups can use a plain comparison. A null bar throws here, before anything is inserted.
        values.put("barkod_upper", bar.toUpperCase());
		return db.database.insert("Barkody", null, values);
	}
}
