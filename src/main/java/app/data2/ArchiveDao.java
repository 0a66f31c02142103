package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.core.DbColumns;

import app.data.AppDatabase;

/**
 * Thin wrapper over an already opened AppDatabase; it never opens or closes the connection itself,
 * and the context argument is ignored.
 */
public final class ArchiveDao implements DbColumns {
	AppDatabase db;
	
	public ArchiveDao(AppDatabase db, Context context){
		this.db = db;
	}
    
    /** Lists all inventory archives, newest first.
    * @return results from query(Archiwium_inwent...)
    */
    public final Cursor listArchives() {
        return db.database.query("Archiwium_inwent", archiveColumns, null, null, null, null, "_id DESC");
    }
    
    /** Gets a description of an inventory
    * Queries db with where = "_id='" + id + "'"
    * @return default value of "Brak opisu" if id is 0
    * @return description from Archiwium_inwent (if a row is found)
    * @return default value of "Brak opisu" at other times
    */
    public final String getArchiveDescription(final long id) {
    	final String def = "Brak opisu";
    	// Id 0 is how inventory rows not yet assigned to an archive are marked, so it never has a
    	// description of its own.
    	if (id == 0) return def;
    	Cursor archC;
    	String where = "_id='" + id + "'";
    	archC = db.database.query("Archiwium_inwent", archiveColumns, where, null, null, null, null);
    	if (archC != null && archC.moveToFirst()) {
    		// Column 1 of archiveColumns holds the description; reordering archiveColumns changes
    		// what is returned here.
    		String desc = archC.getString(1);
    		archC.close();
    		return desc;
    	} else {
    		if (archC != null) archC.close();
    		return def;
    	}
    }
    
    /** Updates the description of an archive in the Archiwium_inwent table. */
    public final void updateArchiveDescription(final long archiveId, final String description) {
        ContentValues values = new ContentValues();
        String whereArch = "_id='" + archiveId + "'";
        values.put("opis", description);
        db.database.update("Archiwium_inwent", values, whereArch, null);
    }
    
    /** Delete a row from the Archiwium_inwent table.<br><br>
     * 
     * If the row was deleted, the linked rows from Inwentaryzacja are deleted too.<br><br>
     *  
     * @param archiveId The "_id" of the row to be deleted. 
     */
    public final void deleteArchive(final long archiveId) {
		String whereArchiv = "_id='" + archiveId + "'";
		// Inventory rows are removed only when the archive row really existed, so an unknown id
		// leaves Inwentaryzacja untouched. The two deletes are not in one transaction.
		if (db.database.delete("Archiwium_inwent", whereArchiv, null) > 0) {
			final String whereInwent = "id_archiwum='" + archiveId + "'";
			db.database.delete("Inwentaryzacja", whereInwent, null);
		}
	}
}
