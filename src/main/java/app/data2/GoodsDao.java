/*
 * Reads and writes the Towary product table through the shared AppDatabase connection. findOne
 * loads one product into a TowaryModel and looks up its group and category names in their own
 * tables. search and queryAll build SQL text and return an open Cursor that the caller must close.
 * They can narrow results to products in one inventory archive, and can widen them with a UNION of
 * inventory rows matched through barcodes, built by buildArchiveJoin. The write methods fill
 * ContentValues and try an update first, inserting only when no row matched; they also store the
 * upper-case copies that the searches compare against.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data.AppDatabase;

import java.util.ArrayList;

import pl.sj.mini.model.TowaryModel;

public final class GoodsDao implements DbColumns {

    /**
     * The connection every query goes through. findOne alone tolerates null here: it opens a
     * temporary connection from context and sets the field back to null afterwards. The other
     * methods dereference it directly.
     */
    AppDatabase db;
    /**
     * Used to open that temporary database and to show the toast for an unknown search field.
     */
    Context context;

    public GoodsDao(AppDatabase db, Context context) {
        this.db = db;
        this.context = context;
    }

    /**
     * Deletes every row of Towary; the barcode, group, category and inventory tables are not
     * touched by this call.
     */
    public final void clear() {
        db.database.delete("Towary", null, null);
    }

    /**
     * Finds the first product matching column. rowId is used only when column is "_id"; any other
     * column uses value, with single quotes doubled before it is quoted. Returns null when nothing
     * matches.
     */
    public final TowaryModel findOne(long rowId, String value, String column) {
        String where;
        if (column.equals("_id")) {
            where = column + "=" + rowId;
        } else if (column.equals("symbol")) {
            where = column + "='" + value.replace("'", "''") + "'";
        } else {
            where = column + "='" + value.replace("'", "''") + "'";
        }

        TowaryModel model = null;
        boolean dbWasNull = false;
        // Lets findOne run before a connection is set up; dbWasNull records that the connection
        // opened here must be closed at the end.
        if (db == null) {
            db = new AppDatabase(context);
            db.open();
            dbWasNull = true;
        }

        Cursor cursor;
        // A symbol lookup also matches barcodes. The UNION returns products whose symbol equals
        // value, plus products owning a Barkody row whose barkod_upper equals value as passed,
        // which is not upper-cased here.
        if (column.equals("symbol")) {
            StringBuffer query = new StringBuffer();
            query.setLength(0);
            query.append("SELECT ").append(AppPreferences.getSelectQuery())
                    .append(" FROM Towary WHERE " + where).append(" UNION ")
                    .append(" SELECT ").append(AppPreferences.getSelectQuery())
                    .append(" FROM Towary, Barkody WHERE ")
                    .append("Towary._id_zew=Barkody.id_zew_towaru AND ")
                    .append("Barkody.barkod_upper = '" + value.replace("'", "''") + "'");
            cursor = db.database.rawQuery(query.toString(), null);
        } else {
            // Other columns are read through productColumns. Both branches are read by fixed index
            // below, so productColumns and AppPreferences.getSelectQuery must yield the same
            // column order.
            cursor = db.database.query("Towary", productColumns, where, null,
                    null, null, null);
        }

        // Only the first row is used; when a symbol and a barcode both match, which product comes
        // first is left to the UNION.
        if (cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(0);
            String symbol;
            // For symbol lookups the model keeps the searched value, so a product found by barcode
            // carries the barcode as its symbol.
            if (column.equals("symbol")) {
                symbol = value;
            } else {
                symbol = cursor.getString(1);
            }

            String index = cursor.getString(2);
            String unit = cursor.getString(3);
            double stock = cursor.getDouble(4);
            double purchaseVat = cursor.getDouble(5);
            double saleVat = cursor.getDouble(6);
            double purchaseNet = cursor.getDouble(7);
            double purchaseGross = cursor.getDouble(8);
            double[] saleNet = new double[10];
            double[] saleGross = new double[10];
            double[] markups = new double[10];
            // The ten price levels sit in consecutive blocks: net at 9–18, gross at 19–28 and
            // markups at 29–38. For example, level 3 (i = 2) reads columns 11, 21 and 31.
            for (int i = 0; i < 10; i++) {
                saleNet[i] = cursor.getDouble(9 + i);
                saleGross[i] = cursor.getDouble(19 + i);
                markups[i] = cursor.getDouble(29 + i);
            }

            String groupId = cursor.getString(43);
            String group = "";
            // A group id of null or "0" means no group and leaves group as "". An id with no
            // Grupy_towarowe row yields "???", so a dangling reference can be told apart from no
            // group.
            if (groupId != null && groupId.compareTo("0") != 0) {
                String grupaWhere = "id_zew='" + groupId + "'";
                String[] grupaCols = {"nazwa"};
                Cursor grupaCursor = db.database.query("Grupy_towarowe",
                        grupaCols, grupaWhere, null, null, null, null);
                if (grupaCursor != null && grupaCursor.moveToFirst()) {
                    group = grupaCursor.getString(0);
                    grupaCursor.close();
                } else {
                    if (grupaCursor != null) {
                        grupaCursor.close();
                    }
                    group = "???";
                }
            }

            String categoryId = cursor.getString(44);
            String category = "";
            // The category follows the same rule: null or "0" gives "", and an id with no
            // Kategorie row gives "???".
            if (categoryId != null && categoryId.compareTo("0") != 0) {
                String katWhere = "id_zew='" + categoryId + "'";
                String[] katCols = {"nazwa"};
                Cursor katCursor = db.database.query("Kategorie", katCols,
                        katWhere, null, null, null, null);
                if (katCursor != null && katCursor.moveToFirst()) {
                    category = katCursor.getString(0);
                    katCursor.close();
                } else {
                    if (katCursor != null) {
                        katCursor.close();
                    }
                    category = "???";
                }
            }

            // The remaining fields are read out of column order; indexes 41 to 59 must match the
            // same select layout as the indexes above.
            String pkwiu = cursor.getString(45);
            String description = cursor.getString(50);
            String externalId = cursor.getString(53);
            long productRowId = cursor.getLong(52);
            long blokady = cursor.getLong(49);
            String supplierSymbol = cursor.getString(41);
            double conversionQuantity = cursor.getDouble(47);
            String conversionUnit = cursor.getString(48);
            String rotation = cursor.getString(59);

            model = new TowaryModel(name, symbol, index,
                    unit, stock, purchaseVat, saleVat, purchaseNet,
                    purchaseGross, saleNet, saleGross, markups, group,
                    groupId, category, pkwiu, description, productRowId,
                    externalId, blokady, supplierSymbol, conversionQuantity, conversionUnit, rotation);
        }

        // The cursor is closed on every path, including no match, before the temporary connection
        // is released.
        if (cursor != null) {
            cursor.close();
        }
        // Closing and nulling here restores the state the caller passed in, so a later call with
        // no connection opens a fresh one again.
        if (dbWasNull) {
            db.close();
            db = null;
        }
        return model;
    }

    /**
     * Builds a " UNION SELECT ..." tail that adds inventory rows of archive archiveId, joined to
     * products through their barcodes: Inwentaryzacja.symbol_tow must equal a Barkody.barkod of
     * the product. A non-empty extraWhere is ANDed on so the same filter applies to both halves;
     * an empty string adds nothing.
     */
    private static String buildArchiveJoin(String extraWhere, long archiveId,
            int bySelect) {
        StringBuffer query = new StringBuffer();
        query.setLength(0);
        query.append(" UNION ");
        query.append(" SELECT ");
        query.append(AppPreferences.getInventoryQuery());
        // Group and category searches filter on Grupy_towarowe or Kategorie columns, so those
        // tables must also be in this half's FROM list; the caller then appends the join condition
        // after the returned text.
        switch (bySelect) {
        case 4:
            query.append(" FROM Towary, Barkody, Inwentaryzacja, Grupy_towarowe WHERE ");
            break;
        case 5:
            query.append(" FROM Towary, Barkody, Inwentaryzacja, Kategorie WHERE ");
            break;
        default:
            query.append(" FROM Towary, Barkody, Inwentaryzacja WHERE ");
            break;
        }
        query.append("Inwentaryzacja.symbol_tow=Barkody.barkod AND ");
        query.append("Towary._id_zew=Barkody.id_zew_towaru AND ");
        query.append("Inwentaryzacja.id_archiwum='" + archiveId + "' ");
        if (extraWhere.length() > 0) {
            query.append(" AND ".concat(extraWhere));
        }
        return query.toString();
    }

    /**
     * bySelect picks the searched field: 0 name, 1 symbol, 2 index, 3 description, 4 group, 5
     * category, 6 supplier symbol. Any other value shows a toast and falls back to queryAll. A
     * null, empty or all-space filter also goes to queryAll.
     */
    public final Cursor search(int selectByIndexSymbol, int warunekInwentaryzacji,
            int bySelect, String filtr, long archiveId) {
        StringBuffer query = new StringBuffer();
        if (filtr == null || filtr.trim().length() == 0) {
            return queryAll(selectByIndexSymbol, warunekInwentaryzacji,
                    archiveId, bySelect);
        }

        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        // Restricts a query half to products whose symbol appears in the inventory rows of the
        // archive. It is appended when warunekInwentaryzacji is 1, ahead of any UNION text.
        String archiveFilter = " AND EXISTS ( SELECT * FROM Inwentaryzacja " +
                "WHERE Towary.symbol = Inwentaryzacja.symbol_tow AND "
                + "Inwentaryzacja.id_archiwum='" + archiveId + "' ) ";

        ArrayList tokens = new ArrayList();
        StringBuffer token = new StringBuffer();
        token.setLength(0);

        // Splits filtr on spaces into tokens, skipping runs of spaces and doubling single quotes;
        // for example, " ab  c'd" gives ["ab", "c''d"]. The last token is added after the loop
        // because no space follows it.
        int i = 0;
        do {
            if (i >= filtr.length()) {
                break;
            }
            if (filtr.charAt(i) != ' ') {
                token.append(filtr.charAt(i));
            }
            if (filtr.charAt(i) == ' ' && token.toString().length() > 0) {
                tokens.add(token.toString().replace("'", "''"));
                token.setLength(0);
            }
            i++;
        } while (true);
        if (token.length() > 0) {
            tokens.add(token.toString().replace("'", "''"));
        }

        Cursor cursor = null;
        int j;
        switch (bySelect) {
        // Names are matched against nazwa_upper, which the write methods store with Polish
        // characters removed. The tokens therefore get the same treatment before upper-casing.
        case 0: // ByName
            ArrayList processedTokens = new ArrayList();
            Integer priceCount = AppPreferences.priceCount;
            ArrayList cleanedTokens = new ArrayList();
            for (int k = 0; k < tokens.size(); k++) {
                cleanedTokens.add(AppPreferences
                        .removePolishChars((String) tokens.get(k)));
            }
            processedTokens.addAll(cleanedTokens);

            // With selectByName 0, each token must occur somewhere in the name, and the conditions
            // are ANDed. For example, "mleko 2" gives nazwa_upper like '%MLEKO%' AND nazwa_upper
            // like '%2%'. Otherwise the whole filter, spaces included, must be a prefix of the
            // name.
            if (AppPreferences.selectByName == 0) {
                for (j = 0; j < tokens.size(); j++) {
                    query.append("nazwa_upper like '%"
                            + ((String) processedTokens.get(j)).toUpperCase()
                            + "%'");
                    if (j + 1 < processedTokens.size()) {
                        query.append(" AND ");
                    }
                }
            } else {
                query.append("nazwa_upper like '"
                        + AppPreferences.removePolishChars(filtr.replace("'", "''")).toUpperCase()
                        + "%'");
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary WHERE " + query);
            // The method parameter selectByIndexSymbol, unlike the AppPreferences field of the
            // same name, decides whether the archive UNION is added. That UNION reuses this WHERE
            // text, archive filter included.
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
            }
            // In SQLite an ORDER BY after a UNION sorts the combined result, so both halves come
            // back in one name order.
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 1: // BySymbol
            // Here the AppPreferences setting chooses between substring matching per token (0) and
            // an exact comparison of the whole filter.
            if (AppPreferences.selectByIndexSymbol == 0) {
                for (j = 0; j < tokens.size(); j++) {
                    query.append("symbol_upper like '%"
                            + ((String) tokens.get(j)).toUpperCase() + "%'");
                    if (j + 1 < tokens.size()) {
                        query.append(" AND ");
                    }
                }
            } else {
                // In exact mode the whole filter is compared, upper-cased like the column.
                query.append("symbol_upper ='" + filtr.replace("'", "''").toUpperCase() + "'");
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary WHERE " + query);
            // The second half finds products by barcode. It always uses per-token substring
            // matching, even when the symbol half compares exactly.
            sb.append(" UNION ");
            sb.append(" SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary, Barkody WHERE ");
            sb.append("Towary._id_zew=Barkody.id_zew_towaru AND ");
            for (j = 0; j < tokens.size(); j++) {
                sb.append("Barkody.barkod_upper like '%"
                        + ((String) tokens.get(j)).toUpperCase() + "%'");
                if (j + 1 < tokens.size()) {
                    sb.append(" AND ");
                }
            }
            // The archive filter is appended again because this half has its own WHERE clause.
            if (warunekInwentaryzacji == 1) {
                sb.append(archiveFilter);
            }
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 2: // ByIndex
            // Index search follows the same substring-or-exact rule as symbol search, but without
            // a barcode half.
            if (AppPreferences.selectByIndexSymbol == 0) {
                for (j = 0; j < tokens.size(); j++) {
                    query.append("indeks_upper like '%"
                            + ((String) tokens.get(j)).toUpperCase() + "%'");
                    if (j + 1 < tokens.size()) {
                        query.append(" AND ");
                    }
                }
            } else {
                query.append("indeks_upper ='" + filtr.replace("'", "''").toUpperCase() + "'");
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary WHERE " + query);
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 3: // ByDescription
            // Description, group, category and supplier-symbol searches always use per-token
            // substring matching.
            for (j = 0; j < tokens.size(); j++) {
                query.append("opis_upper like '%"
                        + ((String) tokens.get(j)).toUpperCase() + "%'");
                if (j + 1 < tokens.size()) {
                    query.append(" AND ");
                }
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary WHERE " + query);
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 4: // ByGroup
            for (j = 0; j < tokens.size(); j++) {
                query.append("Grupy_towarowe.nazwa_upper like '%"
                        + ((String) tokens.get(j)).toUpperCase() + "%'");
                if (j + 1 < tokens.size()) {
                    query.append(" AND ");
                }
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            // Group names are searched through the join on grupa_t, so products without a matching
            // group row never appear.
            sb.append(" FROM Towary,Grupy_towarowe WHERE Towary.grupa_t=Grupy_towarowe.id_zew AND "
                    + query);
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
                // Ties the Grupy_towarowe table that buildArchiveJoin added to the archive half's
                // product. Without it, that half would pair each row with every group that passes
                // the name filter.
                sb.append(" AND Towary.grupa_t=Grupy_towarowe.id_zew");
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 5: // ByCategory
            for (j = 0; j < tokens.size(); j++) {
                query.append("Kategorie.nazwa_upper like '%"
                        + ((String) tokens.get(j)).toUpperCase() + "%'");
                if (j + 1 < tokens.size()) {
                    query.append(" AND ");
                }
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary,Kategorie WHERE Towary.kategoria_t=Kategorie.id_zew AND "
                    + query);
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
                // Adds the same join for the Kategorie table in the archive half.
                sb.append(" AND Towary.kategoria_t=Kategorie.id_zew");
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        case 6: // BySuppSymbol
            for (j = 0; j < tokens.size(); j++) {
                query.append("symbol_dost_upper like '%"
                        + ((String) tokens.get(j)).toUpperCase() + "%'");
                if (j + 1 < tokens.size()) {
                    query.append(" AND ");
                }
            }
            if (warunekInwentaryzacji == 1) {
                query.append(archiveFilter);
            }
            sb.setLength(0);
            sb.append("SELECT ");
            sb.append(AppPreferences.getSelectQuery());
            sb.append(" FROM Towary WHERE " + query);
            if (selectByIndexSymbol == 1) {
                sb.append(buildArchiveJoin(query.toString(), archiveId, bySelect));
            }
            sb.append(" ORDER BY nazwa COLLATE LOCALIZED");
            cursor = db.database.rawQuery(sb.toString(), null);
            break;

        // For an unknown field, warns through a toast and the debug log, then returns the
        // unfiltered list rather than null.
        default:
            String message = "Niepoprawny parametr w getTowary : "
                    + String.valueOf(bySelect);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.d("MPH Mini Debug", message);
            cursor = queryAll(selectByIndexSymbol, warunekInwentaryzacji,
                    archiveId, bySelect);
        }
        return cursor;
    }

    /**
     * Lists every product, or with warunekInwentaryzacji 1 only those present in the inventory of
     * archive archiveId. With selectByIndexSymbol 1 it adds the barcode-matched inventory rows
     * through buildArchiveJoin with no extra filter.
     */
    public final Cursor queryAll(int selectByIndexSymbol, int warunekInwentaryzacji,
            long archiveId, int bySelect) {
        StringBuffer warunek;
        StringBuffer query = new StringBuffer();
        warunek = new StringBuffer();
        warunek.setLength(0);
        if (warunekInwentaryzacji == 1) {
            warunek.append(" WHERE EXISTS ( SELECT * FROM Inwentaryzacja " +
                    "WHERE Towary.symbol = Inwentaryzacja.symbol_tow AND "
                    + "Inwentaryzacja.id_archiwum='" + archiveId + "' ) ");
        }
        query.setLength(0);
        query.append("SELECT ").append(AppPreferences.getSelectQuery())
                .append(" FROM Towary" + warunek);
        // The UNION form gets no ORDER BY, so only the plain list is sorted by name.
        if (selectByIndexSymbol == 1) {
            query.append(buildArchiveJoin("", archiveId, bySelect));
        } else {
            query.append(" ORDER BY nazwa COLLATE LOCALIZED");
        }
        return db.database.rawQuery(query.toString(), null);
    }

    /**
     * Returns 0 when the query yields no row or a null cursor.
     */
    public final int count() {
        int count = 0;
        Cursor cursor = db.database.rawQuery("SELECT COUNT(*) FROM Towary", null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Adds or updates a product with only names, unit, purchase VAT and purchase prices. Stock,
     * sale VAT, all ten price levels and markups become "0.0", group and category become "0", and
     * the external id is left empty, which is what upsert's update matches on.
     */
    public final void insertDefaults(String nazwa, String symbol,
            String indeks, String jm, String vatZ,
            String cenaZakupuNet, String cenaZakupuBrutto) {
        StringBuffer[] cenaNetto = new StringBuffer[10];
        StringBuffer[] cenaBrutto = new StringBuffer[10];
        StringBuffer[] narzut = new StringBuffer[10];

        for (int i = 0; i < 10; i++) {
            cenaNetto[i] = new StringBuffer("0.0");
            cenaBrutto[i] = new StringBuffer("0.0");
            narzut[i] = new StringBuffer("0.0");
        }

        upsert(nazwa, symbol, indeks, jm, "0.0", vatZ, "0.0",
                cenaZakupuNet, cenaZakupuBrutto, cenaNetto, cenaBrutto, narzut,
                "0.0", "0.0", "", "", "0", "0", "", "", "0.0", "", "0",
                "", "", "", "");
    }

    /**
     * Updates or inserts a row keyed on both the external id and the symbol, writing only the
     * listed columns. An update therefore keeps the stock, sale prices and other fields already
     * stored, while the upper-case copies keep the row findable by search.
     */
    public final void upsertSimple(String nazwa, String symbol, String indeks,
            String jm, String vatZ, String cenaZakupuNet,
            String cenaZakupuBrutto, String idZewTowaru) {
        ContentValues values = new ContentValues();
        values.put("nazwa", nazwa);
        values.put("symbol", symbol);
        values.put("indeks", indeks);
        values.put("jm_towaru", jm);
        values.put("vat_z", vatZ);
        values.put("cena_zak_n", cenaZakupuNet);
        values.put("cena_zak_b", cenaZakupuBrutto);
        values.put("_id_zew", idZewTowaru);
        values.put("nazwa_upper", AppPreferences.removePolishChars(nazwa)
                .toUpperCase());
        values.put("symbol_upper", symbol.toUpperCase());
        values.put("indeks_upper", indeks.toUpperCase());

        String where = "_id_zew='" + idZewTowaru.replace("'", "''") + "' AND symbol='"
                + symbol.replace("'", "''") + "'";
        int rows = db.database.update("Towary", values, where, null);
        if (rows == 0) {
            db.database.insert("Towary", null, values);
        }
    }

    /**
     * Creates or updates a product from text input. Empty arguments become "0.0", and
     * cenaSprzedazyNet and cenaSprzedazyBrutto fill only price level 1. cenaPudelkaNet is stored
     * in the cena_zak_b column, and the external id is set to "-1". Arguments must be non-null,
     * because their length is read.
     */
    public final long insertWithPrices(String nazwa, String symbol,
            String jm, String stanTowaru, String vatZ, String vatS,
            String cenaZakupuNet, String cenaPudelkaNet,
            String cenaSprzedazyNet, String cenaSprzedazyBrutto) {
        StringBuffer[] cenaNetto = new StringBuffer[10];
        StringBuffer[] cenaBrutto = new StringBuffer[10];
        StringBuffer[] narzut = new StringBuffer[10];

        for (int i = 0; i < 10; i++) {
            cenaNetto[i] = new StringBuffer("0.0");
            cenaBrutto[i] = new StringBuffer("0.0");
            narzut[i] = new StringBuffer("0.0");
        }

        cenaNetto[0].setLength(0);
        cenaNetto[0].append(cenaSprzedazyNet.length() == 0 ? "0.0"
                : cenaSprzedazyNet);
        cenaBrutto[0].setLength(0);
        cenaBrutto[0].append(cenaSprzedazyBrutto.length() == 0 ? "0.0"
                : cenaSprzedazyBrutto);

        return upsert(nazwa, symbol, "", jm,
                stanTowaru.length() == 0 ? "0.0" : stanTowaru,
                vatZ.length() == 0 ? "0.0" : vatZ,
                vatS.length() == 0 ? "0.0" : vatS,
                cenaZakupuNet.length() == 0 ? "0.0" : cenaZakupuNet,
                cenaPudelkaNet.length() == 0 ? "0.0" : cenaPudelkaNet,
                cenaNetto, cenaBrutto, narzut,
                "0.0", "0.0", "", "", "0",
                "0", "", "", "0.0",
                "", "", "", "", "-1", "");
    }

    /**
     * Writes every product column; each of the three arrays must hold at least ten entries, one
     * per price level. The update matches only rows with an empty _id_zew and the same symbol, and
     * a new row is inserted when none matches. Returns the new row id from insert (-1 if the
     * insert fails), or 0 when an existing row was updated.
     */
    public final long upsert(String nazwa, String symbol, String indeks,
            String jm, String stan, String vatZ, String vatS,
            String cenaZakupuNet, String cenaZakupuBrutto,
            StringBuffer[] cenaSprNetto, StringBuffer[] cenaSprBrutto,
            StringBuffer[] narzuty, String stanMin, String stanMax,
            String symbolDost, String nazwaKas, String grupaT,
            String kategoriaT, String pkwiu, String klucz,
            String ilJPrzel, String jedJPrzel, String blokady,
            String opis, String tandem, String idZew, String rotacja) {
        ContentValues values = new ContentValues();
        values.put("nazwa", nazwa);
        values.put("symbol", symbol);
        values.put("indeks", indeks);
        values.put("jm_towaru", jm);
        values.put("stan", stan);
        values.put("vat_z", vatZ);
        values.put("vat_s", vatS);
        values.put("cena_zak_n", cenaZakupuNet);
        values.put("cena_zak_b", cenaZakupuBrutto);
        values.put("cena_spr_n_1", cenaSprNetto[0].toString());
        values.put("cena_spr_n_2", cenaSprNetto[1].toString());
        values.put("cena_spr_n_3", cenaSprNetto[2].toString());
        values.put("cena_spr_n_4", cenaSprNetto[3].toString());
        values.put("cena_spr_n_5", cenaSprNetto[4].toString());
        values.put("cena_spr_n_6", cenaSprNetto[5].toString());
        values.put("cena_spr_n_7", cenaSprNetto[6].toString());
        values.put("cena_spr_n_8", cenaSprNetto[7].toString());
        values.put("cena_spr_n_9", cenaSprNetto[8].toString());
        values.put("cena_spr_n_10", cenaSprNetto[9].toString());
        values.put("cena_spr_b_1", cenaSprBrutto[0].toString());
        values.put("cena_spr_b_2", cenaSprBrutto[1].toString());
        values.put("cena_spr_b_3", cenaSprBrutto[2].toString());
        values.put("cena_spr_b_4", cenaSprBrutto[3].toString());
        values.put("cena_spr_b_5", cenaSprBrutto[4].toString());
        values.put("cena_spr_b_6", cenaSprBrutto[5].toString());
        values.put("cena_spr_b_7", cenaSprBrutto[6].toString());
        values.put("cena_spr_b_8", cenaSprBrutto[7].toString());
        values.put("cena_spr_b_9", cenaSprBrutto[8].toString());
        values.put("cena_spr_b_10", cenaSprBrutto[9].toString());
        values.put("narzut_min_1", narzuty[0].toString());
        values.put("narzut_min_2", narzuty[1].toString());
        values.put("narzut_min_3", narzuty[2].toString());
        values.put("narzut_min_4", narzuty[3].toString());
        values.put("narzut_min_5", narzuty[4].toString());
        values.put("narzut_min_6", narzuty[5].toString());
        values.put("narzut_min_7", narzuty[6].toString());
        values.put("narzut_min_8", narzuty[7].toString());
        values.put("narzut_min_9", narzuty[8].toString());
        values.put("narzut_min_10", narzuty[9].toString());
        values.put("stan_min", stanMin);
        values.put("stan_max", stanMax);
        values.put("symbol_dost", symbolDost);
        values.put("nazwa_kas", nazwaKas);
        values.put("grupa_t", grupaT);
        values.put("kategoria_t", kategoriaT);
        values.put("pkwiu", pkwiu);
        values.put("klucz", klucz);
        values.put("il_j_przel", ilJPrzel);
        values.put("jed_j_przel", jedJPrzel);
        values.put("blokady", blokady);
        values.put("opis", opis);
        values.put("tandem", tandem);
        values.put("_id_zew", idZew);
        // These upper-case copies are what search compares against. nazwa_upper has Polish
        // characters removed first, matching how name tokens are prepared.
        values.put("nazwa_upper", AppPreferences.removePolishChars(nazwa)
                .toUpperCase());
        values.put("symbol_upper", symbol.toUpperCase());
        values.put("indeks_upper", indeks.toUpperCase());
        values.put("opis_upper", opis.toUpperCase());
        values.put("symbol_dost_upper", symbolDost.toUpperCase());
        values.put("rotacja", rotacja);

        String where = "_id_zew='' AND symbol='" + symbol.replace("'", "''") + "'";
        int rows = db.database.update("Towary", values, where, null);
        if (rows == 0) {
            return db.database.insert("Towary", null, values);
        }
        return 0L;
    }
}
