package com.alpha.origin.entity.chat;

/**
 * The chat rooms' red-packet limits as the server's redpacketChatConfig answers them.
 */
public class RedPacketChatConfig extends RedPacketConfig {
}
