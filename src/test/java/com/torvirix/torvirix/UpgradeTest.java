/*
 * Covers buying premium on MemberUpgradeActivity and the gate on premium screens. A purchase is
 * paid only when BillingClient.approveNextPurchase is called first; otherwise the billing flow
 * reports USER_CANCELED, so clicking a purchase button alone takes the unpaid path. Premium is
 * checked both in the app's preferences and on the server through a fresh login.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import com.android.billingclient.api.BillingClient;
import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.MemberBlocksActivity;
import com.torvirix.torvirix.activities.MemberFavouritesActivity;
import com.torvirix.torvirix.activities.MemberMatchesActivity;
import com.torvirix.torvirix.activities.MemberUpgradeActivity;
import com.torvirix.torvirix.activities.MemberWhoSawYouActivity;

import org.junit.Test;

public class UpgradeTest extends AppTest {

    private static boolean premiumAtLogin(String username) throws Exception {
        // Logs in again with "secret1" so the premium flag comes from the server's login response
        // rather than from the app's preferences.
        return service().Login("kissarussian", username, "secret1").execute().body().getPremium();
    }

    @Test
    public void aPaidPurchaseMakesTheMemberPremiumAndOpensHome() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberUpgradeActivity upgrade = launch(MemberUpgradeActivity.class);

        // Only the next purchase flow succeeds, with one purchase of the requested sku; its result
        // is posted to the main looper, so the test idles until the app records Premium.
        BillingClient.approveNextPurchase();
        click(upgrade, R.id.member_upgrade_purchase_button_two);
        idleUntil(() -> preferences().getBoolean("Premium", false));

        assertTrue(premiumAtLogin("natasha"));
        assertEquals(HomeActivity.class.getName(), nextStarted(upgrade).getComponent().getClassName());
    }

    @Test
    public void anUnpaidPurchaseShowsThePaymentFailureAndLeavesTheMemberNotPremium() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberUpgradeActivity upgrade = launch(MemberUpgradeActivity.class);

        // No purchase was approved, so the flow ends as cancelled by the user.
        click(upgrade, R.id.member_upgrade_purchase_button_one);

        assertEquals(upgrade.getString(R.string.member_upgrade_payment_message_failure_text), alertMessage());
        assertFalse(preferences().getBoolean("Premium", false));
        assertFalse(premiumAtLogin("natasha"));
        // A failed payment starts no activity.
        assertEquals(null, nextStarted(upgrade));
    }

    private static String opened(int navItem) {
        // A new HomeActivity on each call, so nextStarted sees only the intent started for this
        // item.
        HomeActivity home = launch(HomeActivity.class);
        // Calls the menu handler directly with the item found in the drawer's menu, as a tap
        // would.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(navItem));
        return nextStarted(home).getComponent().getClassName();
    }

    @Test
    public void premiumScreensOpenTheUpgradeScreenUntilTheMemberHasPaid() throws Exception {
        register("natasha");
        logIn("natasha");
        int[] items = {R.id.nav_favourites, R.id.nav_blocks, R.id.nav_matches, R.id.nav_who_saw_you};
        for (int item : items) {
            assertEquals(MemberUpgradeActivity.class.getName(), opened(item));
        }

        buyPremium();
        Class<?>[] screens = {MemberFavouritesActivity.class, MemberBlocksActivity.class, MemberMatchesActivity.class, MemberWhoSawYouActivity.class};
        // items and screens are paired by index, so their orders must match.
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i].getName(), opened(items[i]));
        }
    }
}
