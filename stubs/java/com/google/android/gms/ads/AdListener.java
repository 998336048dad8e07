// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17.x), which the Maven registry does not serve. It shows no ads.
package com.google.android.gms.ads;

//events of an ad; override the ones you need
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
