/*
 * Every public formatter ends in one of two cores. formatDecimal(int, double) rounds half up, and
 * format(double, int, int) rounds with a rounding mode the caller picks. The other methods are
 * alternate names that either fix two decimals or pass the decimals through. Text input always
 * goes through parse first, so bad text is formatted as zero rather than throwing.
 */
package util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Amount formatting. Amounts are shown and sent as plain decimal text (no grouping), so the result
 * can be read back with Double.parseDouble: two decimals unless the call names the number of
 * decimals, rounded half up. Text amounts that are empty or not numbers count as 0.
 */
public class MoneyUtils {

    private MoneyUtils() {
    }

    /**
     * Trims before parsing, so " 12.5 " reads as 12.5. Null, empty text and anything
     * Double.parseDouble rejects all give 0, so callers cannot tell a bad amount from a real zero.
     */
    private static double parse(String amount) {
        if (TextUtils.isEmpty(amount)) return 0;
        try {
            return Double.parseDouble(amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The amount with exactly the given number of decimals, e.g. (4, 125) gives "125.0000". */
    public static String formatDecimal(int decimals, double amount) {
        // BigDecimal cannot hold NaN or infinity, and building one from their text would throw
        // NumberFormatException, so both print as zero.
        if (Double.isNaN(amount) || Double.isInfinite(amount)) amount = 0;
        // Going through Double.toString uses the shortest decimal text of the double, so 2.675
        // rounds to "2.68"; new BigDecimal(2.675) would see the binary value just below and give
        // "2.67". toPlainString avoids exponent form. A negative decimals count rounds to tens, so
        // (-1, 125) prints "130".
        return new BigDecimal(Double.toString(amount)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(int decimals, String amount) {
        return formatDecimal(decimals, parse(amount));
    }

    /**
     * Two decimals, half up. 1.005 gives "1.01", and -0.125 gives "-0.13" because HALF_UP rounds
     * away from zero.
     */
    public static String format(double amount) {
        return formatDecimal(2, amount);
    }

    /**
     * Empty or unparseable text gives "0.00".
     */
    public static String format(String amount) {
        return format(parse(amount));
    }

    public static String format(int decimals, double amount) {
        return formatDecimal(decimals, amount);
    }

    public static String format(int decimals, String amount) {
        return formatDecimal(decimals, amount);
    }

    public static String formatMoney(double amount) {
        return format(amount);
    }

    public static String formatMoney(String amount) {
        return format(amount);
    }

    public static String formatMoney(int decimals, double amount) {
        return formatDecimal(decimals, amount);
    }

    public static String formatMoney(int decimals, String amount) {
        return formatDecimal(decimals, amount);
    }

    public static String formatFixed(int decimals, double amount) {
        return formatDecimal(decimals, amount);
    }

    public static String formatFixed(int decimals, String amount) {
        return formatDecimal(decimals, amount);
    }

    public static String formatRate(int decimals, double rate) {
        return formatDecimal(decimals, rate);
    }

    public static String formatAmount(double amount) {
        return format(amount);
    }

    public static String formatAmount(String amount) {
        return format(amount);
    }

    public static String formatBalance(double balance) {
        return format(balance);
    }

    public static String formatBalance(String balance) {
        return format(balance);
    }

    public static String formatTotal(double total) {
        return format(total);
    }

    public static String formatTotal(String total) {
        return format(total);
    }

    public static String toMoney(double amount) {
        return format(amount);
    }

    public static String toMoney(String amount) {
        return format(amount);
    }

    /** The amount as the fee text a request sends. */
    public static String toFeeString(double amount) {
        return format(amount);
    }

    public static String toFeeString(String amount) {
        return format(amount);
    }

    public static String formatFee(double amount) {
        return format(amount);
    }

    public static String formatFee(String amount) {
        return format(amount);
    }

    /**
     * Returns the two-decimal text of the amount itself, with no scaling: 1.5 gives "1.50".
     */
    public static String toCents(double amount) {
        return format(amount);
    }

    /** Text of a computed amount, rounded to two decimals and without trailing zeros. */
    public static String normalizeAmount(String amount) {
        // format first rounds to two decimals, and stripTrailingZeros then drops the padding.
        // "3.10" becomes 3.1, and "12.00" becomes 1.2E+1, which toPlainString prints as "12".
        BigDecimal value = new BigDecimal(format(amount)).stripTrailingZeros();
        // A value that rounds to zero, such as "-0.001", is returned as plain "0" whatever scale
        // it carries.
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    public static String formatNumberString(String amount) {
        return format(amount);
    }

    /**
     * The amount with the given number of decimals, rounded by the given java.math.BigDecimal
     * rounding constant (1 down, 3 floor, 4 half up), e.g. (1.239, 2, 1) gives "1.23".
     */
    public static String format(double amount, int decimals, int roundingMode) {
        if (Double.isNaN(amount) || Double.isInfinite(amount)) amount = 0;
        // RoundingMode.valueOf(int) accepts only BigDecimal's constants 0 to 7 and throws
        // IllegalArgumentException for any other number. Double.toString matters here too: 0.29
        // with mode 3 stays "0.29", where flooring the binary value just below it would give
        // "0.28".
        return new BigDecimal(Double.toString(amount))
                .setScale(decimals, RoundingMode.valueOf(roundingMode)).toPlainString();
    }

    public static String format(String amount, int decimals, int roundingMode) {
        // Unparseable text formats as zero with the requested decimals, so ("x", 3, 4) gives
        // "0.000".
        return format(parse(amount), decimals, roundingMode);
    }

    public static String formatWithDigits(double amount, int decimals, int roundingMode) {
        return format(amount, decimals, roundingMode);
    }

    public static String formatWithDigits(String amount, int decimals, int roundingMode) {
        return format(amount, decimals, roundingMode);
    }

    public static String formatAmount(int decimals, double amount) {
        return formatDecimal(decimals, amount);
    }

    public static double toDecimal(String amount) {
        return parse(amount);
    }

    /** The whole part of the amount. */
    public static int toInt(double amount) {
        // The cast drops the fraction toward zero, so 3.9 gives 3 and -3.9 gives -3. Values beyond
        // the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN gives 0.
        return (int) amount;
    }

    public static int toInt(String amount) {
        return toInt(parse(amount));
    }

    public static NumberFormat createNumberFormat() {
        // A number instance groups digits by default, so unlike the text formatters above its
        // output is not meant for Double.parseDouble.
        return NumberFormat.getNumberInstance(Locale.SIMPLIFIED_CHINESE);
    }

    public static NumberFormat createFormat() {
        return createNumberFormat();
    }
}
