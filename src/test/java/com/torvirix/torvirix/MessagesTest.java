/*
 * Checks the messages inbox against the service. It shows one row per conversation partner, with
 * unread rows marked and an unread count on the drawer's Messages item. Tapping a row opens the
 * conversation, and the list pages past fifteen rows and reloads when a conversation changes. It
 * also covers the empty state and clearing messages for one side only. Messages are seeded with
 * each sender's register token before logIn, so the inbox finds them when it launches.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvirix.torvirix.activities.BaseActivity;
import com.torvirix.torvirix.activities.MemberConversationActivity;
import com.torvirix.torvirix.activities.MemberMessagesActivity;
import com.torvirix.torvirix.helpers.MessagesPaginationAdapter;
import com.torvirix.torvirix.models.Message;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagesTest extends AppTest {

    private static TextView preview(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.member_messages_message_textview);
    }

    /**
     * The drawer's Messages title carries the unread count as text.
     */
    private static String badge(MemberMessagesActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_messages).getTitle().toString();
    }

    @Test
    public void listsOneRowPerPartnerWithUnreadApartAndOpensTheConversation() throws Exception {
        String natasha = register("natasha");
        String ivanka = register("ivanka");
        register("olga");
        // natasha's own sent message gives an olga row with nothing unread.
        sendMessage("natasha", natasha, "olga", "Hello Olga");
        // Two messages from ivanka make one row, and its preview is the later message.
        sendMessage("ivanka", ivanka, "natasha", "Hi Natasha");
        sendMessage("ivanka", ivanka, "natasha", "Are you there?");
        logIn("natasha");

        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);
        // The badge counts both unread messages, 2, even though they share one row. The spacing
        // must match exactly.
        idleUntil(() -> badge(messages).equals("Messages    2  "));

        RecyclerView list = layOut(messages, R.id.member_messages_recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        // ivanka's conversation is the latest, so it is listed first.
        assertEquals("ivanka", ((TextView) list.getChildAt(0).findViewById(R.id.item_username_textview)).getText().toString());
        assertEquals("Are you there?", preview(list, 0).getText().toString());
        // Unread preview: bold and in the app's primary colour.
        assertEquals(Typeface.BOLD, preview(list, 0).getTypeface().getStyle());
        assertEquals(BaseActivity.primaryColor, preview(list, 0).getCurrentTextColor());
        assertEquals("Hello Olga", preview(list, 1).getText().toString());
        assertEquals(Typeface.NORMAL, preview(list, 1).getTypeface().getStyle());
        // A read preview is normal weight and dimmed to alpha 0.54.
        assertEquals(0.54f, preview(list, 1).getAlpha(), 0.001f);

        list.getChildAt(0).performClick();
        // Tapping the row shows it as read at once.
        assertEquals(Typeface.NORMAL, preview(list, 0).getTypeface().getStyle());
        Intent conversation = nextStarted(messages);
        assertEquals(MemberConversationActivity.class.getName(), conversation.getComponent().getClassName());
        // The conversation gets the tapped Message as JSON in the "Message" extra.
        assertEquals("ivanka", new Gson().fromJson(conversation.getStringExtra("Message"), Message.class).getOtherUsername());
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() throws Exception {
        register("natasha");
        for (int i = 1; i <= 16; i++) {
            // Sixteen senders give 16 rows, one more than a page.
            sendMessage("ivan" + i, register("ivan" + i), "natasha", "Hello from ivan" + i);
        }
        logIn("natasha");
        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);

        RecyclerView list = scrollToTheNextPageAfterAFailedOne(messages, R.id.member_messages_recycler, 16);
        // ivan1 wrote first and ends the second page, at index 15.
        assertEquals("ivan1", ((MessagesPaginationAdapter) list.getAdapter()).getMessages().get(15).getOtherUsername());
    }

    @Test
    public void aConversationChangedThereReloadsTheListOnReturn() throws Exception {
        register("natasha");
        sendMessage("ivanka", register("ivanka"), "natasha", "Hi Natasha");
        logIn("natasha");
        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);
        layOut(messages, R.id.member_messages_recycler).getChildAt(0).performClick();
        assertEquals(MemberConversationActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
        // The for-result record keeps the request intent, so the result can be delivered back to
        // messages below.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(messages).getNextStartedActivityForResult();

        MemberConversationActivity conversation = launch(MemberConversationActivity.class, opened.intent);
        // Gives the conversation a caller, so the result it sets is readable afterwards.
        Shadows.shadowOf(conversation).setCallingActivity(messages.getComponentName());
        idleUntilLoaded(conversation);
        // Opens the compose box, then types and sends a reply.
        click(conversation, R.id.member_conversation_send_message_button);
        type(conversation, R.id.profile_send_message_edit_text, "Hi Ivanka");
        click(conversation, R.id.profile_send_message_button);
        // Sending ends with an alert, so the test waits for it before going back.
        idleUntilAlert();
        conversation.onBackPressed();

        // Going back starts no new screen.
        assertNull(nextStarted(conversation));
        // Robolectric does not route results itself, so the conversation's result code and intent
        // are handed to messages by hand.
        Shadows.shadowOf(messages).receiveResult(opened.intent, Shadows.shadowOf(conversation).getResultCode(), Shadows.shadowOf(conversation).getResultIntent());
        // The changed conversation makes messages finish and start itself again to reload.
        assertTrue(messages.isFinishing());
        assertEquals(MemberMessagesActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
    }

    @Test
    public void showsTheNoMessagesTextWhenThereAreNone() throws Exception {
        register("natasha");
        logIn("natasha");

        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);

        assertEquals(View.VISIBLE, messages.findViewById(R.id.member_messages_no_messages_text_view).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.member_messages_recycler).getVisibility());
    }

    @Test
    public void clearsAllMessagesForThisMemberOnly() throws Exception {
        String natasha = register("natasha");
        String ivanka = register("ivanka");
        sendMessage("ivanka", ivanka, "natasha", "Hi Natasha");
        logIn("natasha");

        MemberMessagesActivity messages = launch(MemberMessagesActivity.class);
        idleUntilLoaded(messages);
        idleUntil(() -> badge(messages).equals("Messages    1  "));

        // The logo serves as the clear-all control, and its dialog's positive button confirms.
        click(messages, R.id.logo_Image_View);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the confirm click's work is carried out before waiting for the
        // reload.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        idleUntilLoaded(messages);

        assertEquals(View.VISIBLE, messages.findViewById(R.id.member_messages_no_messages_text_view).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.member_messages_recycler).getVisibility());
        // With nothing unread, the badge is the bare title.
        assertEquals("Messages", badge(messages));
        assertTrue(service().GetAllMessagesV3("kissarussian", "Basic natasha:" + natasha, "natasha", "1", "10").execute().body().Messages.isEmpty());
        // Only natasha's messages are cleared, so ivanka still has the one she sent.
        assertEquals(1, service().GetAllMessagesV3("kissarussian", "Basic ivanka:" + ivanka, "ivanka", "1", "10").execute().body().Messages.size());
    }
}
