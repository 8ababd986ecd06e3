/*
 * Read-only limits: amounts are doubles and counts are ints, each 0 when absent, and nothing here
 * checks that a minimum is at most its maximum.
 */
package com.alpha.origin.entity.chat;

/**
 * A room's red-packet limits: the amount range and the count range of one packet.
 */
public class RedPacketConfig {
    private double redpacketMoneyMin;
    private double redpacketMoneyMax;
    private int redpacketMin;
    private int redpacketMax;

    public double getRedpacketMoneyMin() {
        return redpacketMoneyMin;
    }

    public double getRedpacketMoneyMax() {
        return redpacketMoneyMax;
    }

    public int getRedpacketMin() {
        return redpacketMin;
    }

    public int getRedpacketMax() {
        return redpacketMax;
    }
}
