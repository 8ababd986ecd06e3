/*
 * Appends each piece in order and colours only the range just appended, so pieces never colour
 * each other.
 */
package app.captcha;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.List;

import span.SpanItem;

/** Joins text pieces into one text, each piece in its own colour. */
public class SpanBuilder {

    private SpanBuilder() {
    }

    public static SpannableStringBuilder build(List<SpanItem> items, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SpanItem item : items) {
            // A null piece counts as empty text and adds nothing.
            String text = item.getStr() == null ? "" : item.getStr();
            int start = builder.length();
            builder.append(text);
            // The colour is a resource id resolved through the context. 0 means the piece keeps
            // the default colour, and empty pieces get no span because a zero-length span would
            // colour nothing.
            if (item.getTextColorId() != 0 && text.length() > 0) {
                // EXCLUSIVE_EXCLUSIVE keeps later pieces from taking this colour. For example,
                // ["Win ", red] followed by ["5", 0] leaves "5" uncoloured.
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, item.getTextColorId())),
                        start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder richText2String(List<SpanItem> items, Context context) {
        return build(items, context);
    }
}
