/*
 * Exposes getters and no setters, so list and total are filled by a deserializer that writes
 * fields directly rather than by callers.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** One page of the user's balance changes (queryBalanceDetailList). */
public class BalanceDetailPage {
    private List<Record> list;
    /**
     * Stored apart from list, so it can differ from list.size().
     */
    private int total;

    public List<Record> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** One balance change: its day, kind and amount. */
    public static class Record {
        private String day;
        private String typeName;
        /**
         * Amount stays text as sent, so records must be parsed before adding them up.
         */
        private String amount;

        public String getDay() {
            return day;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getAmount() {
            return amount;
        }
    }
}
