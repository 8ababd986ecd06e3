/*
 * A read-only page of PromotionItem rows with a total count. Neither field has a setter, and list
 * stays null if it is never filled.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** One page of the discount activity list: the rows and the total count over all pages. */
public class DiscountActivityPage {
    private int total;
    private List<PromotionItem> list;

    public int getTotal() {
        return total;
    }

    public List<PromotionItem> getList() {
        return list;
    }
}
