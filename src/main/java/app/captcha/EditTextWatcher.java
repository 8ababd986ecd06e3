/*
 * Cleans a field after each edit by rewriting it. afterTextChanged removes matched characters and
 * calls setText, which runs the watchers again on the cleaned text; that second pass finds nothing
 * to remove and is the one that notifies the listener. Unlike CharacterFilter's default, the
 * default pattern here also removes spaces.
 */
package app.captcha;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps a name-like field to the characters it may hold: after each edit, every character the
 * pattern matches is taken out again (by default all but Chinese characters, letters, digits, the
 * middle dots and "_"). The field's screen, when given, hears of each edit afterwards.
 */
public class EditTextWatcher implements TextWatcher {

    /** Hears of each edit after the filter ran; the screens use the names below for it. */
    public interface Listener {
        void afterTextChanged(Editable s);
    }

    /**
     * The sub-interfaces add nothing, so an implementation of any of them is accepted wherever a
     * Listener is.
     */
    public interface TextChangeListener extends Listener {
    }

    public interface Callback extends Listener {
    }

    public interface CaptchaResetListener extends Listener {
    }

    private static final String DEFAULT_PATTERN = "[^\u4e00-\u9fa5A-Za-z0-9\u2022\u00b7_]";

    private final EditText editText;
    private final Pattern pattern;
    private final Listener listener;

    public EditTextWatcher(EditText editText, Listener listener) {
        this(editText, DEFAULT_PATTERN, listener);
    }

    /**
     * With a custom pattern no listener is attached, so edits are only cleaned.
     */
    public EditTextWatcher(EditText editText, String regex) {
        this(editText, regex, null);
    }

    private EditTextWatcher(EditText editText, String regex, Listener listener) {
        this.editText = editText;
        this.pattern = Pattern.compile(regex);
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String kept = pattern.matcher(text).replaceAll("");
        if (!kept.equals(text)) {
            // setText re-enters this method at once with the cleaned text, and the return below
            // keeps the listener from also hearing the uncleaned text. For example, typing "a!"
            // leaves "a", and the listener hears "a" exactly once.
            editText.setText(kept);
            // Puts the cursor after the last kept character so typing continues at the end.
            editText.setSelection(kept.length());
            return;
        }
        if (listener != null) listener.afterTextChanged(s);
    }
}
