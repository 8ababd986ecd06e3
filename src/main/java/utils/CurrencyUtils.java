/*
 * toCurrencyCode tries three readings in order: a bare three-letter code, a code inside ASCII or
 * full-width brackets, then an exact match against every known currency's Chinese name or
 * case-insensitive English name. Anything else comes back trimmed and unchanged, and getSymbol
 * builds on that result.
 */
package utils;

import android.text.TextUtils;

import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the stored currency setting into its ISO code ("USD") and the code into its symbol. The
 * setting holds either the code itself, a name with the code in brackets ("美元(USD)"), or the
 * currency's name.
 */
public class CurrencyUtils {

    private static final Pattern CODE = Pattern.compile("[A-Z]{3}");
    private static final Pattern CODE_IN_BRACKETS = Pattern.compile("[(（]\\s*([A-Z]{3})\\s*[)）]");

    private CurrencyUtils() {
    }

    public static String toCurrencyCode(String currency) {
        if (TextUtils.isEmpty(currency)) return "";
        String value = currency.trim();
        // Any three capital letters pass, whether or not a currency has that code.
        if (CODE.matcher(value).matches()) return value;
        Matcher matcher = CODE_IN_BRACKETS.matcher(value);
        // find, not matches, so "美元(USD)" and "美元（ USD ）" both yield USD.
        if (matcher.find()) return matcher.group(1);
        // Scans every available currency on each call.
        for (Currency c : Currency.getAvailableCurrencies()) {
            if (value.equals(c.getDisplayName(Locale.SIMPLIFIED_CHINESE)) || value.equalsIgnoreCase(c.getDisplayName(Locale.US))) {
                return c.getCurrencyCode();
            }
        }
        return value;
    }

    public static String getCurrencyCode(String currency) {
        return toCurrencyCode(currency);
    }

    public static String resolveCurrency(String currency) {
        return toCurrencyCode(currency);
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    /** The symbol of the setting's currency ("¥" for CNY); the setting itself when it names none. */
    public static String getSymbol(String currency) {
        String code = toCurrencyCode(currency);
        try {
            return Currency.getInstance(code).getSymbol(Locale.SIMPLIFIED_CHINESE);
        } catch (IllegalArgumentException e) {
            // Currency.getInstance throws for any code it does not know, and the setting's own
            // text is then shown instead.
            return currency == null ? "" : currency;
        }
    }
}
