/*
 * Drives the promotions tab end to end on top of PromoAgentTestSupport. DiscountContainerFragment
 * is added to a bare FragmentActivity, its showFragment call starts loading, and the tests poll
 * the view tree until the loaded titles appear. The first test checks the visible titles, that an
 * item with isShow 0 is absent, and that there are three category tabs. The second switches to the
 * third page, finds its DiscountListFragment by the "live" code argument, clicks the first row and
 * follows the started intent into PromotionDetailActivity. texts and findFirst walk the view tree,
 * so no view ids are needed.
 */
package com.alpha.common.ui.fragment.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.common.ui.activity.promotion.PromotionDetailActivity;
import com.alpha.book.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The promotions tab: categories from the system config, each a paged list from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        PromoAgentTestSupport.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    /**
     * commitNow attaches the fragment and builds its view at once, so the view exists when
     * showFragment is called.
     */
    private DiscountContainerFragment openTab() {
        DiscountContainerFragment tab = new DiscountContainerFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.showFragment();
        return tab;
    }

    @Test
    public void promotionsTabListsTheShownSeedPromotionsUnderTheirCategories() throws Exception {
        DiscountContainerFragment tab = openTab();
        // Loading is asynchronous, so the test waits for one known title before taking a single
        // snapshot of all texts.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(tab.getView()).contains("真人视讯返水活动")));
        List<String> shown = texts(tab.getView());
        assertTrue(shown.contains("新人首充送彩金"));
        assertTrue(shown.contains("每日签到领红包"));
        assertFalse("isShow 0 is left out", shown.contains("已下架的活动"));
        SlidingTabLayout tabs = findFirst(tab.getView(), SlidingTabLayout.class);
        // Index 2 is the third tab, the same page the next test selects.
        assertEquals(3, tabs.getTabCount());
        assertEquals("真人", tabs.getTitleView(2).getText().toString());
    }

    @Test
    public void aCategoryTabShowsOnlyItsPromotionsAndARowOpensItsDetail() throws Exception {
        DiscountContainerFragment tab = openTab();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> findFirst(tab.getView(), SlidingTabLayout.class) != null
                && findFirst(tab.getView(), SlidingTabLayout.class).getTabCount() == 3));
        // Switches the pager to the third page before its list fragment is looked up.
        findFirst(tab.getView(), androidx.viewpager.widget.ViewPager.class).setCurrentItem(2);
        // The list fragments sit two levels down: the container's first child fragment holds them
        // in its own child manager. The one whose code argument is "live" is chosen, and get()
        // throws if none matches.
        DiscountListFragment live = (DiscountListFragment) tab.getChildFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DiscountListFragment && "live".equals(f.getArguments().getString("code")))
                .findFirst().get();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(live.getView()).contains("真人视讯返水活动")));
        // A title that the whole tab shows is absent here, so this page lists only its own
        // category.
        assertFalse(texts(live.getView()).contains("新人首充送彩金"));

        RecyclerView list = findFirst(live.getView(), RecyclerView.class);
        // Position 0 is the first row; its click starts the detail screen on the host activity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail screen is then built from this same intent, so it loads the content for "C3".
        assertEquals("C3", started.getStringExtra("data"));
        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, started).setup().get();
        TextView content = detail.findViewById(R.id.tvContent);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> content.getText().toString().contains("当日投注满1000元")));
    }

    /**
     * Collects the text of every TextView under view, depth-first in child order. A null view
     * gives an empty list, because neither instanceof check matches null.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first view of the given type in a depth-first, pre-order walk with the root
     * included. Returns null when there is no match or view is null.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
