/*
 * Read-only holder: neither layout nor format has a setter, so both stay null unless filled by
 * deserialization.
 */
package com.alpha.origin.entity.betting;

import java.util.List;

/** A play's bet layout: the row layouts and the format code that decides how picks are joined. */
public class DiscountTabFragment {
    private List<PlayLayout> layout;
    private String format;

    public List<PlayLayout> getLayout() {
        return layout;
    }

    public String getFormat() {
        return format;
    }
}
