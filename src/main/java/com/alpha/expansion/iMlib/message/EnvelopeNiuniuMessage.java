/*
 * An IM message content holding a red packet's fields. obtain is the only way to fill them, and
 * getPacketId exposes the id that members open the packet by.
 */
package com.alpha.expansion.iMlib.message;

import android.content.Context;

import io.rong.imlib.model.MessageContent;

/**
 * A red packet sent into a chat room as an IM message: its count, amount, thunder digit, type,
 * extra text and the server's packet id, which members open it by.
 */
public class EnvelopeNiuniuMessage extends MessageContent {
    private int count;
    private double money;
    private int digit;
    private String type;
    private String extra;
    private String packetId;

    /**
     * Copies each argument as given; money is a double, so the amount carries floating-point
     * rounding.
     */
    public static EnvelopeNiuniuMessage obtain(Context context, int count, double money, int digit, String type, String extra, String packetId) {
        EnvelopeNiuniuMessage message = new EnvelopeNiuniuMessage();
        message.count = count;
        message.money = money;
        message.digit = digit;
        message.type = type;
        message.extra = extra;
        message.packetId = packetId;
        return message;
    }

    public String getPacketId() {
        return packetId;
    }

    /** A conversation row shows it as a red packet. */
    @Override
    public String getSummary() {
        // The same fixed text for every packet, whatever its amount or count.
        return "[红包]";
    }
}
