package app.data2;

import android.content.ContentValues;

import app.core.DbColumns;

import app.data.AppDatabase;

/**
 * Kategorie access over an already opened AppDatabase.
 */
public final class CategoryDao implements DbColumns{

	AppDatabase db;
	
	public CategoryDao(AppDatabase db){
		this.db = db;
	}
	
	public final void clearCategories(){
		db.database.delete("Kategorie", null, null);
	}
	
	/** Creates values to hold in a ContentValues object, and then enter into the Kategorie table.
	 * @param id External identifier of the category
	 * @param name Category name
	 */
	public final long insertCategory(final String id, final String name){
		// A null name throws here, before anything is inserted; nazwa_upper holds the upper-case
		// copy for case-insensitive matching.
		final String upper = name.toUpperCase();
        ContentValues values = new ContentValues();
        values.put("nazwa", name);
        values.put("id_zew", id);
        values.put("nazwa_upper", upper);
    	return db.database.insert("Kategorie", null, values);
	}

}
