/*
 * Drives SearchActivity through its spinners against members registered on the server and checks
 * which usernames HomeActivity then lists. Each listing test registers members that differ from
 * the one expected match in a single field, so a wrong filter shows up as an extra name. Criteria
 * are chosen with select, the Search button is pressed, and searchAndOpenHome launches Home with
 * the intent Search started. The premium test also sets profile details and locations, logs in and
 * buys premium before the screen opens, since its extra spinners depend on that.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.SearchActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class SearchTest extends AppTest {

    @Test
    public void notPremiumSearchListsOnlyTheMembersThatMeetTheCriteria() throws Exception {
        // Only nadia meets every criterion chosen below: amara differs in country, ivan in gender,
        // and olga's age of 50 is outside 25 to 40.
        register("nadia", "Female", "Niger", born(30));
        register("amara", "Female", "Nigeria", born(30));
        register("ivan", "Male", "Niger", born(30));
        register("olga", "Female", "Niger", born(50));

        SearchActivity search = launch(SearchActivity.class);
        idleUntilLoaded(search);
        // A member who has not bought premium does not get the looking-for filter.
        assertEquals(View.GONE, search.findViewById(R.id.search_looking_for_spinner).getVisibility());
        assertEquals("[Any gender, Male, Female]", options(search, R.id.search_gender_spinner).toString());
        assertEquals("United States", options(search, R.id.search_country_spinner).get(1));
        assertEquals("[Any sexuality, Straight, Gay, Bisexual, Lesbian]", options(search, R.id.search_sexuality_spinner).toString());

        // The end age is set before the start age because a start age above the end age already
        // chosen is refused and reset (see aStartAgeAboveTheEndAgeIsRefused); in this order 25 is
        // checked against 40.
        select(search, R.id.search_end_age_spinner, "40");
        select(search, R.id.search_start_age_spinner, "25");
        select(search, R.id.search_gender_spinner, "Female");
        // "Niger" must not pick "Nigeria"'s id
        select(search, R.id.search_country_spinner, "Niger");
        select(search, R.id.search_sexuality_spinner, "Straight");

        assertEquals("[nadia]", listed(searchAndOpenHome(search)).toString());
    }

    @Test
    public void premiumSearchListsOnlyTheMembersThatMeetThePremiumCriteriaAndDistance() throws Exception {
        // each differs from anya in one thing: bella's country ("Guinea" must not pick "Papua New Guinea"),
        // dasha's distance, galya's smoking
        withDetails(register("anya", "Female", "Guinea", born(30)), "anya", "Guinea", "True", "51.50", "-0.12");
        withDetails(register("bella", "Female", "Papua New Guinea", born(30)), "bella", "Papua New Guinea", "True", "51.51", "-0.13");
        // From the searcher at 51.49, -0.11, anya at 51.50, -0.12 is about 0.8 miles away (0.01
        // degrees of latitude is about 0.7 miles, 0.01 of longitude at this latitude about 0.4),
        // while dasha at 55.75, 37.62 is over a thousand miles off, so only the 10-mile limit
        // drops her.
        withDetails(register("dasha", "Female", "Guinea", born(30)), "dasha", "Guinea", "True", "55.75", "37.62");
        withDetails(register("galya", "Female", "Guinea", born(30)), "galya", "Guinea", "False", "51.50", "-0.12");
        String token = register("me", "Male", "United States", born(35));
        // The searcher's own location is set with its own token in the Basic username:token
        // header, since distance is measured from it.
        service().UpdateLocation("kissarussian", "Basic me:" + token, "me", "51.49", "-0.11").execute();
        logIn("me");
        buyPremium();

        SearchActivity search = launch(SearchActivity.class);
        idleUntilLoaded(search);
        // With premium the distance and children filters are shown, unlike the first test where
        // the looking-for filter stays hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_distance_spinner).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_children_for_spinner).getVisibility());
        assertEquals("[Any distance, Within 10 miles, Within 25 miles, Within 50 miles, Within 100 miles, Within 500 miles]",
                options(search, R.id.search_distance_spinner).toString());
        assertEquals("[Looking for, Friendship, Dating, Long-term relationship, Marriage, Casual]",
                options(search, R.id.search_looking_for_spinner).toString());

        // Each value selected below equals what withDetails stores for every member, so only
        // country, distance and smoking can rule one out.
        select(search, R.id.search_country_spinner, "Guinea");
        select(search, R.id.search_distance_spinner, "Within 10 miles");
        select(search, R.id.search_looking_for_spinner, "Marriage");
        select(search, R.id.search_relationship_spinner, "Divorced");
        select(search, R.id.search_occupation_spinner, "Teacher");
        select(search, R.id.search_ethnicity_spinner, "Caucasian");
        select(search, R.id.search_body_type_spinner, "Slim");
        select(search, R.id.search_horoscope_spinner, "Leo");
        select(search, R.id.search_drink_for_spinner, "No");
        // Yes matches the "True" given to anya and drops galya, whose smoking is "False".
        select(search, R.id.search_smoke_for_spinner, "Yes");
        select(search, R.id.search_children_for_spinner, "No");

        assertEquals("[anya]", listed(searchAndOpenHome(search)).toString());
    }

    @Test
    public void premiumSearchSaysSoWhenTheMembersOwnProfileIsNotThere() throws Exception {
        String token = register("me", "Male", "United States", born(35));
        logIn("me");
        buyPremium();
        // The profile is deleted after premium is bought, so the member is premium but the search
        // screen cannot load the member's own profile.
        service().DeleteProfile("kissarussian", "Basic me:" + token, "me").execute();

        SearchActivity search = launch(SearchActivity.class);

        assertEquals(search.getString(R.string.search_on_load_progress_message_failure_text), idleUntilAlert());
        // After that failure the premium-only distance filter stays hidden even though the member
        // is premium.
        assertEquals(View.GONE, search.findViewById(R.id.search_distance_spinner).getVisibility());
    }

    @Test
    public void aStartAgeAboveTheEndAgeIsRefused() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        idleUntilLoaded(search);

        select(search, R.id.search_end_age_spinner, "30");
        // 40 is above the end age of 30 chosen just before, so it is refused.
        select(search, R.id.search_start_age_spinner, "40");

        assertEquals(search.getString(R.string.search_start_age_edit_text_error), alertMessage());
        // The refused 40 is not kept; the start age shows 18.
        assertEquals("18", ((Spinner) search.findViewById(R.id.search_start_age_spinner)).getSelectedItem());
    }

    @Test
    public void pullingHomeDownDropsTheCriteria() throws Exception {
        register("natasha", "Female", "Russia", born(30));
        register("ivan", "Male", "Russia", born(30));
        SearchActivity search = launch(SearchActivity.class);
        idleUntilLoaded(search);
        // Male excludes natasha, so seeing her after the pull proves the criteria were dropped.
        select(search, R.id.search_gender_spinner, "Male");
        HomeActivity home = searchAndOpenHome(search);
        assertEquals("[ivan]", listed(home).toString());

        // idleUntilLoaded waits for the reload started by the pull before the list is read again.
        pullDown(home.findViewById(R.id.swipeRefreshLayout));
        idleUntilLoaded(home);

        assertEquals("[ivan, natasha]", listed(home).toString());
    }

    /** A date of birth, as Register takes it, for a member of this age. */
    private static String born(int age) {
        // minusDays(1) puts the birthday one day in the past, so the member has already turned the
        // given age rather than being a day short of it; the pattern gives a two-digit day, the
        // full English month name and a four-digit year.
        return LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH));
    }

    /** Sets a member's premium details (smoking as given, the rest fixed) and location with their token. */
    private static void withDetails(String token, String username, String country, String smoking, String latitude, String longitude) throws Exception {
        // The arguments are positional: the fixed values line up with what the premium test
        // selects, only smoking varies, and the emails and names are built from the username.
        service().UpdateProfile("kissarussian", "Basic " + username + ":" + token, username, username + "@mail.com", username, "",
                username + "@mail.com", born(30), "Female", country, "Straight", "About " + username, "True", "Marriage", "Divorced",
                "Teacher", "Caucasian", "Slim", "Leo", "False", smoking, "False").execute();
        // The location is set after the profile, with the same Basic username:token header.
        service().UpdateLocation("kissarussian", "Basic " + username + ":" + token, username, latitude, longitude).execute();
    }

    private static List<String> options(Activity activity, int id) {
        // Reads every item of the spinner's adapter as text, not only the selected one, so a test
        // can compare the whole option list in order.
        Adapter adapter = ((Spinner) activity.findViewById(id)).getAdapter();
        List<String> options = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            options.add(adapter.getItem(i).toString());
        }
        return options;
    }

    /** Presses Search and follows it to Home, as the app starts it. */
    private static HomeActivity searchAndOpenHome(SearchActivity search) throws Exception {
        click(search, R.id.search_button);
        // nextStarted(search) is the intent Search started on the click; launching Home with it
        // gives Home whatever Search put into that intent.
        HomeActivity home = launch(HomeActivity.class, nextStarted(search));
        idleUntilLoaded(home);
        return home;
    }

    private static List<String> listed(HomeActivity home) {
        // layOut lays the list out so its rows exist as children; only laid-out rows are read, not
        // every adapter item.
        RecyclerView list = layOut(home, R.id.home_recycler);
        List<String> usernames = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView username = list.getChildAt(i).findViewById(R.id.item_username_textview);
            // Rows without a username view are skipped.
            if (username != null) usernames.add(username.getText().toString());
        }
        return usernames;
    }
}
