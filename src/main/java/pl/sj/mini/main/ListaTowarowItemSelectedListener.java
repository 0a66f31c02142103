/*
 * Reconfigures the search field when the search-mode spinner changes. Each position from 0 to 6
 * sets an input type and a matching hint. The adapter's filter is then rerun with the current
 * text, so the list follows the new mode. A position outside 0–6 keeps the numeric type set first
 * and the previous hint.
 */
package pl.sj.mini.main;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;

final class ListaTowarowItemSelectedListener implements AdapterView.OnItemSelectedListener {
	ListaTowarowItemSelectedListener(ListaTowarowActivity activity) { this.activity = activity; }
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Numeric raw input is set as a default first; each handled position then overrides it
		// with setInputType.
		activity.searchEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		// A "1" is appended on every selection, so the buffer grows by one character each time the
		// spinner reports a choice, including a repeat of the same position.
		activity.searchBuffer.append("1");
		switch (position) {
		case 0:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_nazwe));
			break;
		case 1:
			// The phone keypad is used only when keyboardSymbol is exactly 1; any other value
			// gives the text keyboard.
			if (AppPreferences.keyboardSymbol == 1) {
				activity.searchEditText.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_NORMAL);
			} else {
				activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_symbol));
			break;
		case 2:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_indeks));
			break;
		case 3:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_opis));
			break;
		case 4:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_grupe_tow));
			break;
		case 5:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_kategorie));
			break;
		case 6:
			activity.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.searchEditText.setHintText(activity.getApplicationContext().getString(R.string.wpisz_symbol_dost));
			break;
		}
		// The existing query is refiltered right after the field changes, so the user does not
		// have to retype it after switching mode.
		activity.towaryAdapter.getFilter().filter(activity.searchEditText.getText().toString());
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) { }
	final ListaTowarowActivity activity;
}
