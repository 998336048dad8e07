/*
 * Checks the conversation screen against the test server. openConversation has two members
 * exchange three messages, logs natasha in and opens the thread from her messages list. Tests read
 * the bubbles, newest first, and their gravity: LEFT received, RIGHT sent. They also send, refuse
 * or clear messages and check each member's server list with that member's token.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvirix.torvirix.activities.MemberConversationActivity;
import com.torvirix.torvirix.activities.MemberMessagesActivity;
import com.torvirix.torvirix.activities.ProfileActivity;
import com.torvirix.torvirix.models.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConversationTest extends AppTest {

    /**
     * Tokens from register, used to build each member's Basic credential for direct server calls.
     */
    private String natasha;
    private String ivanka;

    /** ivanka and natasha have written to each other; natasha opens the conversation from her messages list. */
    private MemberConversationActivity openConversation() throws Exception {
        natasha = register("natasha");
        ivanka = register("ivanka");
        sendMessage("ivanka", ivanka, "natasha", "Hi Natasha");
        sendMessage("natasha", natasha, "ivanka", "Hi Ivanka");
        sendMessage("ivanka", ivanka, "natasha", "How are you?");
        logIn("natasha");
        // Two of the three messages are to natasha, so her new-message count is 2 before she opens
        // the thread.
        assertEquals(2, newMessages());

        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);
        // Clicking the first row of the laid-out list records the start of the conversation; the
        // test launches that recorded intent itself, since Robolectric only records it.
        layOut(messages, R.id.member_messages_recycler).getChildAt(0).performClick();
        MemberConversationActivity conversation = launch(MemberConversationActivity.class, nextStarted(messages));
        idleUntilLoaded(conversation);
        // every call answered, the badge's included
        idleUntilEveryCallIsAnswered();
        return conversation;
    }

    private static LinearLayout bubbles(MemberConversationActivity conversation) {
        return conversation.findViewById(R.id.member_conversation_messages_linear_layout);
    }

    private static String bubble(MemberConversationActivity conversation, int i) {
        return ((TextView) bubbles(conversation).getChildAt(i)).getText().toString();
    }

    /**
     * Which side a bubble sits on, read from its layout gravity.
     */
    private static int side(MemberConversationActivity conversation, int i) {
        return ((LinearLayout.LayoutParams) bubbles(conversation).getChildAt(i).getLayoutParams()).gravity;
    }

    private int newMessages() throws Exception {
        return service().GetMembersHomeNotification("kissarussian", "Basic natasha:" + natasha, "natasha").execute().body().Notifications.getNumberOfNewMessages();
    }

    /**
     * Fetches a member's list from the server with "1" and "10"; entry 0 holds the latest message
     * body.
     */
    private List<Message> onServer(String username, String token) throws Exception {
        return service().GetAllMessagesV3("kissarussian", "Basic " + username + ":" + token, username, "1", "10").execute().body().Messages;
    }

    /** The screen turns: it handles the change itself (the manifest's configChanges) and redraws the conversation. */
    private static void rotate(MemberConversationActivity conversation) {
        // Copies the current configuration so the activity's own object is left unchanged and only
        // the orientation differs.
        Configuration turned = new Configuration(conversation.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        conversation.onConfigurationChanged(turned);
    }

    /**
     * Unlike AppTest's confirm, this one only presses Yes and runs the main looper; callers wait
     * for the server themselves.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsEveryMessageAsDatedBubblesAndClearsTheBadge() throws Exception {
        MemberConversationActivity conversation = openConversation();
        // Bubbles print the date as MM/dd/yyyy, and all three messages were sent today.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        assertEquals("ivanka", text(conversation, R.id.navigationTitle));
        assertEquals(3, bubbles(conversation).getChildCount());
        // Newest first: ivanka's last message, marked Received, on the left; natasha's reply below
        // it, marked Sent, on the right.
        assertEquals("How are you?\n\nReceived " + today, bubble(conversation, 0));
        assertEquals(Gravity.LEFT, side(conversation, 0));
        assertEquals("Hi Ivanka\n\nSent " + today, bubble(conversation, 1));
        assertEquals(Gravity.RIGHT, side(conversation, 1));
        assertEquals(Gravity.LEFT, side(conversation, 2));

        // Opening the conversation cleared natasha's new-message count on the server, and the menu
        // title shows no count.
        assertEquals(0, newMessages());
        assertEquals("Messages", ((NavigationView) conversation.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_messages).getTitle().toString());

        click(conversation, R.id.member_conversation_view_profile_button);
        Intent profile = nextStarted(conversation);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile button passes ivanka in the "User" JSON and "Messages" as the screen it came
        // from.
        assertTrue(profile.getStringExtra("User").contains("\"ivanka\""));
        assertEquals("Messages", profile.getStringExtra("FromActivity"));
    }

    @Test
    public void sendsAMessageThatAppearsAtTheTop() throws Exception {
        MemberConversationActivity conversation = openConversation();

        // The send button only reveals the compose panel; the message goes with the panel's own
        // button.
        click(conversation, R.id.member_conversation_send_message_button);
        assertEquals(View.VISIBLE, conversation.findViewById(R.id.profile_send_message_constraint_layout).getVisibility());
        type(conversation, R.id.profile_send_message_edit_text, "Fine, thanks!");
        click(conversation, R.id.profile_send_message_button);
        idleUntil(() -> alertMessage() != null);

        assertEquals(conversation.getString(R.string.profile_send_message_button_message_success_text), alertMessage());
        // The sent message becomes a fourth bubble at the top, on the right, and ivanka's latest
        // on the server.
        assertEquals(4, bubbles(conversation).getChildCount());
        assertTrue(bubble(conversation, 0).startsWith("Fine, thanks!\n\nSent "));
        assertEquals(Gravity.RIGHT, side(conversation, 0));
        assertEquals("Fine, thanks!", onServer("ivanka", ivanka).get(0).getMessageBody());

        // After a rotation the redrawn list still has the new bubble at the top.
        rotate(conversation);
        assertEquals(4, bubbles(conversation).getChildCount());
        assertTrue(bubble(conversation, 0).startsWith("Fine, thanks!\n\nSent "));
    }

    @Test
    public void refusesAnEmptyMessage() throws Exception {
        MemberConversationActivity conversation = openConversation();

        click(conversation, R.id.member_conversation_send_message_button);
        // Sending with an empty field sets an error on it; no bubble is added and ivanka's latest
        // stays "How are you?".
        click(conversation, R.id.profile_send_message_button);

        assertNotNull(((EditText) conversation.findViewById(R.id.profile_send_message_edit_text)).getError());
        assertEquals(3, bubbles(conversation).getChildCount());
        assertEquals("How are you?", onServer("ivanka", ivanka).get(0).getMessageBody());
    }

    @Test
    public void clearsTheConversationForThisMemberOnly() throws Exception {
        MemberConversationActivity conversation = openConversation();

        // The logo asks to delete the conversation; after Yes the test waits for the progress
        // dialog to close.
        click(conversation, R.id.logo_Image_View);
        confirm();
        idleUntilLoaded(conversation);

        assertEquals(0, bubbles(conversation).getChildCount());
        rotate(conversation);
        assertEquals(0, bubbles(conversation).getChildCount());
        // Clearing empties natasha's list only; ivanka's list keeps its one entry.
        assertTrue(onServer("natasha", natasha).isEmpty());
        assertEquals(1, onServer("ivanka", ivanka).size());
    }
}
