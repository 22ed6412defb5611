package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger (the SDK can't be had here): writes to the
 * Android log under the SDK's tag.
 */
public final class Dm {
    private static final String TAG = "Ads";

    private Dm() {
    }

    /**
     * Logs a warning.
     */
    public static void d(String message) {
        Log.w(TAG, message);
    }

    /**
     * Logs an error with its cause.
     */
    public static void b(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
