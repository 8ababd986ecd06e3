/*
 * Sets a text view's text and colours it with the theme's accent; apply only forwards to
 * highlight.
 */
package util;

import android.util.TypedValue;
import android.widget.TextView;

/** Shows a text in the theme's accent colour, to make it stand out in a list row. */
public class TextHighlighter {

    private TextHighlighter() {
    }

    public static void highlight(TextView view, CharSequence text) {
        view.setText(text);
        TypedValue value = new TypedValue();
        // When the theme has no colorAccent the text keeps its previous colour.
        if (view.getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            view.setTextColor(value.data);
        }
    }

    public static void apply(TextView view, CharSequence text) {
        highlight(view, text);
    }
}
