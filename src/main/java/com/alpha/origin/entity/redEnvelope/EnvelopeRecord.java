/*
 * A read-only holder for one grab, which only a direct field writer can fill.
 */
package com.alpha.origin.entity.redEnvelope;

/**
 * One grab of a war-room packet: who took it, how much, when, whether the amount's last digit hit
 * the thunder digit (thunder game) and its cattle number (cattle game).
 */
public class EnvelopeRecord {
    private String nickName;
    private double money;
    /**
     * Kept as text; nothing here parses it.
     */
    private String grabTime;
    /**
     * Reads false when absent, the same as a grab that missed.
     */
    private boolean thunder;
    private int cattleNumber;

    public String getNickName() {
        return nickName;
    }

    public double getMoney() {
        return money;
    }

    public String getGrabTime() {
        return grabTime;
    }

    public boolean isThunder() {
        return thunder;
    }

    public int getCattleNumber() {
        return cattleNumber;
    }
}
