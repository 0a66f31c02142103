/*
 * Reads, checks, writes and shows the app's activation data. The data lives in the "P_A"
 * preferences under P_F_1 (tax number), P_F_2 (activation code) and P_F_3 (four characters taken
 * from the device id). loadActivationStatus fills the nip, activationCode and checkCode buffers as
 * it reads, and showActivationDialog calls it first so those buffers can prefill the dialog. The
 * dialog button leads to ActivationClickListener and ActivationTask, which call
 * computeActivationCode and saveActivation on this helper and use its progressDialog field.
 */
package app.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pl.sj.mini.main.KonfiguracjaActivity;
import pl.sj.mini.mini.R;

public final class ConfigDialogHelper implements ConfigDialogCallback{
		StringBuffer activationCode = new StringBuffer();
	    StringBuffer checkCode = new StringBuffer();
	    public StringBuffer nip = new StringBuffer();
	    SharedPreferences preferences;
	    ProgressDialog progressDialog;

    /**
     * Derives the expected code from the characters at indices 0, 2, 4, 6 and 8, plus index 9 when
     * the number is longer than nine characters. Each output digit is an absolute value mod 10, so
     * it is always 0 to 9. The number needs at least nine characters, or charAt throws.
     */
    static String computeActivationCode(String nip)
	{
		int a0,a1,a2,a3,a4,a5,a6;
		
		a1=Character.getNumericValue(nip.charAt(0));
		a2=Character.getNumericValue(nip.charAt(2));
		a3=Character.getNumericValue(nip.charAt(4));
		a4=Character.getNumericValue(nip.charAt(6));
		a5=Character.getNumericValue(nip.charAt(8));
		
		// Order matters here: a0 uses the original a3 before a3 is overwritten, a1 uses the new
		// a0, and a3 then uses the new a1.
		a0=(int)Math.abs((a3 ^ 4)-3)%10;
		a1=(int)Math.abs((a1 ^ a0)-1)%10;
		a2=(int)Math.abs((a2 ^ 5)+2)%10;
		a3=(int)Math.abs((a4 ^ a1)+4)%10;
		a4=(int)Math.abs((a5 ^ 2)-5)%10;
		
		String wynik;
		 
		// Nine characters give a five-digit code. Any longer number gives six digits, and
		// characters after index 9 are ignored.
		if (nip.length()==9) {
			
		    wynik=String.format("%d%d%d%d%d",a1,a2,a0,a3,a4);

		} else {

			a6=Character.getNumericValue(nip.charAt(9));
			a5=(int)Math.abs((a6 ^ 1)+1)%10;
		    wynik=String.format("%d%d%d%d%d%d",a1,a2,a0,a3,a4,a5);  
		}
		
		return wynik;
	}
		
	public final void showActivationDialog(KonfiguracjaActivity activity, Context context) {
		
		
		int status = loadActivationStatus(context);
     	// -1 - brak zapisanych aktywacji
		// 0 - niewlasciwa aktywacja
		// 1 - aktywacja OK
	    	   
		
	
	    LayoutInflater layoutInflater = LayoutInflater.from(activity);
	    final View promptsView = layoutInflater.inflate(R.layout.aktywacja, null);
	
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
	    alertDialogBuilder.setView(promptsView);
	
	    final EditText etNIP = (EditText) promptsView.findViewById(R.id.etNIP);
	    final EditText etKod = (EditText) promptsView.findViewById(R.id.etKod);
	    final TextView tvStatus = (TextView) promptsView.findViewById(R.id.tvStatus);
	
	
        String statusText = "";
        
        switch(status) {
        case -1:
            // no saved activations
            statusText = "Brak aktywacji"; 
            break;

		case 0:
			// invalid activation
            statusText = "Błąd aktywacji";   
            break;
        
		case 1:
            // activation OK
            statusText = "Aktywacja OK";                
            break;

		default:
            statusText = "";
	        break;
		}
	   
        tvStatus.setText(statusText);
	    
	
	    // Statuses 0 and 1 both mean loadActivationStatus found a saved number, so the fields are
	    // prefilled for editing.
	    if (status == 0 || status == 1) { // saved activation present
	        etNIP.setText(nip.toString());
	        etKod.setText(activationCode.toString());
	    }

	    alertDialogBuilder.setCancelable(true).setPositiveButton("Aktywuj", new ActivationClickListener(this, status,
	                context, etNIP, etKod, activity));

	    AlertDialog alertDialog = alertDialogBuilder.create();
	    alertDialog.show();
	}

    public final int loadActivationStatus(Context context) {        
        // Mode 0 opens the file private to the app. The "BRK" default marks a missing key, so a
        // stored value equal to "BRK" also counts as missing.
        this.preferences = context.getSharedPreferences("P_A", 0);
        this.nip.setLength(0);
        this.nip.append(this.preferences.getString("P_F_1","BRK"));
        if (this.nip.toString().compareTo("BRK") == 0) {
            return -1;
        }

        this.activationCode.setLength(0);
        this.activationCode.append(this.preferences.getString("P_F_2","BRK"));
        if (this.activationCode.toString().compareTo("BRK") == 0) {
            return 0;
        }

        this.checkCode.setLength(0);
        this.checkCode.append(this.preferences.getString("P_F_3","BRK"));
        if (this.checkCode.toString().compareTo("BRK") == 0) {
            return 0;
        }

        // The length checks run before computeActivationCode, so it never reads past the end of a
        // short number.
        if (this.nip.toString().length() < 9) {
            return 0;
        }

        if (this.activationCode.toString().length() < 5) {
            return 0;
        }

        if (this.checkCode.toString().length() < 3) {
            return 0;
        }

        if (ConfigDialogHelper.computeActivationCode(this.nip.toString()).compareTo(this.activationCode.toString()) != 0) {
            return 0;
        }
       
        String deviceId = AppPreferences.getDeviceId();        
        
        // brak ID urzadzenia
        if (deviceId.length() < 6) {
            return 1;
        }
        
        // Takes characters 1, 4, 0 and 2, in the same order saveActivation stores them. For an id
        // "ABCDEF" the check is "BEAC".
        String parameter = String.format("%c%c%c%c", deviceId.charAt(1), deviceId.charAt(4), deviceId.charAt(0), deviceId.charAt(2));
        
        if (parameter.compareTo(this.checkCode.toString()) != 0) {
            return 0;
        }
       
        return 1;
    }

    
    
    
	final void saveActivation(Context context, String nip, String activationCode){
		this.preferences = context.getSharedPreferences("P_A", 0);
		
		SharedPreferences.Editor editor = this.preferences.edit();
		
		editor.putString("P_F_1", nip);
		editor.putString("P_F_2", activationCode);
		
		String deviceId = AppPreferences.getDeviceId();
		// Needs a device id of at least five characters because charAt(4) is read. commit writes
		// synchronously, so the next loadActivationStatus sees the new values.
		String parameter = String.format("%c%c%c%c", deviceId.charAt(1),
				deviceId.charAt(4), deviceId.charAt(0), deviceId.charAt(2));
		
		editor.putString("P_F_3", parameter);
		editor.commit();		
	}

}
