/*
 * Builds its whole layout in code at construction: a centred title, a message hidden until set,
 * and two hidden buttons. Callers fill in the parts they need, then call display or show. The
 * setTitle overrides write into the built title view, and the remaining setters are aliases or
 * thin wrappers over the same views.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain confirmation dialog: a title, an optional message and up to two buttons. A screen may
 * also put its own view in it with setContentView. Each button runs its listener; the listener
 * closes the dialog when it should.
 */
public class ActionDialog extends Dialog {

    /** While false, the screens' close handlers leave their dialogs open. */
    public static boolean canDismiss = true;

    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public ActionDialog(Context context) {
        super(context);
        // Must run before setContentView, since Android accepts window features only before
        // content is added; it drops the system title bar, so the built title view is the only
        // title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        // Hidden until setContent is called, so a dialog without a message leaves no blank gap.
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // The negative button is added first, so with end gravity the positive button sits
        // rightmost.
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);

        setContentView(root);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleText(int titleId) {
        setTitle(titleId);
    }

    /**
     * This also shows the message view, so even an empty message leaves it visible with its
     * padding.
     */
    public void setContent(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener replaces any earlier one, and the button appears only after this call.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        positiveButton.setText(textId);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setConfirmButton(int textId, View.OnClickListener listener) {
        setPositiveButton(textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        negativeButton.setText(textId);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void display() {
        show();
    }

    public void close() {
        dismiss();
    }
}
