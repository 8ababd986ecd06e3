package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stand-in for the bigkoo option picker (not served by any registry), written from the app's
 * callers: one wheel over a list of items (shown by IPickerViewData text or toString); confirm
 * reports the chosen index.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = addWheel();
        wheel.setCyclic(false);
    }

    public void setPicker(List<T> items) {
        wheel.setItems(items);
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            // options2 and options3 are always 0 here; the real picker reports its second and
            // third wheels there.
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, root);
        }
    }
}
