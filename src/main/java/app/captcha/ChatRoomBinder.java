/*
 * Maps a server ChatRoom onto a saved ChatRoomItem. toRoomEntity creates the item and sets its id,
 * then lets bind copy the shared fields, so bind serves both new rooms and rooms already saved.
 * The two flag checks read plain string settings and treat only an exact "0" or "1" as special.
 */
package app.captcha;

import android.content.Context;

import com.alpha.origin.entity.chat.ChatRoom;

import app.chat.storage.ChatRoomItem;
import core.AppConfig;

/**
 * Copies a server chat room into the locally saved room (chat_rooms table).
 */
public class ChatRoomBinder {

    /** Refreshes a saved room from the server's entry for it; the enter time stays. */
    public static void bind(ChatRoomItem local, ChatRoom server) {
        local.setRoomName(server.getRoomName());
        local.setRoomDesc(server.getRoomDesc());
        local.setRoomIcon(server.getRoomIcon());
        local.setChatIcon(server.getChatIcon());
        local.setType(server.getType());
        local.setRoomNo(server.getRoomNo());
        local.setRoomPassword(server.getRoomPassword());
        local.setRongChatId(server.getRyChatRoomId());
        // The online count arrives as a string; toInt turns null, blank or non-numeric values into
        // 0 rather than failing the whole refresh.
        local.setOnlineAmount(toInt(server.getOnlineAmount()));
    }

    /** A plain chat room (envelope type "-1") entered now. */
    public static ChatRoomItem toRoomEntity(ChatRoom room) {
        ChatRoomItem item = new ChatRoomItem();
        // The id is set here and not in bind, so bind never changes which saved room an item is.
        item.setRoomId(room.getRoomId());
        bind(item, room);
        item.setEnvelopeType("-1");
        item.setEnterTime(System.currentTimeMillis());
        return item;
    }

    /** A room may be spoken in unless its join flag is "0" (the member has not joined it). */
    public static boolean isJoinable(String isJoinGroup) {
        // A null or empty flag counts as joinable; only the exact string "0" blocks.
        return !"0".equals(isJoinGroup);
    }

    /**
     * Whether the lottery lists run with the next period's countdown: the system setting
     * INDEX_CAROUSEL is "1".
     */
    public static boolean isMarqueeEnabled(Context context) {
        return "1".equals(AppConfig.indexCarousel.getValue(context));
    }

    private static int toInt(String value) {
        try {
            // Trims first, so " 12 " gives 12; an empty string throws inside parseInt and ends up
            // as 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
