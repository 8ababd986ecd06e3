/*
 * Builds an AlertDialog from the title, message and confirm label given through setContent. Its
 * two buttons and a cancel are routed to the listener.
 */
package com.alpha.common.ui.fragment.banker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

/**
 * The banker's choice dialog: confirm or decline. After a button the listener hears the choice
 * and then onResult(true); closing the dialog without a choice gives onResult(false).
 */
public class BetDialog extends DialogFragment {

    public interface Listener {
        void onConfirm();

        void onDecline();

        void onResult(boolean dismissed);
    }

    private String title;
    private String message;
    private String confirm;
    private Listener listener;

    /**
     * Returns this so it can be chained before show; the texts are only read when the dialog is
     * created.
     */
    public BetDialog setContent(String title, String message, String confirm) {
        this.title = title;
        this.message = message;
        this.confirm = confirm;
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, which) -> {
                    // With no listener set, the button only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm();
                        // Within each button handler, the choice callback comes before onResult.
                        listener.onResult(true);
                    }
                })
                .setNegativeButton(R.string.cancel, (d, which) -> {
                    if (listener != null) {
                        listener.onDecline();
                        listener.onResult(true);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
