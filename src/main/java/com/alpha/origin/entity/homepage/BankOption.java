/*
 * A bank choice with a display name, a code and a selected flag. The flag is mutable state on the
 * item itself, and nothing here clears the other items' flags when one is set.
 */
package com.alpha.origin.entity.homepage;

public class BankOption {
    private String name;
    private boolean selected;
    private String code;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
