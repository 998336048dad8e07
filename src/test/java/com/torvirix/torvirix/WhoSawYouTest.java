/*
 * Checks MemberWhoSawYouActivity: after two members open natasha's profile, she sees both viewers
 * newest first with today's date, can open a viewer's profile, and can clear the list both on
 * screen and on the server. The auth field must be set from natasha's token before viewsOnServer
 * or viewNatasha run.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.MemberWhoSawYouActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.models.Who;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WhoSawYouTest extends AppTest {

    /**
     * Basic header for natasha, set at the start of the test.
     */
    private String auth;

    private List<Who> viewsOnServer() throws Exception {
        return service().GetRecentViews("kissarussian", auth, "natasha", "1", "15").execute().body().Whos;
    }

    //the member logs in and opens natasha's profile
    private void viewNatasha(String viewer) throws Exception {
        // Counting first and waiting until the count grows makes each view reach the server before
        // the next starts, which fixes the order ivan, then olga.
        int before = viewsOnServer().size();
        logIn(viewer);
        launch(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("User", "{\"Username\":\"natasha\"}"));
        idleUntil(() -> viewsOnServer().size() > before);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void listsWhoViewedTheProfileNewestFirstAndClearsThem() throws Exception {
        auth = "Basic natasha:" + register("natasha");
        register("ivan", "Male", "Russia", "01 January 1988");
        register("olga");
        viewNatasha("ivan");
        viewNatasha("olga");
        logIn("natasha");
        buyPremium();

        MemberWhoSawYouActivity who = launch(MemberWhoSawYouActivity.class);
        idleUntilLoaded(who);
        RecyclerView list = layOut(who, R.id.member_who_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("olga", text(list, 0, R.id.item_username_textview));
        assertEquals("ivan", text(list, 1, R.id.item_username_textview));
        // Today's date in US month/day/year form, matching the last-viewed text for a view made
        // during this test.
        String today = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
        assertEquals(who.getString(R.string.member_who_last_viewed_text) + " " + today, text(list, 1, R.id.item_details_textview));

        // The second row is ivan's, the older view.
        row(list, 1).performClick();
        assertEquals("ivan", openedProfile(who));

        // The logo asks for confirmation before clearing; confirm accepts it.
        click(who, R.id.logo_Image_View);
        confirm(who);
        assertEquals(View.VISIBLE, who.findViewById(R.id.member_who_no_who_text_view).getVisibility());
        assertEquals(View.GONE, who.findViewById(R.id.member_who_recycler).getVisibility());
        assertTrue(viewsOnServer().isEmpty());
    }
}
