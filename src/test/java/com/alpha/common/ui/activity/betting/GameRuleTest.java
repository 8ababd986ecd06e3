/*
 * Opens GameRuleActivity asking for the "pk10" type and checks that it shows one tab per lottery
 * type from the local GameServer and selects the asked type's tab.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.gameRule.GameRuleActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameRuleTest {

    @Before
    public void setUp() throws Exception {
        BettingTestSupport.start();
    }

    @After
    public void tearDown() {
        BettingTestSupport.stop();
    }

    @Test
    public void theRulesPageShowsOneTabPerLotteryTypeAndOpensOnTheAskedOne() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRuleActivity.class).putExtra("id", "pk10");
        GameRuleActivity activity = Robolectric.buildActivity(GameRuleActivity.class, intent).setup().get();
        SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
        // the answer may arrive on another thread: wait for it, a few seconds at most
        for (int i = 0; i < 250 && tabs.getTabCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(3, tabs.getTabCount());
        // The asked type's tab sits at index 1, after the first type.
        assertEquals("北京赛车", tabs.getTitleView(1).getText().toString());
        // The page opens on that tab rather than the first.
        assertEquals(1, tabs.getCurrentTab());
    }
}
