/*
 * Edits FTP connection settings. loadFields binds six text fields, fills them from
 * FtpBackupManager through StringBuffer out-parameters, and attaches tap listeners to two labels.
 * onCreate must create ftpSettings before calling loadFields, since the load goes through it. On
 * newer Android versions a missing permission is requested, and if the result handler reports
 * success the fields are loaded again. Field text is kept across recreation under six bundle keys.
 */
package pl.sj.mini.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.DbColumns;
import app.core.PermissionChecker;
import app.data.FtpBackupManager;

import pl.sj.mini.mini.R;

public class KonfiguracjaFTPActivity extends Activity implements DbColumns {

	EditText etSerwer;
	EditText etUser;
	EditText etPas;
	EditText etPort;
	EditText etKat;
	EditText etKatObrazy;
	PermissionChecker permissionHelper;
	
	int backupTapCount;
	int restoreTapCount;
	FtpBackupManager ftpSettings;
	ProgressDialog progressDialog;
	
	private void loadFields() {
		
		etSerwer = (EditText)findViewById(R.id.etSerwerFTP);
		etUser = (EditText)findViewById(R.id.etUwagi);
		etPas = (EditText)findViewById(R.id.etPasFTP);
		etPort = (EditText)findViewById(R.id.etPortFTP);
		etKat = (EditText)findViewById(R.id.etKatalogFTP);		
		// The directory field is shown but disabled, so it cannot be edited on screen.
		etKat.setEnabled(false);
		
		etKatObrazy = (EditText)findViewById(R.id.etKatalogFTPObrazy);		
		
		// loadConfig writes into these buffers; they start empty, so each field shows only what
		// was loaded.
		StringBuffer adres = new StringBuffer();
		StringBuffer user = new StringBuffer();
		StringBuffer pas = new StringBuffer();
		StringBuffer port = new StringBuffer();
		StringBuffer katalog = new StringBuffer();
		StringBuffer obrazy = new StringBuffer();
		ftpSettings.loadConfig(adres, user, pas, port, katalog, obrazy);
		
		etSerwer.setText(adres.toString());		
		etUser.setText(user.toString());
		etPas.setText(pas.toString());
		etPort.setText(port.toString());
		etKat.setText(katalog.toString());
		etKatObrazy.setText(obrazy.toString());

		// Every call to loadFields, including the reload after a permission grant, resets both tap
		// counters to zero.
		backupTapCount = 0;
		
		TextView tvSerwer = (TextView)findViewById(R.id.tvSerwerFTP);
		tvSerwer.setOnClickListener(new ActionClickListener(this, 0));
		
		restoreTapCount = 0;
		
		TextView tvPort = (TextView)findViewById(R.id.tvPortFTP);
		tvPort.setOnClickListener(new DownloadConfirmClickListener(this));
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.konfiguracja_ftp);						
				
		// Created before loadFields, which reads the configuration through it.
		ftpSettings = new FtpBackupManager (getApplicationContext());
		loadFields();
				
		setTitle(getResources().getString(R.string.konfiguracja_ftp_title));		
		getActionBar().setIcon(R.drawable.konfiguracja_ftp);			
		
		Button btnZapisz = (Button)findViewById(R.id.btnZapisz);
		btnZapisz.setOnClickListener(new FtpConfigSaveClickListener(this));
		
		Button btnTestuj = (Button)findViewById(R.id.btnTestuj);
		btnTestuj.setOnClickListener(new FtpConnectionTestListener(this));		
		
		permissionHelper = new PermissionChecker(this, this.getApplicationContext());		
		// The request is made only above API 22, where permissions are granted at run time; older
		// devices skip it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && !permissionHelper.hasAccountsPermission())
			permissionHelper.requestPermissions();
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Reloading replaces any text typed before the permission dialog with the stored
		// configuration.
		if (permissionHelper.handlePermissionResult(requestCode, permissions, grantResults))
			loadFields();
	}
		
	
		
    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {		
		// Android calls this after onStart, so saved text overrides what onCreate loaded. The keys
		// must match those written in onSaveInstanceState.
		etSerwer.setText(savedInstanceState.getString("ADRES_FTP"));
		etUser.setText(savedInstanceState.getString("USER_FTP"));
		etPas.setText(savedInstanceState.getString("PAS_FTP"));
		etPort.setText(savedInstanceState.getString("PORT_FTP"));
		etKat.setText(savedInstanceState.getString("KAT_FTP"));
		etKatObrazy.setText(savedInstanceState.getString("KAT_FTP_ZDJ"));
		
        super.onRestoreInstanceState(savedInstanceState);
    }
	
    @Override
	protected final void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// Current field text, edits included, is stored under the same six keys read back in
		// onRestoreInstanceState.
		outState.putString("ADRES_FTP", etSerwer.getText().toString());
		outState.putString("USER_FTP", etUser.getText().toString());
		outState.putString("PAS_FTP", etPas.getText().toString());
		outState.putString("PORT_FTP", etPort.getText().toString());
		outState.putString("KAT_FTP", etKat.getText().toString());
		outState.putString("KAT_FTP_ZDJ", etKatObrazy.getText().toString());
	}
	
}
