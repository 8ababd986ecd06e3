/*
 * Read-only snapshot of a room's running game, filled by reflection since it has no setters; a key
 * missing from the answer leaves text fields null and numbers 0.
 */
package com.alpha.origin.entity.redEnvelope;

/**
 * A war room's current envelope game: the envelope's id (empty when none is open), the time left
 * in milliseconds, the grab count line ("已抢2/5"), the sender's wish line and the shares left.
 */
public class HbGameInfo {
    private String hbId;
    /**
     * A long, so waits beyond int's limit of about 24.8 days of milliseconds still fit.
     */
    private long timeTick;
    private String grabCount;
    private String grabInfo;
    private int number;

    public String getHbId() {
        return hbId;
    }

    public long getTimeTick() {
        return timeTick;
    }

    public String getGrabCount() {
        return grabCount;
    }

    public String getGrabInfo() {
        return grabInfo;
    }

    public int getNumber() {
        return number;
    }
}
