/*
 * Two parsers for result rows: parseNumbers makes one plain cell per drawn number, and parseTrends
 * builds the dice row with its derived sum cells through LotteryHelper.
 */
package app.captcha;

import android.content.Context;
import android.text.TextUtils;

import com.alpha.origin.entity.trend.TrendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.DeviceUtils2;

/** Turns a draw's comma-separated numbers into the trend cells the result rows show. */
public class NumberParser {

    /** One cell per drawn number, in draw order (e.g. "03,10,01" gives 03, 10, 01). */
    public static List<TrendItem> parseNumbers(String lotteryNumber) {
        List<TrendItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(lotteryNumber)) {
            return items;
        }
        // split drops trailing empty pieces but keeps inner ones, so "03,,01" gives an empty
        // middle cell and "03,10," gives two cells.
        for (String number : lotteryNumber.split(",")) {
            items.add(new TrendItem(number.trim(), 0, 0));
        }
        return items;
    }

    /**
     * The three dice, "=", their sum, big or small (11 and up is big) and odd or even: seven cells.
     * In tablet mode a die is drawn as its tile (1 to 6) instead of its digit.
     */
    public static List<TrendItem> parseTrends(Context context, String lotteryNumber) {
        List<TrendItem> items = new ArrayList<>();
        List<String> dice = new ArrayList<>();
        for (String die : LotteryHelper.splitCommaList(lotteryNumber)) {
            dice.add(die.trim());
        }
        boolean tiles = DeviceUtils2.isTabletMode(context);
        for (String die : dice) {
            // Each die is summed on its own; a value outside 1 to 6 keeps its text cell even in
            // tablet mode.
            int value = LotteryHelper.sumIntegers(Collections.singletonList(die));
            if (tiles && value >= 1 && value <= 6) {
                // A tile cell has empty text and carries the die's value in the third field.
                items.add(new TrendItem("", 0, value));
            } else {
                items.add(new TrendItem(die, 0, 0));
            }
        }
        // The row holds one cell per die plus four more. For example, "2,4,5" sums to 11, which
        // counts as big.
        int sum = LotteryHelper.sumIntegers(dice);
        items.add(new TrendItem("=", 0, 0));
        items.add(new TrendItem(String.valueOf(sum), 0, 0));
        items.add(new TrendItem(LotteryHelper.getSizeLabelTen(context, sum), 0, 0));
        items.add(new TrendItem(LotteryHelper.getParityLabel(context, sum), 0, 0));
        return items;
    }
}
