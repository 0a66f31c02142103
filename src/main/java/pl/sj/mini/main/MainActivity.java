/*
 * Main menu activity. On creation it loads settings, sets up a full-screen portrait layout, and
 * wires five menu tiles to their click listeners. It handles the run-time permission and device
 * id, and writes a "<date> / <version>" line into the shared companyBuffer. It also deletes a
 * temporary insert file from external storage and launches a one-time first-run task for the
 * default company. On every start it rebuilds the database and files directory paths, opens the
 * database only long enough to count goods and inventory items, and shows those counts with the
 * sync date.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

import app.core.AppPreferences;
import app.core.DbColumns;
import app.core.PermissionChecker;
import app.data.AppDatabase;
import app.data2.GoodsDao;
import app.data2.InventoryDao;

import pl.sj.mini.mini.R;

public class MainActivity extends Activity implements DbColumns {
	
	public static final int DEFAULT_TYPE;
	
	static {
		DEFAULT_TYPE = 0;
	}
		
	private TextView towaryCount, inwentaryzacjaCount, syncView;		
	private RelativeLayout towary, inwentaryzacja, archiwum, sync, konfiguracja;
	   	private AppDatabase db;
	private GoodsDao towaryDao;
	   	private InventoryDao inwentaryDao;
	PermissionChecker permissionHelper;
	ProgressDialog progressDialog;
	/**
	 * Otwiera listę towarów z wyczyszczonym wyszukiwaniem
	 */
	
	static void openProductList(MainActivity activity, int activityType)
	{
		// Opens the goods list. The saved search text is set to empty first, and commit writes it
		// synchronously, so the new activity does not pick up an old search.
		Intent intent = new Intent(activity.getApplicationContext(), ListaTowarowActivity.class);

		// Wyczysci wyszukiwanie tekstem
		SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("PREF_KONFIG_LISTA_TOW_ACTIVITY", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("PREF_WYSZUKIWANIE_TOW_ET", "");
		editor.commit();
		
		intent.putExtra("TYP_WYWOLANIA", activityType);
		intent.putExtra("ARCHIWUM_INWENT_ID", 0L);
		activity.startActivity(intent);
	}			
		  	
	/**
	 * Przy tworzeniu własności widoku główne
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);				
		
		// Settings are loaded first, before anything below reads AppPreferences.
		AppPreferences.loadSettings(getApplicationContext());				
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);						
		getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.funkcje_glowne);
		
		TextView appName = (TextView)findViewById(R.id.tv_app_name);		
				
		// Stworzenie widoku
		towary = (RelativeLayout)findViewById(R.id.rl_towary);
		inwentaryzacja = (RelativeLayout)findViewById(R.id.rl_inwentaryzacja);
		archiwum = (RelativeLayout)findViewById(R.id.rl_archiwum_inwentaryzacji);
		sync = (RelativeLayout)findViewById(R.id.rl_synchronizacja);
		konfiguracja = (RelativeLayout)findViewById(R.id.rl_konfiguracja);
		
		// Stworzenie komponentów elementów listy 	
		towaryCount = (TextView)findViewById(R.id.tv_towary);
		inwentaryzacjaCount = (TextView)findViewById(R.id.tv_inwentaryzacja);
		syncView = (TextView)findViewById(R.id.tv_synchronizacja);
				
		// Ustawienie akcji "onClick" dla elementów listy		
		towary.setOnClickListener(new MainMenuClickListener(this));		
		inwentaryzacja.setOnClickListener(new MainStartClickListener(this));				
		archiwum.setOnClickListener(new MainArchiveClickListener(this));	
		sync.setOnClickListener(new MainSyncClickListener(this));		
		konfiguracja.setOnClickListener(new MainConfigClickListener(this));	
		
		permissionHelper = new PermissionChecker(this, this.getApplicationContext());		
		// On API 23 and up without the permission, the request is sent and initDeviceId is not
		// called here; otherwise the device id is set up at once.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !permissionHelper.hasAccountsPermission())
			permissionHelper.requestPermissions();	
		else
			AppPreferences.initDeviceId(getApplicationContext());
		
		
		String deviceTime = "N/A";
		
		try {		
			
			// Formats a fixed millisecond value, not the current clock, as yyyy-MM-dd; if
			// formatting throws, the text stays "N/A".
			deviceTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1710747330726L));
		}
		catch (Exception e) {
			
		}
						
		Context context = getApplicationContext();
		
		String agent = deviceTime;		
				
		// Created on first use, then emptied with setLength(0), so a second onCreate replaces the
		// line instead of appending to it.
		if (AppPreferences.companyBuffer == null)
			AppPreferences.companyBuffer = new StringBuffer();
			
		AppPreferences.companyBuffer.setLength(0); 
		AppPreferences.companyBuffer.append(agent); 
		AppPreferences.companyBuffer.append(" / "); 
		
		String appVersion;
		
		try {			
			
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersion = pInfo.versionName;			
		} catch (PackageManager.NameNotFoundException e) {			
			// If package info is missing, the version becomes "???", so the buffer ends with
			// "<date> / ???".
			appVersion = "???";
		}						
		
		AppPreferences.companyBuffer.append(appVersion);
				
		// A leftover ins.tmp in the external storage root is removed on each creation.
		File plikInsertTmp = new File(Environment.getExternalStorageDirectory() + "/ins.tmp");
		
		if (plikInsertTmp.exists())
			plikInsertTmp.delete();
				
		if (AppPreferences.isDefaultCompany()) {
			
			SharedPreferences prefInne = getApplicationContext().getSharedPreferences("PREF_INNE", Context.MODE_PRIVATE);			
			int zalogujProgram = prefInne.getInt("PREF_ZALOGUJ_PROGRAM", 0);										
			
			if (AppPreferences.isDefaultCompany()
					&& zalogujProgram != 1)
			{
				// The flag is committed before the task starts, so the task is not launched again
				// on a later run, whatever its outcome.
				SharedPreferences.Editor prefEditor = getApplicationContext().getSharedPreferences("PREF_INNE", Context.MODE_PRIVATE).edit();
				prefEditor.putInt("PREF_ZALOGUJ_PROGRAM", 1);
				prefEditor.commit();
				
				new FirstRunTask(this).execute(new String[] {});				
			}												
		}				
	}
	
	@Override
	public final void onStart() {
		
		super.onStart();
		
		Context context = getApplicationContext();
		String packageName = context.getPackageName();
		
		// Both StringBuffers are reset and rebuilt on each start from the package name; for
		// example, package p gives "/data/data/p/databases/".
		StringBuffer databaseDir = AppPreferences.databaseDir;
		databaseDir.setLength(0); 
		databaseDir.append("/data/data/").append(packageName).append("/databases/");
		
		StringBuffer filesDir = AppPreferences.filesDir;
		filesDir.setLength(0); 
		filesDir.append("/data/data/").append(packageName).append("/files/"); 				
				
		// The database is opened only for the two counts and is closed before the views are
		// updated.
		db = new AppDatabase(getApplicationContext()); 
		db.open();							
		
		towaryDao = new GoodsDao(db, getApplicationContext());
		inwentaryDao = new InventoryDao(db, getApplicationContext());
		
		int towaryIlosc = towaryDao.count();
		// 0L is the same value openProductList sends as ARCHIWUM_INWENT_ID.
		int inwentaryzacjaIlosc = inwentaryDao.countInventoryItems(0L);
		
		db.close();
		
		towaryCount.setText(String.valueOf(towaryIlosc));
		inwentaryzacjaCount.setText(String.valueOf(inwentaryzacjaIlosc));									
		syncView.setText(AppPreferences.getSyncDate(getApplicationContext()));		
	}	
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Only the helper handles the result; nothing on this screen is reloaded afterwards.
		permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
	}
		
}
