/*
 * Stores and reads per-product rotation entries in the Rotacja_towarow table through the given
 * AppDatabase. Each entry records counterparty, price, quantity, remainder, date and document
 * number and type.
 */
package app.data2;

import android.content.ContentValues;
import android.database.Cursor;

import app.core.DbColumns;
import app.data.AppDatabase;

public final class RotationDao implements DbColumns {

    AppDatabase db;

    public RotationDao(AppDatabase db) {
        this.db = db;
    }

    public final void clear() {
        db.database.delete("Rotacja_towarow", null, null);
    }

    /**
     * Returns the entries for one product's external id, highest lp first; the caller must close
     * the cursor.
     */
    public final Cursor findByGoodsId(String idZew) {
        String where = "id_tow_zew='" + idZew.replace("'", "''") + "'";
        return db.database.query("Rotacja_towarow", documentColumns, where,
                null, null, null, "lp DESC");
    }

    /**
     * Also stores upper-case copies of the counterparty, document number and document type, so
     * those three must be non-null.
     */
    public final long insert(String lp, String idTowZew, String nazwaKontrah,
            String cena, String ilosc, String pozostalo, String data,
            String nrDok, String typDok) {
        ContentValues values = new ContentValues();
        values.put("lp", lp);
        values.put("id_tow_zew", idTowZew);
        values.put("nazwa_kontrah", nazwaKontrah);
        values.put("cena", cena);
        values.put("ilosc", ilosc);
        values.put("pozostalo", pozostalo);
        values.put("data", data);
        values.put("nr_dok", nrDok);
        values.put("typ_dok", typDok);
        values.put("nazwa_kontrah_upper", nazwaKontrah.toUpperCase());
        values.put("nr_dok_upper", nrDok.toUpperCase());
        values.put("typ_dok_upper", typDok.toUpperCase());
        return db.database.insert("Rotacja_towarow", null, values);
    }
}
