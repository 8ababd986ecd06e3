package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityChat;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.personal.PersonalCenterFragment2;

/** MainActivityChat's "mine" tab: the personal centre with the signed-in member's balance on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMineTabTest {

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("chatmine01", "1234");
        PaymentTestSupport.fund("300", null);
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    @Test
    public void theMineTabShowsTheMembersBalance() throws Exception {
        MainActivityChat main = Robolectric.buildActivity(MainActivityChat.class).setup().get();
        Fragment tab = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 2);
        assertTrue(tab instanceof PersonalCenterFragment2);
        PaymentTestSupport.idle();
        assertEquals("300.00", ((TextView) tab.requireView().findViewById(R.id.tv_user_balance)).getText().toString());
    }
}
