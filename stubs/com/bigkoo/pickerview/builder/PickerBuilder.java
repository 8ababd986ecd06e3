package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Part of the stand-in for the bigkoo picker library (not served by any registry): the settings
 * both picker builders share, each returning the builder for chaining.
 */
public abstract class PickerBuilder<B extends PickerBuilder<B>> {

    protected final PickerOptions options;

    protected PickerBuilder(PickerOptions options) {
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    /** Text size of the wheels, in sp. */
    public B setContentTextSize(int textSizeContent) {
        options.textSizeContent = textSizeContent;
        return self();
    }

    public B setCancelText(String text) {
        options.textContentCancel = text;
        return self();
    }

    public B setSubmitText(String text) {
        options.textContentConfirm = text;
        return self();
    }

    public B setTitleText(String text) {
        options.textContentTitle = text;
        return self();
    }

    public B setTitleColor(int color) {
        options.textColorTitle = color;
        return self();
    }

    public B setSubmitColor(int color) {
        options.textColorConfirm = color;
        return self();
    }

    public B setCancelColor(int color) {
        options.textColorCancel = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        options.bgColorTitle = color;
        return self();
    }

    public B setBgColor(int color) {
        options.bgColorWheel = color;
        return self();
    }

    /** Shown in a dialog when true; otherwise laid over the bottom of the screen. */
    public B isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return self();
    }
}
