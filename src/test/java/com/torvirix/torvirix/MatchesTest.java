/*
 * Checks a premium member's matches screen against the service. Saved criteria are stored on the
 * server, used to list matching members, and loaded back into the criteria form. It also covers
 * recovery from a failed pull-to-refresh and from a failed next page. launchMatches and
 * openCriteria wait for loading after each step, so assertions see settled views.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.MemberMatchesActivity;
import com.torvirix.torvirix.helpers.MatchesPaginationAdapter;
import com.torvirix.torvirix.models.User;

import org.junit.Test;

public class MatchesTest extends AppTest {

    private static MemberMatchesActivity launchMatches() throws Exception {
        MemberMatchesActivity matches = launch(MemberMatchesActivity.class);
        idleUntilLoaded(matches);
        return matches;
    }

    private static void openCriteria(MemberMatchesActivity matches) throws Exception {
        click(matches, R.id.member_matches_criteria_button);
        idleUntilLoaded(matches);
    }

    @Test
    public void savedCriteriaAreStoredAndListTheMembersWhoMeetThem() throws Exception {
        // ivan's token signs the direct service calls as Basic ivan:token.
        String token = register("ivan", "Male", "Russia", "01 January 1988");
        // Only natasha meets Female, Russia and at most 50. olga lives in the United States, boris
        // is male, and svetlana, born in 1960, is over 50.
        register("natasha", "Female", "Russia", "12 June 1992");
        register("olga", "Female", "United States", "23 September 1995");
        register("boris", "Male", "Russia", "02 February 1990");
        register("svetlana", "Female", "Russia", "15 April 1960");
        logIn("ivan");
        buyPremium();

        MemberMatchesActivity matches = launchMatches();
        // Before any criteria are saved, the no-matches text shows.
        assertEquals(View.VISIBLE, matches.findViewById(R.id.member_matches_no_matches_text_view).getVisibility());
        openCriteria(matches);
        assertEquals(View.VISIBLE, matches.findViewById(R.id.scroll_view_container).getVisibility());
        select(matches, R.id.search_gender_spinner, "Female");
        select(matches, R.id.search_country_spinner, "Russia");
        // The start age is left unchanged, so its default is saved.
        select(matches, R.id.search_end_age_spinner, "50");
        click(matches, R.id.member_matches_save_criteria_button);
        idleUntilLoaded(matches);

        User criteria = service().GetUserMatchCriteria("kissarussian", "Basic ivan:" + token, "ivan").execute().body();
        assertEquals("Female", criteria.getGenderName());
        assertEquals("Russia", criteria.getCountryName());
        // The maximum age is stored and returned as a string.
        assertEquals("50", criteria.getMaximumAge());

        RecyclerView list = layOut(matches, R.id.member_matches_recycler);
        assertEquals(View.GONE, matches.findViewById(R.id.member_matches_no_matches_text_view).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("natasha", ((TextView) row(list, 0).findViewById(R.id.item_username_textview)).getText().toString());
        row(list, 0).performClick();
        assertEquals("natasha", openedProfile(matches));

        MemberMatchesActivity again = launchMatches();
        openCriteria(again);
        assertEquals("Female", selected(again, R.id.search_gender_spinner));
        assertEquals("Russia", selected(again, R.id.search_country_spinner));
        // 18 was never chosen, so this checks that the default start age was saved and reloaded.
        assertEquals("18", selected(again, R.id.search_start_age_spinner));
        assertEquals("50", selected(again, R.id.search_end_age_spinner));
    }

    @Test
    public void aFailedPullCanBePulledAgainAndAFailedNextPageLoadsOnTheNextScroll() throws Exception {
        String token = register("ivan", "Male", "Russia", "01 January 1988");
        for (int i = 1; i <= 16; i++) {
            register("natasha" + i);
        }
        // The criteria are set directly on the server as Female, 18 to 99, with the other fields
        // empty, so all 16 natashas match.
        service().UpdateUserMatchCriteria("kissarussian", "Basic ivan:" + token, "ivan", "Female", "18", "99",
                "", "", "", "", "", "", "", "", "", "", "").execute();
        logIn("ivan");

        MemberMatchesActivity matches = launchMatches();
        SwipeRefreshLayout pull = matches.findViewById(R.id.swipeRefreshLayout);
        // With the service unreachable, the pull fails and shows an alert. The pull control must
        // stay enabled so it can be pulled again.
        unreachable();
        pullDown(pull);
        idleUntilAlert();
        assertTrue(pull.isEnabled());
        // Once the service is reachable again, a second pull loads the matches.
        reachable();
        pullDown(pull);
        idleUntilLoaded(matches);

        RecyclerView list = scrollToTheNextPageAfterAFailedOne(matches, R.id.member_matches_recycler, 16);
        // natasha1 registered first and ends the second page, at index 15.
        assertEquals("natasha1", ((MatchesPaginationAdapter) list.getAdapter()).getMatches().get(15).getOtherUsername());
    }
}
