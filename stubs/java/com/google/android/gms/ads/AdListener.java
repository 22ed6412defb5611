package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdListener (the SDK can't be had here): callbacks of
 * an ad; subclasses override the ones they need.
 */
public abstract class AdListener {

    /**
     * Called when the user has closed the ad.
     */
    public void onAdClosed() {
    }
}
