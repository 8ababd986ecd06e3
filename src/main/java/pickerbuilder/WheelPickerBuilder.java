/*
 * Wraps the pickerview library's OptionsPickerBuilder, passing each setter straight through and
 * returning itself for chaining. The context and the selection listener are fixed at construction.
 * build() creates the library picker and wraps it in a WheelPickerView whose item type the caller
 * picks.
 */
package pickerbuilder;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import pickerview.WheelPickerView;

/** Builds a WheelPickerView: the options picker's builder under the names the Gold register form uses. */
public class WheelPickerBuilder {

    private final OptionsPickerBuilder builder;

    public WheelPickerBuilder(Context context, OnOptionsSelectListener listener) {
        builder = new OptionsPickerBuilder(context, listener);
    }

    public WheelPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        builder.setLayoutRes(layoutRes, listener);
        return this;
    }

    public WheelPickerBuilder setDividerColor(int color) {
        builder.setDividerColor(color);
        return this;
    }

    public WheelPickerBuilder setCancelColor(int color) {
        builder.setCancelColor(color);
        return this;
    }

    public WheelPickerBuilder setSubmitColor(int color) {
        builder.setSubmitColor(color);
        return this;
    }

    public WheelPickerBuilder setBackgroundColor(int color) {
        builder.setBgColor(color);
        return this;
    }

    /**
     * T is chosen at the call site, so nothing checks it against the items later given to
     * setItems.
     */
    public <T> WheelPickerView<T> build() {
        return new WheelPickerView<>(builder.<T>build());
    }
}
