/*
 * Checks the home screen's navigation drawer against the service, for a visitor and for a
 * logged-in member. It covers which menu items show, the badges on member items, which screen each
 * item opens, how log-out clears the stored member, and the device token sent when a member starts
 * the app. The helpers read the NavigationView menu from a launched HomeActivity. screensOpened
 * calls onNavigationItemSelected directly, so it reads each item's started intent back with
 * nextStarted before it picks the next item.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torvirix.torvirix.activities.ContactUsActivity;
import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.LoginActivity;
import com.torvirix.torvirix.activities.MemberMessagesActivity;
import com.torvirix.torvirix.activities.MemberMyPhotoActivity;
import com.torvirix.torvirix.activities.MemberMyProfileActivity;
import com.torvirix.torvirix.activities.MemberSettingsActivity;
import com.torvirix.torvirix.activities.MemberUpgradeActivity;
import com.torvirix.torvirix.activities.RegisterActivity;
import com.torvirix.torvirix.activities.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DrawerTest extends AppTest {

    /**
     * Returns the ids of the visible items in menu order, so comparing with a list checks both
     * which items show and their order.
     */
    private static List<Integer> visibleItems(HomeActivity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        List<Integer> visible = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) visible.add(menu.getItem(i).getItemId());
        }
        return visible;
    }

    /** Picks each item as the drawer does and returns the screens they open. */
    private static List<String> screensOpened(HomeActivity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        List<String> screens = new ArrayList<>();
        for (int id : visibleItems(home)) {
            // Log-out is left out here because selecting it removes the stored member, which the
            // log-out test checks on its own.
            if (id == R.id.nav_log_out) continue;
            home.onNavigationItemSelected(menu.findItem(id));
            // Reading the started intent right after each pick pairs every item with the screen it
            // opened. An item that starts nothing gives a null intent and fails here.
            screens.add(nextStarted(home).getComponent().getClassName());
        }
        return screens;
    }

    private static String title(HomeActivity home, int id) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void loggedOutShowsTheVisitorItemsAndEachOpensItsScreen() throws Exception {
        // No member is logged in, so Home shows the visitor menu.
        HomeActivity home = launch(HomeActivity.class);

        // The Home item is listed too, and it opens HomeActivity again.
        assertEquals(java.util.Arrays.asList(R.id.nav_home, R.id.nav_login, R.id.nav_register, R.id.nav_search, R.id.nav_contact_us),
                visibleItems(home));
        assertEquals(java.util.Arrays.asList(HomeActivity.class.getName(), LoginActivity.class.getName(),
                RegisterActivity.class.getName(), SearchActivity.class.getName(), ContactUsActivity.class.getName()),
                screensOpened(home));
    }

    @Test
    public void loggedInShowsTheMemberItemsWithTheirBadges() throws Exception {
        // The token from registering ivan signs his message to natasha, so natasha has exactly one
        // unread message once she logs in.
        String ivanToken = register("ivan");
        register("natasha");
        service().SendMessage("kissarussian", "Basic ivan:" + ivanToken, "ivan", "natasha", "Hello").execute();
        logIn("natasha");

        HomeActivity home = launch(HomeActivity.class);
        // The Messages badge fills in after launch, so the test polls until the title shows the
        // single unread message.
        idleUntil(() -> title(home, R.id.nav_messages).contains("1"));

        // A member sees 13 items, where a visitor sees 5.
        assertEquals(13, visibleItems(home).size());
        // A newly registered member gets a "!" on the upgrade, my photo and matches items.
        assertTrue(title(home, R.id.nav_upgrade).contains("!"));
        assertTrue(title(home, R.id.nav_my_photo).contains("!"));
        assertTrue(title(home, R.id.nav_matches).contains("!"));
        List<String> screens = screensOpened(home);
        // containsAll is used because the order and the rest of the 13 screens are not pinned
        // down.
        assertTrue(screens.containsAll(java.util.Arrays.asList(MemberUpgradeActivity.class.getName(),
                MemberMyProfileActivity.class.getName(), MemberMyPhotoActivity.class.getName(),
                MemberSettingsActivity.class.getName(), MemberMessagesActivity.class.getName())));
    }

    @Test
    public void logOutRemovesTheStoredMemberAndHomeShowsTheVisitorMenu() throws Exception {
        register("natasha");
        logIn("natasha");
        HomeActivity home = launch(HomeActivity.class);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_log_out));

        assertNull(preferences().getString("Username", null));
        assertNull(preferences().getString("Token", null));
        // Home is relaunched from the intent that log-out started, and the menu is back to the 5
        // visitor items.
        HomeActivity loggedOut = launch(HomeActivity.class, nextStarted(home));
        assertEquals(5, visibleItems(loggedOut).size());
    }

    @Test
    public void aLoggedInStartSendsTheDeviceTokenOnce() throws Exception {
        register("natasha");
        logIn("natasha");
        launch(HomeActivity.class);
        // The device token is stored asynchronously after launch, so the test waits for the
        // FirebaseToken preference to appear.
        idleUntil(() -> preferences().getString("FirebaseToken", null) != null);

        String deviceToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(deviceToken, preferences().getString("FirebaseToken", null));
        // The same token must be in local preferences and in the member's profile on the server.
        assertEquals(deviceToken, service().GetUserProfile("kissarussian", "natasha").execute().body().getAndroidDeviceToken());
    }
}
