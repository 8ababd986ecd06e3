/*
 * Checks two LotteryHelper rules without any screen. The first is how the picked balls of several
 * rows become bet text and a line count. The second is which zodiac name a number gets on a given
 * date. row builds each row in memory and ticks the balls whose text appears in the picked string.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetResult;
import com.alpha.origin.entity.betting.DiscountTabFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.captcha.LotteryHelper;

@RunWith(RobolectricTestRunner.class)
public class BetRulesTest {

    /**
     * picked.contains(text) is a substring test, so "12" ticks both "1" and "2", and an empty
     * string ticks none.
     */
    private static BetGroup row(String picked, String... balls) {
        BetGroup group = new BetGroup();
        for (String text : balls) {
            BallEntity ball = new BallEntity();
            ball.setText(text);
            ball.setChecked(picked.contains(text));
            group.getBallEntityList().add(ball);
        }
        return group;
    }

    @Test
    public void aPositionPlayKeepsEveryRowInTheBetTextAndCountsOnlyPickedRows() {
        List<BetGroup> rows = new ArrayList<>();
        rows.add(row("12", "1", "2", "3"));
        rows.add(row("", "1", "2", "3"));
        rows.add(row("5", "4", "5", "6"));
        // The play is built from JSON with format "2".
        DiscountTabFragment play = new Gson().fromJson("{\"format\":\"2\"}", DiscountTabFragment.class);

        BetResult result = LotteryHelper.buildBallSelection(rows, false, play);

        // Balls within a row are joined by "," and rows by "|". The unpicked middle row stays as
        // an empty segment, giving "1,2||5".
        assertEquals("1,2||5", result.getChooseBall());
        // Only the first and third rows have picks, so the line count is 2.
        assertEquals(2, result.getSelectedLine());
    }

    @Test
    public void aNumbersZodiacFollowsTheLunarYearNotTheCalendarYear() {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // clear resets every field, so only the date and time set next count, in Shanghai time.
        day.clear();
        day.set(2024, Calendar.JANUARY, 20, 12, 0);
        // 20 January 2024 falls before the 2024 lunar new year and 20 February after it, so number
        // 1 maps to 兔 on the first date and 龙 on the second.
        assertEquals("兔", LotteryHelper.getZodiacNameForDate(1, day.getTime()));
        day.set(2024, Calendar.FEBRUARY, 20, 12, 0);
        assertEquals("龙", LotteryHelper.getZodiacNameForDate(1, day.getTime()));
    }
}
