/*
 * Edits a product received in the intent under TOWAR: symbol, name, PLU index, unit, purchase VAT,
 * and net and gross purchase prices. onCreate fills the fields from the product and selects the
 * spinner entry whose rate in AppPreferences.vatRates matches the product's VAT. It then attaches
 * listeners for the VAT spinner, both price fields and the save button. updateGrossPrice derives
 * gross from net and the selected rate. Listeners are attached only after the initial values are
 * set, so filling the fields does not start a recalculation.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.BigDecimal;

import app.core.AppPreferences;
import app.core.DbColumns;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.TowaryModel;
import app.towar.PriceInputFilter;

public class EdytujTowarInwentActivity extends Activity implements DbColumns
{
	EditText  nameField;
	EditText grossPriceField;
	EditText netPriceField;	
	EditText unitField;	
	private EditText symbolField;	
	EditText pluField;
	Spinner vatSpinner;	
	private Button saveButton;
	TowaryModel product;
						
   	/**
   	 * Gross = net + rate × net / 100, rounded half-even to two places; e.g. net 10.00 at rate 23
   	 * gives 23 × 10 / 100 + 10 = 12.30. Empty or unparsable net text counts as 0, and a result
   	 * that is not above zero leaves the gross field blank.
   	 */
   	final void updateGrossPrice()
   	{
		double netPrice;
		
		try
		{
			netPrice = Double.parseDouble(netPriceField.getText().toString());			
		}
		catch (NumberFormatException e)
		{
			netPrice = 0;
		}
		
		// The spinner position indexes vatRates directly, so the stawki_vat array and vatRates
		// must list rates in the same order.
		double price = AppPreferences.vatRates[vatSpinner.getSelectedItemPosition()] * netPrice / 100 + netPrice;
		// BigDecimal(double) takes the exact binary value of price, so the rounding acts on that
		// value, not on its decimal text.
		price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
				
		if (Double.compare(price, 0) == 1)
		{
			// The replace turns a locale decimal comma into a dot so the text parses again with
			// Double.parseDouble.
			grossPriceField.setText(String.format("%.2f", price).replace(",", "."));			
		}
		else
		{
			grossPriceField.setText("");
		}
   	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edytuj_towar_inwent);		
	      
		saveButton = (Button) findViewById(R.id.btnZapisz);
		symbolField = (EditText) findViewById(R.id.etSymbolTowaru);
		nameField = (EditText) findViewById(R.id.etNazwaTowaru);
		pluField = (EditText) findViewById(R.id.etIndeksPLU);	    	
		unitField = (EditText) findViewById(R.id.etJMiary);
		vatSpinner = (Spinner) findViewById(R.id.spnVAT);
	    ArrayAdapter<CharSequence> vatAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.stawki_vat, R.layout.spinner);
		vatAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
		vatSpinner.setAdapter(vatAdapter);
		netPriceField = (EditText) findViewById(R.id.etCenaZakN);
		netPriceField.setRawInputType(Configuration.KEYBOARD_12KEY);
		netPriceField.setFilters(new InputFilter[] {new PriceInputFilter()});
		grossPriceField = (EditText) findViewById(R.id.etCenaZakB);
		grossPriceField.setRawInputType(Configuration.KEYBOARD_12KEY);
		grossPriceField.setFilters(new InputFilter[] {new PriceInputFilter()});
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null)
			product = bundle.getParcelable("TOWAR");
  
		symbolField.setText(product.getSymbol());
		nameField.setText(product.getName());
		pluField.setText(product.getIndex());
		unitField.setText(product.getUnit());
		int i;
		// Only the first four vatRates are compared; the first exact match selects that spinner
		// entry and stops the loop.
		for (i=0; i<4; i++)
		{
			if (Double.compare(AppPreferences.vatRates[i], product.getPurchaseVat()) == 0)
			{
				vatSpinner.setSelection(i, false);
				break;
			}
		}
		
		// i reaches 4 only when no rate matched. The spinner then falls back to entry 0, and a
		// toast shows the product's VAT next to the rate now selected.
		if (i >= 4)
		{
			vatSpinner.setSelection(0, false);
			final double v = product.getPurchaseVat();
			Toast.makeText(getApplicationContext(), "Wykryto niestandardowy vat towaru: " +
					Double.toString(v) + "%\nUstawiono vat: " + AppPreferences.vatRates[0] + "%", Toast.LENGTH_SHORT).show();
		}		
		
		// The spinner listener is attached after the initial selection is set, and that selection
		// is laid out at once, so the first layout does not report it and the stored prices stay.
		vatSpinner.setOnItemSelectedListener(new EditItemSpinnerListener(this));
		
		// A price that is zero or negative leaves the field blank instead of showing 0.00.
		if (Double.compare(product.getPurchasePriceNet(), 0) == 1)
		{
			netPriceField.setText(String.format("%.2f", product.getPurchasePriceNet()).replace(",", "."));
		}
		else
		{
			netPriceField.setText("");
		}
		
		// Added after setText so the initial fill does not fire NetPriceTextWatcher.
		netPriceField.addTextChangedListener(new NetPriceTextWatcher(this));
		
		if (Double.compare(product.getPurchasePriceGross(), 0) == 1)
		{
			grossPriceField.setText(String.format("%.2f", product.getPurchasePriceGross()).replace(",", "."));
		}
		else
		{
			grossPriceField.setText("");
		}    			
		
		grossPriceField.addTextChangedListener(new GrossPriceTextWatcher(this));
		    		
		saveButton.setOnClickListener(new SaveProductClickListener(this));		
		nameField.requestFocus();	       
	}	
	
	@Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState)
	{
        super.onRestoreInstanceState(savedInstanceState);
    }	
	
	@Override
    protected final void onSaveInstanceState (Bundle outState)
	{		
        super.onSaveInstanceState(outState);             
    }
	
	@Override
	protected final void onDestroy()
    {    	
        super.onDestroy();
    }			
}
