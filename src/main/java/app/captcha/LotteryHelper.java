/*
 * Static helpers for a lottery betting screen: they classify play and lottery codes, turn drawn or
 * chosen numbers into sums, size and parity labels and display strings, map number codes to
 * drawables and colours, and build zodiac-to-number tables from LunarCalendar's year number. Every
 * field and method is static; the constant arrays are the shared lookup tables that the map
 * builders and zodiac methods read. Most sum formatters go through sumIntegers and then pick
 * labels from string resources on one of three size scales (big above 13, 22 or 10). Typed bet
 * text goes through normalizeBetNumbers, and ball selections through buildBallSelection; both
 * produce strings joined by '|'.
 */
package app.captcha;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOddsItem;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetResult;
import com.alpha.origin.entity.betting.DiscountTabFragment;
import com.alpha.origin.entity.betting.PlayLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.DeviceUtils2;
import util.MoneyUtils;

public class LotteryHelper {

    /**
     * Codes 0 to 27 are split into four disjoint classes: the four special values, then the values
     * leaving remainder 1, remainder 2 and 0 when divided by 3, with the specials taken out (13
     * would otherwise be remainder one, 14 remainder two, and 0 and 27 multiples).
     * buildMultipleGroupMap keys on these strings.
     */
    public static final String[] specialCodes = new String[]{
            "0", "13", "14", "27"}; //特殊的
    public static final String[] remainderOneCodes = new String[]{
            "1", "4",  "7",  "10", "16",  "19",  "22",  "25"};
    public static final String[] remainderTwoCodes = new String[]{
            "2", "5", "8",  "11", "17",  "20",  "23",  "26"};
    public static final String[] multipleOfThreeCodes = new String[]{
            "3", "6", "9",  "12", "15",  "18",  "21",  "24"};
    /**
     * Integer twins of the four code arrays above, holding the same values in the same order.
     */
    public static final int[] specialNumbers = new int[]{
            0, 13, 14, 27}; //特殊的
    public static final int[] remainderOneNumbers = new int[]{
            1, 4, 7, 10, 16, 19, 22, 25};
    public static final int[] remainderTwoNumbers = new int[]{
            2, 5, 8, 11, 17, 20, 23, 26};
    public static final int[] multipleOfThreeNumbers = new int[]{
            3, 6, 9, 12, 15, 18, 21, 24};
    /**
     * Two-digit codes 01 to 49 are split into three groups of 17, 16 and 16 codes, and each code
     * appears in exactly one group. buildPositionMaps and buildTailGroupMap rely on this, so their
     * put order never overwrites an entry.
     */
    public static final String[] tailGroupOneCodes = new String[]{
            "01", "02", "07", "08", "12", "13", "18", "19", "23", "24",
            "29", "30", "34", "35", "40", "45", "46"};
    public static final String[] tailGroupTwoCodes = new String[]{
            "03", "04", "09", "10", "14", "15", "20", "25", "26", "31",
            "36", "37", "41", "42", "47", "48"};
    public static final String[] tailGroupThreeCodes = new String[]{
            "05", "06", "11", "16", "17", "21", "22", "27", "28", "32",
            "33", "38", "39", "43", "44", "49"};
    /**
     * Integer twins of the tail group code arrays, with the same values and order but no leading
     * zero.
     */
    public static final int[] tailGroupOneNumbers = new int[]{
            1, 2, 7, 8, 12, 13, 18, 19, 23, 24, 29, 30, 34, 35, 40, 45, 46};
    public static final int[] tailGroupTwoNumbers = new int[]{
            3, 4, 9, 10, 14, 15, 20, 25, 26, 31, 36, 37, 41, 42, 47, 48};
    public static final int[] tailGroupThreeNumbers = new int[]{
            5, 6, 11, 16, 17, 21, 22, 27, 28, 32, 33, 38, 39, 43, 44, 49};
    /**
     * Twelve names indexed 0 to 11. buildZodiacNumberMap, getZodiacName and getZodiacNameForDate
     * all use these indexes, so the order must stay fixed.
     */
    public static final String[] zodiacNames = new String[]{
            "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Play ids whose bet text keeps '|' as the separator between entries in normalizeBetNumbers.
     */
    private static final String[] pairPlayCodes = new String[]{
            "4100102",
            "4100202",
            "4100302"
    };
    /**
     * Play ids whose entries normalizeBetNumbers finds by regular expression: 5020102 takes pairs
     * and 5030102 triples of two-digit numbers from 00 to 10, each separated by one space.
     */
    private static final String[] regexPlayCodes = new String[]{
            "5020102", "5030102"
    };
    /**
     * Lottery types accepted by isSupportedLotteryType. The match is exact and case-sensitive, and
     * "pcdd" and "qtcp", which have their own checks, are not in the list.
     */
    private static final String[] lotteryTypeCodes = new String[]{
            "ssc", "pk10", "6hc", "ksan", "klsf","qwc"
    };
    /**
     * The index equals the value, from 0 to 10; getChineseDigit reads this array.
     */
    private static final String[] chineseDigits = new String[]{
            "零", "一", "二", "三", "四",
            "五", "六", "七", "八", "九", "十"
    };

    /**
     * Searches a three-level play tree (group, sub-group, leaf) for the leaf whose
     * getLotteryPlayId equals index and returns its three positions. Each counter advances for
     * every entry at its level, including entries with no children, so the positions are true list
     * indexes. On an empty id or no match the result is {0, 0, 0}, the same as a hit at the first
     * leaf.
     */
    public static int[] findPlayPosition(List<BetPlay> playlist, String index) {
        int[] indexs = new int[3];
        if (TextUtils.isEmpty(index)) {
            return indexs;
        }
        int index1 = 0;
        for (BetPlay play : playlist) {
            if (play.getLotteryPlayList() != null && play.getLotteryPlayList().size() > 0) {
                int index2 = 0;
                for (BetPlay play1 : play.getLotteryPlayList()) {
                    if (play1.getLotteryPlayList() != null && play1.getLotteryPlayList().size() > 0) {
                        int index3 = 0;
                        for (BetPlay play2 : play1.getLotteryPlayList()) {
                            if (index.equals(play2.getLotteryPlayId())) {
                                indexs[0] = index1;
                                indexs[1] = index2;
                                indexs[2] = index3;
                                return indexs;
                            }
                            index3++;
                        }
                    }
                    index2++;
                }
            }
            index1++;
        }
        return indexs;
    }

    /**
     * True for three exact ids; 12010101 is also the one id that isFixedPlayCode accepts.
     */
    public static boolean isPlayCodeSet(String code) {
        return "7070301".equals(code) || "7070501".equals(code) || "12010101".equals(code);
    }

    /**
     * && binds tighter than ||, so each prefix needs more than seven characters, while 70110401
     * matches only exactly. For example, a seven-character code starting with 7013 gives false.
     */
    public static boolean isPlayGroupTwo(String code) {
        return !TextUtils.isEmpty(code) && (code.equals("70110401")
                || code.startsWith("7013") && code.length() > 7
                || code.startsWith("7014") && code.length() > 7
                || code.startsWith("7015") && code.length() > 7);
    }

    /**
     * Null and empty codes give false here and in the prefix checks below instead of throwing.
     */
    public static boolean isPlay706Prefix(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.startsWith("706");
        } else {
            return false;
        }
    }

    public static boolean isPlay708Prefix(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.startsWith("708");
        } else {
            return false;
        }
    }

    /**
     * True when either prefix matches; this combines isPlay708Prefix and isPlay709Prefix.
     */
    public static boolean isPlay708Or709(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.startsWith("708") || code.startsWith("709");
        } else {
            return false;
        }
    }

    public static boolean isPlay709Prefix(String code) {
        if (!TextUtils.isEmpty(code)) {
            return code.startsWith("709");
        } else {
            return false;
        }
    }

    /**
     * 707, 708 and 709 match at any length, while the four-digit prefixes 7010, 7012, 7015 and
     * 7016 need more than seven characters, as in isPlayGroupTwo.
     */
    public static boolean isPlayGroupPrefixes(String code) {
        return !TextUtils.isEmpty(code) && (code.startsWith("707")
                || code.startsWith("708") || code.startsWith("709")
                || code.startsWith("7010") && code.length() > 7
                || code.startsWith("7012") && code.length() > 7
                || code.startsWith("7015") && code.length() > 7
                || code.startsWith("7016") && code.length() > 7);
    }

    /**
     * One exact id plus three prefixes of any length; an empty or null code gives false.
     */
    public static boolean isSpecialCodeGroupOne(String code) {
        return !TextUtils.isEmpty(code) && ("7010301".equals(code)
                || code.startsWith("702")
                || code.startsWith("705")
                || code.startsWith("706"));
    }

    /**
     * Splits on every comma and copies the parts into a mutable ArrayList. Empty middle entries
     * are kept and trailing ones are dropped by String.split, so "1,,2," gives [1, , 2]. A null
     * str throws.
     */
    public static List<String> splitCommaList(String str) {
        List<String> list = new ArrayList<>();
        String[] arrays = str.split(",");
        list.addAll(Arrays.asList(arrays));
        return list;
    }

    /**
     * Turns "a,b,c+d" into [a, b, c, +, d]. Only the part before the first '+' is split on commas,
     * and only the part right after it is kept. Without a '+' the list is empty.
     */
    public static List<String> splitSumExpression(String str) {
        List<String> list = new ArrayList<>();
        String[] arrays = str.split("\\+");
        if (arrays.length > 1) {
            String[] childs = arrays[0].split(",");
            list.addAll(Arrays.asList(childs));
            list.add("+");
            list.add(arrays[1]);
        }
        return list;
    }

    public static boolean isFixedPlayCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            return "12010101".equals(code);
        } else {
            return false;
        }
    }

    /**
     * Builds the tokens of an addition: [3, 5, 9] gives [3, +, 5, +, 9, =, 17]. An entry that does
     * not parse as an int still appears but adds nothing to the sum, and its exception is only
     * printed. An empty list gives [=, 0].
     */
    public static List<String> sumWithExpression(List<String> data) {
        List<String> list = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < data.size(); i++) {
            list.add(data.get(i));
            if (i < data.size() - 1) {
                list.add("+");
            }
            try {
                sum += Integer.parseInt(data.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        list.add("=");
        list.add(String.valueOf(sum));
        return list;
    }

    /**
     * Adds the entries as ints and skips any that fail to parse, so [4, x, 6] sums to 10 and an
     * empty list to 0. Every sum-based label and formatter below goes through this method.
     */
    public static int sumIntegers(List<String> data) {
        int sum = 0;
        for (int i = 0; i < data.size(); i++) {
            try {
                sum += Integer.parseInt(data.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sum;
    }

    public static boolean is50401Code(String code) {
        return "50401".equals(code);
    }

    /**
     * These type checks ignore case, so "PK10" matches, and a null type gives false.
     */
    public static boolean isKsanLottery(String playType) {
        return "ksan".equalsIgnoreCase(playType);
    }

    public static boolean isKlsfLottery(String playType) {
        return "klsf".equalsIgnoreCase(playType);
    }

    public static boolean is6hcLottery(String playType) {
        return "6hc".equalsIgnoreCase(playType);
    }

    public static boolean isPcddLottery(String playType) {
        return "pcdd".equalsIgnoreCase(playType);
    }

    public static boolean isQtcpLottery(String playType){
        return "qtcp".equalsIgnoreCase(playType);
    }

    public static boolean isPk10Lottery(String playType){
        return "pk10".equalsIgnoreCase(playType);
    }

    public static boolean isSscLottery(String playType){
        return "ssc".equalsIgnoreCase(playType);
    }

    public static boolean isQwcLottery(String playType){
        return "qwc".equalsIgnoreCase(playType);
    }

    /**
     * Unlike the type checks above, this match is case-sensitive.
     */
    public static boolean isSupportedLotteryType(String playType) {
        return Arrays.asList(lotteryTypeCodes).contains(playType);
    }

    /**
     * Zero and even sums are even. A negative odd sum gives -1 from %, which is not 0, so it
     * counts as odd too.
     */
    public static String getParityLabel(Context context, int sum) {
        return context.getString(sum % 2 == 0 ? com.alpha.book.R.string.evenLabel : com.alpha.book.R.string.oddLabel);
    }

    public static String getSumParityLabel(Context context, List<String> data) {
        return context.getString(sumIntegers(data) % 2 == 0 ? com.alpha.book.R.string.evenLabel : com.alpha.book.R.string.oddLabel);
    }

    /**
     * There are three size scales: above 13 is big for this pair, above 22 for the Wide pair and
     * above 10 for the Ten pair. So a sum of 13 is small here, but 11 is big on the Ten scale.
     */
    public static String getSizeLabel(Context context, int sum) {
        return context.getString(sum > 13 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    public static String getSumSizeLabel(Context context, List<String> data) {
        return context.getString(sumIntegers(data) > 13 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    public static String getSizeLabelWide(Context context, int sum) {
        return context.getString(sum > 22 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    public static String getSumSizeLabelWide(Context context, List<String> data) {
        return context.getString(sumIntegers(data) > 22 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    public static String getSizeLabelTen(Context context, int sum) {
        return context.getString(sum > 10 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    public static String getSumSizeLabelTen(Context context, List<String> data) {
        return context.getString(sumIntegers(data) > 10 ? com.alpha.book.R.string.sizeBig : com.alpha.book.R.string.sizeSmall);
    }

    /**
     * Shared separator that formatSizeParityCompact puts at the front.
     */
    public static String getSeparator(){
        return "|";
    }

    //sum, sizeLabel, parityLabel
    public static String formatSumSummary(Context context, List<String> data) {
        // Numbers summing to 15, for example, give "(15  <big>  <odd>)", with the labels taken
        // from string resources.
        int sum = sumIntegers(data);
        return "(" + sum + "  " + getSizeLabel(context, sum) + "  " + getParityLabel(context, sum) + ")";
    }

    /**
     * When not selected, only "(" plus the sum is returned, with no closing bracket.
     */
    public static String formatSumSummaryOptional(Context context, List<String> data, boolean isSelected) {
        int sum = sumIntegers(data);
        if(isSelected){
            return "(" + sum + "  " + getSizeLabel(context, sum) + "  " + getParityLabel(context, sum) + ")";
        }else{
            return "(" + sum;
        }
    }

    //sizeLabel, parityLabel
    public static String formatSizeParity(Context context, List<String> data) {
        int sum = sumIntegers(data);
        return "(" + getSizeLabel(context, sum) + "  " + getParityLabel(context, sum) + ")";
    }

    public static String formatSizeParityOptional(Context context, List<String> data, boolean isSelected){
        int sum = sumIntegers(data);
        if(isSelected){
            return "(" + getSizeLabel(context, sum) + "  " + getParityLabel(context, sum) + ")";
        }else{
            // An unselected row gives just "(".
            return "(" + "";
        }
    }

    /**
     * Uses the Ten size scale, unlike formatSizeParity, and starts with the separator instead of a
     * bracket.
     */
    public static String formatSizeParityCompact(Context context, List<String> data) {
        int sum = sumIntegers(data);
        return getSeparator() + "  " + getSizeLabelTen(context, sum) + "  " + getParityLabel(context, sum);
    }

    public static String formatSumPadded(Context context, List<String> data) {
        int sum = sumIntegers(data);
        // %2d pads a one-digit sum to two characters, so a sum of 7 becomes " 7".
        String texSum = String.format(Locale.SIMPLIFIED_CHINESE, "%2d", sum);
        // sum / 10 == 0 holds for sums 0 to 9. Those get seven spaces before the size label and
        // larger sums get six. Ideographic spaces (U+3000) anywhere in the result, labels
        // included, are replaced with ASCII spaces.
        if (sum / 10 == 0) {
            return (texSum + "       " + getSizeLabelTen(context, sum)
                    + "       " + getParityLabel(context, sum) + "  ").replace('\u3000', ' ');
        } else {
            return (texSum + "      " + getSizeLabelTen(context, sum)
                    + "       " + getParityLabel(context, sum) + "  ").replace('\u3000', ' ');
        }
    }

    public static String formatSumWithSpacing(Context context, List<String> data, boolean isSelected) {
        int sum = sumIntegers(data);
        // Plain %d gives no padding. Single-digit sums get nine spaces before the size label and
        // other sums eight, and unselected rows show only the number.
        String texSum = String.format(Locale.SIMPLIFIED_CHINESE, "%d", sum);
        if(isSelected){
            if (sum / 10 == 0) {
                return (texSum + "         " + getSizeLabelTen(context, sum)
                        + "         " + getParityLabel(context, sum) + "    ").replace('\u3000', ' ');
            } else {
                return (texSum + "        " + getSizeLabelTen(context, sum)
                        + "         " + getParityLabel(context, sum) + "    ").replace('\u3000', ' ');
            }
        }else{
            return texSum;
        }
    }

    //sum, sizeLabel, parityLabel
    public static String formatSumWithSizeParity(Context context, List<String> data) {
        // Uses the Wide scale (big above 22), so a sum of 23 gives "(23,<big>,<odd>)".
        int sum = sumIntegers(data);
        return "(" + sum + "," + getSizeLabelWide(context, sum) + "," + getParityLabel(context, sum) + ")";
    }

    /**
     * An unselected row returns "(sum," left open.
     */
    public static String formatSumWithSizeParityOptional(Context context, List<String> data, boolean isSelected){
        int sum = sumIntegers(data);
        if(isSelected){
            return "(" + sum + "," + getSizeLabelWide(context, sum) + "," + getParityLabel(context, sum) + ")";
        }else{
            return "(" + sum + ",";
        }
    }

    //sum, sizeLabel, parityLabel, maxCatLabel
    public static String formatFullSumSummary(Context context, List<String> data) {
        // Adds the name from getBestComboResult as a fourth item; with fewer than five numbers
        // that item is empty.
        int sum = sumIntegers(data);
        return "(" + sum + "," + getSizeLabelWide(context, sum) + "," + getParityLabel(context, sum) + "," + getBestComboResult(context, data) + ")";
    }

    public static String formatFullSumSummaryOptional(Context context, List<String> data, boolean isSelected){
        int sum = sumIntegers(data);
        if(isSelected){
            return "(" + sum + "," + getSizeLabelWide(context, sum) + "," + getParityLabel(context, sum) + "," + getBestComboResult(context, data) + ")";
        }else{
            return "(" + sum + ",";
        }
    }

    // tile, text and colour resources for each tail group
    public static HashMap<String, Integer>[] buildPositionMaps() {
        // Index 0 holds the tile drawable, 1 the text drawable and 2 the colour resource for each
        // code 01 to 49. A code outside these groups, or one without a leading zero such as "1",
        // gets null from all three maps.
        HashMap[] maps = new HashMap[]{
                new HashMap<String, Integer>(),
                new HashMap<String, Integer>(),
                new HashMap<String, Integer>()
        };
        for (String code : tailGroupOneCodes) {
            maps[0].put(code, com.alpha.book.R.drawable.tail_one_tile);
            maps[1].put(code, com.alpha.book.R.drawable.tail_one_text);
            maps[2].put(code, com.alpha.book.R.color.tailOneColor);
        }
        for (String code : tailGroupThreeCodes) {
            maps[0].put(code, com.alpha.book.R.drawable.tail_three_tile);
            maps[1].put(code, com.alpha.book.R.drawable.tail_three_text);
            maps[2].put(code, com.alpha.book.R.color.tailThreeColor);
        }
        for (String code : tailGroupTwoCodes) {
            maps[0].put(code, com.alpha.book.R.drawable.tail_two_tile);
            maps[1].put(code, com.alpha.book.R.drawable.tail_two_text);
            maps[2].put(code, com.alpha.book.R.color.tailTwoColor);
        }
        return maps;
    }


    /**
     * Keys "0" to "27", each appearing once because the four classes are disjoint, are mapped to
     * one of four icons by class.
     */
    public static Map<String, Integer> buildMultipleGroupMap() {
        Map<String, Integer> map = new HashMap<>();
        for (String code : multipleOfThreeCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_first);
        }
        for (String code : remainderOneCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_second);
        }
        for (String code : remainderTwoCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_third);
        }
        for (String code : specialCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_fourth);
        }
        return map;
    }

    /**
     * Uses the same tail groups as buildPositionMaps but one icon per group: group three takes the
     * second icon and group two the third.
     */
    public static Map<String, Integer> buildTailGroupMap() {
        Map<String, Integer> map = new HashMap<>();
        for (String code : tailGroupOneCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_first);
        }
        for (String code : tailGroupThreeCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_second);
        }
        for (String code : tailGroupTwoCodes) {
            map.put(code, com.alpha.book.R.drawable.icon_third);
        }
        return map;
    }

    /**
     * Only "01" to "10" are keyed, so other codes, including "1", give null.
     */
    public static Map<String, Integer> buildPositionCodeMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("01", com.alpha.book.R.drawable.rank_icon1);
        map.put("02", com.alpha.book.R.drawable.rank_icon2);
        map.put("03", com.alpha.book.R.drawable.rank_icon3);
        map.put("04", com.alpha.book.R.drawable.rank_icon4);
        map.put("05", com.alpha.book.R.drawable.rank_icon5);
        map.put("06", com.alpha.book.R.drawable.rank_icon6);
        map.put("07", com.alpha.book.R.drawable.rank_icon7);
        map.put("08", com.alpha.book.R.drawable.rank_icon8);
        map.put("09", com.alpha.book.R.drawable.rank_icon9);
        map.put("10", com.alpha.book.R.drawable.rank_icon10);
        return map;
    }

    /**
     * Each code maps to the numbers from 01 to 49 that end in the first of the digits 1 to 9 it
     * contains, checked in that order; "21" maps to the row ending in 1 because "1" is tested
     * first. A code with none of these digits, such as "0", gets the four multiples of ten. Null
     * or empty input gives an empty map.
     */
    public static Map<String, String> buildDigitPatternMap(String[] codes) {
        Map<String, String> map = new HashMap<>();
        if (codes != null && codes.length > 0) {
            for (String code : codes) {
                String value = "10 20 30 40";
                if (code.contains("1")) {
                    value = "01 11 21 31 41";
                } else if (code.contains("2")) {
                    value = "02 12 22 32 42";
                } else if (code.contains("3")) {
                    value = "03 13 23 33 43";
                } else if (code.contains("4")) {
                    value = "04 14 24 34 44";
                } else if (code.contains("5")) {
                    value = "05 15 25 35 45";
                } else if (code.contains("6")) {
                    value = "06 16 26 36 46";
                } else if (code.contains("7")) {
                    value = "07 17 27 37 47";
                } else if (code.contains("8")) {
                    value = "08 18 28 38 48";
                } else if (code.contains("9")) {
                    value = "09 19 29 39 49";
                }
                map.put(code, value);
            }
        }
        return map;
    }

    /**
     * Returns the item with the largest getMaxOdds, and the strict < keeps the earliest item on
     * ties. Null or empty input returns a new BetOddsItem rather than null.
     */
    public static BetOddsItem findHighestOddsItem(List<BetOddsItem> data) {
        if (data != null && data.size() > 0) {
            double max = data.get(0).getMaxOdds();
            int index = 0;
            int finalIndex = 0;
            for (BetOddsItem item : data) {
                if (max < item.getMaxOdds()) {
                    max = item.getMaxOdds();
                    finalIndex = index;
                }
                index++;
            }
            return data.get(finalIndex);
        } else {
            return new BetOddsItem();
        }
    }

    /**
     * Multiplies all the max odds before MoneyUtils.format, so 1.5 and 2 give 3. An empty list
     * formats 0.
     */
    public static String multiplyOdds(List<BetOddsItem> data) {
        double odds = 0;
        int index = 0;
        for (BetOddsItem item : data) {
            if (index == 0) {
                odds = item.getMaxOdds();
            } else {
                odds *= item.getMaxOdds();
            }
            index++;
        }
        return MoneyUtils.format(odds);
    }

    /**
     * The running maximum starts at 0, so an empty list, or one whose odds are all 0 or below,
     * formats 0.
     */
    public static String maxOdds(List<BetOddsItem> data) {
        double odds = 0;
        for (BetOddsItem item : data) {
            if (odds < item.getMaxOdds()) {
                odds = item.getMaxOdds();
            }
        }
        return MoneyUtils.format(odds);
    }

    /**
     * The first item supplies the starting minimum, so data must not be empty. The result is max,
     * separator, min; when the minimum is 0 or below, the maximum is shown on both sides, so odds
     * 0 and 2.5 give 2.5 twice.
     */
    public static String formatOddsRange(List<BetOddsItem> data, String separator) {
        double min = data.get(0).getMaxOdds();
        double max = 0;
        for (BetOddsItem item : data) {
            if (max < item.getMaxOdds()) {
                max = item.getMaxOdds();
            }
            if (min > item.getMaxOdds()) {
                min = item.getMaxOdds();
            }
        }
        if (min > 0) {
            return MoneyUtils.format(max) + separator + MoneyUtils.format(min);
        } else {
            return MoneyUtils.format(max) + separator + MoneyUtils.format(max);
        }
    }

    /**
     * Splits content on '|' and labels each non-empty entry with its finishing place, joining
     * entries with a newline when wrap is set and with '|' otherwise. 5040101 labels places one to
     * five, 5040102 places six to ten and 5040103 all ten; any other code returns content
     * unchanged. For 5040101 without wrap, "1|2|3|4|5" gives "冠军 1|亚军 2|季军 3|第四名 4|第五名 5".
     */
    public static String formatRankedNames(String content, String code, boolean wrap) {
        List<String> data = Arrays.asList(content.split("\\|"));
        StringBuilder sb = new StringBuilder();
        switch (code) {
            case "5040101":
                for (int index = 0; index < data.size(); index++) {
                    if (!data.get(index).isEmpty()) {
                        switch (index) {
                            case 3:
                                sb.append("第" + getChineseDigit(index + 1) + "名 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 4:
                                sb.append("第" + getChineseDigit(index + 1) + "名 " + data.get(index));
                                // The last place gets no separator after it, and entries past the
                                // last handled index are ignored.
                                break;
                            case 2:
                                sb.append("季军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 1:
                                sb.append("亚军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 0:
                                sb.append("冠军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                        }
                    }
                }
                return sb.toString();
            case "5040102":
                for (int index = 0; index < data.size(); index++) {
                    if (!data.get(index).isEmpty()) {
                        switch (index) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // index + 6 maps entries 0 to 4 onto places six to ten, so index 4
                                // gives 第十名.
                                sb.append("第" + getChineseDigit(index + 6) + "名 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 4:
                                sb.append("第" + getChineseDigit(index + 6) + "名 " + data.get(index));
                                break;
                        }
                    }
                }
                return sb.toString();
            case "5040103":
                for (int index = 0; index < data.size(); index++) {
                    if (!data.get(index).isEmpty()) {
                        switch (index) {
                            case 0:
                                sb.append("冠军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 1:
                                sb.append("亚军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 2:
                                sb.append("季军 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                // index + 1 stays inside getChineseDigit's range of 0 to 10
                                // because index is at most 9 here.
                                sb.append("第" + getChineseDigit(index + 1) + "名 " + data.get(index));
                                sb.append(wrap ? "\n" : "|");
                                break;
                            case 9:
                                sb.append("第" + getChineseDigit(index + 1) + "名 " + data.get(index));
                                break;
                        }
                    }
                }
                return sb.toString();
            default:
                return content;
        }
    }

    /**
     * Builds the text of the checked balls group by group and counts the groups that have at least
     * one checked ball. Formats 3 and 4 join balls with spaces, and formats 1 and 2 with commas.
     * Formats 2 and 4 also separate groups with " | " when format is true and "|" when it is
     * false, while other formats run the group texts together. With a null tab the result is an
     * empty string and zero lines.
     */
    public static BetResult buildBallSelection(List<BetGroup> data, boolean format, DiscountTabFragment tab) {
        BetResult betResult = new BetResult();
        StringBuilder sb = new StringBuilder();
        int lineSelected = 0;
        int index = 0;
        if (tab != null) {
            for (BetGroup group : data) {
                StringBuilder sb1 = new StringBuilder();
                boolean isCharAtOne = false;
                if (tab.getLayout() != null && tab.getLayout().size() > 0) {
                    // The layout list is read by group index, so when it is non-empty it needs an
                    // entry for every group. isCharAtOne keeps only the first character of each
                    // ball's text.
                    isCharAtOne = ((PlayLayout) tab.getLayout().get(index)).isCharAtOne();
                }
                boolean isSelected = false;
                for (BallEntity ball : group.getBallEntityList()) {
                    if (ball.isChecked()) {
                        switch (tab.getFormat()) {
                            case "3":
                            case "4":
                                if (isCharAtOne) {
                                    sb1.append(ball.getText().charAt(0));
                                } else {
                                    sb1.append(ball.getText());
                                }
                                sb1.append(" ");
                                break;
                            case "1":
                            case "2":
                                if (isCharAtOne) {
                                    sb1.append(ball.getText().charAt(0));
                                } else {
                                    sb1.append(ball.getText());
                                }
                                sb1.append(",");
                                break;
                        }
                        // A checked ball counts as selected even under a format that appends
                        // nothing for it.
                        isSelected = true;
                    }
                }
                if(isSelected){
                    lineSelected++;
                }
                String text = sb1.toString();
                // Drops the one trailing separator left after the last ball, so "1,3," becomes
                // "1,3".
                if (!TextUtils.isEmpty(text) && (text.endsWith(",") || text.endsWith(" "))) {
                    text = text.substring(0, text.length() - 1);
                }
                // The last group gets no group separator, so format 2 with groups {1,3} and {5}
                // gives "1,3 | 5".
                if (index < data.size() - 1) {
                    if ("2".equals(tab.getFormat())) {
                        if (format) {
                            sb.append(text).append(" | ");
                        } else {
                            sb.append(text).append("|");
                        }
                    } else if ("4".equals(tab.getFormat())) {
                        if (format) {
                            sb.append(text).append(" | ");
                        } else {
                            sb.append(text).append("|");
                        }
                    } else {
                        sb.append(text);
                    }
                } else {
                    sb.append(text);
                }
                index++;
            }
        }
        betResult.setChooseBall(sb.toString());
        betResult.setSelectedLine(lineSelected);
        return betResult;
    }

    /**
     * For each zodiac name, builds the numbers from 1 up to the limit that belong to it, as
     * two-digit strings joined by spaces. The starting name comes from LunarCalendar's year number
     * for time, or for now when time is 0 or below. Numbers 1 to 12 are then dealt to the names
     * counting backwards, and each name also gets its number plus 12, 24 and so on.
     */
    public static Map<String, String> buildZodiacNumberMap(String code,long time) {
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        // Codes with the 7012 prefix and more than seven characters stop at 48, all others at 49.
        // A null or empty code is treated as empty.
        int limit = code.startsWith("7012") && code.length() > 7 ? 48 : 49;
        String[] zodiacs = LotteryHelper.zodiacNames;
        Map<String, String> map = new HashMap<>();
        List<List<Integer>> lists = new ArrayList<>();
        for (int index = 0; index < zodiacs.length; index++) {
            lists.add(new ArrayList<Integer>());
        }

        Calendar calendar = Calendar.getInstance();
        if(time > 0){
            calendar.setTimeInMillis(time);
        }
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        int lun = lunarCalendar.getYearNumber();
        int idx = (lun + 9) % 12;
        // If (lun + 9) % 12 is 3, start is 2 and 虎 gets 01 13 25 37 49. Then 牛 gets 02 and 鼠 03,
        // and the count wraps to 猪 for 04. When idx is 0, the count starts at index 11.
        int start = idx == 0 ? 11 : idx - 1;
        int number = 1;

        for (int num = 1; num <= 12; num++) {
            // Wraps below index 0 to the end of the twelve names. Each of the twelve passes lands
            // on a different index, so every name gets exactly one starting number.
            if (start < 0) {
                start = start + 12;
            }
            List<Integer> list = lists.get(start);
            // The list is still empty here, so the seed lands at index 0, which is where
            // addComboRecursive starts reading.
            list.add(0, number++);
            addComboRecursive(limit, lists, start, 0);
            start--;
        }

        int index = 0;
        for (List<Integer> list : lists) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Numbers below 10 get a leading zero to match the two-digit codes.
                if (list.get(i) < 10) {
                    sb.append("0").append(list.get(i));
                } else {
                    sb.append(list.get(i));
                }
                if (i != list.size() - 1) {
                    sb.append(" ");
                }
            }
            map.put(zodiacs[index++], sb.toString());
        }
        return map;
    }

    /**
     * Appends the value at index plus 12 and recurses on it while the result stays within limit.
     * Seed 1 yields 1, 13, 25, 37, 49 with limit 49, and stops at 37 with limit 48.
     */
    private static void addComboRecursive(int limit, List<List<Integer>> data, int gather, int index) {
        int value = data.get(gather).get(index) + 12;
        if (value <= limit) {
            data.get(gather).add(value);
            addComboRecursive(limit, data, gather, index + 1);
        }
    }

    // unifies the separators, drops duplicate entries and joins them with "|"
    public static String normalizeBetNumbers(String content, String lotteryCode, String playId, String playName) {
        // Every separator a user may type, including the full-width comma U+FF0C, is turned into
        // ',' first, except '|' for the pair plays, which split on it below. '.', '+', '*' and
        // '|' are escaped because replaceAll takes a regular expression.
        String text = content.replaceAll("\uff0c", ",").replaceAll("\\.", ",").replaceAll(":", ",").replaceAll("-", ",")
                .replaceAll("\\+", ",").replaceAll("\\*", ",").replaceAll("/", ",");
        // Pair plays keep '|' because their entries are split on it, and regex plays keep spaces
        // because their patterns match numbers separated by one space.
        if (!Arrays.asList(pairPlayCodes).contains(playId)) {
            text = text.replaceAll("\\|", ",");
        }
        if (!Arrays.asList(regexPlayCodes).contains(playId)) {
            text = text.replaceAll(" ", ",");
        }
        String[] parts;
        // Padding '|' with spaces before splitting leaves entries such as "01,02 ", which the trim
        // below cleans up; "01 02|03 04" becomes "01,02|03,04".
        if (Arrays.asList(pairPlayCodes).contains(playId)) {
            parts = text.replaceAll("\\|", " | ").split("\\|");
        } else if (Arrays.asList(regexPlayCodes).contains(playId)) {
            // Only whole matches survive and anything between them is dropped, so under 5020102
            // "01 02,03 04" gives "01 02" and "03 04".
            Matcher matcher = (playId.equals("5020102") ? Pattern.compile("(0\\d|10) (0\\d|10)")
                    : Pattern.compile("(0\\d|10) (0\\d|10) (0\\d|10)")).matcher(text);
            StringBuilder matches = new StringBuilder();
            while (matcher.find()) {
                matches.append(matcher.group()).append(",");
            }
            parts = matches.toString().split(",");
        } else {
            parts = text.split(",");
        }
        // LinkedHashSet keeps first-seen order and drops repeats after trimming, so "01,02,01"
        // gives "01|02".
        Set<String> set = new LinkedHashSet<>();
        for (String part : parts) {
            set.add(part.trim());
        }
        String[] unique = set.toArray(new String[0]);
        int last = unique.length - 1;
        // A split that yields no parts, such as for content ",", returns an empty string.
        if (last == -1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        while (true) {
            sb.append(unique[index]);
            if (index == last) {
                return sb.toString();
            }
            sb.append("|");
            index++;
        }
    }

    /**
     * Takes the name index as (lun - day - 1899) % 12, using LunarCalendar's year number for date,
     * and returns that entry of values, which therefore needs at least twelve entries. If lun -
     * day - 1899 is 125, the index is 5.
     */
    public static int getZodiacValue(int day, Date date, int[] values) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        int lun = lunarCalendar.getYearNumber();
        int loc = lun - day - 1899;
        return values[loc % 12];
    }

    /**
     * Computes the same index as getZodiacValue and returns it directly.
     */
    public static int getZodiacIndex(int day, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        int lun = lunarCalendar.getYearNumber();
        return (lun - day - 1899) % 12;
    }

    /**
     * index must be between 0 and 11.
     */
    public static String getZodiacName(int index) {
        return zodiacNames[index];
    }

    /**
     * Uses the same index as getZodiacIndex, so a value of 125 gives index 5, which is 蛇.
     */
    public static String getZodiacNameForDate(int day, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        LunarCalendar lunarCalendar = new LunarCalendar(calendar);
        int lun = lunarCalendar.getYearNumber();
        int loc = lun - day - 1899;
        return zodiacNames[loc % 12];
    }

    /**
     * Builds a vertical column with an icon above an 11dp centred label. The outer layout fills
     * its parent (-1 is MATCH_PARENT) with gravity 17, which is Gravity.CENTER. The label wraps
     * its content (-2) and has a 2dp top margin from ViewUtils.dp2px.
     */
    public static LinearLayout createIconWithLabel(Context context, int resId, int textId) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        LinearLayout linear = new LinearLayout(context);
        linear.setLayoutParams(params);
        linear.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        linear.addView(imageView);
        // A fresh params object is needed because the first one is already attached to the outer
        // layout.
        params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, ViewUtils.dp2px(2.0F, context), 0, 0);
        TextView text = new TextView(context);
        text.setLayoutParams(params);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        text.setTextColor(ContextCompat.getColor(context, com.alpha.book.R.color.labelColor));
        text.setGravity(Gravity.CENTER);
        text.setText(textId);
        linear.addView(text);
        return linear;
    }

    /**
     * Maps a digit string to one or two colours: "0" and "5" get two and the other digits one. Any
     * other code, including "10", gets the defaultColor resource. code must not be null, because a
     * switch on a String reads it.
     */
    public static ArrayList<Integer> getColorsForCode(Context context, String code) {
        ArrayList<Integer> colors = new ArrayList<>();
        switch (code) {
            case "0":
                colors.add(Color.parseColor("#f80400"));
                colors.add(Color.parseColor("#c614e4"));
                break;
            case "1":
            case "3":
            case "7":
            case "9":
                colors.add(Color.parseColor("#4caf50"));
                break;
            case "2":
            case "4":
            case "6":
            case "8":
                colors.add(Color.parseColor("#f80400"));
                break;
            case "5":
                colors.add(Color.parseColor("#4caf50"));
                colors.add(Color.parseColor("#c614e4"));
                break;
            default:
                colors.add(ContextCompat.getColor(context, com.alpha.book.R.color.defaultColor));
                break;
        }
        return colors;
    }

    /**
     * Returns "1" when the localeCheckString resource contains "8365" and "2" otherwise, including
     * when context is null.
     */
    public static String getLocaleFlag(Context context) {
        if (context != null) {
            String value = context.getString(com.alpha.book.R.string.localeCheckString);
            if (value.contains("8365")) {
                return "1";
            }
        }
        return "2";
    }

    /**
     * Tries every subset of the numbers through a bitmask from 0 to 2^n − 1 and keeps the
     * three-number subsets, ten of them for five numbers. A triple whose sum ends in 0 scores the
     * last digit of the sum of the first two numbers left after removing it, with 0 counted as 10;
     * any other triple scores 0. The highest score indexes sumOutcomeNames, so that array needs
     * entries 0 to 10.
     */
    public static String getBestComboResult(Context context, List<String> codes) {
        List<List<Integer>> lists = new ArrayList<>();
        String[] names = context.getResources().getStringArray(com.alpha.book.R.array.sumOutcomeNames);
        // Fewer than five numbers returns an empty string before any parsing.
        if (codes.size() < 5) {
            return "";
        }
        int size = (int) Math.pow(2, codes.size());
        for (int i = 0; i < size; i++) {
            List<Integer> list = new ArrayList<>();
            int gatherSize = codes.size();
            for (int index = 0; index < gatherSize; index++) {
                if (((i >> index) & 1) == 1) {
                    list.add(Integer.parseInt(codes.get(index)));
                }
            }
            if (list.size() == 3) {
                lists.add(list);
            }
        }
        List<Integer> sums = new ArrayList<>();
        for (int index = 0; index < lists.size(); index++) {
            int sum = lists.get(index).get(0) + lists.get(index).get(1) + lists.get(index).get(2);
            if (sum % 10 == 0) {
                // For 3, 7, 0, 5, 8 the triple 3, 7, 0 sums to 10. Removing it leaves 5 and 8, and
                // 13 % 10 scores 3.
                List<String> gather = new ArrayList<>(codes);
                gather.remove(String.valueOf(lists.get(index).get(0)));
                gather.remove(String.valueOf(lists.get(index).get(1)));
                gather.remove(String.valueOf(lists.get(index).get(2)));
                int i1 = Integer.parseInt(gather.get(0));
                int i2 = Integer.parseInt(gather.get(1));
                int i3 = (i1 + i2) % 10;
                if (i3 == 0) {
                    sums.add(10);
                } else {
                    sums.add(i3);
                }
            } else {
                sums.add(0);
            }
        }
        // Sorting in ascending order puts the best score last.
        Integer[] array = sums.toArray(new Integer[]{});
        Arrays.sort(array);
        return names[array[array.length - 1]];
    }

    /**
     * True only when DeviceUtils2.isMultiLanguage is true and ChannelUtils gives a non-empty
     * language that does not start with "zh"; every other case gives false.
     */
    public static boolean isNonChineseLocale(Context context) {
        if(DeviceUtils2.isMultiLanguage(context)){
            String language = ChannelUtils.getLanguage(context);
            if(!TextUtils.isEmpty(language) && !language.startsWith("zh")){
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 0 to 10 and throws IllegalArgumentException outside that range.
     */
    public static String getChineseDigit(int digit) {
        if (digit < 0 || digit > 10) {
            throw new IllegalArgumentException("只支援 0 到 10");
        }
        return chineseDigits[digit];
    }

    /** Same as {@link #getSumParityLabel}, under the name the bet screen's result bar calls. */
    public static String getParityLabelForSum(Context context, List<String> data) {
        return getSumParityLabel(context, data);
    }

    /** Same as {@link #getSumSizeLabel}: a sum of 14 or more is big. */
    public static String getSizeLabelForSum(Context context, List<String> data) {
        return getSumSizeLabel(context, data);
    }

    /** Same as {@link #getSumSizeLabelWide}: a sum of 23 or more is big. */
    public static String getSizeLabelWideForSum(Context context, List<String> data) {
        return getSumSizeLabelWide(context, data);
    }

    /** Same as {@link #getSumSizeLabelTen}: a sum of 11 or more is big. */
    public static String getSizeLabelTenForSum(Context context, List<String> data) {
        return getSumSizeLabelTen(context, data);
    }

    /** Same as {@link #createIconWithLabel}, under the name the bet screen's floating menu calls. */
    public static LinearLayout createMenuItem(Context context, int resId, int textId) {
        return createIconWithLabel(context, resId, textId);
    }

    /**
     * The chat room's draw result display by lottery code: PK10 results show as a list, PC eggs
     * as a sum, quick-three as size and parity, time-lottery results with their best combination
     * and mark-six with its special number marked. Other codes (and null) are none of these.
     */
    public static boolean isListType(String code) {
        return isPk10Lottery(code);
    }

    public static boolean isSumType(String code) {
        return isPcddLottery(code);
    }

    public static boolean isPairType(String code) {
        return isKsanLottery(code);
    }

    public static boolean isPatternType(String code) {
        return isSscLottery(code);
    }

    public static boolean isMarkedType(String code) {
        return is6hcLottery(code);
    }

    /** The numbers of a comma-separated draw result. */
    public static List<String> splitNumbers(String numbers) {
        return splitCommaList(numbers);
    }

    /** The numbers of a result shown as a list. */
    public static List<String> toNumberList(String numbers) {
        return splitCommaList(numbers);
    }

    /** "(sum  size  parity)" of the numbers. */
    public static String sumDescription(Context context, List<String> numbers) {
        return formatSumSummary(context, numbers);
    }

    /** "(sum,size,parity)" of the numbers. */
    public static String pairDescription(Context context, List<String> numbers) {
        // Uses the Ten size scale (big above 10), unlike formatSumWithSizeParity, which uses the
        // Wide scale; a sum of 11 gives "(11,<big>,<odd>)".
        int sum = sumIntegers(numbers);
        return "(" + sum + "," + getSizeLabelTen(context, sum) + "," + getParityLabel(context, sum) + ")";
    }

    /** "(sum,size,parity,best combination)" of the numbers. */
    public static String patternDescription(Context context, List<String> numbers) {
        // The best-combination item stays empty when there are fewer than five numbers.
        return formatFullSumSummary(context, numbers);
    }

}
