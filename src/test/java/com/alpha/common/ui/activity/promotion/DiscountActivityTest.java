/*
 * Builds the promotions screen under Robolectric, with the promo test support started before each
 * test and stopped after it, then checks the category tabs and one promotion title. Both load
 * asynchronously, so the test polls with waitUntil instead of asserting straight after setup.
 */
package com.alpha.common.ui.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The promotions screen of the home page: the enabled categories as tabs, the first showing every promotion. */
@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

    @Before
    public void setUp() throws Exception {
        PromoAgentTestSupport.start();
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void promotionsScreenShowsTheEnabledCategoriesAndThePromotions() throws Exception {
        DiscountActivity screen = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        SlidingTabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Passes only when there are three tabs, the all-promotions tab plus two categories, and
        // the promotion title appears somewhere in the window; assertTrue fails if waitUntil gives
        // up first.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> tabs.getTabCount() == 3
                && texts(screen.getWindow().getDecorView()).contains("新人首充送彩金")));
        // Tab 0's title is not checked; tabs 1 and 2 must carry the two category titles in this
        // order.
        assertEquals("彩票", tabs.getTitleView(1).getText().toString());
        assertEquals("真人", tabs.getTitleView(2).getText().toString());
    }

    /**
     * Collects the text of every TextView under a view, depth first with a parent before its
     * children, so one lookup sees the whole window's text.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
