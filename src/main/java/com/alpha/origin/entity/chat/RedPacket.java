package com.alpha.origin.entity.chat;

/**
 * A red packet as the chat input shows it.
 */
public class RedPacket {
}
