/*
 * Keeps disallowed characters out of a text field as they are typed. Android hands each insertion
 * to filter, which strips whatever the pattern matches from just the inserted range and leaves the
 * text already in the field alone.
 */
package app.captcha;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * An input filter that drops the typed characters a pattern matches: by default the ones a name
 * may not hold (all but Chinese characters, letters, digits, the middle dots, "_" and spaces).
 */
public class CharacterFilter implements InputFilter {

    private static final String DEFAULT_PATTERN = "[^\u4e00-\u9fa5A-Za-z0-9\u2022\u00b7_ ]";

    private final Pattern pattern;

    public CharacterFilter() {
        this(DEFAULT_PATTERN);
    }

    public CharacterFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String typed = source.subSequence(start, end).toString();
        String kept = pattern.matcher(typed).replaceAll("");
        // Returning null tells Android to keep the insertion exactly as typed, spans included.
        // Otherwise the plain kept string replaces it: typing "ab!c" inserts "abc", and an
        // insertion with nothing allowed inserts nothing.
        return kept.equals(typed) ? null : kept;
    }
}
