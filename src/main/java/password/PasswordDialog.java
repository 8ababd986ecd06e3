/*
 * A dialog fragment that inflates the fund password layout and fills the amount text from the
 * "value" argument. On confirm it passes the typed text to the callback and dismisses itself,
 * whatever was typed.
 */
package password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alpha.book.R;

/**
 * Asks for the fund password before a payment: shows the amount passed as "value" and hands the
 * entered password to the callback.
 */
public class PasswordDialog extends DialogFragment {

    /** Receives the fund password the user confirmed. */
    public interface Callback {
        void onSuccess(String password);
    }

    /**
     * Kept only in a field, not in the arguments, so after the fragment is recreated it is null
     * until set again, and confirming then only dismisses.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fund_password, container, false);
        TextView value = view.findViewById(R.id.fundPasswordValue);
        EditText input = view.findViewById(R.id.fundPasswordInput);
        // With no arguments the amount shows empty; a missing "value" key yields null, which the
        // TextView also shows as empty.
        value.setText(getArguments() == null ? "" : getArguments().getString("value"));
        view.findViewById(R.id.fundPasswordConfirm).setOnClickListener(v -> {
            if (callback != null) {
                // The text is passed as typed, even when empty; no length or format check happens
                // here.
                callback.onSuccess(input.getText().toString());
            }
            // dismissAllowingStateLoss closes the dialog even after the host has saved its state,
            // where plain dismiss would throw.
            dismissAllowingStateLoss();
        });
        return view;
    }
}
