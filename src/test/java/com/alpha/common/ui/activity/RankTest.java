/*
 * Drives the app from its main screen against the local GameServer. StartSupport starts the server
 * and the main screen, a click on the rank entry records an intent, and StartSupport.controller
 * builds that activity from it. The test then waits until the server's ranking has filled the
 * lower list and reads both lists as text. The tear-down stops the server after every test.
 */
package com.alpha.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @After
    public void tearDown() {
        // Runs after every test, even one whose assertion failed, so no server outlives its test.
        GameServer.stop();
    }

    /** From the launcher: the home's 排行榜 shows the server's prize ranking, highest first, the first three above the rest. */
    @Test
    public void homeRankShowsThePrizeRankingInOrder() throws Exception {
        Context context = StartSupport.startServer();
        Activity main = StartSupport.mainScreen(context);
        main.findViewById(R.id.rank_item).performClick();
        // getNextStartedActivity only hands back the recorded intent; the activity itself is
        // created and brought through its set-up here.
        Activity screen = StartSupport.controller(shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(screen instanceof RankActivity);
        RecyclerView top = screen.findViewById(R.id.top_list);
        RecyclerView rest = screen.findViewById(R.id.rank_list);
        // The ranking arrives off the main thread, so this polls up to 100 times at 50 ms, about 5
        // s. Each round idles the main looper so posted list updates run, and the loop stops as
        // soon as the lower list has rows.
        for (int i = 0; i < 100 && rest.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("lu***1", "xi***3", "ji***9"), texts(top, R.id.title));
        // The top list's extra field carries the place number, 1 to 3, in the same order as the
        // titles.
        assertEquals(Arrays.asList("1", "2", "3"), texts(top, R.id.extra));
        assertEquals(Arrays.asList("qi***8", "fa***6"), texts(rest, R.id.title));
        // The lower list continues at place 4 and shows it with two digits, so places 4 and 5 read
        // "04" and "05".
        assertEquals(Arrays.asList("04", "05"), texts(rest, R.id.detail));

        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its row views;
        // without it getChildCount stays 0. Only rows that fit that height are attached, so only
        // those are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
