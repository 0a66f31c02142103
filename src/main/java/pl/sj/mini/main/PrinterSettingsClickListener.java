/*
 * Saves the printer settings chosen on TypDrukarkiActivity. It updates the static AppPreferences
 * values and the "PREF_PARAMETRY_DRUKOWANIA" preferences, then closes the screen. For selection 1
 * on API levels above 28, a hint is shown first if device location is enabled.
 */
package pl.sj.mini.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.core.AppPreferences;

final class PrinterSettingsClickListener implements View.OnClickListener {
	final TypDrukarkiActivity activity;
	
	PrinterSettingsClickListener(TypDrukarkiActivity activity) {
		this.activity = activity; 
	}

	@Override
	final public void onClick(final View v) {
		SharedPreferences printerAdressPreferences;
		SharedPreferences.Editor printerAddressEditor;
		SharedPreferences printerTypePreferences;
		SharedPreferences.Editor printerTypeEditor;
		
		Context actTypDrukarkiActivityContext;
		final boolean isLocationProviderOn;
		
		
		// The location hint applies only when selectedPosition is 1. When the hint is shown,
		// selectedPosition is reset to 0, so the activity's selection changes as a side effect.
		if (activity.selectedPosition == 1) {
			if (Build.VERSION.SDK_INT > 28) { //Android Q
				actTypDrukarkiActivityContext = activity.getApplicationContext();
				
				if (Build.VERSION.SDK_INT > 28)  {//Android Q
					final LocationManager lm = (LocationManager) actTypDrukarkiActivityContext.getSystemService(Context.LOCATION_SERVICE);
					// LocationManager.isLocationEnabled exists only from API 28 onward; here it is
					// called only above 28.
					isLocationProviderOn = lm.isLocationEnabled();
				} else {
					isLocationProviderOn = true;
				}
				
				if (isLocationProviderOn == true) {
					Toast.makeText(activity.getApplicationContext(), "Możesz wyłączyć lokalizację urządzenia!", Toast.LENGTH_SHORT).show();
					activity.selectedPosition = 0;
				}
			}
		}
			
			
		actTypDrukarkiActivityContext = activity.getApplicationContext();
		// The printer type is the spinner's index, not its label, so reordering the spinner
		// entries changes what the stored numbers mean.
		AppPreferences.printerType = activity.typeSpinner.getSelectedItemPosition();
		printerTypePreferences = actTypDrukarkiActivityContext.getSharedPreferences("PREF_PARAMETRY_DRUKOWANIA", Context.MODE_PRIVATE);
		printerTypeEditor = printerTypePreferences.edit();
		printerTypeEditor.putInt("PREF_DRUK_TYP_DRUKARKI", AppPreferences.printerType);
		printerTypeEditor.commit();

		// Zapisz adres drukarki w preferencjach
		actTypDrukarkiActivityContext = activity.getApplicationContext();
		final String address = activity.addressField.getText().toString();
		// printerAddress is a shared buffer that is reused in place. It is emptied before the
		// append, so no part of a longer earlier address remains.
		AppPreferences.printerAddress.setLength(0);
		AppPreferences.printerAddress.append(address);
		printerAdressPreferences = actTypDrukarkiActivityContext.getSharedPreferences("PREF_PARAMETRY_DRUKOWANIA", Context.MODE_PRIVATE);
		printerAddressEditor = printerAdressPreferences.edit();
		printerAddressEditor.putString("PREF_ADRES_TYP_DRUKARKI", AppPreferences.printerAddress.toString());
		printerAddressEditor.commit();

		switch (activity.typeSpinner.getSelectedItemPosition()) {
		case 0:
			break;
		case 1:
			break;
		}

		// Both preferences are committed synchronously above, so they are on disk before the
		// screen closes.
		activity.finish();
	}
}
