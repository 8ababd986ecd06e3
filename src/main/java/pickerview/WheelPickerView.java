/*
 * A thin wrapper over the library's OptionsPickerView that exposes only one item list, show,
 * dismiss and handing back the current choice. Instances come from WheelPickerBuilder.build.
 */
package pickerview;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

/** A one-column wheel picker of items (the Gold register form's area codes), on the options picker. */
public class WheelPickerView<T> {

    private final OptionsPickerView<T> picker;

    public WheelPickerView(OptionsPickerView<T> picker) {
        this.picker = picker;
    }

    public void setItems(List<T> items) {
        // Only the first column is filled, so the picker shows a single wheel.
        picker.setPicker(items);
    }

    public void show() {
        picker.show();
    }

    /** Hands the chosen item to the builder's select listener. */
    public void returnData() {
        picker.returnData();
    }

    public void dismiss() {
        picker.dismiss();
    }
}
