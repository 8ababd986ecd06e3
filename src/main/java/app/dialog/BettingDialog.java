/*
 * Builds and drives a betting-amount dialog on top of an AlertDialog. The dialog shows either a
 * form (input field, seek bar and labels) or a grid of betting options, plus up to two buttons.
 * Callers configure it through chained setters. The first show() creates a BettingDialogLayout,
 * which creates and shows the dialog, inflates the layout, finds every view and applies the
 * settings stored in fields. Setters that write straight to views need that first show(). A scale
 * of 1, 0.1 or 0.01 is picked from three tappable views, saved to a preference and reported to an
 * AmountListener.
 */
package app.dialog;

import app.adapter.GridAdapter;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import core.AppConfig;
import app.config.FloatPreference;
import app.config.StringPreference;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alpha.common.widget.NestingGridView;
import com.alpha.origin.entity.betting.BettingItem;

import java.util.List;

public class BettingDialog {

    /**
     * Notified with the new scale each time the user taps one of the three scale views; loading
     * the stored scale while the dialog is built does not call it.
     */
    public interface AmountListener {
        void onMultiplierChanged(float multiplier);
    }

    private Drawable backgroundDrawable;
    /**
     * shown records whether the layout has been built, so show() builds it once and only reshows
     * afterward; cancelable is kept so it can be applied at build time.
     */
    private boolean shown = false, cancelable;
    /**
     * -1 marks an unset background or button text resource, while titleRes uses 0 for unset.
     */
    private int backgroundRes = -1, topButtonTextRes = -1, bottomButtonTextRes = -1, titleRes;
    private CharSequence message;
    private String topButtonText, bottomButtonText;
    private View headerView, customView;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * These reach the buttons only while the first show() builds the layout.
     */
    View.OnClickListener topButtonListener, bottomButtonListener;

    private LinearLayout formPanel;
    private Button topButton, bottomButton;
    private SeekBar seekBar;
    private TextView titleView, subtitleView, footerView, topLabel, bottomLabel, oneView, tenthView, hundredthView;
    private EditText inputField;
    private NestingGridView gridView;
    private GridAdapter adapter;

    private AlertDialog dialog;
    private final Context context;
    private final int screenWidth;
    /**
     * Shared by all instances: set by show() and cleared by dismissDialog().
     */
    public static boolean showing;
    private BettingDialogLayout dialogLayout;
    /**
     * Starts at 1.0 and is replaced by the stored, sanitized scale when the layout is built.
     */
    private float multiplier = 1.0f;
    private AmountListener amountListener;

    public BettingDialog(Context context) {
        this.context = context;
        screenWidth = AppUtils.getAttrTintColor(context);
    }

    /**
     * inputField is found only while the first show() builds the layout, so this must be called
     * after it.
     */
    public BettingDialog addTextWatcher(TextWatcher textWatcher) {
        inputField.addTextChangedListener(textWatcher);
        return this;
    }

    /**
     * Clears the static flag before dismissing; the dialog object is kept, so a later show()
     * reshows it with its views as they were.
     */
    public void dismissDialog() {
        showing = false;
        dialog.dismiss();
    }

    public AlertDialog getAlertDialog() {
        return dialog;
    }

    public GridAdapter getAdapter() {
        return adapter;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public EditText getEditText() {
        return inputField;
    }


    /**
     * Does nothing until showOptions has created an adapter.
     */
    public BettingDialog refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * Like the other setters that write to views, this is valid only after show() has built the
     * layout.
     */
    public BettingDialog setTopLabelText(String message) {
        topLabel.setText(message);
        return this;
    }

    public BettingDialog setBottomLabelText(String message) {
        bottomLabel.setText(message);
        return this;
    }

    /**
     * Stored for the build step; if the layout already exists, the dialog is updated at once for
     * both outside touches and the back key.
     */
    public BettingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialogLayout != null) {
            dialogLayout.applyCancelable(cancelable);
        }
        return this;
    }

    public void setAmountListener(AmountListener listener) {
        amountListener = listener;
    }

    /**
     * Only stored: the text and listener reach the bottom button while the first show() builds the
     * layout, so set them before that call.
     */
    public BettingDialog setBottomButtonAction(int textRes, View.OnClickListener onClickListener) {
        bottomButtonTextRes = textRes;
        bottomButtonListener = onClickListener;
        return this;
    }

    public BettingDialog setTitle(String string) {
        titleView.setText(string);
        return this;
    }

    public BettingDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Same as setBottomButtonAction, for the top button.
     */
    public BettingDialog setTopButtonAction(int textRes, View.OnClickListener onClickListener) {
        this.topButtonTextRes = textRes;
        topButtonListener = onClickListener;
        return this;
    }

    public BettingDialog setSubtitle(String string) {
        subtitleView.setText(string);
        return this;
    }

    /**
     * Ignored when the seek bar is missing or the listener is null, so passing null cannot clear
     * an existing listener.
     */
    public BettingDialog setSeekBarListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        if (seekBar != null && onSeekBarChangeListener != null)
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        return this;
    }

    public BettingDialog setSeekBarMax(int i) {
        if (seekBar != null) seekBar.setMax(i);
        return this;
    }

    /**
     * Moves the cursor to the end of the new text; the focus listener set at build time clears the
     * text again when the field gains focus.
     */
    public BettingDialog setInputText(String text) {
        inputField.setText(text);
        inputField.setSelection(text.length());
        return this;
    }

    public BettingDialog setFooterText(String trim) {
        footerView.setText(trim);
        return this;
    }

    /**
     * The first call builds the layout, which itself creates and shows the dialog; later calls
     * only reshow the same dialog, so values stored in fields after the first call are not
     * reapplied.
     */
    public void show() {
        if (!shown) {
            dialogLayout = new BettingDialogLayout();
        } else dialog.show();
        shown = true;
        showing = true;
    }

    /**
     * Swaps the option grid for the input form; showOptions does the reverse.
     */
    public BettingDialog showInputPanel() {
        ViewUtils.setVisible(gridView, false);
        ViewUtils.setVisible(formPanel, true);
        return this;
    }

    /**
     * Each call creates a new adapter with the given items, replacing any earlier one.
     */
    public BettingDialog showOptions(List<BettingItem> items, boolean selectable) {
        ViewUtils.setVisible(gridView, true);
        ViewUtils.setVisible(formPanel, false);
        (adapter = new GridAdapter(context, selectable)).setItems(items);
        gridView.setAdapter(adapter);
        return this;
    }

    private boolean isEmptyText(String string) {
        return string == null || string.isEmpty();
    }

    private static boolean canUseElevation() {
        return true;
    }

    /**
     * Maps a tap on one of the three scale views to its scale; other ids are ignored.
     */
    private class AmountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.oneTextView) {
                setMultiplier(1.0f);
            } else if (v.getId() == R.id.tenthTextView) {
                setMultiplier(0.1f);
            } else if (v.getId() == R.id.hundredthTextView) {
                setMultiplier(0.01f);
            }
        }
    }

    /**
     * Keeps a scale only if it is exactly one of the three constants and its view is visible;
     * anything else becomes 1.0. For example, 0.01 with the hundredth view hidden returns 1.0, and
     * 0.5 returns 1.0. The tests use exact float equality, so only those literal values pass.
     */
    private float sanitizeMultiplier(float multiplier) {
        if (multiplier == 0.1f && tenthView.getVisibility() != View.VISIBLE) {
            return 1.0f;
        }
        if (multiplier == 0.01f && hundredthView.getVisibility() != View.VISIBLE) {
            return 1.0f;
        }
        if (multiplier == 1.0f || multiplier == 0.1f || multiplier == 0.01f) {
            return multiplier;
        }
        return 1.0f;
    }

    /**
     * Must run after the tenth and hundredth views get their visibility, since sanitizing reads
     * it. A corrected value is written back so the preference holds an allowed scale; the listener
     * is not called here.
     */
    private void applyStoredScale() {
        FloatPreference preference = AppConfig.AMOUNT_SCALE;
        float stored = preference.get(context);
        float sanitized = sanitizeMultiplier(stored);
        if (sanitized != stored) {
            preference.set(sanitized, context);
        }
        updateMultiplierViews(sanitized);
    }

    /**
     * Stores the scale and gives the matching view the selected color and background, resetting
     * the other two; a value matching none leaves all three unselected.
     */
    private void updateMultiplierViews(float multiplier) {
        this.multiplier = multiplier;
        oneView.setTextColor(ContextCompat.getColor(context, multiplier == 1.0f ? R.color.selectedText : R.color.normalText));
        oneView.setBackgroundResource(multiplier == 1.0f ? R.drawable.selected_background : R.color.normalBackground);

        tenthView.setTextColor(ContextCompat.getColor(context, multiplier == 0.1f ? R.color.selectedText : R.color.normalText));
        tenthView.setBackgroundResource(multiplier == 0.1f ? R.drawable.selected_background : R.color.normalBackground);

        hundredthView.setTextColor(ContextCompat.getColor(context, multiplier == 0.01f ? R.color.selectedText : R.color.normalText));
        hundredthView.setBackgroundResource(multiplier == 0.01f ? R.drawable.selected_background : R.color.normalBackground);
    }

    /**
     * Persists first, then updates the field and views, then notifies, so a listener that calls
     * getMultiplier already sees the new value.
     */
    private void setMultiplier(float value) {
        AppConfig.AMOUNT_SCALE.set(value, context);
        updateMultiplierViews(value);
        if (amountListener != null) {
            amountListener.onMultiplierChanged(value);
        }
    }

    /**
     * Built once per BettingDialog by show(). Its constructor does all view lookups and applies
     * the settings held in the outer fields, so those fields must be set before the first show().
     */
    @SuppressLint("InflateParams")
    private class BettingDialogLayout {
        private final Window window;
        private final LinearLayout buttonPanel;
        private final TextView titleTextView;

        public void setTitleRes(int i) {
            titleTextView.setText(i);
        }

        public void setTitleText(CharSequence charSequence) {
            titleTextView.setText(charSequence);
        }

        public void applyCancelable(boolean value) {
            dialog.setCanceledOnTouchOutside(value);
            dialog.setCancelable(value);
        }

        /**
         * Fills the custom container with the view, replacing its children; does nothing if the
         * layout has no such container.
         */
        public void setCustomContent(View view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ViewGroup rootView = window.findViewById(R.id.customContainer);
            if (rootView != null) {
                rootView.removeAllViews();
                rootView.addView(view);
            }
        }

        private BettingDialogLayout() {
            dialog = new AlertDialog.Builder(context).create();
            // The dialog is shown first so its window is set up before the content view below
            // replaces its content.
            dialog.show();

            AmountClickListener amountClickListener = new AmountClickListener();
            if (dialog.getWindow() != null) {
                // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the input field can bring up the keyboard
                dialog.getWindow().clearFlags(131080);
                dialog.getWindow().setSoftInputMode(15);
            }
            window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(0));

            // Inflated with no parent and then set as the whole window content; every view below
            // is looked up through the window.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_betting, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            window.setBackgroundDrawableResource(R.drawable.dialog_background);
            window.setContentView(view);

            this.titleTextView = window.findViewById(R.id.dialog_title);
            this.buttonPanel = window.findViewById(R.id.button_panel);

            seekBar = window.findViewById(R.id.seekBar);
            formPanel = window.findViewById(R.id.form_panel);

            titleView = window.findViewById(R.id.titleTextView);
            subtitleView = window.findViewById(R.id.subtitleTextView);
            inputField = window.findViewById(R.id.inputField);

            oneView = window.findViewById(R.id.oneTextView);
            oneView.setOnClickListener(amountClickListener);
            tenthView = window.findViewById(R.id.tenthTextView);
            tenthView.setOnClickListener(amountClickListener);
            // Hides the tenth view when the app tag contains a given marker.
            ViewUtils.setVisible(tenthView, !context.getString(R.string.appTag).contains(
                    "qmcp8319"));
            hundredthView = window.findViewById(R.id.hundredthTextView);
            hundredthView.setOnClickListener(amountClickListener);
            // The hundredth view is hidden when the tag contains a second marker, then again when
            // it contains the first one, so it stays visible only if neither marker is present.
            ViewUtils.setVisible(hundredthView, !context.getString(R.string.appTag).contains(
                    "cpw8343"));
            ViewUtils.setVisible(hundredthView, hundredthView.getVisibility() == View.VISIBLE
                    && !context.getString(R.string.appTag).contains("qmcp8319"));
            applyStoredScale();

            topLabel = window.findViewById(R.id.topLabel);
            bottomLabel = window.findViewById(R.id.bottomLabel);

            footerView = window.findViewById(R.id.footerTextView);
            TextView unitView = window.findViewById(R.id.optionTextView);

            topButton = buttonPanel.findViewById(R.id.topButton);
            bottomButton = buttonPanel.findViewById(R.id.bottomButton);

            gridView = window.findViewById(R.id.gridView);


            // An amount may not start with 0: a leading "0" becomes "1"
            inputField.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                // Only a single "0" entered into an empty field is replaced. Returning null
                // accepts the input unchanged, so a 0 typed after other digits, as in 10, is kept.
                if (source.equals("0") && dest.toString().isEmpty()) {
                    return "1";
                }
                return null;
            }});

            // Header and custom views are attached only if they were set before this build.
            if (headerView != null) {
                ViewGroup headerContainer = (LinearLayout) window.findViewById(R.id.headerContainer);
                headerContainer.removeAllViews();
                headerContainer.addView(headerView);
            }

            StringPreference currencyUnit = AppConfig.CURRENCY_UNIT;
            // The stored currency unit labels both the 1.0 scale view and the unit text view.
            oneView.setText(currencyUnit.get(context));
            unitView.setText(currencyUnit.get(context));

            // A title resource of 0 means none; a message is applied after it, so when both are
            // set the message wins.
            if (titleRes != 0) setTitleRes(titleRes);

            if (message != null) setTitleText(message);

            // Resource texts are applied first and string texts after, so when a button has both,
            // the string wins; a button with neither keeps the layout's own visibility.
            if (topButtonTextRes != -1) {
                topButton.setVisibility(View.VISIBLE);
                topButton.setText(topButtonTextRes);
                topButton.setOnClickListener(topButtonListener);
                if (canUseElevation()) {
                    topButton.setElevation(0.0f);
                }
            }

            if (bottomButtonTextRes != -1) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(bottomButtonTextRes);
                bottomButton.setOnClickListener(bottomButtonListener);
                if (canUseElevation()) {
                    bottomButton.setElevation(0.0f);
                }
            }

            if (!isEmptyText(topButtonText)) {
                topButton.setVisibility(View.VISIBLE);
                topButton.setText(topButtonText);
                topButton.setOnClickListener(topButtonListener);
                if (canUseElevation()) {
                    topButton.setElevation(0.0f);
                }
            }

            if (!isEmptyText(bottomButtonText)) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(bottomButtonText);
                bottomButton.setOnClickListener(bottomButtonListener);
                if (canUseElevation()) {
                    bottomButton.setElevation(0.0f);
                }
            }

            // If both a background resource and a drawable are set, the drawable is applied last
            // and wins.
            if (backgroundRes != -1) {
                LinearLayout content = window.findViewById(R.id.content);
                content.setBackgroundResource(backgroundRes);
            }

            if (backgroundDrawable != null) {
                LinearLayout rootView = window.findViewById(R.id.content);
                ViewCompat.setBackground(rootView, backgroundDrawable);
            }

            if (customView != null) setCustomContent(customView);

            // Applies the cancelable value stored before the first show(); later changes go
            // through applyCancelable.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            if (dismissListener != null) dialog.setOnDismissListener(dismissListener);

            inputField.setFocusable(true);
            inputField.setFocusableInTouchMode(true);
            // Gaining focus clears the field, so any text put there by setInputText is dropped
            // when the user taps into it.
            inputField.setOnFocusChangeListener((v, enter) -> {
                if (enter)  inputField.setText("");
            });
        }
    }
}
