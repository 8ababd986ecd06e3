/*
 * Lists the given urls in one AlertDialog built at construction; show displays it.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import app.captcha.AppUtils;

/** A plain list dialog: the user picks one of the given urls, and the listener gets it. */
public class ChooserDialog {

    private final AlertDialog dialog;

    public ChooserDialog(Context context, List<String> urls, AppUtils.OnUrlSelectListener listener) {
        // The array is kept so that the tapped index maps straight back to its url.
        String[] items = urls.toArray(new String[0]);
        dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> {
                    // The list closes before the url is handed on; with a null listener it just
                    // closes.
                    d.dismiss();
                    if (listener != null) listener.onUrlSelected(items[which]);
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
