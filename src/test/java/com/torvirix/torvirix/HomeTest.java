/*
 * Checks the visitor Home list against the service. It covers members shown newest first, opening
 * a profile, fetching the next page past fifteen members, retrying a failed next page, and the
 * text shown when the server returns no profiles.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.helpers.HomePaginationAdapter;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void listsTheRegisteredMembersAndOpensAProfile() throws Exception {
        register("natasha");
        register("ivanka");

        HomeActivity home = launch(HomeActivity.class);
        idleUntilLoaded(home);

        RecyclerView list = layOut(home, R.id.home_recycler);
        // Two members fit on one page, so no loading footer is added.
        assertEquals(2, list.getAdapter().getItemCount());
        // ivanka registered last and is listed first.
        assertEquals("ivanka", ((TextView) list.getChildAt(0).findViewById(R.id.item_username_textview)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void pagesInTheNextPageWhenScrolledPastFifteen() throws Exception {
        for (int i = 1; i <= 16; i++) {
            register("member" + i);
        }
        HomeActivity home = launch(HomeActivity.class);
        idleUntilLoaded(home);
        RecyclerView list = layOut(home, R.id.home_recycler);
        // the first page and its loading footer
        assertEquals(16, list.getAdapter().getItemCount());

        // The large scroll is enough to reach the footer and trigger the second page.
        list.scrollBy(0, 100000);
        // Before the load there are 15 members plus a footer, 16 items. After it there are 16
        // members, and row 15 has the same view type as row 0 because a member row has replaced
        // the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 16
                && list.getAdapter().getItemViewType(15) == list.getAdapter().getItemViewType(0));
        // member1 is the oldest member, so the second page puts it last, at index 15.
        assertEquals("member1", ((HomePaginationAdapter) list.getAdapter()).getUsers().get(15).getUsername());
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() throws Exception {
        for (int i = 1; i <= 16; i++) {
            register("member" + i);
        }
        HomeActivity home = launch(HomeActivity.class);
        idleUntilLoaded(home);

        RecyclerView list = scrollToTheNextPageAfterAFailedOne(home, R.id.home_recycler, 16);
        assertEquals("member1", ((HomePaginationAdapter) list.getAdapter()).getUsers().get(15).getUsername());
    }

    @Test
    public void showsTheNoProfilesTextWhenTheServerHasNone() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        idleUntilLoaded(home);

        assertEquals(View.VISIBLE, home.findViewById(R.id.home_no_profiles_text_view).getVisibility());
        assertTrue(home.findViewById(R.id.home_recycler).getVisibility() == View.GONE);
    }
}
