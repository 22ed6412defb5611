package com.google.android.gms.ads.b;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad (the SDK can't be had here): k() gives the
 * wrapped ad object that a native ad view holder binds.
 */
public abstract class k {
    public abstract Object k();
}
