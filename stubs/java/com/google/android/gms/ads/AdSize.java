// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17.x), which the Maven registry does not serve. It shows no ads.
package com.google.android.gms.ads;

//the size of a banner; only the app's one is here
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
