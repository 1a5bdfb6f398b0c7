/*
 * Writes info-level Logcat lines under one tag, so the app's messages can be filtered together.
 */
package com.mitano.base;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "mitano";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
