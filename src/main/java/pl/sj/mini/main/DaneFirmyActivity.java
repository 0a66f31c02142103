/*
 * Displays the company data held in AppPreferences: four name lines, the NIP and two bank account
 * lines. Each value is copied into its own text field once, when the screen is created.
 */
package pl.sj.mini.main;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import app.core.AppPreferences;
import app.core.DbColumns;
import pl.sj.mini.mini.R;

public class DaneFirmyActivity extends Activity implements DbColumns
{
	private EditText companyNameLine1;
	private EditText companyNameLine2;
	private EditText companyNameLine3;
	private EditText companyNameLine4;
	private EditText nipField;
	private EditText bankAccountLine1;
	private EditText bankAccountLine2;		
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.dane_firmy);
		
		companyNameLine1 = (EditText) findViewById(R.id.etFirma1);
		companyNameLine2 = (EditText) findViewById(R.id.etFirma2);
		companyNameLine3 = (EditText) findViewById(R.id.etFirma3);
		companyNameLine4 = (EditText) findViewById(R.id.etFirma4);
		nipField = (EditText) findViewById(R.id.etNIP);									
				
		bankAccountLine1 = (EditText) findViewById(R.id.etKontoBank1);
		bankAccountLine2 = (EditText) findViewById(R.id.etKontoBank2);
		
		companyNameLine1.setText(AppPreferences.getCompanyField(0).toString());
		companyNameLine2.setText(AppPreferences.getCompanyField(1).toString());
		companyNameLine3.setText(AppPreferences.getCompanyField(2).toString());
		companyNameLine4.setText(AppPreferences.getCompanyField(3).toString());
		nipField.setText(AppPreferences.nip.toString().toString());
		
		bankAccountLine1.setText(AppPreferences.bankInfo[0].toString().toString());
		bankAccountLine2.setText(AppPreferences.bankInfo[1].toString().toString());
		
        setTitle(getResources().getString(R.string.dane_firmy));
        ActionBar ab = getActionBar();    	
        ab.setIcon(R.drawable.id_przedstawiciela);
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
