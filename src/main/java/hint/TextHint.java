/*
 * Builds the tooltip text parts: each subclass fixes a size and weight, and createView makes a
 * centred white TextView from the string resource with 8dp padding on every side.
 */
package hint;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import guide.Tooltip;

/** A white hint text from a string resource, in the size and weight its item gives. */
abstract class TextHint implements Tooltip.Component {
    private final int textRes;
    private final float sizeSp;
    private final boolean bold;

    TextHint(int textRes, float sizeSp, boolean bold) {
        this.textRes = textRes;
        this.sizeSp = sizeSp;
        this.bold = bold;
    }

    @Override
    public View createView(Context context, boolean belowTarget) {
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        // The one-argument setTextSize takes sp, so the size follows the user's font-scale
        // setting.
        text.setTextSize(sizeSp);
        text.setGravity(Gravity.CENTER);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (bold) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return text;
    }
}
