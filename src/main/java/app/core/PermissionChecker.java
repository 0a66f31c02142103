/*
 * Checks and requests runtime permissions for an activity. hasAccountsPermission tests
 * GET_ACCOUNTS for this process. requestPermissions asks for every permission the package
 * declares, under request code 101. handlePermissionResult handles the answer to that request.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import pl.sj.mini.mini.R;

/** Obsługuje prawa dostępu aplikacji. */
public final class PermissionChecker implements DbColumns
{
	
	Context	appContext;
	Context	activity;
	
	public final boolean hasAccountsPermission()
	{
		return activity.checkPermission(Manifest.permission.GET_ACCOUNTS,Process.myPid(),Process.myUid()) == PackageManager.PERMISSION_GRANTED;
	}
	
	public final void requestPermissions()
	{
		// The activity context must be an Activity, or this cast throws ClassCastException.
		Activity host = (Activity) activity;
		String[] permissions = null;
		
		try
		{
			permissions = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),PackageManager.GET_PERMISSIONS).requestedPermissions;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// Looking up the app's own package name is not expected to fail, so the checked
			// exception becomes an unchecked one.
			throw new RuntimeException("This should have never happened.",e);
		}
		
		host.requestPermissions(permissions,101);
	}
	
	public PermissionChecker(Context activity,Context appContext)
	{
		this.activity = activity;
		this.appContext = appContext;
	}
	
	public final boolean handlePermissionResult(int requestCode,String[] permissions,int[] grantResults)
	{
		// 101 is the request code used by requestPermissions
		if(requestCode == 101)
		{
			// Only READ_PHONE_STATE is acted on. If granted, the device id is initialised and true
			// is returned at once. If denied, a warning is shown and the loop goes on, ending in
			// false.
			for(int i = 0; i < grantResults.length; i++)
			{
				if(permissions[i].compareTo(android.Manifest.permission.READ_PHONE_STATE) == 0)
				{
					if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
					{
						AppPreferences.initDeviceId(appContext);
						return true;
					}
					else
					{
						new AlertDialog.Builder(activity)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.uwaga)
								.setMessage("Synchronizacja nie będzie możliwa!\nProszę włączyć wszystkie uprawnienia aplikacji!")
								.setPositiveButton(R.string.ok,null)
								.show();
					}
				}
			}
		}
		
		return false;
	}
}
