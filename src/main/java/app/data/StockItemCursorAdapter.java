/*
 * Binds a product cursor into list rows in two modes. Mode 1 uses the inventory layout and shows
 * each product's counted quantity for one inventory document from InventoryDao. Any other mode
 * shows stock with its unit and color. getItemViewType loads the inventory entry for a position
 * and keeps it in adapter state, and bindRow reads it. This relies on the list asking for the view
 * type just before it builds or binds that row. Price columns are picked by mode and a price
 * offset fixed in the constructor.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Paint;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.InwentaryzacjaModel;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.InventoryDao;

public final class StockItemCursorAdapter extends SimpleCursorAdapter 
	implements DbColumns
{
	/**
	 * The number of lines for the product name, always between 1 and 9.
	 */
	private int linesPerRow = 1;
	private Context context;
	/**
	 * 1 selects the inventory layout and the inventory branches; other values take the plain list
	 * paths.
	 */
	private int mode;
	/**
	 * Shifts the price column indexes. It stays 0 when mode is 0.
	 */
	private int priceOffset;
	/**
	 * Set by getItemViewType for the row about to be shown, and null when that product has no
	 * entry in the document.
	 */
	private InwentaryzacjaModel inventoryModel;

	private InventoryDao repository;

	private long documentId;

	public StockItemCursorAdapter(Context context, Cursor cursor, String[] from, int mode, int linesPerRow, InventoryDao repository, long documentId) {
		super(context, R.layout.towary_list_item_inwent,
				cursor, from, null, 0);
		this.context = context;
		this.mode = mode;
		this.priceOffset = 0;
		// Example: mode 1 with showPricesInList 1 gives offset 1, unless priceCount is -2 or
		// lower, which resets it to 0.
		if (mode != 0) {
			this.priceOffset = AppPreferences.showPricesInList;
			if (AppPreferences.priceCount.intValue() + 2 <= 0) {
				this.priceOffset = 0;
			}
		}
		// Out-of-range values fall back to 1; e.g. 0 or 12 both give 1, and 3 stays 3.
		if ((linesPerRow > 0) && (linesPerRow < 10))
			this.linesPerRow = linesPerRow;
		else {
			this.linesPerRow = 1;
		}
		this.repository = repository;
		this.documentId = documentId;
	}

	// Also loads the inventory entry of the row, which bindRow shows afterwards.
	@Override
	public final int getItemViewType(int position) {
		// getItem moves the adapter cursor to position, so getCursor reads this row; column 1 is
		// the symbol used for the lookup.
		getItem(position);
		if (mode != 0) {
			Cursor cursor = getCursor();
			this.inventoryModel = this.repository.getInventoryItem(this.documentId, cursor.getString(1));
			// Rows without an inventory entry get type 1. With two view types, recycled views go
			// only to rows of the same kind.
			if (this.inventoryModel == null)
				return 1;
		}
		return 0;
	}

	/**
	 * Fixed column indexes: 0 name, 1 symbol, 3 unit, 4 stock, 49 flags, 53 warehouse, plus the
	 * price columns chosen below.
	 */
	private void bindRow(View view, Cursor cursor) {
		String itemName = cursor.getString(0);
		String itemSymbol = cursor.getString(1);
		double itemStock = cursor.getDouble(4);
		String unitName = cursor.getString(3);

		// Price columns depend on the mode and the configured price offset.
		double priceNet = 0;
		double priceGross = 0;
		// Mode 1 with offset 1 reads columns 7 and 8. Mode 1 with another offset reads offset+7
		// and offset+17, e.g. 7 and 17 for 0. Other modes read offset+9 and offset+19, e.g. 9 and
		// 19.
		if (mode == 1) {
			if (this.priceOffset == 1) {
				priceNet = cursor.getDouble(this.priceOffset + 6);
				priceGross = cursor.getDouble(this.priceOffset + 7);
			} else {
				priceNet = cursor.getDouble(this.priceOffset + 7);
				priceGross = cursor.getDouble(this.priceOffset + 17);
			}
		} else {
			priceNet = cursor.getDouble(this.priceOffset + 9);
			priceGross = cursor.getDouble(this.priceOffset + 19);
		}
		int itemFlags = cursor.getInt(49);
		String warehouseId = cursor.getString(53);

		TextView tv = (TextView) view.findViewById(R.id.tvCenaN);
		if (tv != null) {
			// A price of exactly zero clears the text, so a recycled row shows no stale price.
			if (Double.compare(priceNet, 0.0) != 0)
				tv.setText(String.format("%.2f zł(N)", new Object[] { Double.valueOf(priceNet) }));
			else {
				tv.setText("");
			}
		}
		tv = (TextView)view.findViewById(R.id.tvCenaB);
		if (tv != null) {
			if (Double.compare(priceGross, 0.0) != 0)
				tv.setText(String.format("%.2f zł(B)", new Object[] { Double.valueOf(priceGross) }));
			else {
				tv.setText("");
			}
		}

		if (mode == 1) {
			// In mode 1, offset 0 removes both price views from the layout; any other offset shows
			// them. Other modes leave their visibility as inflated.
			if (this.priceOffset == 0) {
				tv = (TextView)view.findViewById(R.id.tvCenaN);
				if (tv != null)
					tv.setVisibility(View.GONE);
				tv = (TextView)view.findViewById(R.id.tvCenaB);
				if (tv != null)
					tv.setVisibility(View.GONE);
			}
			else {
				tv = (TextView)view.findViewById(R.id.tvCenaN);
				if (tv != null)
					tv.setVisibility(View.VISIBLE);
				tv = (TextView)view.findViewById(R.id.tvCenaB);
				if (tv != null)
					tv.setVisibility(View.VISIBLE);
			}
			tv = (TextView)view.findViewById(R.id.tvIlosc);
			// Status 1 colors the counted quantity LightSkyBlue, status 2 Red, and any other
			// status GreenYellow.
			if (this.inventoryModel != null) {
				if (tv != null) {
					tv.setText(AppPreferences.formatNumber(this.inventoryModel.getQuantity()));
					tv.setVisibility(View.VISIBLE);
				}

				tv.setTextColor(
						inventoryModel.getStatus() == 1 ? context.getResources().getColor(R.color.LightSkyBlue) :
						inventoryModel.getStatus() == 2 ? context.getResources().getColor(R.color.Red) :
													context.getResources().getColor(R.color.GreenYellow));
			}

			else if (tv != null) {
				// INVISIBLE keeps the quantity's space, so uncounted rows keep the same layout.
				tv.setVisibility(View.INVISIBLE);
			}
		}

		tv = (TextView)view.findViewById(R.id.tvNazwaTowaru);
		if (tv != null) {
			// Set on every bind, because recycled views keep the previous setting.
			tv.setLines(this.linesPerRow);
			// Only the underline flag follows the row, so a reused view loses it and keeps the rest.
			if ((mode == 0) && (
					(0x3 & itemFlags) != 0))

					tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			else
					tv.setPaintFlags(tv.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

			tv.setText(itemName);
		}
		tv = (TextView)view.findViewById(R.id.tvSymbolTowaru);
		if (tv != null) {
			tv.setText(itemSymbol);
		}

		tv = (TextView)view.findViewById(R.id.tvMagazyn);
		// The warehouse name is shown only when more than one warehouse exists; otherwise the view
		// is removed.
		if (AppPreferences.warehouseCount.intValue() > 1) {
			if (tv != null) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(AppPreferences.getWarehouseName(warehouseId));
			}
		} else
			tv.setVisibility(View.GONE);

		tv = (TextView)view.findViewById(R.id.tvStanTowaru);
		if (tv != null)
			if (mode == 1) {
				if (Double.compare(itemStock, 0.0) == 0)
					tv.setVisibility(View.INVISIBLE);
				else
					tv.setVisibility(View.VISIBLE);
				tv.setText(AppPreferences.formatNumber(itemStock));
			} else {
				// Outside mode 1, stock carries the unit. Negative stock is Red, zero LightSkyBlue
				// and positive GreenYellow; e.g. -2 is shown in Red.
				tv.setText(AppPreferences.formatNumber(itemStock) + " " + unitName);

				tv.setTextColor(
						Double.compare(itemStock, 0.0) < 0 ? context.getResources().getColor(R.color.Red) :
						Double.compare(itemStock, 0.0) == 0 ? context.getResources().getColor(R.color.LightSkyBlue) :
															  context.getResources().getColor(R.color.GreenYellow));
			}
	}

	@Override
	public final void bindView(View v, Context ctx, Cursor cursor) {
		bindRow(v, cursor);
	}

	@Override
	public final View newView(Context context, Cursor current, ViewGroup group) {
		Cursor cursor = getCursor();
		// The layout depends only on mode, so both view types of one adapter use the same layout.
		View itemView = LayoutInflater.from(context).inflate(mode == 1 ? R.layout.towary_list_item_inwent : R.layout.towary_list_item, group, false);

		bindRow(itemView, cursor);
		return itemView;
	}

	@Override
	public final int getViewTypeCount() {
		// Matches the two values 0 and 1 that getItemViewType returns.
		return 2;
	}
}
