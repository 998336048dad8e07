/*
 * Checks that a premium member's notification switches and profile promotion are saved through
 * MemberSettingsActivity, shown after the update, stored on the server and shown again when the
 * screen is reopened. openSettings launches the screen and waits for its load, so each check reads
 * settings already fetched.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Switch;

import com.torvirix.torvirix.activities.MemberSettingsActivity;
import com.torvirix.torvirix.models.User;

import org.junit.Test;

public class SettingsTest extends AppTest {

    private static MemberSettingsActivity openSettings() throws Exception {
        MemberSettingsActivity settings = launch(MemberSettingsActivity.class);
        idleUntilLoaded(settings);
        return settings;
    }

    private static Switch switchOf(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aPremiumMemberSavesTheSwitchesAndPromotesTheProfile() throws Exception {
        register("natasha");
        logIn("natasha");
        // Premium is bought before the screen opens, so its load sees a premium member and offers
        // promotion.
        buyPremium();
        MemberSettingsActivity settings = openSettings();
        // Defaults for a new member: general and newsletter notifications on, promotion off with
        // its section visible.
        assertTrue(switchOf(settings, R.id.member_settings_general_notifications_switch_button).isChecked());
        assertTrue(switchOf(settings, R.id.member_settings_newsletter_notification_switch_button).isChecked());
        assertFalse(switchOf(settings, R.id.member_settings_promote_profile_switch_button).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.member_settings_promote_profile_linear_layout).getVisibility());

        switchOf(settings, R.id.member_settings_newsletter_notification_switch_button).setChecked(false);
        switchOf(settings, R.id.member_settings_daily_matches_notification_switch_button).setChecked(false);
        // The new-message switch is left alone, so the stored record shows that an untouched
        // switch keeps its value.
        switchOf(settings, R.id.member_settings_promote_profile_switch_button).setChecked(true);
        click(settings, R.id.member_settings_update_button);
        assertEquals(settings.getString(R.string.member_settings_update_button_message_success_text), idleUntilAlert());

        // The expected promotion text is the two resource strings joined around " 7 days. ", the
        // time a fresh promotion shows.
        String promoted = settings.getString(R.string.member_settings_promotion_ends_text_one) + " 7 days. "
                + settings.getString(R.string.member_settings_promotion_ends_text_two);
        assertEquals(promoted, text(settings, R.id.member_settings_promoting_textview));
        // Once the profile is promoted, the section offering promotion is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.member_settings_promote_profile_linear_layout).getVisibility());

        // Reads the record straight from the server, authenticating with the token saved under
        // "Token" in the app's preferences; values come back as the strings "true" and "false".
        User stored = service().GetUserSettings("kissarussian", "Basic natasha:" + preferences().getString("Token", null), "natasha").execute().body();
        assertEquals("false", stored.getNewsletter());
        assertEquals("false", stored.getNotificationDailyMatches());
        assertEquals("true", stored.getNotificationNewMessage());
        assertEquals("true", stored.getPromoteProfile());

        // A new screen instance loads from the server again, so these checks show the saved
        // values, not the switches set above.
        MemberSettingsActivity reopened = openSettings();
        assertFalse(switchOf(reopened, R.id.member_settings_newsletter_notification_switch_button).isChecked());
        assertFalse(switchOf(reopened, R.id.member_settings_daily_matches_notification_switch_button).isChecked());
        assertTrue(switchOf(reopened, R.id.member_settings_new_message_notification_switch_button).isChecked());
        assertEquals(promoted, text(reopened, R.id.member_settings_promoting_textview));
        assertEquals(View.GONE, reopened.findViewById(R.id.member_settings_promote_profile_linear_layout).getVisibility());
    }
}
