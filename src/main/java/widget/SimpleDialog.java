/*
 * Builds its layout in code: a centred message above a confirm button, in a vertical LinearLayout.
 * Until setOnConfirmListener is called, the button does nothing and the dialog stays open.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alpha.book.R;

import app.captcha.ViewUtils;

/**
 * Tells the user that the bet was placed. Its one button calls the confirm listener, which
 * closes the dialog.
 */
public class SimpleDialog extends Dialog {

    /**
     * Kept as a field so setOnConfirmListener can attach to it after construction.
     */
    private final Button confirmButton;

    public SimpleDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = ViewUtils.dpToPx(20, context);
        // The padding is 20 dp on top and sides but only 10 dp below the button.
        layout.setPadding(padding, padding, padding, padding / 2);

        TextView message = new TextView(context);
        message.setText(R.string.bet_success);
        message.setTextSize(16F);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        confirmButton = new Button(context);
        confirmButton.setText(R.string.confirm);
        layout.addView(confirmButton);
        setContentView(layout);
    }

    /**
     * Replaces any earlier listener; passing null leaves the button inert.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
