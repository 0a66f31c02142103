/*
 * Builds the inventory settings screen. Five spinners are filled from string-array resources and
 * preselected from values held in AppPreferences, and all of them share one touch listener. Saving
 * and the sent-fields dialog are handled by two button listeners, each given this activity. After
 * each start, a runnable is posted with a short delay to act on the spinners outside the lifecycle
 * call.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.core.HintRunnable;

import pl.sj.mini.mini.R;

public class KonfInwentaryzacjaActivity extends Activity implements DbColumns {
				
	/**
	 * Zero, assigned in the static initializer, so it is not a compile-time constant and is not
	 * inlined into other classes.
	 */
	public static final int DEFAULT_SELECTION;
	
	static {
		DEFAULT_SELECTION = 0;
	}
	
	/**
	 * These are package-private, so classes in this package that are handed this activity can
	 * reach them.
	 */
	Spinner spinSzybkaInwentaryzacja, spinPlikCSV, spinJakieTowaryInwent, spinEdycjaTowarów, spinSzybkaInwentaryzacjaPoSymbolu;
	HintRunnable hintRunnable;
	Handler handler;
	private View.OnTouchListener spinnerListener;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.konf_inwentaryzacja);
						
		hintRunnable = new HintRunnable(this, getApplicationContext());		
		handler = new Handler();
		// One listener instance is attached to all five spinners below.
		spinnerListener = new KonfInwentTouchListener(this);
		
		ArrayAdapter<CharSequence> adapter, adapterKody;
		
        // Yes/no options; this one adapter object backs both quick-inventory spinners.
        adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.nie_tak, R.layout.spinner);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
						
        // Szybka inwentaryzacja
        spinSzybkaInwentaryzacja = (Spinner)findViewById(R.id.spinSzybkaInwentrayzacja);
		spinSzybkaInwentaryzacja.setAdapter(adapter);
		// A stored value outside 0..1 falls back to the first entry. For example, a stale value of
		// 5 shows index 0 instead of an out-of-range selection.
		int selection = AppPreferences.quickInventory;
		if (selection == 0 || selection == 1)
			spinSzybkaInwentaryzacja.setSelection(selection);
		else
			spinSzybkaInwentaryzacja.setSelection(0);
		
		spinSzybkaInwentaryzacja.setOnTouchListener(spinnerListener);
		
		// Szybka inwentaryzacja po symbolu
        spinSzybkaInwentaryzacjaPoSymbolu = (Spinner)findViewById(R.id.spinSzybkaInwentaryzacjaPoSymbolu);
		spinSzybkaInwentaryzacjaPoSymbolu.setAdapter(adapter);		
		selection = AppPreferences.quickInventoryBySymbol;
		if (selection == 0 || selection == 1)
			spinSzybkaInwentaryzacjaPoSymbolu.setSelection(selection);
		else
			spinSzybkaInwentaryzacjaPoSymbolu.setSelection(0);
		
		spinSzybkaInwentaryzacjaPoSymbolu.setOnTouchListener(spinnerListener);
		
		
		// Plik CSV
        adapterKody = ArrayAdapter.createFromResource(getApplicationContext(), R.array.nazwa_pliku_csv, R.layout.spinner);
        adapterKody.setDropDownViewResource(R.layout.spinner_drop_down);

		spinPlikCSV = (Spinner)findViewById(R.id.spinPlikCSV);
		spinPlikCSV.setAdapter(adapterKody);
		selection = AppPreferences.csvFromDescription;
		
		// Three stored values, 0, 1 and 2, are kept here; any other value selects 0.
		if (selection == 0 || selection == 1 || selection == 2)
			spinPlikCSV.setSelection(selection);
		else
			spinPlikCSV.setSelection(0);
		
		spinPlikCSV.setOnTouchListener(spinnerListener);
		
		spinJakieTowaryInwent = (Spinner)findViewById(R.id.spinJakieTowaryInwent); 
		// Reassigning adapter gives this spinner a new object; the two quick-inventory spinners
		// keep the yes/no adapter built above.
		adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.jakie_towary_inwent, R.layout.spinner);
	    adapter.setDropDownViewResource(R.layout.spinner_drop_down);
		spinJakieTowaryInwent.setAdapter(adapter);
		selection = AppPreferences.inventoryItems;
		if (selection == 0 || selection == 1)
			spinJakieTowaryInwent.setSelection(selection);
		else
			spinJakieTowaryInwent.setSelection(0);
		
		spinJakieTowaryInwent.setOnTouchListener(spinnerListener);
		
		spinEdycjaTowarów = (Spinner)findViewById(R.id.spinEdycjaTowarow);
		adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.edycja_towarow, R.layout.spinner);
		adapter.setDropDownViewResource(R.layout.spinner_drop_down);
		spinEdycjaTowarów.setAdapter(adapter);
		selection = AppPreferences.editableItems;
		// As with the CSV spinner, 0, 1 and 2 are accepted and anything else selects 0.
		if (selection == 0 || selection == 1 || selection == 2)
			spinEdycjaTowarów.setSelection(selection);
		else
			spinEdycjaTowarów.setSelection(0);
		
		spinEdycjaTowarów.setOnTouchListener(spinnerListener);
		
		// Both listeners receive this activity rather than the chosen values, so whatever they
		// read comes from the activity at click time.
		Button btnWysylanePola = (Button)findViewById(R.id.btnWysylanePola);		
		btnWysylanePola.setOnClickListener(new WysylajPolaDialogClickListener(this));
		
		Button btnZapisz = (Button)findViewById(R.id.btnZapisz);
		btnZapisz.setOnClickListener(new InventoryConfigSaveClickListener(this));
			
		setTitle("Inwentaryzacja - konfiguracja");		
		getActionBar().setIcon(R.drawable.konfiguracja);
	}

	
	@Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {		
		
        super.onRestoreInstanceState(savedInstanceState);
    }
	
	 @Override
	protected final void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
	}
	
	
	 @Override
	public final void onStart() {
		
		super.onStart();
		
		// A new Handler created on the main thread, where onStart runs. The runnable executes
		// there about 100 ms later, not inside onStart. The handler field set in onCreate is not
		// used for this.
		Handler h = new Handler();
		h.postDelayed(new InventorySpinnerRunnable(this), 100);
	}
	
}
