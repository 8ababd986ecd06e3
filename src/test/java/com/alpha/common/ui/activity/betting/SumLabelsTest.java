/*
 * Checks LotteryHelper's size and parity labels for a list of drawn numbers, which work from the
 * numbers' sum. Each size method splits big from small at its own sum, and the labels must equal
 * the tag strings the result bar compares with.
 */
package com.alpha.common.ui.activity.betting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.alpha.book.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.captcha.LotteryHelper;

/** The big/small and odd/even labels of the bet screen's result bar, at each kind's boundary. */
@RunWith(RobolectricTestRunner.class)
public class SumLabelsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void eachResultBarSplitsBigFromSmallAtItsOwnSum() {
        // "|" bar (three dice): 11 is big, 10 small.
        assertEquals("大", LotteryHelper.getSizeLabelTenForSum(context, Arrays.asList("4", "3", "4")));
        // Sums 4 + 3 + 4 = 11 and 3 + 3 + 4 = 10 straddle this method's split.
        assertEquals("小", LotteryHelper.getSizeLabelTenForSum(context, Arrays.asList("3", "3", "4")));
        // "(" bar: 14 is big, 13 small.
        assertEquals("大", LotteryHelper.getSizeLabelForSum(context, Arrays.asList("5", "5", "4")));
        // Sums 5 + 5 + 4 = 14 and 5 + 4 + 4 = 13.
        assertEquals("小", LotteryHelper.getSizeLabelForSum(context, Arrays.asList("5", "4", "4")));
        // "," bar: 23 is big, 22 small.
        assertEquals("大", LotteryHelper.getSizeLabelWideForSum(context, Arrays.asList("9", "9", "5")));
        // Sums 9 + 9 + 5 = 23 and 9 + 9 + 4 = 22.
        assertEquals("小", LotteryHelper.getSizeLabelWideForSum(context, Arrays.asList("9", "9", "4")));
    }

    @Test
    public void parityIsOfTheSumAndTheTagsTheBarColoursByMatchTheLabels() {
        // 1 + 2 + 4 = 7 is odd.
        assertEquals("单", LotteryHelper.getParityLabelForSum(context, Arrays.asList("1", "2", "4")));
        // The non-numeric "x" adds nothing to the sum, so 1 + 3 = 4 reads as even.
        assertEquals("双", LotteryHelper.getParityLabelForSum(context, Arrays.asList("1", "3", "x")));
        // The bar gives 大 and 双 their own tag colours by comparing with these strings.
        assertEquals(context.getString(R.string.tag_primary_text),
                LotteryHelper.getSizeLabelForSum(context, Arrays.asList("9", "9", "9")));
        // An even sum of 4 must give the same string as tag_secondary_text.
        assertEquals(context.getString(R.string.tag_secondary_text),
                LotteryHelper.getParityLabelForSum(context, Arrays.asList("2", "2")));
    }
}
