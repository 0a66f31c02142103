/*
 * Settings screen for options kept as static ints in AppPreferences: the number of lines per
 * product name in lists, plus nine choices shown in spinners. onCreate checks each stored value,
 * falls back to a default when it is not 0 or 1, and selects the matching spinner entry. The lines
 * value is forced into the range 1 to 9 and written back to shared preferences at once. The save
 * button is handled by SaveSettingsClickListener, and onStart posts InneUstawieniaSpinnerRunnable
 * 100 ms later.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.core.HintRunnable;
import pl.sj.mini.mini.R;

public class InneUstawieniaActivity extends Activity implements DbColumns
{	  
    EditText linesField;
	Spinner searchClearSpinner;
	Spinner animationsSpinner;
	Spinner keyboardSymbolSpinner;
	Spinner showHintsSpinner;
	Spinner sortBySymbolSpinner;
	Spinner sortByNameSpinner;
	Spinner soundSpinner;
	Spinner enlargeSearchSpinner;
	Spinner showScanButtonSpinner;	
    HintRunnable helper;
	private View.OnTouchListener touchListener;	
	Handler handler;
	
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inne_ustawienia);
        
        helper = new HintRunnable(this, getApplicationContext());
        handler = new Handler();
        // One listener instance is shared by the lines field and seven of the spinners.
        touchListener = new RepeatingTouchListener(this);
        
        linesField = (EditText)findViewById(R.id.etLinieNazwyTow);
        linesField.setRawInputType(Configuration.KEYBOARD_12KEY);   
        
		if 
		(
			AppPreferences.linesPerList < 1 
			|| 
			AppPreferences.linesPerList > 9
		)
		{
			//ustaw domyślnie na 1
			AppPreferences.linesPerList = 1;
        	// Out-of-range values, e.g. 0 or 12, are reset to 1 and committed synchronously to the
        	// PREF_NR_PREF_LINIE_LISTA file before the field shows them.
        	SharedPreferences.Editor prefEditor = getApplicationContext().getSharedPreferences("PREF_NR_PREF_LINIE_LISTA", MODE_PRIVATE).edit();
			prefEditor.putInt("PREF_LINIE_LISTA_TOW", AppPreferences.linesPerList);
			prefEditor.commit();
		}	
        
        linesField.setText(String.valueOf(AppPreferences.linesPerList));
        linesField.setOnTouchListener(touchListener);
        
        searchClearSpinner = (Spinner)findViewById(R.id.spinCzyscPoleWyszukiania);    	
      	// This one adapter backs seven spinners. A stored 0 or 1 is used directly as the position,
      	// so the array order must match the meaning of 0 and 1.
      	ArrayAdapter<CharSequence> nieTakAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.nie_tak, R.layout.spinner);
		nieTakAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
		searchClearSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.clearSearchField != 0 && AppPreferences.clearSearchField != 1
		)
		{
			// Only the spinner falls back here; AppPreferences keeps the invalid value. The
			// fallback is 0 for clear-search, hints, both selection choices, enlarge-search and
			// scan button, but 1 for animations, keyboard symbol and sounds.
			searchClearSpinner.setSelection(0);
		}
		else
		{
			searchClearSpinner.setSelection(AppPreferences.clearSearchField);			
		}
			
        searchClearSpinner.setOnTouchListener(touchListener);
		
      	animationsSpinner = (Spinner)findViewById(R.id.spinAnimacje);  
		animationsSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.showAnimations != 0 && AppPreferences.showAnimations != 1
		)
		{
			// An invalid animations value selects position 1, unlike the clear-search default
			// above.
			animationsSpinner.setSelection(1);
		}		
		else
		{
			animationsSpinner.setSelection(AppPreferences.showAnimations);			
		}
		
		animationsSpinner.setOnTouchListener(touchListener);
        
		keyboardSymbolSpinner = (Spinner)findViewById(R.id.spinKlawiaturaSymbol);    	
		keyboardSymbolSpinner.setAdapter(nieTakAdapter);
  
		if
		(
			AppPreferences.keyboardSymbol != 0 && AppPreferences.keyboardSymbol != 1
		)
		{
			keyboardSymbolSpinner.setSelection(1);
		}
		else
		{
			keyboardSymbolSpinner.setSelection(AppPreferences.keyboardSymbol);			
		}	    
	    		
	    keyboardSymbolSpinner.setOnTouchListener(touchListener);
	    
	    showHintsSpinner = (Spinner)findViewById(R.id.spinPokazujWskazowki);    	
		showHintsSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.showHints != 0 && AppPreferences.showHints != 1
		)
		{
			showHintsSpinner.setSelection(0);
		}
		else
		{
			showHintsSpinner.setSelection(AppPreferences.showHints);			
		}
		
	    showHintsSpinner.setOnTouchListener(touchListener);	     
		
		sortBySymbolSpinner = (Spinner)findViewById(R.id.spinSelekcjaTowarowPoSymboluIndeksie);
	   	// This spinner and the next use their own arrays, but still map a stored 0 or 1 straight
	   	// to a position.
	   	ArrayAdapter<CharSequence> selekcjaTowarowSymbolAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.selekcja_towarow_po_symbolu_indeksie, R.layout.spinner);
	   	selekcjaTowarowSymbolAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
	   	sortBySymbolSpinner.setAdapter(selekcjaTowarowSymbolAdapter);
	   	
		if
		(
			AppPreferences.selectByIndexSymbol != 0 && AppPreferences.selectByIndexSymbol != 1
		)
		{
			sortBySymbolSpinner.setSelection(0);
		}
		else
		{
			sortBySymbolSpinner.setSelection(AppPreferences.selectByIndexSymbol);			
		}
		
		sortBySymbolSpinner.setOnTouchListener(touchListener);	     

		sortByNameSpinner = (Spinner)findViewById(R.id.spinSelekcjaTowarowPoNazwie);
	  	ArrayAdapter<CharSequence> selekcjaTowarowIdentAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.selekcja_towarow_po_nazwie, R.layout.spinner);
	   	selekcjaTowarowIdentAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
	   	sortByNameSpinner.setAdapter(selekcjaTowarowIdentAdapter);
	   	
		if
		(
			AppPreferences.selectByName != 0 && AppPreferences.selectByName != 1
		)
		{
			sortByNameSpinner.setSelection(0);
		}
		else
		{
			sortByNameSpinner.setSelection(AppPreferences.selectByName);			
		}
		
		sortByNameSpinner.setOnTouchListener(touchListener);	     
		
      	soundSpinner = (Spinner)findViewById(R.id.spinUzywajDzwieki);  
		soundSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.useSounds != 0 && AppPreferences.useSounds != 1
		)
		{
			// Sounds also fall back to position 1 when the stored value is invalid.
			soundSpinner.setSelection(1);
		}		
		else
		{
			soundSpinner.setSelection(AppPreferences.useSounds);			
		}
		
		soundSpinner.setOnTouchListener(touchListener);
		
      	enlargeSearchSpinner = (Spinner)findViewById(R.id.spinPowiekszPoleWyszukiwania);  
		enlargeSearchSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.enlargeSearchField != 0 && AppPreferences.enlargeSearchField != 1
		)
		{
			enlargeSearchSpinner.setSelection(0);
		}		
		else
		{
			// The enlarge-search and scan-button spinners are not given the shared touch listener,
			// unlike the ones above.
			enlargeSearchSpinner.setSelection(AppPreferences.enlargeSearchField);			
		}
		
      	showScanButtonSpinner = (Spinner)findViewById(R.id.spinPokazPrzyciskSkanowaniaTowaru);  
		showScanButtonSpinner.setAdapter(nieTakAdapter);
		
		if
		(
			AppPreferences.showScanButton != 0 && AppPreferences.showScanButton != 1
		)
		{
			showScanButtonSpinner.setSelection(0);
		}		
		else
		{
			showScanButtonSpinner.setSelection(AppPreferences.showScanButton);			
		}		
		    	
        Button btnZapisz = (Button)findViewById(R.id.btnZapisz);
        btnZapisz.setOnClickListener(new SaveSettingsClickListener(this));        

        setTitle("Dodatkowa konfiguracja");
        ActionBar ab = getActionBar();    	
        ab.setIcon(R.drawable.konfiguracja);
    }
    
	@Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState)
	{
        super.onRestoreInstanceState(savedInstanceState);
    }    
	
	@Override
    protected final void onSaveInstanceState(Bundle outState)
	{		
        super.onSaveInstanceState(outState);             
    }		
	
	@Override
	public final void onStart()
    {    	 
    	super.onStart();  
    	
    	// Posted 100 ms after each start on a new Handler created on the calling thread, not
    	// through the handler field.
    	Runnable helper = new InneUstawieniaSpinnerRunnable(this);
    	new Handler().postDelayed(helper, 100);
    }
}
