/*
 * Checks a premium member's blocks screen against the test server: paging through sixteen blocks,
 * removing one, opening a blocked member's profile, retrying a failed page and deleting all from
 * the toolbar. Results are checked on screen and in the server's own block list.
 */
package com.torvirix.torvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torvirix.torvirix.activities.MemberBlocksActivity;
import com.torvirix.torvirix.models.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BlocksTest extends AppTest {

    /**
     * ivan's credential, "Basic ivan:" plus his token, set by ivanBlocks and reused by
     * blocksOnServer.
     */
    private String auth;

    //ivan, premium, has blocked natasha1 … natashaN (natashaN is the newest)
    private void ivanBlocks(int count) throws Exception {
        auth = "Basic ivan:" + register("ivan", "Male", "Russia", "01 January 1988");
        for (int i = 1; i <= count; i++) {
            register("natasha" + i);
            service().CreateBlock("kissarussian", auth, "ivan", "natasha" + i).execute();
        }
        // logIn must precede buyPremium: it writes the Premium preference from the login answer,
        // which would otherwise overwrite the premium that buyPremium waits for.
        logIn("ivan");
        buyPremium();
    }

    private List<String> blocksOnServer() throws Exception {
        List<String> names = new ArrayList<>();
        // Reads ivan's blocks back from the server with "1" and "99", so assertions see what was
        // stored rather than the screen's rows.
        for (User user : service().GetBlocksV3("kissarussian", auth, "ivan", "1", "99").execute().body().Users) {
            names.add(user.getUsername());
        }
        return names;
    }

    private static String username(RecyclerView list, int position) {
        TextView username = row(list, position).findViewById(R.id.item_username_textview);
        // A row with no username view is the loading footer; naming it keeps a failed assertion
        // readable.
        return username == null ? "(loading footer)" : username.getText().toString();
    }

    @Test
    public void listsTheBlocksPageByPageRemovesOneAndOpensAProfile() throws Exception {
        ivanBlocks(16);
        MemberBlocksActivity blocks = launch(MemberBlocksActivity.class);
        idleUntilLoaded(blocks);

        RecyclerView list = layOut(blocks, R.id.member_blocks_recycler);
        assertEquals("natasha16", username(list, 0));
        // Scrolling past the first page loads the next; the wait ends when all 16 rows exist and
        // the last is the oldest block, natasha1.
        list.scrollBy(0, 4000);
        idleUntil(() -> layOut(blocks, R.id.member_blocks_recycler).getAdapter().getItemCount() == 16
                && "natasha1".equals(username(list, 15)));

        row(list, 0).findViewById(R.id.member_blocks_remove_icon).performClick();
        idleUntilLoaded(blocks);
        layOut(blocks, R.id.member_blocks_recycler);
        // Removing row 0 drops natasha16 on screen and on the server, and natasha15 moves to the
        // top.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("natasha15", username(list, 0));
        assertEquals(15, blocksOnServer().size());
        assertFalse(blocksOnServer().contains("natasha16"));

        // After the removal row 1 is natasha14, so the click opens the shifted row's member.
        row(list, 1).performClick();
        assertEquals("natasha14", openedProfile(blocks));
    }

    @Test
    public void aNextPageThatFailedLoadsOnTheNextScroll() throws Exception {
        ivanBlocks(16);
        MemberBlocksActivity blocks = launch(MemberBlocksActivity.class);
        idleUntilLoaded(blocks);

        RecyclerView list = scrollToTheNextPageAfterAFailedOne(blocks, R.id.member_blocks_recycler, 16);
        assertEquals("natasha1", username(list, 15));
    }

    @Test
    public void theToolbarDeleteClearsAllBlocks() throws Exception {
        ivanBlocks(2);
        MemberBlocksActivity blocks = launch(MemberBlocksActivity.class);
        idleUntilLoaded(blocks);

        // The toolbar logo asks to delete every block; confirm presses Yes and waits for the
        // server.
        click(blocks, R.id.logo_Image_View);
        confirm(blocks);

        assertEquals(View.VISIBLE, blocks.findViewById(R.id.member_blocks_no_blocks_text_view).getVisibility());
        assertEquals(View.GONE, blocks.findViewById(R.id.member_blocks_recycler).getVisibility());
        assertTrue(blocksOnServer().isEmpty());
    }
}
