/*
 * Shows a two-button confirmation whose title, message and confirm label are set through
 * setContent before showing and are kept in the saved state across recreation. Only the confirm
 * button reaches a listener; the cancel button just closes. When no listener was set, the dialog
 * looks for one in a parent fragment and then in the activity, so a recreated dialog can still
 * report a confirm.
 */
package com.alpha.common.ui.fragment.banker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

/** A confirm dialog with a title, a message, a confirm button and a cancel button; confirm goes to the listener. */
public class QuitDialog extends DialogFragment {

    public interface Listener {
        void onConfirm();
    }

    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONFIRM = "confirm";

    /**
     * Null until setContent is called, and filled again from the saved state after recreation.
     */
    private String title;
    private String message;
    private String confirm;
    /**
     * Not saved with the state, so after recreation it stays null until onCreateDialog finds a
     * parent fragment or activity that implements Listener.
     */
    private Listener listener;

    public QuitDialog setContent(String title, String message, String confirm) {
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
        // A recreated dialog is a new instance whose fields are empty, so the texts are read back
        // from what onSaveInstanceState stored.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString(KEY_TITLE);
            message = savedInstanceState.getString(KEY_MESSAGE);
            confirm = savedInstanceState.getString(KEY_CONFIRM);
        }
        if (listener == null) {
            // The parent fragment is checked first, so it wins when both it and the activity
            // implement Listener.
            if (getParentFragment() instanceof Listener) {
                listener = (Listener) getParentFragment();
            } else if (getActivity() instanceof Listener) {
                listener = (Listener) getActivity();
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, (d, which) -> {
                    // With no listener found, confirm only closes the dialog.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_MESSAGE, message);
        outState.putString(KEY_CONFIRM, confirm);
    }
}
