/*
 * Inflates a layout into a new plain Dialog and keeps that view in one static field, so
 * getContentView and getCurrentDialog both return the view from the most recent create call,
 * whichever caller made it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds a plain dialog around a layout and keeps the content view of the one built last, which
 * the screens read back to bind it.
 */
public final class DialogFactory {
    /**
     * Replaced on every create, so a caller must read it before anyone builds another dialog.
     */
    private static View contentView;

    private DialogFactory() {
    }

    public static Dialog create(Context context, int layoutRes) {
        Dialog dialog = new Dialog(context);
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog.setContentView(contentView);
        return dialog;
    }

    public static Dialog createDialog(Context context, int layoutRes) {
        return create(context, layoutRes);
    }

    public static View getContentView() {
        return contentView;
    }

    public static View getCurrentDialog() {
        return contentView;
    }
}
