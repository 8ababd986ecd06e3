/*
 * Sets up an EditText as a numeric, masked field capped at four characters. A text watcher passes
 * every change to the listener and, once the length reaches four, passes the same text again as
 * complete. openInput both focuses the field and shows the keyboard, while setActive and
 * setKeyboardVisible each do one of the two.
 */
package com.alpha.common.widget.gridPassword;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The 4-digit PIN box of the fund password and payment screens: a digit field of four masked
 * places. The listener hears each change and, once all places are filled, the completed PIN.
 * An active box takes the focus; an inactive one gives it up.
 */
public class GridPasswordView extends AppCompatEditText {

    public interface PasswordChangedListener {
        void onPasswordChanged(String text);

        void onPasswordCompleted(String text);
    }

    private static final int LENGTH = 4;
    private PasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The length filter cuts off input past four characters, so the text never runs past the
        // completion length.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher fires for setText too, so clear() reports an empty text, and setting
                // four digits from code reports completion.
                if (listener == null) return;
                String text = s.toString();
                listener.onPasswordChanged(text);
                // Fires each time the field gets back to four characters, for example after
                // deleting and retyping the last digit.
                if (text.length() == LENGTH) listener.onPasswordCompleted(text);
            }
        });
    }

    public void setOnPasswordChangedListener(PasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        // Gives an empty string rather than null when there is no editable text.
        return getText() == null ? "" : getText().toString();
    }

    public void clear() {
        setText("");
    }

    /** Takes the focus and shows the soft keyboard for typing the PIN. */
    public void openInput() {
        // Focus comes first, because the input method shows the keyboard only for the view that
        // has the focus.
        requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(this, 0);
    }

    /** Same as {@link #openInput}, under the name the room password dialog calls. */
    public void openKeyboard() {
        openInput();
    }

    public void setActive(boolean active) {
        if (active) {
            requestFocus();
        } else {
            // Only the focus is dropped; use setKeyboardVisible(false) to hide the keyboard.
            clearFocus();
        }
    }

    /** Shows or hides the soft keyboard for this field. */
    public void setKeyboardVisible(boolean visible) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (visible) {
            imm.showSoftInput(this, 0);
        } else {
            // Hiding goes by window token, so it closes the keyboard for the whole window, not
            // just this field.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void requestInputFocus() {
        requestFocus();
    }
}
