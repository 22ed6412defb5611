package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import b.c.b.a.b.a_2;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad view holder delegate (the SDK can't be had
 * here): receives the native ad to show in the holder's view.
 */
public interface Pa {
    void d(a_2 nativeAdObject) throws RemoteException;
}
