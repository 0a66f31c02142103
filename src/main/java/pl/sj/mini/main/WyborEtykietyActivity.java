/*
 * Label layout screen: a spinner picks the label type, starting from AppPreferences.labelChoice,
 * and a preview image follows the choice. onCreate sets the preview once, and
 * LabelTypeSelectedListener updates it afterwards using the same rule. The options menu opens a
 * non-cancelable test-label dialog prefilled with AppPreferences.zplTestLabel, whose buttons and
 * show listener are wired here.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.core.AppPreferences;
import app.core.DbColumns;
import pl.sj.mini.mini.R;

public class WyborEtykietyActivity extends Activity implements DbColumns
{

	Spinner labelTypeSpinner;
	ImageView labelImage;
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.konfiguracja_etykiety);
		
		final Button saveButton = (Button) findViewById(R.id.btnZapisz);
		saveButton.setOnClickListener(new ActionClickListener(this,1));
		
		this.labelImage = (ImageView) findViewById(R.id.imgvEtykieta);
		
		this.labelTypeSpinner = (Spinner) findViewById(R.id.spinTypEtykiety);
		final ArrayAdapter<CharSequence> labelTypeArray = ArrayAdapter.createFromResource(
				getApplicationContext(), R.array.typy_etykiet, R.layout.spinner);
		labelTypeArray.setDropDownViewResource(R.layout.spinner_drop_down);
		this.labelTypeSpinner.setAdapter(labelTypeArray);
		// labelChoice is used directly as the spinner position, so it must be a valid index into
		// typy_etykiet.
		this.labelTypeSpinner.setSelection(AppPreferences.labelChoice);
		this.labelTypeSpinner.setOnItemSelectedListener(new LabelTypeSelectedListener(this));
		
		// Sets the first preview from the current selection: position 0 hides the image, 1 shows
		// etykieta1, and other positions keep the layout's default.
		switch (this.labelTypeSpinner.getSelectedItemPosition())
		{
			case 0:
			{
				this.labelImage.setVisibility(View.INVISIBLE);
			}
			break;
			case 1:
			{
				this.labelImage.setVisibility(View.VISIBLE);
				this.labelImage.setImageResource(R.drawable.etykieta1);
			}
			break;
		}
		
	   	setTitle("Wyglad etykiety");
        getActionBar().setIcon(R.drawable.drukarka);
	    
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ktora_etykieta_menu, menu);
		return true;
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.menu_test_etykiety:
			{
				final LayoutInflater inflater = LayoutInflater.from(this);
				final View layout = inflater.inflate(R.layout.test_etykiety, null);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(layout);
				final EditText zplTestLabel = (EditText) layout.findViewById(R.id.etEtykietaZPL);
				String etykietaZPL = AppPreferences.zplTestLabel.toString();
				zplTestLabel.setText(etykietaZPL);
				
				// Close uses DialogActionListener with action 1, for which that listener runs no
				// case. Default uses NoOpClickListener, and Print uses EmptyDialogClickListener.
				builder.setCancelable(false)
					.setTitle("Test etykiety")
					.setPositiveButton("Drukuj", new EmptyDialogClickListener())
					.setNegativeButton("Zamknij",new DialogActionListener(1,this))
					.setNeutralButton("Domy\u015blna", new NoOpClickListener());
				AlertDialog dialog = builder.create();
				// Registered before show so it runs on this display; it receives both the dialog
				// and the ZPL text field.
				dialog.setOnShowListener(new WyborEtykietyShowListener(this,dialog,zplTestLabel));
				dialog.show();
				break;
			}
		}
		// Every item, including the handled test item, is also passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
}
