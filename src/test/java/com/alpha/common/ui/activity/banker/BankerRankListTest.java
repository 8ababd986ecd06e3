/*
 * Checks the banker rank list with the account banker1 that BankerTestSupport registers and signs
 * in. banker1 joins room r1's queue by a direct call, then the screen is opened on r1 and must
 * list it first. Opened with no room id, the screen must show the server's error text. The server
 * starts in set-up and stops in tear-down.
 */
package com.alpha.common.ui.activity.banker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** The banker rank list against the server stand-in, with a new account. */
@RunWith(RobolectricTestRunner.class)
public class BankerRankListTest {

    /**
     * The application context the intents are built on.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = BankerTestSupport.start();
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    @Test
    public void showsTheRoomsBankerQueueWithMyPlace() throws Exception {
        // Joining the queue is the room screen's step.
        BankerTestSupport.post("api/v2/conduct/joinOrQuitBankerQueue", "{\"roomId\":\"r1\",\"type\":\"1\"}");
        // The queue holds only banker1, so the list must end up with exactly one row at place 1.
        BankerRankListActivity screen = open("r1");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        BankerTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        // With a single row, the screen-wide lookups of nickname_text and rank_text find that
        // row's views.
        assertEquals("banker1", ((TextView) screen.findViewById(R.id.nickname_text)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.rank_text)).getText().toString());

        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsTheServersMessageWhenTheRoomIsMissing() throws Exception {
        // With null, the room id extra is left out of the intent.
        open(null);
        // The error comes back as a toast once the answer arrives, so the test waits for any toast
        // at all.
        BankerTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
    }

    private BankerRankListActivity open(String roomId) {
        Intent intent = new Intent(context, BankerRankListActivity.class);
        if (roomId != null) {
            intent.putExtra("", roomId);
        }
        // setup brings the screen through create, start and resume before the test reads it.
        ActivityController<BankerRankListActivity> controller = Robolectric.buildActivity(BankerRankListActivity.class, intent).setup();
        return controller.get();
    }
}
