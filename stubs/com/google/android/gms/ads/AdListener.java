// Stand-in for the Google Mobile Ads SDK (play-services-ads is served by no registry here).
package com.google.android.gms.ads;

/** Receives the events of an AdView or an InterstitialAd; each does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
