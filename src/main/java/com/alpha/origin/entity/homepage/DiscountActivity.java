/*
 * courtesyId has a getter but no setter, and nothing in the class assigns it.
 */
package com.alpha.origin.entity.homepage;

/** One promotion as queryDiscountActivityById answers it: the courtesy whose rewards it offers. */
public class DiscountActivity {
    private String courtesyId;

    public String getCourtesyId() {
        return courtesyId;
    }
}
