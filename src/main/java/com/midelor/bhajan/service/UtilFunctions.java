package com.midelor.bhajan.service;

import android.app.ActivityManager;
import android.content.Context;

public class UtilFunctions {

    /**
     * True while a service of this app with the given class name is in the system's list of
     * running services.
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; class names are compared in full, so callers
        // pass getName(), not a simple name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }
}
