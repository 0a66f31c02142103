/*
 * Binds a cursor of document rows into rotacja_towaru_list_item views. Each row shows the
 * contractor, date, document number, net price, and the quantity with the remaining amount.
 * newView and bindView both fill rows through one bindRow routine, using the unit passed in.
 */
package app.data;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.sj.mini.mini.R;

import app.core.AppPreferences;
import app.core.DbColumns;

public final class RotationCursorAdapter extends SimpleCursorAdapter
implements DbColumns
{
	/**
	 * Appended after the quantity, e.g. "szt" gives "<quantity> szt / <remaining>".
	 */
	private String unit;
	private Context context;

	public RotationCursorAdapter(Context context, Cursor cursor, String[] columns, String unit) {
		super(context, R.layout.rotacja_towaru_list_item, cursor, columns, null, 0);

		this.context = context;
		this.unit = unit;
	}
	
	/**
	 * Reads columns by fixed index: 2 contractor, 6 date, 7 document number, 3 price, 4 quantity,
	 * 5 remaining. The cursor must keep that order. Missing views are skipped.
	 */
	private void bindRow(View view, Cursor cursor) {
		String documentKontrahent = cursor.getString(2);
		String documentData = cursor.getString(6);
		String documentNumber = cursor.getString(7);
		Double price = Double.valueOf(cursor.getDouble(3));
		Double quantity = Double.valueOf(cursor.getDouble(4));
		Double remaining = Double.valueOf(cursor.getDouble(5));

		TextView tv = (TextView)view.findViewById(R.id.tvNazwaKontrahenta);
		if (tv != null)
			tv.setText(documentKontrahent);
		tv = (TextView)view.findViewById(R.id.tvData);
		if (tv != null)
			tv.setText(documentData);
		tv = (TextView)view.findViewById(R.id.tvNrDok);
		if (tv != null)
			tv.setText(documentNumber);
		tv = (TextView)view.findViewById(R.id.tvCenaN);
		// Formats with the default locale, so 12.5 gives "12.50 zł(N)" where the decimal separator
		// is a dot.
		if (tv != null)
			tv.setText(String.format("%.2f zł(N)", new Object[] { price }));
		tv = (TextView)view.findViewById(R.id.tvIlosc);
		String remainingText;
		// A remaining amount of zero or below shows "---" in gray, and anything above in
		// GreenYellow. NaN compares above zero, so it takes the green branch.
		if (Double.compare(remaining, 0.0) <= 0) {
			if (tv != null)
				tv.setTextColor(context.getResources().getColor(R.color.Gray));
			remainingText = "---";
		} else {
			remainingText = AppPreferences.formatNumber(remaining);
			if (tv != null)
				tv.setTextColor(context.getResources().getColor(R.color.GreenYellow));
		}
		// For example, quantity 10, unit "szt" and remaining 0 give formatNumber(10) + " szt /
		// ---" in gray.
		if (tv != null)
			tv.setText(AppPreferences.formatNumber(quantity.doubleValue()) + " " + this.unit + " / " + remainingText);
	}

	@Override
	public final void bindView(View view, Context ctx, Cursor cursor) {
		bindRow(view, cursor);
	}

	@Override
	public final View newView(Context context, Cursor current, ViewGroup parent) {
		// getCursor is the adapter's own cursor, which CursorAdapter moves to the row before
		// calling newView, so binding from it fills the new view with the current row.
		Cursor cursor = getCursor();
		View view = LayoutInflater.from(context).inflate(R.layout.rotacja_towaru_list_item, parent, false);

		bindRow(view, cursor);
		return view;
	}
}
