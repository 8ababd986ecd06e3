/*
 * Walks one path end to end: the app starts from its launcher intent, the home tab's promotion
 * pop-up opens the promotion list, the filter pop-up narrows the list to one category, and tapping
 * a row opens that promotion's detail. Every step that waits on loaded data polls with waitUntil.
 * Each new screen is built from the intent the previous screen queued, read back through
 * Robolectric's shadow.
 */
package com.alpha.common.ui.activity.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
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

/** The promotion list from the home's promotion pop-up: every promotion first, then one category picked in the filter pop-up, then a promotion's detail. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    /**
     * Application context returned by the support start; the launcher intent is built from it.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void pickingACategoryListsItsPromotionsAndATapOpensOne() throws Exception {
        // from the launcher: the home tab's promotion pop-up, whose picture opens the promotion list
        FragmentActivity main = (FragmentActivity) StartSupport.next(StartSupport.controller(StartSupport.launcherIntent(context)).setup().get());
        // The main screen's first fragment is taken as the home tab; the pop-up is looked up in
        // that fragment's child fragment manager, not the activity's.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> home.getChildFragmentManager().findFragmentByTag("home_promotion") != null));
        DialogFragment popUp = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("home_promotion");
        popUp.getDialog().findViewById(R.id.promotion_image).performClick();
        // Robolectric does not launch started activities by itself, so the list screen is built
        // here from the intent the picture click queued.
        PromotionActivity screen = (PromotionActivity) StartSupport.controller(Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("新人首充送彩金")
                && texts(list).contains("真人视讯返水活动")));

        screen.findViewById(R.id.filterButton).performClick();
        View decor = screen.getWindow().getDecorView();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(decor).contains("真人")));
        List<String> categories = texts(decor.findViewById(R.id.CATEGORY_LIST));
        // The order matters: texts walks rows in child order, so the all-types row must come first
        // and the two categories follow it.
        assertEquals("[全部类型, 彩票, 真人]", categories.toString());
        RecyclerView categoryList = decor.findViewById(R.id.CATEGORY_LIST);
        // Child 2 is the third row, the second category; afterwards only that category's promotion
        // may remain in the list.
        categoryList.getChildAt(2).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> texts(list).contains("真人视讯返水活动")
                && !texts(list).contains("新人首充送彩金")));

        // Row 0 of the filtered list is that category's promotion, and its id reaches the detail
        // screen as the string extra id.
        list.getChildAt(0).performClick();
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("R3", started.getStringExtra("id"));

        PromotionDetailActivity detail = Robolectric.buildActivity(PromotionDetailActivity.class, started).setup().get();
        TextView content = detail.findViewById(R.id.tvContent);
        // The detail text loads after creation, so the test waits until the TextView is non-empty
        // before comparing it exactly, spaces included.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> content.length() > 0));
        assertEquals("当日投注满1000元  10.00", content.getText().toString());
    }

    /**
     * Same depth-first text walk; for a RecyclerView it only sees the rows currently attached as
     * children.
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
