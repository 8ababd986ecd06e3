package com.alpha.origin.entity.chat;

/**
 * One unclaimed red packet of a room, as the unclaimed-red-packet answers list it: a RedPacketItem.
 */
public class ChatMessage extends RedPacketItem {
}
