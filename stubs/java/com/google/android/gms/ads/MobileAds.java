// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17.x), which the Maven registry does not serve. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    //there is no ad service to set up
    public static void initialize(Context context, String applicationCode) {
    }
}
