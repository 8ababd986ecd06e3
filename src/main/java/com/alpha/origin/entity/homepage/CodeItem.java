package com.alpha.origin.entity.homepage;

public class CodeItem implements t3.a_2 {
    private String code;

    public String getCode() {
        return code;
    }

    /**
     * The picker label is the raw code, and it is null when code was never set.
     */
    @Override
    public String getPickerViewText() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
