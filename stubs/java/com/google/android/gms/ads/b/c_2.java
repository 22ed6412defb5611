package com.google.android.gms.ads.b;

/**
 * Stand-in for the Google Mobile Ads SDK's unified native ad (the SDK can't be had here): a()
 * gives the wrapped ad object that a native ad view holder binds.
 */
public abstract class c_2 {
    public abstract Object a();
}
