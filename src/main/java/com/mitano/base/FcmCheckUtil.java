package com.mitano.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class FcmCheckUtil {
    /** FCM needs Google Play services: whether the device has it installed. */
    public static boolean isFcmSupported(Context context) {
        try {
            // Flags 0: this only asks whether the package is installed, not whether it is enabled
            // or current.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
