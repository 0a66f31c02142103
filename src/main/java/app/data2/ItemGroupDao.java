package app.data2;

import android.content.ContentValues;

import app.core.DbColumns;

import app.data.AppDatabase;

/**
 * Grupy_towarowe access over an already opened AppDatabase.
 */
public final class ItemGroupDao implements DbColumns{
	AppDatabase db;
	
	public ItemGroupDao(AppDatabase db){
		this.db = db;
	}
	
	public final void clearItemGroups(){
		db.database.delete("Grupy_towarowe", null, null);
	}
	
	/** Creates values to hold in a ContentValues object, and then enter into the Grupy_towarowe table.
	 * @param name Item group name
	 * @param id External identifier of the item group
	 */
	public final long insertItemGroup(final String id, final String name){
		// A null name throws here, before anything is inserted; nazwa_upper holds the upper-case
		// copy for case-insensitive matching.
		final String upper = name.toUpperCase();
        ContentValues values = new ContentValues();
        values.put("nazwa", name);
        values.put("id_zew", id);
        values.put("nazwa_upper", upper);
    	return db.database.insert("Grupy_towarowe", null, values);
	}
}
