/*
 * Read-only page: with only getters, list stays null and total, count and money stay zero until
 * filled from outside, and nothing checks that total is at most count.
 */
package com.alpha.origin.entity.chat;

import com.alpha.origin.entity.redEnvelope.EnvelopeRecord;

import java.util.List;

/**
 * A chat red packet's record as redpacketList answers it: who took which share, how many shares
 * were taken ("total") out of how many ("count"), and the packet's amount.
 */
public class RedPacketPage {
    private List<EnvelopeRecord> list;
    private int total;
    private int count;
    private double money;

    public List<EnvelopeRecord> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }

    public double getMoney() {
        return money;
    }
}
