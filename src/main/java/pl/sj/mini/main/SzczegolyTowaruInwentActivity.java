/*
 * Records the counted stock of one product for the inventory whose id comes in the
 * "ARCHIWUM_INWENT_ID" extra. onCreate reads the product and an optional weight-barcode quantity,
 * opens its own AppDatabase (closed in onDestroy), loads any earlier count for the product's
 * symbol and fills the fields. onResume either hides the on-screen keypad or wires it in as the
 * only input. saveActualStock checks the entered number, adds it to any earlier count, writes the
 * inventory entry and returns 1, or returns 0 after rejecting the input.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.GoodsDao;
import app.data2.InventoryDao;
import app.data.AppDatabase;
import pl.sj.mini.interfejsy.SJClearableEditText;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.InwentaryzacjaModel;
import pl.sj.mini.model.TowaryModel;
import app.towar.NumberInputFilter;

public class SzczegolyTowaruInwentActivity extends Activity implements DbColumns {

	TextView calcResultView;

	TowaryModel product;

	InwentaryzacjaModel inventoryEntry;

	private TableRow calcRow;
	private Button saveButton;
	private EditText symbolEdit;
	SJClearableEditText stockEdit;
	private EditText systemStockEdit;
	private EditText productNameEdit;

	// klawiatura ekranowa
	private Button digit1Button;
	private Button digit2Button;
	private Button digit3Button;
	private Button digit4Button;
	private Button digit5Button;
	private Button digit6Button;
	private Button digit7Button;
	private Button digit8Button;
	private Button digit9Button;
	private Button digit0Button;
	private Button decimalButton;
	private Button backspaceButton;
	private LinearLayout keyboardLayout;

	private AppDatabase dbHelper;
	/**
	 * 0 means no weight-barcode quantity was passed, and the field is then not prefilled.
	 */
	double barcodeQuantity = 0.0d;
	InventoryDao inventoryRepo = null;
	GoodsDao stockUpdater = null;
	/**
	 * Stays 0 when the extra is missing, because getLong defaults to 0.
	 */
	long archiveInventId = 0;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.szczegoly_towaru_inwent);
		saveButton = (Button) findViewById(R.id.btnZapisz);
		keyboardLayout = (LinearLayout) findViewById(R.id.ll_klawiatura);
		stockEdit = (SJClearableEditText) findViewById(R.id.etStanRzeczywisty);
		stockEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		stockEdit.setImeActionDone();

		systemStockEdit = (EditText) findViewById(R.id.etStanWgKomputer);

		productNameEdit = (EditText) findViewById(R.id.etNazwaTowaru);
		symbolEdit = (EditText) findViewById(R.id.etSymbolTowaru);

		calcRow = (TableRow) findViewById(R.id.trOblicz);
		calcResultView = (TextView) findViewById(R.id.tvObliczStan);

		stockEdit.setRawInputType(InputType.TYPE_CLASS_PHONE);
		stockEdit.setInputFilters(new InputFilter[] { new NumberInputFilter() });

		Bundle bundle = getIntent().getExtras();

		// The product extra is required: the code below calls methods on product without a null
		// check.
		if (bundle != null) {
			product = (TowaryModel) bundle.getParcelable("TOWAR");
			barcodeQuantity = bundle.getDouble("ILOSC_KOD_WAGOWY");
			archiveInventId = bundle.getLong("ARCHIWUM_INWENT_ID");
		}
		// The fields start as null, so each instance creates one helper and one repository of each
		// kind.
		if (dbHelper == null) {
			dbHelper = new AppDatabase(getApplicationContext());
			dbHelper.open();
		}

		if (inventoryRepo == null) {
			inventoryRepo = new InventoryDao(dbHelper, getApplicationContext());
		}

		if (stockUpdater == null) {
			stockUpdater = new GoodsDao(dbHelper, getApplicationContext());
		}

		// The earlier count is looked up by inventory id and symbol. Null means the product has
		// not been counted yet, so the row showing the earlier quantity is hidden.
		inventoryEntry = inventoryRepo.getInventoryItem(archiveInventId, product.getSymbol());
		if (inventoryEntry == null) {
			calcRow.setVisibility(View.GONE);
		} else {
			calcResultView.setText(AppPreferences.formatNumber(inventoryEntry.getQuantity()));
		}

		systemStockEdit.setText(AppPreferences.formatNumber(product.getStock()));

		// dla wybranego NIP nazwa poprzedzona indeksem
		if (AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("193578168") == 0) {
			productNameEdit.setText("(" + product.getIndex() + ") " + product.getName());
		} else {
			productNameEdit.setText(product.getName());
		}

		symbolEdit.setText(product.getSymbol());

		stockEdit.addTextWatcher(new StockTextWatcher(this));

		StockChangeListener idEdListen = new StockChangeListener(this);
		stockEdit.setEditorActionListener(idEdListen);
		StockKeyListener keyListener = new StockKeyListener(this);
		stockEdit.setOnKeyListener(keyListener);

		saveButton.setOnClickListener(new ActivityActionClickListener(this, 1));
		// jeśli przekazano ilość z kodu wagowego
		if (Double.compare(barcodeQuantity, 0.0d) != 0) {
			stockEdit.setText(AppPreferences.formatNumber(barcodeQuantity).replace(",", "."));

		}

		// kursor na koniec tekstu
		stockEdit.setCursorPosition(stockEdit.getText().length());

		setTitle("Ustal stan rzeczywisty");
		// icon
		ActionBar actionBar = getActionBar();

		actionBar.setIcon(R.drawable.towary);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_pokaz_opis_towaru:

				Intent intent = new Intent(getApplicationContext(), SzczegolyTowaruActivity.class);
				intent.putExtra("TOWAR", product);
				startActivity(intent);

				return true;

				// ograniczenie edycji
			case R.id.menu_edytuj_inwent_poz:
				// editableItems 2 blocks all edits. 1 blocks edits for products with a non-empty
				// external id. Any other value opens the editor with request code 1, which
				// onActivityResult matches.
				if (AppPreferences.editableItems == 2) {
					Toast.makeText(getApplicationContext(), "Ca\u0142kowity zakaz edycji!", Toast.LENGTH_SHORT).show();
					return super.onOptionsItemSelected(item);
				} else if ((AppPreferences.editableItems == 1) && ((product.getExternalId() != null) && (product.getExternalId().length() > 0))) {
					Toast.makeText(getApplicationContext(), "Edycja tylko nierozpoznanych pozycji!", Toast.LENGTH_SHORT).show();
					return super.onOptionsItemSelected(item);
				} else {
					intent = new Intent(getApplicationContext(), EdytujTowarInwentActivity.class);
					intent.putExtra("TOWAR", product);
					startActivityForResult(intent, 1);
					return true;
				}
				// usunięcie pozycji
			case R.id.menu_usun_inwent_poz:
				// Only the yes button gets a listener, so no simply closes the dialog.
				AlertDialog.Builder query = new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.ostrzezenie)
						.setMessage(R.string.ostrzezenie_usun_poz_zam_tresc)
						.setPositiveButton(R.string.tak, new ScanDialogClickListener(this, 1))
						.setNegativeButton(R.string.nie, null)

				;

				query.show();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The keypad is shown only when the configuration reports the hardware keyboard as not
		// hidden. Otherwise it is removed from the layout.
		boolean hkKeyboard = (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);

		if (!hkKeyboard) {
			keyboardLayout.setVisibility(View.GONE);
		} else {
			// TYPE_NULL and the always-hidden soft input mode keep the system keyboard away, so
			// the keypad buttons are the only input.
			stockEdit.setInputType(InputType.TYPE_NULL);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			stockEdit.hideCursor();
			digit0Button = (Button) findViewById(R.id.btn0);
			digit1Button = (Button) findViewById(R.id.btn1);
			digit2Button = (Button) findViewById(R.id.btn2);
			digit3Button = (Button) findViewById(R.id.btn3);
			digit4Button = (Button) findViewById(R.id.btn4);
			digit5Button = (Button) findViewById(R.id.btn5);
			digit6Button = (Button) findViewById(R.id.btn6);
			digit7Button = (Button) findViewById(R.id.btn7);
			digit8Button = (Button) findViewById(R.id.btn8);
			digit9Button = (Button) findViewById(R.id.btn9);
			decimalButton = (Button) findViewById(R.id.btnKropka);
			backspaceButton = (Button) findViewById(R.id.btnBckSpace);

			// One listener serves all twelve keys, and the decimal key also gets a long-click
			// listener.
			KeypadClickListener ikListener = new KeypadClickListener(this);

			digit0Button.setOnClickListener(ikListener);
			digit1Button.setOnClickListener(ikListener);
			digit2Button.setOnClickListener(ikListener);
			digit3Button.setOnClickListener(ikListener);
			digit4Button.setOnClickListener(ikListener);
			digit5Button.setOnClickListener(ikListener);
			digit6Button.setOnClickListener(ikListener);
			digit7Button.setOnClickListener(ikListener);
			digit8Button.setOnClickListener(ikListener);
			digit9Button.setOnClickListener(ikListener);
			decimalButton.setOnClickListener(ikListener);
			backspaceButton.setOnClickListener(ikListener);
			decimalButton.setOnLongClickListener(new KeypadLongClickListener(this));

		}
	}

	@Override
	protected final void onDestroy() {
		// Closes the helper opened in onCreate. Both repositories use it, so they must not be used
		// after this point.
		if (dbHelper != null) {
			dbHelper.close();

		}
		super.onDestroy();
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		// powrót z edycji towaru

		if ((requestCode == 1) && (intent != null)) {
			product = (TowaryModel) intent.getParcelableExtra("TOWAR");
			productNameEdit.setText(product.getName());
			symbolEdit.setText(product.getSymbol());
		}

	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.towar_inwent_menu, menu);
		return true;
	}

	@Override
	protected final void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected final void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Focus returns to the stock field after a restore, so that input goes there.
		stockEdit.requestFocus();
	}

	final int saveActualStock() {

		double modifiedQuantity = 0.0d;
		boolean sumInvent = false;

		try {

			// If parsing fails, modifiedQuantity stays 0.0, so empty or unparsable text passes the
			// checks below as zero.
			modifiedQuantity = Double.parseDouble(stockEdit.getText().toString().replace(",", "."));
		} catch (NumberFormatException exc) {

		}
		// Accepts values from -999999 to 999999 inclusive. For example, 1000000 is rejected: the
		// field is cleared and 0 is returned.
		if ((Double.compare(modifiedQuantity, 999999.0d) > 0) || (Double.compare(modifiedQuantity, -999999.0d) < 0)) {
			Toast.makeText(getApplicationContext(), "B\u0142\u0119dny stan rzeczywisty!", Toast.LENGTH_SHORT).show();
			stockEdit.setText("");
			return 0;
		}

		if (inventoryEntry == null) {
			// The negative-value check applies unless the configured NIP digits equal a fixed
			// value, in which case negative counts are accepted.
			sumInvent = !((AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("8943062579") == 0) ? true
					: false);
			if (sumInvent && (Double.compare(modifiedQuantity, 0.0d) < 0)) {

				Toast.makeText(getApplicationContext(), "Stan rzeczywisty nie mo\u017ce by\u0107 ujemny!", Toast.LENGTH_SHORT).show();
				stockEdit.setText("");
				return 0;

			} else {
				// nie ma w bazie INWENTARYZACJA

				inventoryRepo.setInventoryItem(product.getSymbol(), stockEdit.getText().toString(), 0, archiveInventId);

			}

		}
		// pozycja już była: sumowanie ilości, status 1 -> 2, inaczej 0
		else {
			sumInvent = !((AppPreferences.nip.toString().replaceAll("\\D+", "").compareTo("8943062579") == 0) ? true
					: false);
			// The check applies to the new total. For example, an earlier count of 5 with -7
			// entered gives -2 and is rejected, while -3 gives 2 and is saved.
			if (sumInvent && (Double.compare((modifiedQuantity + inventoryEntry.getQuantity()), 0.0d) < 0)) {

				Toast.makeText(getApplicationContext(), "Stan rzeczywisty nie mo\u017ce by\u0107 ujemny!", Toast.LENGTH_SHORT).show();
				stockEdit.setText("");
				return 0;

			}
			else {
				int varInvent = (int) (((inventoryEntry.getStatus() == 1) ? 2 : 0));
				// The sum is stored through String.valueOf. For example, 5.0 plus 2.5 is stored as
				// "7.5".
				inventoryRepo.setInventoryItem(product.getSymbol(), String.valueOf(inventoryEntry.getQuantity() + modifiedQuantity), varInvent, archiveInventId);

			}

		}

		// towaru nie ma jeszcze w bazie - dopisanie go
		if (product.getRowId() == 0) {
			// This runs after either inventory branch has written the entry, and all numeric
			// fields are passed as strings.
			stockUpdater.insertDefaults(product.getName(), product.getSymbol(), product.getIndex(), product.getUnit(), String.valueOf(product.getPurchaseVat()),
					String.valueOf(product.getPurchasePriceNet()), String.valueOf(product.getPurchasePriceGross()));
		}

		// 1 means the entry was written, and 0 is returned on every rejection path above.
		return 1;

	}

}
