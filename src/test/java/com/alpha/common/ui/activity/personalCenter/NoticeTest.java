/*
 * Exercises the notice overview screen: badge counts passed as intent extras, opening the
 * announcement list, the overflow label, and the login gate on personal messages. The announcement
 * test spans two activities. It carries the recorded intent from the overview into a hand-built
 * NoticeActivity and then checks the overview's same badge view again after the list has loaded.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.infoNotice.InfoNoticeActivity;
import com.alpha.common.ui.activity.personalCenter.infoNotice.NoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "notice02");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void readingTheAnnouncementsClearsTheirBadge() throws InterruptedException {
        // The "value" extra feeds the combined-notice badge; passing 2 makes it show "2".
        Intent start = new Intent(context, InfoNoticeActivity.class).putExtra("value", 2);
        InfoNoticeActivity overview = Robolectric.buildActivity(InfoNoticeActivity.class, start).setup().get();
        TextView badge = overview.findViewById(R.id.combinedNoticeBadge);
        assertEquals("2", badge.getText().toString());
        overview.findViewById(R.id.combinedNoticeLayout).performClick();
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // next screen itself from that intent.
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), opened.getComponent().getClassName());

        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, opened).setup().get();
        LinearLayout list = notices.findViewById(R.id.noticeContainer);
        // The notices load asynchronously; waiting for exactly two rows matches the badge count
        // passed in.
        PersonalTestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());
        // After the list has loaded, the badge on the still-open overview screen is hidden.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void moreThan99ShowsTheOverflowLabel() {
        // The "data" extra feeds the personal-notice badge; a count above 99, here 120, is shown
        // as "99+".
        Intent start = new Intent(context, InfoNoticeActivity.class).putExtra("data", 120);
        InfoNoticeActivity overview = Robolectric.buildActivity(InfoNoticeActivity.class, start).setup().get();
        assertEquals("99+", ((TextView) overview.findViewById(R.id.userNoticeBadge)).getText().toString());
    }

    @Test
    public void personalMessagesAskForLoginWhenSignedOut() {
        // Clearing the token signs out the account from setUp, so the tap below is refused.
        AppConfig.token.clear(context);
        InfoNoticeActivity overview = Robolectric.buildActivity(InfoNoticeActivity.class).setup().get();
        overview.findViewById(R.id.userNoticeLayout).performClick();
        // No activity is started; only the login-required toast appears.
        assertNull(shadowOf(overview).getNextStartedActivity());
        assertEquals(context.getString(R.string.loginRequired), ShadowToast.getTextOfLatestToast());
    }
}
