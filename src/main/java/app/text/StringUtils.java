/*
 * Null-tolerant emptiness checks for any CharSequence: null and zero-length text both count as
 * empty.
 */
package app.text;

/** Empty checks for text that may be null. */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
