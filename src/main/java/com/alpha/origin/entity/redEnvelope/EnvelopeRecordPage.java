/*
 * A read-only holder for one page of grab records plus the packet's totals, which only a direct
 * field writer can fill.
 */
package com.alpha.origin.entity.redEnvelope;

import java.util.List;

/**
 * A page of one war-room packet's grab records, as hbgame/hbRecordList answers it: the records,
 * their total, the packet's game type code ("01" cattle, "02" thunder), its amount and share count,
 * how many shares were taken and for how much, and the packet itself ("hb").
 */
public class EnvelopeRecordPage {
    private List<EnvelopeRecord> list;
    private int total;
    /**
     * Text codes, compared as strings; null when absent.
     */
    private String type;
    private double totalAmount;
    private double totalSuccessMoney;
    /**
     * Neither count is derived from list. Shares left (for example, 10 in total less 7 taken
     * leaves 3) are worked out by whoever reads them.
     */
    private int totalNumber;
    private int successNumber;
    /**
     * Null when the answer has no packet.
     */
    private EnvelopeDetail hb;

    public List<EnvelopeRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getTotalSuccessMoney() {
        return totalSuccessMoney;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getSuccessNumber() {
        return successNumber;
    }

    public EnvelopeDetail getHb() {
        return hb;
    }
}
