/*
 * Extends the binding dialog with hooks that run in a fixed order. initView runs first, from the
 * parent's onCreateView. initArgs and readArguments follow with the same argument bundle, then
 * onViewReady runs from onViewCreated. The dialog also applies an optional fixed window height in
 * dp when it starts, and reports every dismissal through onDismissed.
 */
package app.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding dialog that hands its arguments to the subclass once initView has run, so the
 * argument readers can use what initView set up.
 */
public abstract class ArgsBindingDialog<B extends ViewBinding> extends BaseBindingDialogFragment<B> {

    /** A null bundle starts the activity with no extras. */
    protected void startActivityWithBundle(Class<? extends android.app.Activity> target, Bundle bundle) {
        Intent intent = new Intent(requireActivity(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Reads the arguments (null when none were set); runs right after initView. */
    protected void initArgs(Bundle bundle) {
    }

    /** Same moment as initArgs, for subclasses that read their arguments under this name. */
    protected void readArguments(Bundle args) {
    }

    /** Runs once the view is created and its arguments are read. */
    public void onViewReady() {
    }

    /** Runs whenever the dialog is dismissed. */
    public void onDismissed() {
    }

    /** Dialog height in dp; 0 or less keeps the height of the content. */
    public float getDialogHeight() {
        return 0f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The parent makes the binding and runs initView inside this call, which is why the
        // argument hooks see a ready view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initArgs(getArguments());
        readArguments(getArguments());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        float height = getDialogHeight();
        // getDialog() is null when the fragment is not shown as a dialog, so the height is applied
        // only when both a dialog and its window exist.
        if (height > 0 && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Converts dp to pixels, rounded to the nearest pixel. For example, 101 dp at density
            // 1.5 is 151.5, and adding 0.5 then casting gives 152.
            int px = (int) (height * getResources().getDisplayMetrics().density + 0.5f);
            // Keeps the window's current width and changes only the height.
            window.setLayout(window.getAttributes().width, px);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the parent's own dismissal handling has finished.
        onDismissed();
    }
}
