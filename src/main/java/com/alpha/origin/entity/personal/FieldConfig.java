/*
 * Holds two read-only flags for one form field.
 */
package com.alpha.origin.entity.personal;

/** One field of the REGISTER_COLUMN setting: whether the register form shows it and whether it must be filled. */
public class FieldConfig {

    /**
     * With no setters, both flags start false, so a field missing from the setting is hidden and
     * optional.
     */
    private boolean show;
    private boolean need;

    public boolean isShow() {
        return show;
    }

    public boolean isNeed() {
        return need;
    }
}
