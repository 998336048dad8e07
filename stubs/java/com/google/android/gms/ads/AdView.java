// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 17.x), which the Maven registry does not serve. It shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

//a banner: an empty view
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    //no ad, so no room taken
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    //there is no ad service, so size and unit are not used
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    //nothing to load
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Does nothing here, while the real AdView releases its ad.
     */
    public void destroy() {
    }
}
