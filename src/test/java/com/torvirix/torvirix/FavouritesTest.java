/*
 * Checks the favourites screen of a premium member against the service. It covers newest-first
 * paging, removing one favourite, opening a profile, retrying a failed next page, and clearing
 * every favourite from the toolbar. Each test first calls ivanFavourites, which seeds the server
 * and sets auth. favouritesOnServer then reuses auth to confirm that actions in the screen reached
 * the server.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.MemberFavouritesActivity;
import com.torvirix.torvirix.models.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FavouritesTest extends AppTest {

    /**
     * Basic header for ivan, made from his register token. It is null until ivanFavourites runs.
     */
    private String auth;

    //ivan, premium, has favourited natasha1 … natashaN (natashaN is the newest)
    private void ivanFavourites(int count) throws Exception {
        auth = "Basic ivan:" + register("ivan", "Male", "Russia", "01 January 1988");
        for (int i = 1; i <= count; i++) {
            register("natasha" + i);
            // Favourites are created natasha1 first, so the list, newest first, starts with
            // natashaN.
            service().CreateFavourite("kissarussian", auth, "ivan", "natasha" + i).execute();
        }
        logIn("ivan");
        buyPremium();
    }

    private List<String> favouritesOnServer() throws Exception {
        List<String> names = new ArrayList<>();
        for (User user : service().GetFavouritesV3("kissarussian", auth, "ivan", "1", "99").execute().body().Users) {
            names.add(user.getUsername());
        }
        return names;
    }

    private static String username(RecyclerView list, int position) {
        TextView username = row(list, position).findViewById(R.id.item_username_textview);
        // The last row can be the loading footer, which has no username view. Returning a marker
        // instead of throwing lets idleUntil keep polling.
        return username == null ? "(loading footer)" : username.getText().toString();
    }

    @Test
    public void listsTheFavouritesPageByPageRemovesOneAndOpensAProfile() throws Exception {
        ivanFavourites(16);
        MemberFavouritesActivity favourites = launch(MemberFavouritesActivity.class);
        idleUntilLoaded(favourites);

        RecyclerView list = layOut(favourites, R.id.member_favourites_recycler);
        // natasha16 was favourited last, so she is on top.
        assertEquals("natasha16", username(list, 0));
        // Scrolling well past the first page reaches the loading footer and asks for the next
        // page.
        list.scrollBy(0, 4000);
        // The first load is 15 rows plus the footer, which is also 16. So the test waits until row
        // 15 is natasha1, a real row, meaning the second page replaced the footer.
        idleUntil(() -> layOut(favourites, R.id.member_favourites_recycler).getAdapter().getItemCount() == 16
                && "natasha1".equals(username(list, 15)));

        // Removes natasha16, the top row.
        row(list, 0).findViewById(R.id.member_favourites_remove_icon).performClick();
        idleUntilLoaded(favourites);
        layOut(favourites, R.id.member_favourites_recycler);
        assertEquals(15, list.getAdapter().getItemCount());
        // After the removal every row moves up one, so natasha15 leads.
        assertEquals("natasha15", username(list, 0));
        assertEquals(15, favouritesOnServer().size());
        assertFalse(favouritesOnServer().contains("natasha16"));

        // Row 1 is now natasha14, whose profile should open.
        row(list, 1).performClick();
        assertEquals("natasha14", openedProfile(favourites));
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() throws Exception {
        ivanFavourites(16);
        MemberFavouritesActivity favourites = launch(MemberFavouritesActivity.class);
        idleUntilLoaded(favourites);

        // 16 is the item count the list should reach once the failed page loads on the next
        // scroll.
        RecyclerView list = scrollToTheNextPageAfterAFailedOne(favourites, R.id.member_favourites_recycler, 16);
        assertEquals("natasha1", username(list, 15));
    }

    @Test
    public void theToolbarDeleteClearsAllFavourites() throws Exception {
        ivanFavourites(2);
        MemberFavouritesActivity favourites = launch(MemberFavouritesActivity.class);
        idleUntilLoaded(favourites);

        // The logo image in the toolbar serves as the delete-all control, and confirm accepts its
        // dialog.
        click(favourites, R.id.logo_Image_View);
        confirm(favourites);

        // With no favourites left, the empty text replaces the list.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.member_favourites_no_favourites_text_view).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.member_favourites_recycler).getVisibility());
        assertTrue(favouritesOnServer().isEmpty());
    }
}
