/*
 * Shows the configuration menu as a list of icon entries, each with a title, subtitle, icon and
 * numeric id; item clicks go to a listener given this activity. The list object is handed to the
 * adapter once in onCreate and then cleared and refilled on every start. The last entry joins the
 * shared companyBuffer text with the agent id loaded from preferences.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.data.SyncStatusAdapter;

import pl.sj.mini.mini.R;
import pl.sj.mini.model.ListaZIkonaModel;

public class KonfiguracjaActivity extends Activity implements DbColumns {
	
	private ListView listaKonfiguracja;
		  
	/**
	 * This is the same list instance the adapter receives in onCreate; onStart changes it in place
	 * rather than replacing it.
	 */
	ArrayList<ListaZIkonaModel> dane = new ArrayList<ListaZIkonaModel>();	
	
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.konfiguracja);
											
		// Stworzenie widoku oraz drupowanie elementów interfejsu
		listaKonfiguracja = (ListView)findViewById(R.id.lvKonfiguracja);
		
		SyncStatusAdapter adapter = new SyncStatusAdapter(this, dane);		
		listaKonfiguracja.setAdapter(adapter);
		listaKonfiguracja.setOnItemClickListener(new ConfigItemClickListener(this));		
		
		setTitle(getResources().getString(R.string.konfiguracja_title));		
		getActionBar().setIcon(R.drawable.konfiguracja);
	}
	
	 @Override
	public final void onStart() {
		 
		 super.onStart();
		 		 
		 // Without the clear, each return to this screen would append another copy of all nine
		 // entries.
		 dane.clear();
		 
		ListaZIkonaModel ftp = new ListaZIkonaModel(
				 "FTP", "Ustawienia serwera FTP", R.drawable.konfiguracja_ftp, 0);
		
		dane.add(ftp);
		
		ListaZIkonaModel inwentaryzacja = new ListaZIkonaModel(
				 "Inwentaryzacja", "Konfiguracja inwentarzyacji", R.drawable.konfiguracja, 1);
		
		dane.add(inwentaryzacja);
		
		ListaZIkonaModel inne = new ListaZIkonaModel(
				 "Inne ustawienia", "Dodatkowa konfiguracja", R.drawable.konfiguracja, 2);
		
		dane.add(inne);
		
		ListaZIkonaModel kodyWagowe = new ListaZIkonaModel(
				"Kody wagowe", "Definicje kodów wagowych", R.drawable.barkod, 3);
		
		dane.add(kodyWagowe);
				
		ListaZIkonaModel skanerKodow = new ListaZIkonaModel(
				"Skaner kodów kreskowych", "Skanowanie kodów kreskowych zostało wbudowane w aplikację", R.drawable.barkod, 4);
		
		dane.add(skanerKodow);
		
		
		ListaZIkonaModel aktywacja = new ListaZIkonaModel(
				"Aktywacja", "Aktywacja programu", R.drawable.id_przedstawiciela, 5);
		
		dane.add(aktywacja);
		
		ListaZIkonaModel danePrzedsterawiciela = new ListaZIkonaModel(
				"Dane firmy", "Nazwa, adres, nip, konto, ...", R.drawable.id_przedstawiciela, 6);
		
		dane.add(danePrzedsterawiciela);
		
		// Ids do not follow list position: this entry sits at index 7 but has id 8, and the
		// version entry after it, at index 8, has id 7.
		ListaZIkonaModel drukowanie = new ListaZIkonaModel(
				"Drukowanie", "Drukarka i etykiety", R.drawable.drukarka, 8);
		
		dane.add(drukowanie);
		
		
		// MainActivity.onCreate fills companyBuffer as "<date> / <version name>". If this screen
		// is reached before that, the buffer is still empty.
		StringBuffer wersja = AppPreferences.companyBuffer;		
		String daneRozchodu = wersja.toString();
		
		// Loaded just before reading agentId, so the line shows the value currently stored.
		AppPreferences.loadAgent(getApplicationContext());
		
		// Example: a buffer holding "D / V" and agent id A give "D / V / A".
		daneRozchodu += " / " + AppPreferences.agentId.toString();
		
		ListaZIkonaModel wersjaProgramu = new ListaZIkonaModel(
				 "www.inventory-app.example", "Wersja: " + daneRozchodu, R.drawable.wersja, 7);
		
		dane.add(wersjaProgramu);	 		 		 
	}

	@Override
	public final void onBackPressed() {		
		super.onBackPressed();
	} 
	
	
}
