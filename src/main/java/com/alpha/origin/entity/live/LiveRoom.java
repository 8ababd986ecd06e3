/*
 * A read-only holder for the three text values of one room card.
 */
package com.alpha.origin.entity.live;

/**
 * One live room as its card shows it: the room's picture, name and hot count.
 */
public class LiveRoom {
    private String roomImgSrc;
    private String roomName;
    /**
     * Text, not a number, so it is shown as given, and sorting by it needs a parse.
     */
    private String hotNum;

    public String getRoomImgSrc() {
        return roomImgSrc;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getHotNum() {
        return hotNum;
    }
}
