/*
 * Starts from the launcher with chat mode turned on, so the splash leads to MainActivityChat. It
 * then selects the third tab and checks that the personal centre shows the 300 funded in setUp,
 * formatted to two decimal places.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;

import app.personal.PersonalCenterFragment2;
import core.AppConfig;

/** MainActivityChat's "mine" tab: the personal centre with the signed-in member's balance on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMineTabTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PaymentTestSupport.start("chatmine01", "1234");
        // The funded 300 is the amount expected on the tab, as "300.00".
        PaymentTestSupport.fund("300", null);
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    @Test
    public void theMineTabShowsTheMembersBalance() throws Exception {
        // chat mode, set while the splash timer runs, leads to MainActivityChat
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        AppConfig.chatModeEnabled.set(true, context);
        MainActivityChat main = (MainActivityChat) StartSupport.next(splash);
        // Index 2 selects the "mine" tab, which must be a PersonalCenterFragment2.
        Fragment tab = StartSupport.selectTab(main, StartSupport.tabBar(main.getWindow().getDecorView()), 2);
        assertTrue(tab instanceof PersonalCenterFragment2);
        // Lets the balance request complete before the text is read.
        PaymentTestSupport.idle();
        assertEquals("300.00", ((TextView) tab.requireView().findViewById(R.id.tv_user_balance)).getText().toString());
    }
}
