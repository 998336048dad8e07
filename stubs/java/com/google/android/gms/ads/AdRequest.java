// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17.x), which the Maven registry does not serve. It shows no ads.
package com.google.android.gms.ads;

//a request for an ad; it carries nothing
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
