package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.infoNotice.UserNoticeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import event.NoticeBadgeEvent;

@RunWith(RobolectricTestRunner.class)
public class UserNoticeTest {

    private Context context;
    private NoticeBadgeEvent badge;

    @Subscribe
    public void onBadge(NoticeBadgeEvent event) {
        badge = event;
    }

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "notice01");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        PersonalTestSupport.stop();
    }

    @Test
    public void readingThePersonalMessagesLowersTheUnreadBadge() throws InterruptedException {
        Intent intent = new Intent(context, UserNoticeActivity.class).putExtra("type", "03").putExtra("value", 2);
        UserNoticeActivity screen = Robolectric.buildActivity(UserNoticeActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        PersonalTestSupport.idleUntil(() -> badge != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("03", badge.getType());
        assertEquals(2, badge.getCount());
    }
}
