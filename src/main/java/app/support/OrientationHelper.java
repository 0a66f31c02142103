/*
 * Pins an activity to its current screen orientation and later releases it, and offers two null
 * checks that throw NullPointerException.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public final class OrientationHelper {
	public static void lockCurrentOrientation(Activity activity){
	    if (activity == null)
	        return;
	    	    
	    // The configuration only says portrait or landscape; the display rotation tells which side
	    // is up.
	    int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
	            .getDefaultDisplay().getRotation();
	    int orientation = activity.getResources().getConfiguration().orientation;
	    int requestedOrientation = 0;
	    
	    switch (orientation) {
	    case Configuration.ORIENTATION_PORTRAIT:
	        // In portrait, rotations 0 and 270 map to normal portrait and the others to reverse
	        // portrait; in landscape, rotations 0 and 90 map to normal landscape. For example, a
	        // device at rotation 90 in portrait is pinned to reverse portrait.
	        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270) 
	            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;            
	        else
	            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
	        
	        break;
	    case Configuration.ORIENTATION_LANDSCAPE:
	        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) 
	            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	        else
	            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	        
	        break;
	    default:
	        break;
	    }
	    
	    activity.setRequestedOrientation(requestedOrientation);
	}
	
	public static void unlockOrientation(Activity activity) {
	    if (activity == null)
	        return;
	    
	    // UNSPECIFIED hands the choice back to the system, undoing lockCurrentOrientation.
	    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
	public static void checkNotNull(Object obj, String errorMessage) {
	    if (obj == null)
	      throw new NullPointerException(errorMessage);
	  }
	  
	/**
	 * Same check as checkNotNull, but with a fixed message.
	 */
	public static void checkNotNullReference(Object reference) {
	    if (reference == null) {
	      throw new NullPointerException("null reference");
	    }
	  }
}
