/*
 * Opens a dialog of checkboxes for the product fields to be sent. Each box starts from the
 * matching AppPreferences flag, and Zapisz passes the boxes to InventoryConfigDialogClickListener
 * to save. Anuluj closes the dialog without saving.
 */
package pl.sj.mini.main;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import app.core.AppPreferences;
import pl.sj.mini.mini.R;

final class WysylajPolaDialogClickListener implements View.OnClickListener {
	WysylajPolaDialogClickListener(KonfInwentaryzacjaActivity activity) { this.activity = activity; }
	@Override
	public final void onClick(View v) {
		// The layout is inflated again on each click, so every dialog starts from the current
		// preference values rather than the last dialog's state.
		View alertDialogView = LayoutInflater.from(activity).inflate(R.layout.wysylaj_pola_inwentaryzacja, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setView(alertDialogView);
		CheckBox checkBoxSymbol = (CheckBox)alertDialogView.findViewById(R.id.checkBoxSymbol);
		// The flags are ints; any non-zero value checks the box, and zero leaves it clear.
		checkBoxSymbol.setChecked(AppPreferences.sendSymbol != 0);
		CheckBox checkBoxIloscRzeczywista = (CheckBox)alertDialogView.findViewById(R.id.checkBoxIloscRzeczywista);
		checkBoxIloscRzeczywista.setChecked(AppPreferences.sendQuantity != 0);
		CheckBox checkBoxNazwa = (CheckBox)alertDialogView.findViewById(R.id.checkBoxNazwa);
		checkBoxNazwa.setChecked(AppPreferences.sendName != 0);
		CheckBox checkBoxIndeks = (CheckBox)alertDialogView.findViewById(R.id.checkBoxIndeks);
		checkBoxIndeks.setChecked(AppPreferences.sendIndex != 0);
		CheckBox checkBoxJMiary = (CheckBox)alertDialogView.findViewById(R.id.checkBoxJMiary);
		checkBoxJMiary.setChecked(AppPreferences.sendUnits != 0);
		CheckBox checkBoxVATZak = (CheckBox)alertDialogView.findViewById(R.id.checkBoxVATZak);
		checkBoxVATZak.setChecked(AppPreferences.sendVat != 0);
		CheckBox checkBoxCZNetto = (CheckBox)alertDialogView.findViewById(R.id.checkBoxCZNetto);
		checkBoxCZNetto.setChecked(AppPreferences.sendNet != 0);
		CheckBox checkBoxCZBrutto = (CheckBox)alertDialogView.findViewById(R.id.checkBoxCZBrutto);
		checkBoxCZBrutto.setChecked(AppPreferences.sendGross != 0);
		// Not cancelable, so back or an outside tap cannot close it. Only Zapisz or Anuluj do, and
		// Anuluj has no listener, so it just dismisses.
		dialogBuilder.setCancelable(false).setTitle("Wysyłane pola towaru")
		.setPositiveButton("Zapisz", new InventoryConfigDialogClickListener(activity, checkBoxNazwa, checkBoxIndeks, checkBoxJMiary, checkBoxVATZak,
				checkBoxCZNetto, checkBoxCZBrutto))
		.setNegativeButton("Anuluj", null);
		AlertDialog completedDialog;
		// create then show builds a new dialog each time; no reference to it is kept after the
		// method returns.
		completedDialog = dialogBuilder.create();
		completedDialog.show();
	}
	final KonfInwentaryzacjaActivity activity;
}
