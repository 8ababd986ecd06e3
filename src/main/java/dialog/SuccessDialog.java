/*
 * Builds a one-button AlertDialog each time the fragment creates its dialog; it takes no arguments
 * and has no callback.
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
 * Tells the user that a gift was received; the confirm button closes it.
 */
public class SuccessDialog extends DialogFragment {

    public static SuccessDialog newInstance() {
        return new SuccessDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The explicit dismiss on the confirm button does what an AlertDialog button already does
        // after any click.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.gift_receive_success)
                .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
