/*
 * Shows an AlertDialog whose title, message and subtitle are rendered from HTML, with images
 * loaded by HtmlImageGetter. The first show() builds HtmlDialogLayout, which creates and shows the
 * dialog, inflates the layout and finds the three text views; later calls just reshow it. The text
 * setters write into those views, so they need show() first. setCancelable is stored for the build
 * and applied at once if the dialog already exists.
 */
package app.dialog;

import com.alpha.book.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class HtmlDialog {
    

    /**
     * Static and shared by every instance; set by show() and not cleared anywhere in this class.
     */
    public static boolean shown;
    private Context context;
    private TextView titleView, messageView, subtitleView;
    /**
     * isShowing marks that the layout has been built, so show() builds it once and reshows
     * afterward.
     */
    private boolean cancelable, isShowing = false;
    private int backgroundRes = -1;
    private AlertDialog dialog;
    private DialogInterface.OnDismissListener dismissListener;

    private HtmlDialogLayout dialogLayout;

    public HtmlDialog(Context context) {
        this.context = context;
    }

    public HtmlDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if  (dialogLayout != null) dialogLayout.applyCancelable(cancelable);
        return this;
    }

    /**
     * Call only after show(). The HTML is parsed twice: the first pass decodes entities and
     * toString() drops its spans, then the second pass renders the tags, loading images through
     * HtmlImageGetter. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and then a bold
     * "Hi". Null or empty input clears the view.
     */
    public HtmlDialog setSubtitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= 24)
                subtitleView.setText(Html.fromHtml(Html.fromHtml(str, 0).toString(), 0, new HtmlImageGetter(this.context, this.subtitleView), null));
            else
                subtitleView.setText(Html.fromHtml(Html.fromHtml(str).toString(), new HtmlImageGetter(this.context, this.subtitleView), null));
        } else {
            this.subtitleView.setText("");
        }
        return this;
    }

    /**
     * Renders like setSubtitle, into the message view; API 24 and up use the overloads with a
     * flags argument, while older versions use the legacy ones.
     */
    public HtmlDialog setMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= 24)
                messageView.setText(Html.fromHtml(Html.fromHtml(str, 0).toString(), 0, new HtmlImageGetter(this.context, this.messageView), null));
            else
                messageView.setText(Html.fromHtml(Html.fromHtml(str).toString(), new HtmlImageGetter(this.context, this.messageView), null));
        } else {
            this.messageView.setText("");
        }
        return this;
    }

    /**
     * Same rendering as setMessage, into the title view; it also needs show() first, because the
     * views are found only while building.
     */
    public HtmlDialog setTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= 24)
                titleView.setText(Html.fromHtml(Html.fromHtml(str, 0).toString(), 0, new HtmlImageGetter(this.context, this.titleView), null));
            else
                titleView.setText(Html.fromHtml(Html.fromHtml(str).toString(), new HtmlImageGetter(this.context, this.titleView), null));
        } else {
            this.titleView.setText("");
        }
        return this;
    }

    /**
     * The first call builds the layout, which creates and shows the dialog; later calls reshow the
     * same dialog.
     */
    public void show() {
        if (!isShowing) {
            dialogLayout = new HtmlDialogLayout();
        } else  dialog.show();
        isShowing = true;
        shown = true;
    }



    private class HtmlDialogLayout {
        private Window window;

        public void applyCancelable(boolean value) {
            dialog.setCanceledOnTouchOutside(value);
            dialog.setCancelable(value);
        }

        /**
         * Shows the dialog before replacing its window content. It then finds the three text views
         * the setters write to and applies the stored cancelable flag and dismiss listener.
         */
        private HtmlDialogLayout() {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the window can take focus and input
            dialog.getWindow().clearFlags(131080);
            dialog.getWindow().setSoftInputMode(15);
            window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_html, null);
            inflate.setFocusable(true);
            inflate.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
            window.setContentView(inflate);

            titleView = window.findViewById(R.id.htmlTitle);
            messageView = window.findViewById(R.id.htmlMessage);
            subtitleView = window.findViewById(R.id.htmlSubtitle);

            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }


    }
}
