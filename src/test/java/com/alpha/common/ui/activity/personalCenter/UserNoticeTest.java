/*
 * Signs a user in, opens the main screen's account tab and follows the personal-message path. The
 * menu row's badge first waits for the server's unread count of 2. The row then opens the notice
 * overview, and its user-notice entry opens the message list. Loading that list clears both
 * badges, and the first message then opens in a dialog. Each step after a click waits on the
 * looper, because the counts arrive asynchronously.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.common.ui.activity.personalCenter.infoNotice.InfoNoticeActivity;
import com.alpha.common.ui.activity.personalCenter.infoNotice.UserNoticeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Personal messages from the account tab: the unread count the server keeps, reading them, opening one. */
@RunWith(RobolectricTestRunner.class)
public class UserNoticeTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "notice01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    /** The menu row 消息公告, after the list has been laid out again. */
    private static View noticeRow(RecyclerView menu) {
        // Runs 100 ms of queued main-looper work first, so that a badge update already posted has
        // rebound the rows before they are searched. Without it the row could still show the old
        // count.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("消息公告".equals(((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                return menu.getChildAt(i);
            }
        }
        // Null when the row is not among the children currently laid out, which callers treat as
        // not yet ready.
        return null;
    }

    private static String rowBadge(RecyclerView menu) {
        View row = noticeRow(menu);
        // Null-safe so the idleUntil predicates can poll before the row exists: "2".equals(null)
        // is simply false and the wait goes on.
        return row == null ? null : ((TextView) row.findViewById(R.id.detail)).getText().toString();
    }

    @Test
    public void aPersonalMessageOpensAndTheUnreadBadgeCountsDown() throws Exception {
        MainActivityX main = PersonalTestSupport.launch(context);
        RecyclerView menu = PersonalTestSupport.accountTab(main).requireView().findViewById(R.id.menu_list);
        // Polls until the unread count reaches the menu row; the assertion after it then reports
        // the real value if the wait gave up.
        PersonalTestSupport.idleUntil(() -> "2".equals(rowBadge(menu)));
        assertEquals("2", rowBadge(menu));

        noticeRow(menu).performClick();
        // The click only records an intent; building the activity from that intent is what runs
        // the overview screen.
        InfoNoticeActivity overview = Robolectric.buildActivity(InfoNoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView badge = overview.findViewById(R.id.userNoticeBadge);
        assertEquals("2", badge.getText().toString());
        overview.findViewById(R.id.userNoticeLayout).performClick();
        UserNoticeActivity messages = Robolectric.buildActivity(UserNoticeActivity.class, shadowOf(overview).getNextStartedActivity()).setup().get();
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        PersonalTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Once the list has loaded, the overview's badge is hidden and the account menu row reads
        // "0". Opening the list therefore marks both messages read, and every screen still showing
        // the count follows.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0", rowBadge(menu));

        // Lets the message list lay out its rows; getChildAt(0) is null until then.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getChildAt(0).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("欢迎加入", ((TextView) message.findViewById(R.id.htmlTitle)).getText().toString());
        assertEquals("您的账户已开通，祝您游戏愉快。", ((TextView) message.findViewById(R.id.htmlMessage)).getText().toString());
    }
}
