/*
 * Printing settings menu with two fixed entries, label printer and label type, with ids 0 and 1.
 * It uses the same layout and adapter class as the main configuration list. The list is cleared
 * and refilled on each start, and clicks go to a PrinterItemClickListener created with this
 * activity and 0.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.DbColumns;
import app.data.SyncStatusAdapter;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.ListaZIkonaModel;

public class KonfiguracjaDrukowaniaActivity extends Activity implements DbColumns {
	
	private ListView listaKonfiguracjaDrukowania;
		  
	ArrayList<ListaZIkonaModel> dane = new ArrayList<ListaZIkonaModel>();	
	
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.konfiguracja);
											
		// Stworzenie widoku oraz drupowanie elementów interfejsu
		listaKonfiguracjaDrukowania = (ListView)findViewById(R.id.lvKonfiguracja);
		
		SyncStatusAdapter adapter = new SyncStatusAdapter(this, dane);		
		listaKonfiguracjaDrukowania.setAdapter(adapter);
		listaKonfiguracjaDrukowania.setOnItemClickListener(new PrinterItemClickListener(this, 0));		
		
		setTitle(getResources().getString(R.string.drukowanie_title));		
		getActionBar().setIcon(R.drawable.konfiguracja);
	}
	
	 @Override
	public final void onStart() {
		 
		 super.onStart();
		 		 
		 // Clearing first stops the two entries from being appended again each time the screen
		 // comes back to the foreground.
		 dane.clear();
		 
		ListaZIkonaModel drukarkaEtykiet = new ListaZIkonaModel(
				 "Drukarka etykiet", "Konfiguracja drukarki etykiet", R.drawable.drukarka, 0);
		
		dane.add(drukarkaEtykiet);
		
		ListaZIkonaModel etykieta = new ListaZIkonaModel(
				 "Etykieta", "Wybór typu etykiety", R.drawable.konfiguracja, 1);
		
		dane.add(etykieta);
	}
	
	
}
