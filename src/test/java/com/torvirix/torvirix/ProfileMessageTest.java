/*
 * Tests sending a message from another member's profile screen. Blank input is refused in place,
 * and a sent message is stored once and appears in both members' lists. Going past the server's
 * daily limit sends the member to the upgrade screen, and the rating prompt appears exactly once.
 * The send helper opens the panel, types, sends and waits each time it is called.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torvirix.torvirix.activities.MemberUpgradeActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.models.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

public class ProfileMessageTest extends AppTest {

    /** Opens the send panel, types the message and sends it; waits for the server. */
    private static void send(ProfileActivity profile, String message) throws Exception {
        click(profile, R.id.profile_message_button);
        type(profile, R.id.profile_send_message_edit_text, message);
        click(profile, R.id.profile_send_message_button);
        idleUntilLoaded(profile);
    }

    /** The rate dialogs shown so far (the stand-in's, titled "Rate this app"). */
    private static List<AlertDialog> rateDialogs() {
        // Scans every dialog shown so far rather than only the latest, so the count reveals
        // whether the prompt ever appeared a second time. Dialogs are matched by their title text.
        List<AlertDialog> rate = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && "Rate this app".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                rate.add((AlertDialog) dialog);
            }
        }
        return rate;
    }

    @Test
    public void sendsAMessageBothMembersSeeAndRefusesAnEmptyOne() throws Exception {
        String natasha = register("natasha");
        String boris = register("boris");
        logIn("boris");
        ProfileActivity profile = openProfile("natasha");

        // Spaces only: the required-field error must be set, and the send panel must stay open for
        // another attempt.
        send(profile, "   ");
        assertEquals(profile.getString(R.string.profile_send_message_edit_text_required_error),
                String.valueOf(((EditText) profile.findViewById(R.id.profile_send_message_edit_text)).getError()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_send_message_constraint_layout).getVisibility());

        type(profile, R.id.profile_send_message_edit_text, "Hello Natasha");
        click(profile, R.id.profile_send_message_button);
        idleUntilLoaded(profile);
        // A successful send shows the success alert, closes the panel and brings the profile back
        // into view.
        assertEquals(profile.getString(R.string.profile_send_message_button_message_success_text), alertMessage());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_send_message_constraint_layout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_constraint_layout).getVisibility());

        // the server stored it once, for both, and it is new for natasha
        List<Message> hers = service().GetAllMessagesV3("kissarussian", "Basic natasha:" + natasha, "natasha", "1", "15").execute().body().Messages;
        assertEquals(1, hers.size());
        assertEquals("Hello Natasha", hers.get(0).getMessageBody());
        assertEquals("boris", hers.get(0).getMessageFromUsername());
        // For natasha, the home notification counts it as one new message.
        assertEquals(1, service().GetMembersHomeNotification("kissarussian", "Basic natasha:" + natasha, "natasha")
                .execute().body().Notifications.getNumberOfNewMessages());
        // In boris's own list, the other party of the same message is natasha.
        List<Message> his = service().GetAllMessagesV3("kissarussian", "Basic boris:" + boris, "boris", "1", "15").execute().body().Messages;
        assertEquals("natasha", his.get(0).getOtherUsername());
        assertEquals("Hello Natasha", his.get(0).getMessageBody());
    }

    @Test
    public void opensTheUpgradeWithTheMaximumMessagesAlertPastTheDailyLimit() throws Exception {
        register("natasha");
        String boris = register("boris");
        logIn("boris");
        // Fills the daily quota directly through the service, so the single send from the screen
        // is the first one over the limit.
        for (int i = 0; i < StubServer.DAILY_MESSAGE_LIMIT; i++) {
            service().SendMessage("kissarussian", "Basic boris:" + boris, "boris", "natasha", "Message " + i).execute();
        }
        ProfileActivity profile = openProfile("natasha");

        send(profile, "One more");

        // The over-limit send must start the upgrade screen, and the alert on that screen carries
        // the maximum-limit text.
        Intent upgrade = nextStarted(profile);
        assertEquals(MemberUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        MemberUpgradeActivity activity = launch(MemberUpgradeActivity.class, upgrade);
        assertEquals(activity.getString(R.string.profile_send_message_button_message_maximum_limit), alertMessage());
    }

    @Test
    public void asksForARatingOnceFromTheSixthMessage() throws Exception {
        register("natasha");
        register("boris");
        logIn("boris");
        ProfileActivity profile = openProfile("natasha");

        // Five sends show no prompt, and the sixth shows one. Once it is declined and
        // RatePopupShown is "True", the seventh send adds no new prompt, so the count stays at
        // one.
        for (int i = 1; i <= 5; i++) {
            send(profile, "Message " + i);
        }
        assertTrue(rateDialogs().isEmpty());

        send(profile, "Message 6");
        assertEquals(1, rateDialogs().size());
        // Declining with the negative button must still record the prompt as shown.
        rateDialogs().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> "True".equals(preferences().getString("RatePopupShown", null)));

        send(profile, "Message 7");
        assertEquals(1, rateDialogs().size());
    }
}
