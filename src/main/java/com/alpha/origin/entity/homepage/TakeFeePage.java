/*
 * Holds one page of withdrawal records and a count with getters only, so its values come only from
 * something that writes fields directly.
 */
package com.alpha.origin.entity.homepage;

import java.util.List;

/** One page of the user's withdrawal records (queryTakeFeeList). */
public class TakeFeePage {
    /**
     * Null when nothing filled it; no empty list is made here.
     */
    private List<Record> list;
    private int total;

    public List<Record> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** One withdrawal: its day, amount asked for and review state. */
    public static class Record {
        /**
         * Record has no setters either, and all four of its values are text, totalFee included.
         */
        private String orderId;
        private String day;
        private String totalFee;
        private String statusName;

        public String getOrderId() {
            return orderId;
        }

        public String getDay() {
            return day;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
