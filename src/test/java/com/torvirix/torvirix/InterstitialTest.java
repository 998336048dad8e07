/*
 * Checks the interstitial ad that a non-premium member meets when opening profiles from Home. The
 * ad shows before every fourth opening, and the profile still opens whether an ad was shown or was
 * still loading. openHome fills the home and row fields, which both tests and profileOpened then
 * use.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.ProfileActivity;

import org.junit.Test;

public class InterstitialTest extends AppTest {

    private HomeActivity home;
    /**
     * The first Home row; every tap in a test reuses it.
     */
    private View row;

    /** A member who is not premium on Home, with a profile to tap. */
    private void openHome() throws Exception {
        register("natasha");
        register("boris");
        logIn("boris");
        home = launch(HomeActivity.class);
        idleUntilLoaded(home);
        row = layOut(home, R.id.home_recycler).getChildAt(0);
    }

    private boolean profileOpened() {
        Intent intent = nextStarted(home);
        // nextStarted gives null when nothing was started, which counts as no profile opened.
        return intent != null && ProfileActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    @Test
    public void showsTheAdBeforeEveryFourthProfileAndOpensEachOne() throws Exception {
        openHome();

        for (int open = 1; open <= 8; open++) {
            InterstitialAd ad = home.mInterstitialAd;
            assertTrue(ad.isLoaded());
            row.performClick();
            // Running the main looper lets the ad's show and reload callbacks finish before the ad
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // a shown ad is used up
            assertEquals("open " + open, open % 4 == 0, !ad.isLoaded());
            assertTrue("open " + open, profileOpened());
        }
    }

    @Test
    public void opensTheProfileWhenTheNextAdHasNotLoadedYet() throws Exception {
        openHome();

        // quick taps: the ad shown at the 4th open is replaced by one still loading at the 8th
        for (int open = 1; open <= 8; open++) {
            // The looper is not idled between taps, so the replacement ad never finishes loading.
            row.performClick();
            assertTrue("open " + open, profileOpened());
        }
        assertFalse(home.mInterstitialAd.isLoaded());
    }
}
