/*
 * newInstance stores the title, message and cancel flag as fragment arguments, and onCreateDialog
 * builds the AlertDialog from them, so a recreated fragment shows the same text.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

/**
 * A message dialog fragment: a title, a message and a confirm button that closes it; with
 * showCancel a cancel button as well.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * These keys are written by newInstance and read back in onCreateDialog, so the two must
     * match.
     */
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String SHOW_CANCEL = "showCancel";

    public static ConfirmDialog newInstance(String title, String message, boolean showCancel) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putBoolean(SHOW_CANCEL, showCancel);
        ConfirmDialog dialog = new ConfirmDialog();
        // Arguments survive fragment recreation, unlike fields, which is why the text is kept
        // here.
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The confirm button's null listener is enough, because an AlertDialog button closes the
        // dialog after its click.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(MESSAGE))
                .setPositiveButton(R.string.confirm, null);
        if (args.getBoolean(SHOW_CANCEL)) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        return builder.create();
    }
}
