/*
 * Builds a confirm dialog from the three values that newInstance packs into the fragment
 * arguments, so the values survive the fragment being re-created. The listener is set separately
 * and is called only by the positive button.
 */
package app.chess.transfer;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

import util.MoneyUtils;

/** Asks to confirm a credit transfer (from, to, amount); confirming tells the listener. */
public class CreditConfirmDialog extends DialogFragment {

    /** Told when the user confirms the transfer. */
    public interface ConfirmListener {
        void onConfirmTransfer();
    }

    /**
     * Not kept in the arguments. A dialog re-created by the system has no listener until
     * setConfirmListener is called again, and until then confirming does nothing.
     */
    private ConfirmListener confirmListener;

    public static CreditConfirmDialog newInstance(String fromName, String toName, double amount) {
        Bundle args = new Bundle();
        // The keys "from", "to" and "amount" must match the reads in onCreateDialog; a missing key
        // there reads as null or 0.0.
        args.putString("from", fromName);
        args.putString("to", toName);
        args.putDouble("amount", amount);
        CreditConfirmDialog dialog = new CreditConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The amount goes through MoneyUtils.formatMoney before it enters the format string. The
        // cancel button has a null listener, so it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.confirm_title_tx)
                .setMessage(getString(R.string.credit_confirm_format, args.getString("from"),
                        args.getString("to"), MoneyUtils.formatMoney(args.getDouble("amount"))))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    if (confirmListener != null) {
                        confirmListener.onConfirmTransfer();
                    }
                })
                .create();
    }
}
