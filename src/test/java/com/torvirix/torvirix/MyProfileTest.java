/*
 * Exercises the member's own profile screen against the server that the inherited service()
 * reaches. It covers loading the stored profile into the form, saving edits, refusing invalid
 * fields, setting and clearing location, and deleting the account. Each test registers and logs in
 * a member, drives widgets by resource id with type, select and click, and then checks both the
 * screen and the profile fetched back from the server, so each change must round-trip. Values
 * travel as strings: booleans are "True"/"False", and dates are in ISO form on the server but
 * MM/dd/yyyy on screen.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import com.torvirix.torvirix.activities.HomeActivity;
import com.torvirix.torvirix.activities.MemberMyProfileActivity;
import com.torvirix.torvirix.models.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyProfileTest extends AppTest {

    private static MemberMyProfileActivity openMyProfile() throws Exception {
        MemberMyProfileActivity profile = launch(MemberMyProfileActivity.class);
        idleUntilLoaded(profile);
        return profile;
    }

    /**
     * Fetches the profile directly from the server, bypassing the screen, so assertions see
     * exactly what was stored.
     */
    private static User profileOnServer(String username) throws Exception {
        return service().GetUserProfile("kissarussian", username).execute().body();
    }

    @Test
    public void aPremiumMemberSeesTheProfileEditsItAndReopeningShowsTheNewValues() throws Exception {
        register("natasha");
        logIn("natasha");
        // Premium is bought before the screen opens, so the premium-only fields such as horoscope
        // and drink are shown and can be edited.
        buyPremium();
        MemberMyProfileActivity profile = openMyProfile();
        assertEquals("natasha", text(profile, R.id.members_my_profile_username_edit_text));
        assertEquals("natasha@mail.com", text(profile, R.id.members_my_profile_email_edit_text));
        assertEquals("03/05/1990", text(profile, R.id.members_my_profile_date_of_birth_picker));
        assertEquals("Female", selected(profile, R.id.members_my_profile_gender_spinner));
        assertEquals("United States", selected(profile, R.id.members_my_profile_country_spinner));
        assertEquals("Straight", selected(profile, R.id.members_my_profile_sexuality_spinner));
        assertEquals("About natasha", text(profile, R.id.members_my_profile_about_you_edit_text));
        assertEquals("Yes", selected(profile, R.id.members_my_profile_visible_spinner));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.members_my_profile_horoscope_spinner).getVisibility());

        // The date is typed as MM/dd/yyyy. The server is expected to hold 1991-06-15T00:00:00, so
        // the screen turns 06/15/1991 into an ISO timestamp at midnight.
        type(profile, R.id.members_my_profile_date_of_birth_picker, "06/15/1991");
        select(profile, R.id.members_my_profile_country_spinner, "Russia");
        type(profile, R.id.members_my_profile_about_you_edit_text, "I like long walks.");
        // The spinner text maps onto the server's string booleans: visible "No" is stored as
        // "False", and drink "Yes" as "True".
        select(profile, R.id.members_my_profile_visible_spinner, "No");
        select(profile, R.id.members_my_profile_horoscope_spinner, "Gemini");
        select(profile, R.id.members_my_profile_drink_for_spinner, "Yes");
        click(profile, R.id.members_my_profile_update_standard_button);
        // The success text in the alert shows that the update call completed before the server is
        // queried.
        assertEquals(profile.getString(R.string.members_my_profile_update_button_message_success_text), idleUntilAlert());

        User stored = profileOnServer("natasha");
        assertEquals("1991-06-15T00:00:00", stored.getBirthday());
        assertEquals("Russia", stored.getCountryName());
        assertEquals("I like long walks.", stored.getAboutMe());
        assertEquals("False", stored.getVisible());
        assertEquals("Gemini", stored.getHoroscopeName());
        assertEquals("True", stored.getDrinkName());

        // A fresh screen must rebuild every edited field from the server. That means turning
        // "False"/"True" back into No/Yes and the ISO date back into 06/15/1991.
        MemberMyProfileActivity reopened = openMyProfile();
        assertEquals("06/15/1991", text(reopened, R.id.members_my_profile_date_of_birth_picker));
        assertEquals("Russia", selected(reopened, R.id.members_my_profile_country_spinner));
        assertEquals("I like long walks.", text(reopened, R.id.members_my_profile_about_you_edit_text));
        assertEquals("No", selected(reopened, R.id.members_my_profile_visible_spinner));
        assertEquals("Gemini", selected(reopened, R.id.members_my_profile_horoscope_spinner));
        assertEquals("Yes", selected(reopened, R.id.members_my_profile_drink_for_spinner));
    }

    /** After a rename the same screen must act as the renamed member. */
    @Test
    public void afterARenameASecondUpdateOnTheSameScreenIsAccepted() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberMyProfileActivity profile = openMyProfile();

        // Username and email change together. Every later lookup uses the new name, so the old one
        // is no longer expected to work.
        type(profile, R.id.members_my_profile_username_edit_text, "natalia");
        type(profile, R.id.members_my_profile_email_edit_text, "natalia@mail.com");
        click(profile, R.id.members_my_profile_update_standard_button);
        assertEquals(profile.getString(R.string.members_my_profile_update_button_message_success_text), idleUntilAlert());
        // Dismisses the first success alert before editing again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        type(profile, R.id.members_my_profile_about_you_edit_text, "New name, new me.");
        click(profile, R.id.members_my_profile_update_standard_button);
        assertEquals(profile.getString(R.string.members_my_profile_update_button_message_success_text), idleUntilAlert());

        // The second save must land on the renamed account, and the stored Username preference
        // must already hold the new name. This shows the same open screen switched to acting as
        // the renamed member.
        assertEquals("New name, new me.", profileOnServer("natalia").getAboutMe());
        assertEquals("natalia@mail.com", profileOnServer("natalia").getEmail());
        assertEquals("natalia", preferences().getString("Username", null));
    }

    @Test
    public void fieldsThatBreakARuleAreRefusedBeforeSending() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberMyProfileActivity profile = openMyProfile();
        // a member who is not premium has no premium details to edit
        assertEquals(View.GONE, profile.findViewById(R.id.members_my_profile_horoscope_spinner).getVisibility());

        // Each of three fields breaks a rule: the username contains a space and an @, the email
        // has no domain, and the about text is only a space.
        type(profile, R.id.members_my_profile_username_edit_text, "nata sha@");
        type(profile, R.id.members_my_profile_email_edit_text, "natasha@");
        type(profile, R.id.members_my_profile_about_you_edit_text, " ");
        click(profile, R.id.members_my_profile_update_standard_button);

        // All three errors are set after a single click, so validation checks every field instead
        // of stopping at the first failure.
        assertNotNull(((EditText) profile.findViewById(R.id.members_my_profile_username_edit_text)).getError());
        assertNotNull(((EditText) profile.findViewById(R.id.members_my_profile_email_edit_text)).getError());
        assertNotNull(((EditText) profile.findViewById(R.id.members_my_profile_about_you_edit_text)).getError());
        // No alert appears and the server still has the original about text, which together show
        // that the update was never sent.
        assertNull(alertMessage());
        assertEquals("About natasha", profileOnServer("natasha").getAboutMe());
    }

    @Test
    public void updateLocationSendsTheDevicesLocationAndRemoveClearsIt() throws Exception {
        register("natasha");
        logIn("natasha");
        MemberMyProfileActivity profile = openMyProfile();
        // No location has been stored yet, so the remove button starts out hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.members_my_profile_remove_location_button).getVisibility());
        // Grants fine location and gives the enabled GPS provider a last known fix. That fix is
        // the only location the shadow LocationManager holds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location moscow = new Location(LocationManager.GPS_PROVIDER);
        moscow.setLatitude(55.7558);
        moscow.setLongitude(37.6173);
        LocationManager locationManager = (LocationManager) profile.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, moscow);

        click(profile, R.id.members_my_profile_update_location_button);
        idleUntilLoaded(profile);

        assertEquals(View.VISIBLE, profile.findViewById(R.id.members_my_profile_remove_location_button).getVisibility());
        // The expected label is built with the activity's own GetLocationString, so the check does
        // not depend on the label's wording.
        assertEquals(profile.GetLocationString("55.7558", "37.6173"), text(profile, R.id.members_my_profile_current_location_textview));
        // The coordinates reach the server as strings with the same four decimals that were set on
        // the Location.
        assertEquals("55.7558", profileOnServer("natasha").getLatitude());
        assertEquals("37.6173", profileOnServer("natasha").getLongitude());

        click(profile, R.id.members_my_profile_remove_location_button);
        idleUntilLoaded(profile);

        // Removing hides the button again, puts back the default current-location text, and clears
        // the latitude on the server to an empty string.
        assertEquals(View.GONE, profile.findViewById(R.id.members_my_profile_remove_location_button).getVisibility());
        assertEquals(profile.getString(R.string.members_my_profile_update_location_current_location_text), text(profile, R.id.members_my_profile_current_location_textview));
        assertEquals("", profileOnServer("natasha").getLatitude());
    }

    @Test
    public void deletingTheProfileRemovesTheMemberAndOpensHomeLoggedOut() throws Exception {
        register("natasha");
        register("olga");
        logIn("natasha");
        MemberMyProfileActivity profile = openMyProfile();

        // The delete action sits on the logo image and asks for confirmation first. The
        // confirmation message is checked before the positive button is pressed.
        click(profile, R.id.logo_Image_View);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(profile.getString(R.string.members_my_profile_delete_are_you_sure_message), alertMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the Username preference to disappear, which marks the point where the delete
        // flow has logged the member out locally.
        idleUntil(() -> !preferences().contains("Username"));

        assertFalse(preferences().contains("Token"));
        // The server must have forgotten natasha: a profile lookup gives 404, and logging in with
        // the registered password gives 400.
        assertEquals(404, service().GetUserProfile("kissarussian", "natasha").execute().code());
        assertEquals(400, service().Login("kissarussian", "natasha", "secret1").execute().code());

        // Deleting starts HomeActivity. Opening that intent must show the logged-out menu, with
        // login visible and my profile hidden.
        Intent intent = nextStarted(profile);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity home = launch(HomeActivity.class, intent);
        idleUntilLoaded(home);
        NavigationView navigation = home.findViewById(R.id.nav_view);
        assertTrue(navigation.getMenu().findItem(R.id.nav_login).isVisible());
        assertFalse(navigation.getMenu().findItem(R.id.nav_my_profile).isVisible());
    }
}
