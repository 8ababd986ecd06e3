/*
 * A read-only holder for one packet's header values, which only a direct field writer can fill.
 */
package com.alpha.origin.entity.redEnvelope;

/**
 * One packet of a red-envelope war room as its grab-record page heads it: the sender's icon and
 * nickname, the amount the signed-in member took from it (0 when none), its thunder digit
 * (thunder game) and its cattle number (cattle game).
 */
public class EnvelopeDetail {
    private String userIcon;
    private String nickName;
    private double money;
    /**
     * Both numbers read 0 when absent, so a 0 alone does not show which game the packet belongs
     * to, or whether the value is real.
     */
    private int thunderNumber;
    private int cattleNumber;

    public String getUserIcon() {
        return userIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public double getMoney() {
        return money;
    }

    public int getThunderNumber() {
        return thunderNumber;
    }

    public int getCattleNumber() {
        return cattleNumber;
    }
}
