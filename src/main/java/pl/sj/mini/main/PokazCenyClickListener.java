/*
 * Applies the spinner's price-display choice. The selected position goes into
 * AppPreferences.showPricesInList and is committed under PREF_POKAZ_W_LISCIE_CENY_LIST, then the
 * list screen rebuilds its spinner, list and search.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;

import app.core.AppPreferences;

final class PokazCenyClickListener implements DialogInterface.OnClickListener {
	PokazCenyClickListener(ListaTowarowActivity activity, Spinner spinner) { this.activity = activity; this.spinner = spinner; }
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListaTowarowActivity activity = this.activity;
		Context appCtx = activity.getApplicationContext();
		// The static field and the stored preference get the same value, so the in-memory setting
		// and the saved one agree when the screen rebuilds.
		AppPreferences.showPricesInList = spinner.getSelectedItemPosition();
		SharedPreferences prefs = appCtx.getSharedPreferences("PREF_POKAZ_W_LISCIE_CENY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("PREF_POKAZ_W_LISCIE_CENY_LIST", AppPreferences.showPricesInList);
		// commit writes synchronously, so the choice is stored before the rebuild starts.
		editor.commit();
		dialog.dismiss();
		activity.setupSpinner();
		activity.setupList();
		activity.setupSearch();
	}
	final ListaTowarowActivity activity;
	final Spinner spinner;
}
