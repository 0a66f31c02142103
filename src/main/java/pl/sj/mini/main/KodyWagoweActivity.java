/*
 * Lists the weight barcodes configured in AppPreferences, with a checkbox for whether they are
 * used, and offers a dialog for testing a barcode. The save button goes to
 * KodyWagoweOkClickListener and the test button to ActivityActionClickListener. In the test dialog
 * the Scan button uses ScanDialogClickListener. A scan that returns with request code 1 and
 * RESULT_OK reopens the dialog filled with the SCAN_RESULT extra.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data.WeightCodeAdapter;
import pl.sj.mini.mini.R;
import pl.sj.mini.model.KodWagowyModel;

public class KodyWagoweActivity extends Activity implements DbColumns
{	
	private ListView listView;
	public static final int DEFAULT_CODE = 0;
	CheckBox useWeightCodesCheckBox;
	private Button saveButton;
	private Button testButton;
	KodWagowyModel model;
	private KodyWagoweActivity activity = this;
	/**
	 * Static and assigned in showTestDialog just before it is read there, so it outlives this
	 * instance.
	 */
	static SharedPreferences preferences;		
	
	/**
	 * The model is built in the constructor, so it exists before onCreate runs.
	 */
	public KodyWagoweActivity()
	{
		model = new KodWagowyModel(this);
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kody_wagowe);
		
		useWeightCodesCheckBox = (CheckBox) findViewById(R.id.checkBoxUzywajKodyWagowe);
		useWeightCodesCheckBox.setChecked(AppPreferences.isUseWeightCodes());
		listView = (ListView)findViewById(R.id.lvKodyWagowe);		
		ArrayList<String> set = new ArrayList<String>();
		int i;
				
		// Only the first weightCodeCount entries of weightCodes are listed, each converted to
		// text.
		for (i = 0; i < AppPreferences.weightCodeCount; i++)
		{
			set.add(AppPreferences.weightCodes[i].toString());			
		}		
							
		WeightCodeAdapter adapter = new WeightCodeAdapter(this, set);		
		listView.setAdapter(adapter);
		
		saveButton = (Button) findViewById(R.id.btnZapisz);
		testButton = (Button) findViewById(R.id.btnTest);
		
		saveButton.setOnClickListener(new KodyWagoweOkClickListener(this));
		testButton.setOnClickListener(new ActivityActionClickListener(this, 0));
			
        setTitle(getResources().getString(R.string.kody_wagowe));
        ActionBar ab = getActionBar();    	
        ab.setIcon(R.drawable.barkod);				
	}		
	
    /**
     * A null barcode means there is no scan result, so the field shows the text stored under
     * PREF_TEST_KODU_WAGOWEGO, or an empty string if none is stored. Otherwise it shows the given
     * barcode. The Testuj listener receives the field itself, so it reads whatever text the field
     * holds when pressed.
     */
    final void showTestDialog(String barcode)
    {            		            		 						
		View m_view = LayoutInflater.from(activity).inflate(R.layout.kody_wagowe_test, null);
		AlertDialog.Builder m_Builder = new AlertDialog.Builder(activity);
		m_Builder.setView(m_view);
		
		EditText barcodeField = (EditText)m_view.findViewById(R.id.etKodWagowy);
		
		KodyWagoweActivity.preferences = this.getApplicationContext().getSharedPreferences("PREF_KODY_WAGOWE", MODE_PRIVATE);
		
		if (barcode == null)
			barcodeField.setText(KodyWagoweActivity.preferences.getString("PREF_TEST_KODU_WAGOWEGO", ""));
		else
			barcodeField.setText(barcode);
		
		m_Builder.setCancelable(true)           
				.setPositiveButton("Testuj", new KodyWagoweTestClickListener(this, barcodeField))
				.setNegativeButton("Skanuj", new ScanDialogClickListener(this, 0));	
				
		m_Builder.create().show();    	
    }
		
	@Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data)
    { 		
    	// Other request codes and cancelled scans are ignored; data is read only after RESULT_OK.
    	if(requestCode == 1 && resultCode == RESULT_OK) 
    	{
    		showTestDialog(data.getStringExtra("SCAN_RESULT")); 
    	}
    }	
					
	@Override
	protected final void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
    }	    			    
}
