/*
 * Read-only page holder: list and total have no setters. Each Record gives its day, amount and
 * state only as strings, so amounts must be parsed before any arithmetic.
 */
package com.alpha.origin.entity.borrow;

import java.util.List;

/** One page of the user's borrowings (queryBorrowList; also read by queryPaymentList and queryRepaymentList). */
public class BorrowPage {
    private List<Record> list;
    /**
     * A separate count; nothing in this class ties it to list.size().
     */
    private int total;

    public List<Record> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /** One borrowing: its day, amount and state. */
    public static class Record {
        private String day;
        private String amount;
        private String statusName;

        public String getDay() {
            return day;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatusName() {
            return statusName;
        }
    }
}
