/*
 * Shows a product list backed by a database cursor and lets the user browse it or run a stock
 * count against an inventory archive. A `callType` of 1 means counting; `archiwumId` 0 means the
 * current count and any other value an archived one. Search text and the spinner mode go through
 * `reloadCursor`, which queries `GoodsDao.search` and posts the row count through `handler` to
 * `handleMessage`, which sets the title. Scans are started with `IntentIntegrator`, and
 * `switchToBarcodeScan` records the mode so `onActivityResult` can route the result. A count scan
 * goes to `processScannedCode`, which either stores the quantity at once or opens the details
 * screen with request code 5 or 6; returning from that screen reloads the list, and request code 6
 * also starts the next scan.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data2.ArchiveDao;
import app.data2.BarcodeDao;
import app.data2.GoodsDao;
import app.data2.InventoryDao;
import app.data.AppDatabase;
import app.data.BarcodeListAdapter;
import app.data.StockItemCursorAdapter;
import export.ExportHelper;
import pl.sj.mini.interfejsy.SJClearableEditText;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.BarkodyModel;
import pl.sj.mini.model.InwentaryzacjaModel;
import pl.sj.mini.model.KodWagowyModel;
import pl.sj.mini.model.TowaryModel;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Implementing `Handler.Callback` lets `handler`, built with `this`, deliver the count messages
 * from `sendItemCount` to `handleMessage`.
 */
public class ListaTowarowActivity extends Activity implements Handler.Callback, DbColumns {
	
	/**
	 * Set to 1 by `startBarcodeScan` and reset to 0 at the end of every `onResume`; while it is 1,
	 * `onResume` keeps the search text.
	 */
	private static int scanInProgress;
	/**
	 * Reassigned in each `onCreate`, and read by `setupSearch`, `setupSpinner` and `onPause` to
	 * restore and save the search state.
	 */
	private static SharedPreferences prefs;
	
	/**
	 * 1 turns on counting mode: long clicks, the counting menu and scan mode 4. Any other value
	 * means browsing.
	 */
	int callType;
	/**
	 * Toggled between 0 and 1 by the show-counted menu item and passed to every `search` call.
	 */
	int showCounted;
	/**
	 * 0 means no scan is pending, 3 a browse scan and 4 a counting scan. `onActivityResult` tests
	 * it before `requestCode`.
	 */
	int switchToBarcodeScan;
	
	/**
	 * 0 after the send-to-sb item, 1 after the CSV item; it picks the listener and the
	 * confirmation text.
	 */
	int exportFormat;
	
	ListView listView;
	Spinner searchSpinner;
	SJClearableEditText searchEditText;
	
	Vibrator vibrator;
	
	private RelativeLayout scanLayout;
	
	/**
	 * Replaced by each `reloadCursor` query and closed in `onDestroy`.
	 */
	Cursor cursor;
	StockItemCursorAdapter towaryAdapter;
	ProgressDialog progressDialog;
	
	private AppDatabase dbHelper;
	
	GoodsDao towaryRepository;
	ArchiveDao archiwumRepository;
	InventoryDao inwentaryzacjaRepository;
	private BarcodeDao barkodyRepository;
	
	/**
	 * Holds the last search key, so a non-forced `reloadCursor` with the same key skips the query.
	 * Appending "1" makes the next call differ: after searching "abc" the buffer reads "abc"; the
	 * menu handler makes it "abc1", so `reloadCursor(0, "abc")` queries again.
	 */
	StringBuffer searchBuffer = new StringBuffer();
	/**
	 * Archive description, used as the title when `archiwumId` is not 0 and prefilled in the
	 * edit-description dialog.
	 */
	StringBuffer opisBuffer;
	
	String lastScanned;
	
	/**
	 * 0 selects the current count, whose menu offers moving it to the archive; any other value
	 * selects an archived count, whose menu offers editing its description.
	 */
	long archiwumId = 0;
	
	/**
	 * Built while the activity is constructed, so messages run on that same thread through
	 * `handleMessage`.
	 */
	private Handler handler = new Handler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults are reset first, so an intent without extras opens in browse mode.
		this.callType = 0;
		this.showCounted = 0;
		this.switchToBarcodeScan = 0;
		
		prefs = getApplicationContext().getSharedPreferences("PREF_KONFIG_LISTA_TOW_ACTIVITY", Context.MODE_PRIVATE);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// `getInt` yields 0 when the key is absent.
			this.callType = b.getInt("TYP_WYWOLANIA");      // inwentaryzacja lub tylko przeglad towarow
			this.archiwumId = b.getLong("ARCHIWUM_INWENT_ID", 0);
		}
		
		setContentView(R.layout.towary);
		
		// Setup vibrator
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		// Makes the buffer "1", so the first `reloadCursor(0, "")` in `setupList` does not match
		// it and really queries.
		this.searchBuffer.append("1");
		// `setupSpinner` must run before `setupList`, because `reloadCursor` reads the spinner
		// position. `setupList` must run before `setupSearch`, because `setupSearch` installs the
		// filter provider on `towaryAdapter`.
		setupSpinner();
		setupList();
		setupSearch();
		
		// Actionbar
		getActionBar().setIcon(R.drawable.towary);
		
		AppPreferences.buildSelectQuery();
		
		searchEditText.requestFocus();
	}
	
	final void setupSearch() 	{
		
		searchEditText = (SJClearableEditText)findViewById(R.id.etWyszukajTowar);
		
		// The saved text is restored before the text watcher is added, so restoring it does not
		// reach that watcher.
		String value = prefs.getString("PREF_WYSZUKIWANIE_TOW_ET", "");
		searchEditText.setText(value);
		
		if (AppPreferences.enlargeSearchField == 1) {
			searchEditText.setTextSizeValue(this.getResources().getDimension(R.dimen.text_size_30));
		}
		
		searchEditText.addTextWatcher(new SearchTextWatcher(this));
		searchEditText.setOnKeyListener(new SearchKeyListener(this));
		// Later `getFilter().filter(...)` calls on the adapter are answered by this provider.
		towaryAdapter.setFilterQueryProvider(new CursorFilterListener(this));
		
		scanLayout = (RelativeLayout)findViewById(R.id.rl_skanuj);
		scanLayout.setOnClickListener(new ScanButtonListener(this));
		// The scan button shows only when the preference equals 1; otherwise it takes no space.
		scanLayout.setVisibility(AppPreferences.showScanButton == 1 ? View.VISIBLE : View.GONE);
	}
	
	final void setupSpinner() {
		searchSpinner = (Spinner)findViewById(R.id.spinWyszukajTowar);
		
		ArrayAdapter<CharSequence> adapter;
		
		// A value of 1 picks the large spinner layouts, matching the enlarged search field in
		// `setupSearch`.
		if (AppPreferences.enlargeSearchField == 1) {
			adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.wyszukaj_towary_array, R.layout.spinner_duzy);
			adapter.setDropDownViewResource(R.layout.spinner_drop_down_duzy);
		}
		else
		{
			adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.wyszukaj_towary_array, R.layout.spinner);
			adapter.setDropDownViewResource(R.layout.spinner_drop_down);
		}
		
		searchSpinner.setAdapter(adapter);
		
		// The saved position is restored before the selection listener is attached.
		int value = prefs.getInt("PREF_WYSZUKIWANIE_TOW", 0);
		searchSpinner.setSelection(value);
		
		searchSpinner.setOnItemSelectedListener(new ListaTowarowItemSelectedListener(this));		
	}
		
	final void setupList() {
		
		// Database, DAOs and buffer are created only when still null, so a repeated call reuses
		// them; all DAOs share the one opened `dbHelper`.
		if (dbHelper == null) {		
			Context context = getApplicationContext();		
			
			dbHelper = new AppDatabase(context);
			dbHelper.open();
		}
		
		if (this.towaryRepository == null) {
			towaryRepository = new GoodsDao(dbHelper, getApplicationContext());
		}
		
		if (this.inwentaryzacjaRepository == null) {
			inwentaryzacjaRepository = new InventoryDao(dbHelper, getApplicationContext());
		}
		
		if (this.barkodyRepository == null) {
			barkodyRepository = new BarcodeDao(dbHelper, getApplicationContext());
		}
		
		if (this.archiwumRepository == null) {
			archiwumRepository = new ArchiveDao(dbHelper, getApplicationContext());
		}
		
		if (this.opisBuffer == null) {
			opisBuffer = new StringBuffer();
		}
		
		// Appends rather than replaces; on a fresh buffer the description is its only content.
		opisBuffer.append(archiwumRepository.getArchiveDescription(this.archiwumId));
		
		// Fills `cursor` before the adapter is built from it. A forced reload is not needed
		// because `searchBuffer` holds "1".
		reloadCursor(0, "");		
		
		towaryAdapter = new StockItemCursorAdapter(getApplicationContext(), cursor, DbColumns.productColumns, this.callType, AppPreferences.linesPerList, inwentaryzacjaRepository, archiwumId);		

		listView = (ListView)findViewById(R.id.lvTowary);
		listView.setAdapter(towaryAdapter);
		
		if (AppPreferences.showAnimations == 1) {
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.list_layout_controller);
			listView.setLayoutAnimation(controller);
		}
		else{
			listView.setLayoutAnimation(null);
		}
		
		listView.setOnItemClickListener(new ListItemClickListener(this));
		
		// Long clicks are enabled only in counting mode.
		if (callType == 1) {
			listView.setLongClickable(true);
			listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		}
	}
	
	/**
	 * Wyswietla liste barkodow danego towaru do wyboru.
	 */
	static void showBarcodeList(ListaTowarowActivity activity, TowaryModel towar) {
		
		// With no barcodes, a toast is shown and no dialog or cursor is created.
		if (activity.barkodyRepository.countBarcodes(towar.getExternalId()) == 0) {
			Toast.makeText(activity.getApplicationContext(), "Brak barkodów", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A new `BarcodeDao` on the shared `dbHelper` provides the cursor for the dialog.
		Cursor barcodeCursor = new BarcodeDao(activity.dbHelper, activity.getApplicationContext()).queryBarcodesByItem(towar.getExternalId());
		Log.d("MPH Mini Debug", "cursor count: " + barcodeCursor.getCount());
		
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.lista_barkodow);
		dialog.setTitle("Wybierz barkod");
		dialog.setCancelable(true);
		
		ListView lstBarkodow = (ListView)dialog.findViewById(R.id.lstBarkodow);
		// The item listener, the cancel button and the cancel listener all receive the same cursor
		// and dialog.
		lstBarkodow.setOnItemClickListener(new ItemClickListener(activity, barcodeCursor, dialog, towar));
		((Button)dialog.findViewById(R.id.btnAnuluj)).setOnClickListener(new CursorDismissClickListener(barcodeCursor, dialog));
		dialog.setOnCancelListener(new CursorDismissClickListener(barcodeCursor, dialog));
		lstBarkodow.setAdapter(new BarcodeListAdapter(activity.getApplicationContext(), barcodeCursor, DbColumns.barcodeColumns, 1, activity.inwentaryzacjaRepository, activity.archiwumId));
		
		dialog.show();
	}
	
	/**
	 * Loads the product by `_id` row id and passes the model as an extra; no result is expected
	 * back.
	 */
	static void showProductDetails(ListaTowarowActivity activity, long id) {
		Intent intent = new Intent(activity.getApplicationContext(), SzczegolyTowaruActivity.class);
		intent.putExtra("TOWAR", activity.towaryRepository.findOne(id, null, "_id"));
		activity.startActivity(intent);
	}
	
	static void showInventoryDetails(ListaTowarowActivity activity, TowaryModel towar) {
		// The intent is built first, but nothing is started when the symbol is empty.
		Intent intent = new Intent(activity.getApplicationContext(), SzczegolyTowaruInwentActivity.class);
		
		if (towar.getSymbol().length() == 0) {
			Toast.makeText(activity.getApplicationContext(), "Brak symbolu towaru!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		intent.putExtra("TOWAR", towar);
		intent.putExtra("ARCHIWUM_INWENT_ID", activity.archiwumId);
		// Request code 5 makes `onActivityResult` reload the list without starting another scan.
		activity.startActivityForResult(intent, 5);
	}
	
	/**
	 * With `force` 0 and a key equal to `searchBuffer`, the current cursor is returned without a
	 * query. Otherwise the key is stored and a new cursor is queried using the spinner position.
	 * The adapter is not updated here; callers swap or filter it themselves.
	 */
	final Cursor reloadCursor(int force, String searchKey) {
		
		if (force == 0) {        // brak przymuszenia przeladowania
			if (searchBuffer.toString().compareTo(searchKey) == 0) {
				return cursor;
			}
		}
		
		searchBuffer.setLength(0);
		searchBuffer.append(searchKey);
		
		int selectionIndex = searchSpinner.getSelectedItemPosition();
		
		// Weight-code decoding is tried only when weight codes are enabled and spinner position 1
		// is chosen. A nonzero `decode` result switches the search to the decoded symbol;
		// otherwise the raw key is used.
		if (AppPreferences.isUseWeightCodes() && selectionIndex == 1) {
		
			KodWagowyModel k = new KodWagowyModel(this);
			if (k.decode(0, searchKey) != 0) {        // udalo sie odkodowac kod wagowy
				cursor = towaryRepository.search(this.callType, this.showCounted, selectionIndex, k.getSymbol(), this.archiwumId);
			}				
			else {
				cursor = towaryRepository.search(this.callType, this.showCounted, selectionIndex, searchKey, this.archiwumId);
			}
		} else {
			cursor = towaryRepository.search(this.callType, this.showCounted, selectionIndex, searchKey, this.archiwumId);
		}
		
		// The title is not set here; it changes later when `handleMessage` receives the count.
		sendItemCount(cursor.getCount());
		
		return cursor;
	}
	
	/**
	 * Inicjuje proces skanowania.
	 */
	final void startBarcodeScan() {
		
		// Scans in inventory mode come back as 4, scans in browse mode come back as 3.
		// Stops onResume from clearing the search field while the scanner result comes back.
		scanInProgress = 1;
		// This value is the only thing telling `onActivityResult` that the result came from the
		// scanner.
		switchToBarcodeScan = this.callType == 1 ? 4 : 3;
		
		// Any exception from starting the scan is shown as a long toast; `String.valueOf` turns a
		// null message into "null".
		try {
			IntentIntegrator si = new IntentIntegrator(this);
			
			si.addExtra("PROMPT_MESSAGE", "Zeskanuj kod kreskowy");
			si.addExtra("SCAN_CAMERA_ID", 0);
			
			si.addExtra("BARCODE_IMAGE_ENABLED", false);
			si.addExtra("SCAN_ORIENTATION_LOCKED", false);      // Don't lock scan orientation
			
			si.initiateScan();
		}catch (Exception ex){
			Toast.makeText(getApplicationContext(), String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The pending scan mode is checked first and reset to 0 before the result is parsed, so later
	 * results from other screens fall through to the request-code checks.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		if (switchToBarcodeScan == 3) {               // skanowanie w trybie przegladu towarow w celu wyszukania danego towaru
			switchToBarcodeScan = 0;
			
			// `parseActivityResult` returns null for a request code that is not the integrator's,
			// and then the text is left unchanged.
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);    // nullable
			if (scanResult != null) {
				if (scanResult.getContents() == null) {
					// Nieudane skanowanie (anulowano)    
					searchEditText.setText("");
					vibrator.vibrate(500);
					
					AppPreferences.showAlert(this, "Błąd podczas skanowania lub skanowanie anulowano!");
				}
				else {
					// Udane skanowanie         
					searchEditText.setText(scanResult.getContents());
					if (AppPreferences.useSounds == 1) playSound(R.raw.beep_ok);         
				}
			}
			
			// Filtering runs even when the scan failed, so the list follows the search field in
			// every case.
			towaryAdapter.getFilter().filter(searchEditText.getText().toString());                            
			
			return;
		}
		
		if (switchToBarcodeScan == 4) {               // skanowanie w trybie inwentaryzacji
			switchToBarcodeScan = 0;
			
			// Same failure handling as the browse branch, but a successful code is handled as a
			// count scan instead of as search text.
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);      // nullable
			if (scanResult != null) {
				if (scanResult.getContents() == null) {
					// Nieudane skanowanie (anulowano)    
					searchEditText.setText("");
					vibrator.vibrate(500);
					
					AppPreferences.showAlert(this, "Błąd podczas skanowania lub skanowanie anulowano!");
				}
				else {
					// Udane skanowanie         
					processScannedCode(6, scanResult.getContents());      // code, ktory posluzy do okreslenia, czy po inwentaryzacji zeskanowanego towaru
					// ponownie pojawi sie czytnik kodow kreskowych, czy nie									
					
					if (AppPreferences.useSounds==1) playSound(R.raw.beep_ok);
				}
			}
			
			return;
		}
		
		// Forcing the reload picks up quantities saved on the details screen, even though the
		// search text is unchanged.
		if (requestCode == 5 || requestCode == 6 ) {     // powrot z inwentaryzacji danego towaru

			reloadCursor(1, searchEditText.getText().toString());
			
			towaryAdapter.getFilter().filter(searchEditText.getText().toString());            // odswierz liste towarow		
			
			if (requestCode == 6) {        // powrot z szczegolow inwentaryzowanego towaru, skanowanie kolejnego
				startBarcodeScan();
			}
		}
	}
	
	/**
	 * Resolves a scanned code to a product, then either stores the quantity at once (quick
	 * counting) or opens the details screen with `requestCode`. It looks up the symbol in goods
	 * first. If that fails, it finds the barcode row and then the goods row by `_id_zew` using
	 * that barcode's symbol. An unmatched code aborts with a toast when `inventoryItems` is not 0;
	 * otherwise it becomes a new `TowaryModel(symbol)`.
	 */
	final void processScannedCode(int requestCode, String code) {
		
		String symbol = "";
		final double bufor_ilosc_kod_wagowy = 0;
		double ilosc_kod_wagowy = 0;
		
		TowaryModel towar = null;
		
		Intent intent = new Intent(getApplicationContext(), SzczegolyTowaruInwentActivity.class);
		
		// An empty code returns before any lookup, sound or vibration.
		if (code.length() == 0) { 
			return;
		}
		
		symbol = code;
		ilosc_kod_wagowy = bufor_ilosc_kod_wagowy;
		
		KodWagowyModel k = null;
		
		// own weight code		
		if (AppPreferences.isUseWeightCodes()) {
			k = new KodWagowyModel(this);
			// A decoded weight code replaces the raw code as the symbol for every lookup below.
			if (k.decode(0, code) != 0) {
				symbol = k.getSymbol();
			}
		}		
		
		TowaryModel t = towaryRepository.findOne(0, symbol, "symbol");
		
		// Jeśli znaleziono towar po symbolu
		if (t != null) {
			if (AppPreferences.useSounds==1) playSound(R.raw.beep_ok);
			
			towar = t;
		}
		else{
			BarkodyModel barkody = barkodyRepository.findBarcode(0, symbol, "barkod");
			
			// Jesli nie znaleziono towaru po barkodzie
			if (barkody == null) {
				if (AppPreferences.useSounds==1) playSound(R.raw.beep_error);
				if (AppPreferences.inventoryItems != 0) {
					Toast.makeText(getApplicationContext(), "TOWAR NIEROZPOZNANY", Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					towar = new TowaryModel(symbol);
				}
			}
			else // Jesli znaleziono towar po barkodzie
			{
				t = towaryRepository.findOne(0, barkody.getSymbol(), "_id_zew");
				
				// Symbol towaru z tabeli barkody nie ma odpowiednika w tabeli towary
				if (t == null)
				{
					if (AppPreferences.useSounds==1) playSound(R.raw.beep_error);
					if (AppPreferences.inventoryItems != 0) {
						Toast.makeText(getApplicationContext(), "TOWAR NIEROZPOZNANY", Toast.LENGTH_SHORT).show();
						return;
					}
					else {
						towar = new TowaryModel(symbol);
					}
				}
				else // Symbol towaru z tabeli barkody ma odpowiednik w tabeli towary
				{
					if (AppPreferences.useSounds==1) playSound(R.raw.beep_ok);
										
					towar = t;
					// The matched product keeps the scanned barcode, which then travels with the
					// model to the details screen.
					towar.setBarcode(barkody.getBarcode());
				}
			}
		}
		
		// own weight codes
		if (AppPreferences.isUseWeightCodes() && k != null) {
		// Jesli mozna odkodowac kod wagowy
			
			if (k.getFound() != 0) {
				Toast.makeText(getApplicationContext(), "Kod wagowy: " + symbol, Toast.LENGTH_SHORT).show();
				ilosc_kod_wagowy = k.getQuantity();
				towar.setBarcode(symbol);
			}
		}
		
		vibrator.vibrate(500);
		
		// In quick mode no details screen opens, so a rescan for request code 6 must be started
		// here rather than from `onActivityResult`.
		if (AppPreferences.quickInventory == 1) {        // szybka inwentaryzacja, nie otwieramy szczegolow towaru
			int enableScanningAfterInventaryzation = 0;
			
			if (requestCode == 6) {
				enableScanningAfterInventaryzation = 1;
			}
			
			// A plain scan carries no quantity, so it counts as 1.
			if (Double.compare(ilosc_kod_wagowy,0) == 0) {
				ilosc_kod_wagowy = 1;
			}
			
			InwentaryzacjaModel inw = inwentaryzacjaRepository.getInventoryItem(archiwumId, towar.getSymbol());
			
			// The first scan stores the quantity with status 0. A later scan stores the sum with
			// the old one, and status 1 becomes 2 while any other status becomes 0. Example: an
			// existing 3 plus a plain scan stores `String.valueOf` of 3 + 1.
			if (inw == null) {               // pierwszy pomiar danego towaru
				inwentaryzacjaRepository.setInventoryItem(towar.getSymbol(), String.valueOf(ilosc_kod_wagowy), 0, archiwumId);
			}
			else {
				inwentaryzacjaRepository.setInventoryItem(towar.getSymbol(), String.valueOf(inw.getQuantity() + ilosc_kod_wagowy), inw.getStatus() == 1 ? 2 : 0, archiwumId);
			}
			
			// A row id of 0 marks a product built from an unmatched code, so a goods row is
			// inserted from the model's fields.
			if (towar.getRowId() == 0) {        // towar nierozpoznany
				towaryRepository.insertDefaults(towar.getName(), towar.getSymbol(), towar.getIndex(), towar.getUnit(), String.valueOf(towar.getPurchaseVat()), String.valueOf(towar.getPurchasePriceNet()), String.valueOf(towar.getPurchasePriceGross()));
			}
				
			// The search is cleared and a forced reload run, so the refreshed counts show on the
			// full list.
			searchEditText.setText("");
			reloadCursor(1, "");
			towaryAdapter.getFilter().filter("");
				
			if (enableScanningAfterInventaryzation == 1) {
				startBarcodeScan();
			}
		}
		else {        // standardowa inwentaryzacja
			intent.putExtra("TOWAR", towar);
			intent.putExtra("ILOSC_KOD_WAGOWY", ilosc_kod_wagowy);
			intent.putExtra("ARCHIWUM_INWENT_ID", this.archiwumId);
			
			// The result returns to `onActivityResult` with this request code, 5 or 6.
			startActivityForResult(intent, requestCode);
		}
	}
	
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		
		String title_szybka_inwentaryzacja = "";
		
		title_szybka_inwentaryzacja = "Szybka inwentaryzacja";
		
		if (AppPreferences.quickInventory == 1) {
			title_szybka_inwentaryzacja += " [X]";
		}
		
		// Relies on the quick-counting item being at index 3 of the inflated menu; " [X]" marks
		// the mode as on.
		menu.getItem(3).setTitle(title_szybka_inwentaryzacja);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		
		// Obsluga nacisnietych elementow menu    
		boolean ret = false;
		
		// Invalidates `searchBuffer`, so the non-forced reload below queries again with the new
		// `showCounted`.
		searchBuffer.append("1");
		
		switch(item.getItemId()) {
		
			case R.id.menu_pokaz_towary:
					
				String title_pokaz_towary = "";
				
				// The title names the state the next tap will switch to.
				if (showCounted != 0) {
					this.showCounted = 0;
					title_pokaz_towary = "Pokaż policzone";
				}
				else
				{
					this.showCounted = 1;
					title_pokaz_towary = "Pokaż wszystkie";
				}
				
				item.setTitle(title_pokaz_towary);
				reloadCursor(0, searchEditText.getText().toString());
				
				// Reload view
				towaryAdapter.changeCursor(cursor);
				
				ret = true;
				
				break;
				
			case R.id.menu_szybka_inwentaryzacja:
					
				SharedPreferences.Editor prefsEdit = getApplicationContext().getSharedPreferences("PREF_SZYBKA_INWENTARYZACJA", MODE_PRIVATE).edit();
				// `(q + 1) % 2` flips 0 to 1 and 1 to 0. The title is refreshed by
				// `onPrepareOptionsMenu`.
				AppPreferences.quickInventory = (AppPreferences.quickInventory + 1) % 2;
				
				prefsEdit.putInt("PREF_SZYBKA_INWENTARYZACJA_LIST", AppPreferences.quickInventory);
				prefsEdit.commit();
				
				ret = true;
				
				break;
				
			case R.id.menu_pokaz_archiwum_inwent:
				
				Intent intent = new Intent(getApplicationContext(), ArchiwumInwentActivity.class);
				startActivity(intent);			
				
				ret = true;			
				
				break;
				
			case R.id.menu_przenies_do_archiwum_inwent:         // ustawia czas zamkniecia inwentaryzacji
				
				int count = this.inwentaryzacjaRepository.countInventoryItems(this.archiwumId);
				
				// An empty count returns at once, so no confirmation dialog opens.
				if (count == 0) {
					AppPreferences.showAlert(this, "Brak pozycji do przeniesienia!");
					return true;
				}
				
				new AlertDialog.Builder(this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.uwaga)
						.setMessage("Chcesz przenieść inwentaryzację do archiwum?")
						.setPositiveButton(R.string.tak, new ArchiveDescDialogClickListener(this))
						.setNegativeButton(R.string.anuluj, null).show();
				
				ret = true;			
				
				break;
				
			case R.id.menu_zmien_opis_archiwum_inwent:
				
				final View archiwumInwentView = LayoutInflater.from(this).inflate(R.layout.opis_archiwum_inwent, null);
				final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
				
				alertBuilder.setView(archiwumInwentView);
				
				EditText opis = (EditText)archiwumInwentView.findViewById(R.id.etOpisArchiwumInwent);        
				// The current description is prefilled with the caret at its end; the info text is
				// hidden in this dialog.
				opis.setText(opisBuffer);
				opis.setSelection(opis.getText().length());
				
				TextView tvInfo = (TextView)archiwumInwentView.findViewById(R.id.tvInfo);
				tvInfo.setVisibility(View.GONE);
				
				alertBuilder.setCancelable(true)
							.setPositiveButton("OK", new ListaTowarowSearchClickListener(this, opis))
							.setNegativeButton("Anuluj", new CancelOnlyClickListener());
				alertBuilder.create().show();
				
				ret = true;
				
				break;				
				
			case R.id.menu_wyslij_inwent_do_csv:
			case R.id.menu_wyslij_inwent_do_sb:
					
				// Both export items require `licenseStatus` to equal 1; otherwise only an alert is
				// shown.
				if (AppPreferences.licenseStatus == 1) {
					
					if (item.getItemId() == R.id.menu_wyslij_inwent_do_sb) this.exportFormat = 0;
					if (item.getItemId() == R.id.menu_wyslij_inwent_do_csv) this.exportFormat = 1;				
					
					int count1 = this.inwentaryzacjaRepository.countInventoryItems(this.archiwumId);
					
					if (count1 == 0) {
						AppPreferences.showAlert(this, "Brak pozycji do wysłania!");
						return true;
					}					
					
					ExportHelper exportHelper = new ExportHelper();
					
					int comarchExport = 0;
					
					// The NIP is reduced to digits and compared with fixed values. A match sets a
					// flag that makes the export ask for a file name.
					if (this.exportFormat == 0) {
						String nip = AppPreferences.nip.toString();
						nip = nip.replaceAll("\\D+","");        // nip bez separatorow                
					
						if (nip.compareTo("1111111111") == 0 ||
								nip.compareTo("2222222222") == 0 ||
								nip.compareTo("3333333333") == 0)
						{
							comarchExport = 1;
						}
					}
					
					int csvExport = 0;
					
					if (this.exportFormat == 1) {   // Export do csv
						String nip = AppPreferences.nip.toString();
						
						nip = nip.replaceAll("\\D+","");
						
						if (nip.compareTo("444444444") == 0)
						{
							csvExport = 1;
						}
					}
					
					// Either flag opens the file-name dialog with the keyboard forced visible. The
					// first flag uses `InwentExportClickListener` with `exportHelper`, and
					// otherwise `InwentCsvExportClickListener` is used. The `break` skips the
					// plain confirmation below.
					if (comarchExport == 1 || csvExport == 1) {      // eksport z podaniem nazwy pliku
						    
						final View v = LayoutInflater.from(this).inflate(R.layout.nazwa_pliku_inwent, null);
						final AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
						
						alert1.setView(v);
						
						EditText nazwa_pliku = (EditText)v.findViewById(R.id.etNazwaPliku);
						
						alert1.setCancelable(false)
								.setPositiveButton("OK", comarchExport == 1 ? new InwentExportClickListener(this, nazwa_pliku, exportHelper, this.exportFormat) : 
															  new InwentCsvExportClickListener(this, nazwa_pliku, this.exportFormat))
								.setNegativeButton("Anuluj", null);
						Dialog dialog = alert1.create();
						dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						dialog.show();
						
						ret = true;
						
						break;
					}                
					
					new AlertDialog.Builder(this)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle(R.string.uwaga)
							.setMessage(this.exportFormat == 0 ? "Chcesz wysłać inwentaryzację do Small Business?" : "Chcesz wysłać inwentaryzację do CSV?")
							.setPositiveButton(R.string.tak, new SendDataClickListener(this))
							.setNegativeButton(R.string.nie, null).show();
					
				}
				else
				{
					AppPreferences.showAlert(this, "Program nie został aktywowany!\nProszę wykonać aktywację: Konfiguracja->Aktywacja");
				}
				
				ret = true;
				
				break;

			case R.id.menu_pokaz_w_liscie: // Cena, symbol dostawcy itp w liscie towarow 
				
				final View pokaz_w_liscie_layout = LayoutInflater.from(this).inflate(R.layout.pokaz_w_liscie_inwent, null);
				final AlertDialog.Builder pokaz_w_liscie_alert = new AlertDialog.Builder(this);
				
				pokaz_w_liscie_alert.setView(pokaz_w_liscie_layout);				
				
				// Two fixed entries come before the price labels. With `priceCount` 3, the array
				// has 5 entries and valid positions run from 0 to 4.
				String[] pokaz_w_liscie_spinner = new String[AppPreferences.priceCount + 2];
				
				pokaz_w_liscie_spinner[0] = "Nie pokazuj";
				pokaz_w_liscie_spinner[1] = "Zakupu";
				
				for (int i = 0; i < AppPreferences.priceCount; i++) {
					pokaz_w_liscie_spinner[i + 2] = AppPreferences.priceLabels[i].toString();
				}				
				
				Spinner spinCeny = (Spinner)pokaz_w_liscie_layout.findViewById(R.id.spinPokazWLiscieCeny);
				
				ArrayAdapter<String> adapterWyszukajTowar = new ArrayAdapter<String>(this, R.layout.spinner, pokaz_w_liscie_spinner);
				adapterWyszukajTowar.setDropDownViewResource(R.layout.spinner_drop_down);
				spinCeny.setAdapter(adapterWyszukajTowar);
				
				// A saved position outside that range is reset to 0 and saved, so `setSelection`
				// never gets an invalid index.
				if (AppPreferences.showPricesInList < 0 || AppPreferences.showPricesInList >= AppPreferences.priceCount + 2)
				{
					AppPreferences.showPricesInList = 0;
					
					SharedPreferences.Editor pokaz_w_liscie_prefs = getApplicationContext().getSharedPreferences("PREF_POKAZ_W_LISCIE_CENY", MODE_PRIVATE).edit();	
					pokaz_w_liscie_prefs.putInt("PREF_POKAZ_W_LISCIE_CENY_LIST", AppPreferences.showPricesInList);
					pokaz_w_liscie_prefs.commit();
				}				
				
				spinCeny.setSelection(AppPreferences.showPricesInList);				
				
				pokaz_w_liscie_alert.setCancelable(false)
						.setTitle("Pokaż w liście").setPositiveButton("Zapisz", new PokazCenyClickListener(this, spinCeny))
						.setNegativeButton("Anuluj", null);
				pokaz_w_liscie_alert.create().show();				
				
				ret = true;
				
				break;
		}
		
		// Unknown items give `ret` false and are passed to the superclass.
		return ret || super.onOptionsItemSelected(item);
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		
		// Returning false in browse mode shows no options menu. In counting mode, the current
		// count gets the move-to-archive item and an archived one gets the edit-description item.
		if (callType == 1) {  // Inwentaryzacja    
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.inwentaryzacja_menu, menu);
			
			if (archiwumId == 0) {
			// Zaznacz przenies do archiwum w glownym menu
			inflater.inflate(R.menu.przenies_do_archiwum_inwent_menu, menu);    
			}
			else{
			// zmien opis archiwum
			inflater.inflate(R.menu.zmien_opis_archiwum_inwent, menu);
			}
			
			return true;		
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * The count is posted rather than applied directly, so the title changes after the current
	 * call returns. The -1 marker is what `handleMessage` checks for.
	 */
	final void sendItemCount(int count) {
		
		Bundle bundle = new Bundle();
		bundle.putInt("ilosc_tow", count);
		bundle.putInt("zmiana_ilosci_towarow", -1);
		
		Message msg = new Message();
		msg.setData(bundle);
		
		handler.sendMessage(msg);
	}
	
	@Override
	protected final void onDestroy() {
		// The cursor is closed before the database helper that produced it.
		if (this.cursor != null) cursor.close();
		if (this.dbHelper != null) dbHelper.close();
		
		super.onDestroy();
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	final void playSound(int sound_id) {
		// Each call creates its own player, so sounds may overlap.
		MediaPlayer mp = MediaPlayer.create(this, sound_id);
		// The player is released once the beep has played.
		mp.setOnCompletionListener(MediaPlayer::release);
		mp.start();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// Saves the spinner position and search text that `setupSpinner` and `setupSearch`
		// restore.
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putInt("PREF_WYSZUKIWANIE_TOW", searchSpinner.getSelectedItemPosition());
		editor.putString("PREF_WYSZUKIWANIE_TOW_ET", searchEditText.getText().toString());
		editor.commit();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		// Keeps the soft keyboard hidden whenever the screen comes back.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		if (AppPreferences.showAnimations == 1) {        // Run animation list
			listView.scheduleLayoutAnimation();
		}
		
		// The field is cleared only when the preference is 1 and no scan is pending. A scan result
		// is delivered to `onActivityResult` before `onResume`, so the scanned text survives this
		// resume.
		if (AppPreferences.clearSearchField == 1 && scanInProgress == 0) {     // Czyszczenie pola wyszukiwania   		
			searchEditText.setText("");
		}
		
		// Reset here, so the next ordinary resume clears the field again.
		scanInProgress = 0;
	}	
	
	@Override
	public final void onStart() {
		super.onStart();
	}	
	
	@Override
	public final boolean handleMessage(Message msg) {
		
		int ilosc_towarow = msg.getData().getInt("ilosc_tow");
		int change = msg.getData().getInt("zmiana_ilosci_towarow");     

		// For counting on the current archive the title is "Inwentaryzacja (n)". For an archived
		// count it is the description, or "Brak opisu" when the description is empty, followed by
		// the count, e.g. "Brak opisu (12)". Browsing uses the string resource plus the count.
		if (change == -1)
		// ustaw tez title activity
		this.setTitle((callType == 1 && archiwumId == 0) ? "Inwentaryzacja (" + String.valueOf(ilosc_towarow) + ")" : 
							(callType == 1 && archiwumId != 0) ? (opisBuffer.toString().length() != 0 ? opisBuffer.toString() : "Brak opisu") + " (" + String.valueOf(ilosc_towarow) + ")" :
																 getResources().getString(R.string.towary_title) + " (" + String.valueOf(ilosc_towarow) + ")");
		
		return true;
	}
	
}
