/*
 * Tests how another member's profile screen renders and what it offers, depending on the viewer.
 * The viewers covered are a logged-in member without premium, a visitor who is not logged in, a
 * premium member who favourites or blocks, and the member who was blocked. Profile fields and
 * locations are set directly through the service before the screen opens with openProfile, and the
 * screen is then read by text and visibility. Several checks also query the server, so each action
 * must be recorded there and not only reflected on screen.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.models.User;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ProfileTest extends AppTest {

    /**
     * Returns the view's visibility constant, for comparison with View.VISIBLE or View.GONE.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showsTheProfileAndTheViewerButtonsAndRecordsTheView() throws Exception {
        String natasha = register("natasha", "Female", "Russia", "05 March 1990");
        String boris = register("boris", "Male", "Russia", "01 June 1985");
        // Sets natasha's profile through one positional call. The about text, "Marriage" and
        // "Single" asserted below come from this call.
        service().UpdateProfile("kissarussian", "Basic natasha:" + natasha, "natasha", "natasha@mail.com", "natasha", "", "natasha@mail.com",
                "05 March 1990", "Female", "Russia", "Straight", "I love the theatre", "True", "Marriage", "Single", "", "", "", "", "False", "", "").execute();
        // Both members get coordinates, which the distance line checked further down depends on.
        service().UpdateLocation("kissarussian", "Basic natasha:" + natasha, "natasha", "59.9343", "30.3351").execute();
        service().UpdateLocation("kissarussian", "Basic boris:" + boris, "boris", "55.7558", "37.6173").execute();
        logIn("boris");

        ProfileActivity profile = openProfile("natasha");

        assertEquals("natasha", text(profile, R.id.navigationTitle));
        // Compared against today's date in MM/dd/yyyy, computed at test time.
        assertEquals("Last online: " + new SimpleDateFormat("MM/dd/yyyy").format(new Date()), text(profile, R.id.profile_last_online_textview));
        // Age is computed the same way the screen should: whole years from the birth date to
        // today, so it is one less before this year's birthday has passed.
        assertEquals("Age: " + Period.between(LocalDate.of(1990, 3, 5), LocalDate.now()).getYears(), text(profile, R.id.profile_age_textview));
        assertEquals("Gender: Female", text(profile, R.id.profile_gender_textview));
        assertEquals("Sexuality: Straight", text(profile, R.id.profile_sexuality_textview));
        assertEquals("Country: Russia", text(profile, R.id.profile_country_textview));
        assertTrue(text(profile, R.id.profile_about_me_textview).endsWith("I love the theatre"));
        assertEquals("Looking for: Marriage", text(profile, R.id.profile_looking_for_textview));
        assertEquals("Relationship status: Single", text(profile, R.id.profile_relationship_for_textview));
        assertEquals("Drinks: No", text(profile, R.id.profile_drink_for_textview));
        assertEquals(View.GONE, shown(profile, R.id.profile_occupation_for_textview));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_online_icon));
        assertNotNull(((ImageView) profile.findViewById(R.id.profile_imageview)).getDrawable());

        // a logged-in member who is not premium: message, upgrade and verify-e-mail, no favourite or block; the distance
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_message_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_favourite_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_block_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_register_button));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_upgrade_textview));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_verify_email_textview));
        // Matched by pattern, because the exact mile figure depends on how the screen computes the
        // distance.
        assertTrue(text(profile, R.id.profile_distance_within).matches("Within \\d+ miles of you"));

        // natasha sees boris in her Who saw you list
        assertEquals("boris", service().GetRecentViews("kissarussian", "Basic natasha:" + natasha, "natasha", "1", "15")
                .execute().body().Whos.get(0).getOtherUsername());
    }

    @Test
    public void showsRegisterAndLoginToAVisitor() throws Exception {
        register("natasha");

        ProfileActivity profile = openProfile("natasha");

        // A member made by the one-argument register reads back with United States as their
        // country.
        assertEquals("Country: United States", text(profile, R.id.profile_country_textview));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_register_button));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_login_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_message_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_upgrade_textview));
    }

    @Test
    public void showsTheFailureAlertForAProfileTheServerDoesNotHave() throws Exception {
        // No member is registered, so loading fails and the failure alert is shown.
        ProfileActivity profile = openProfile("nobody");

        assertEquals(profile.getString(R.string.profile_on_load_progress_message_failure_text), alertMessage());
    }

    @Test
    public void favouritesAndUnfavouritesAMember() throws Exception {
        register("natasha");
        String boris = register("boris");
        logIn("boris");
        buyPremium();

        ProfileActivity profile = openProfile("natasha");
        // The favourite button is a toggle whose text shows the state: "+" before favouriting and
        // "-" after.
        assertEquals("+", text(profile, R.id.profile_favourite_button));
        click(profile, R.id.profile_favourite_button);
        idleUntilLoaded(profile);
        assertEquals("-", text(profile, R.id.profile_favourite_button));

        List<User> favourites = service().GetFavouritesV3("kissarussian", "Basic boris:" + boris, "boris", "1", "15").execute().body().Users;
        assertEquals("natasha", favourites.get(0).getUsername());

        // the server keeps it: the profile opened again shows "-"
        profile = openProfile("natasha");
        assertEquals("-", text(profile, R.id.profile_favourite_button));
        click(profile, R.id.profile_favourite_button);
        idleUntilLoaded(profile);
        assertEquals("+", text(profile, R.id.profile_favourite_button));
        assertTrue(service().GetFavouritesV3("kissarussian", "Basic boris:" + boris, "boris", "1", "15").execute().body().Users.isEmpty());
    }

    @Test
    public void blocksAndUnblocksAMember() throws Exception {
        register("natasha");
        String boris = register("boris");
        logIn("boris");
        buyPremium();

        ProfileActivity profile = openProfile("natasha");
        click(profile, R.id.profile_block_button);
        idleUntilLoaded(profile);
        // Blocking turns the button into "Unblock" and hides the message and favourite buttons.
        assertEquals("Unblock", text(profile, R.id.profile_block_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_message_button));
        assertEquals(View.GONE, shown(profile, R.id.profile_favourite_button));
        assertEquals("natasha", service().GetBlocksV3("kissarussian", "Basic boris:" + boris, "boris", "1", "15").execute().body().Users.get(0).getUsername());

        // the blocked member sees the blocked text on the blocker's profile
        logIn("natasha");
        ProfileActivity blocker = openProfile("boris");
        assertEquals(View.VISIBLE, shown(blocker, R.id.profile_blocked_textview));
        assertEquals(View.GONE, shown(blocker, R.id.profile_action_group_buttons_linear_layout));

        logIn("boris");
        profile = openProfile("natasha");
        assertEquals("Unblock", text(profile, R.id.profile_block_button));
        click(profile, R.id.profile_block_button);
        idleUntilLoaded(profile);
        // After unblocking, the button reads "+" rather than returning to its earlier text, and
        // the hidden buttons are shown again.
        assertEquals("+", text(profile, R.id.profile_block_button));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_message_button));
        assertEquals(View.VISIBLE, shown(profile, R.id.profile_favourite_button));
        assertTrue(service().GetBlocksV3("kissarussian", "Basic boris:" + boris, "boris", "1", "15").execute().body().Users.isEmpty());
    }
}
