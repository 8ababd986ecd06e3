/*
 * Wraps a single code string, which getPickerViewText also returns unchanged as the picker label.
 */
package com.alpha.origin.entity.homepage;

public class CodeItem implements com.contrarywind.interfaces.IPickerViewData {
    private String code;

    public String getCode() {
        return code;
    }

    @Override
    public String getPickerViewText() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
