/*
 * Holds a room's IM id and speech mode as two strings with plain accessors.
 */
package com.alpha.origin.entity.banker;

/** A chat room's settings as the room's conversation reports them: its IM room id and speech mode. */
public class RoomInfo {
    private String ryRoomId;
    /**
     * Kept as text; this class does not check it against any set of modes.
     */
    private String speechMode;

    public String getRyRoomId() {
        return ryRoomId;
    }

    public void setRyRoomId(String ryRoomId) {
        this.ryRoomId = ryRoomId;
    }

    public String getSpeechMode() {
        return speechMode;
    }

    public void setSpeechMode(String speechMode) {
        this.speechMode = speechMode;
    }
}
