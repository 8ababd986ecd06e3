/*
 * Builds the red-envelope lobby, checks that it has two game-type tabs and that the first type's
 * page lists one room, and reads the room title from a laid-out row.
 */
package com.alpha.common.ui.activity.redEnvelope;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.takeCash.PaymentTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The red-envelope war lobby: its game types as tabs and the rooms of the open type. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeLobbyTest {

    @Before
    public void setUp() throws Exception {
        PaymentTestSupport.start("lobbyuser", "123456");
    }

    @After
    public void tearDown() {
        PaymentTestSupport.stop();
    }

    @Test
    public void lobbyShowsTypesAndTheFirstTypesRooms() {
        EnvelopeEntranceActivity lobby = Robolectric.buildActivity(EnvelopeEntranceActivity.class).setup().get();
        PaymentTestSupport.idle();
        RecyclerView tabs = lobby.findViewById(R.id.recyclerView);
        assertEquals(2, tabs.getAdapter().getItemCount());
        ViewPager pager = lobby.findViewById(R.id.viewPager);
        // Page 1 is the second type; its title comes from the pager adapter, not the tab list.
        assertEquals("扫雷红包", pager.getAdapter().getPageTitle(1).toString());
        PaymentTestSupport.idle();
        // The first fragment's root view is the rooms RecyclerView itself; measure(0, 0) passes
        // UNSPECIFIED in both directions, and the 1000 by 2000 layout gives getChildAt(0) a row to
        // return.
        RecyclerView rooms = (RecyclerView) lobby.getSupportFragmentManager().getFragments().get(0).requireView();
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 2000);
        assertEquals(1, rooms.getAdapter().getItemCount());
        TextView title = rooms.getChildAt(0).findViewById(R.id.title);
        assertEquals("牛牛红包一房", title.getText().toString());
    }
}
