package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat paths of the server stand-in: the room list (operator data "chatRooms" and
 * "systemChatRooms" in seed.json, with the members the user invited: the accounts the user added
 * as agent), the password check of a password room, the user's state in a
 * room (entering it makes the user a member), a room's member list, the rooms the user has entered,
 * the lotteries of the chat's bet pages, a room lottery's periods and draws (also as the bet slip's
 * chase periods), the chat records ("chatRecords") and following a member's bet. A room's password
 * never leaves the server: the list marks a password room with roomPassword "1".
 */
final class ChatPaths {

    /** Members of each room by room id, in the order they entered: userCodes. */
    private static final Map<String, Set<String>> members = new LinkedHashMap<>();

    private ChatPaths() {
    }

    static void register(GameServer s) {
        members.clear();
        s.handlers.put("api/v2/chat/queryChatRooms", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chatRooms", publicRooms(s.seedList("chatRooms")));
            m.put("systemChatRooms", publicRooms(s.seedList("systemChatRooms")));
            m.put("speakStatus", "1");
            m.put("myInvited", invited(s, c));
            return m;
        });
        s.handlers.put("api/v2/chat/checkChatRoomPassword", c -> {
            JsonObject room = room(s, c.required("roomId", "房间不存在"));
            String password = str(room, "roomPassword");
            if (!password.isEmpty() && !password.equals(c.str("password"))) {
                throw new GameServer.ApiError(1, "房间密码错误");
            }
            return new JsonObject();
        });
        s.handlers.put("api/v2/chat/getRoomUserInfo", c -> {
            GameServer.Account a = c.account();
            String roomId = c.required("roomId", "房间不存在");
            room(s, roomId);
            synchronized (members) {
                members.computeIfAbsent(roomId, k -> new LinkedHashSet<>()).add(a.userCode);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isAdmin", "0");
            m.put("speakStatus", "1");
            m.put("privateChat", "1");
            m.put("isCustomerService", "0");
            m.put("signFlag", "0");
            m.put("rspMap", new JsonArray());
            return m;
        });
        // A banker room's chat (roomId): entering it makes the user a member, who may speak and chat privately.
        s.handlers.put("api/v2/chat/queryChatMemberInfo", c -> {
            GameServer.Account a = c.account();
            synchronized (members) {
                members.computeIfAbsent(c.required("roomId", "房间不存在"), k -> new LinkedHashSet<>()).add(a.userCode);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("isAdmin", "0");
            m.put("speakStatus", "1");
            m.put("privateChat", "1");
            return m;
        });
        s.handlers.put("api/v2/chat/queryChatPersons", c -> {
            String roomId = c.required("roomId", "房间不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (members) {
                for (String userCode : members.getOrDefault(roomId, new LinkedHashSet<>())) {
                    for (GameServer.Account a : s.accounts.values()) {
                        if (a.userCode.equals(userCode)) {
                            Map<String, Object> person = new LinkedHashMap<>();
                            person.put("userId", a.userId);
                            person.put("id", a.userId);
                            person.put("userCode", a.userCode);
                            person.put("name", a.userCode);
                            person.put("nickName", a.nickName);
                            list.add(person);
                        }
                    }
                }
            }
            return list;
        });
        // The chat records (replays; operator data "chatRecords"), a page at a time.
        s.handlers.put("api/v2/chat/getLotChatVideoList", c -> GameServer.page(s.seedList("chatRecords"), c));
        // Following a member's bet: the same bet in the lottery's current period (from the
        // lottery's period list), with that period's close time and the server time.
        s.handlers.put("api/v2/betting/follow", c -> {
            c.account();
            c.required("lotteryId", "彩种不能为空");
            JsonObject period = ((JsonArray) ((Map<?, ?>) s.handlers.get("api/v2/lottery/queryLotteryRecords")
                    .handle(c)).get("recordList")).get(0).getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String name : new String[]{"lotteryId", "lotteryPlayId", "lotteryNumber", "bettingMoney",
                    "bettingNum", "odds", "rebate", "bonusGroupId"}) {
                info.addProperty(name, c.str(name));
            }
            JsonArray infos = new JsonArray();
            infos.add(info);
            JsonObject record = new JsonObject();
            record.addProperty("lotteryId", c.str("lotteryId"));
            record.addProperty("periodNo", period.get("periodNo").getAsString());
            record.addProperty("num", 1);
            JsonArray records = new JsonArray();
            records.add(record);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("closeTime", period.get("endTime").getAsLong());
            m.put("sysTime", period.get("sysDate").getAsLong());
            m.put("totalMoney", c.str("bettingMoney"));
            m.put("bettingInfoList", infos);
            m.put("bettingRecordList", records);
            return m;
        });
        // The chat bet slip's chase periods: the lottery's coming periods (num of them), as the
        // period list answers them.
        s.handlers.put("api/v2/lottery/queryLotteryRecordList",
                c -> s.handlers.get("api/v2/lottery/queryLotteryRecords").handle(c));
        // A chat room's lottery: its current period and its past draws, as the period list
        // answers them.
        s.handlers.put("api/v2/lottery/getLotteryRecords",
                c -> s.handlers.get("api/v2/lottery/queryLotteryRecords").handle(c));
        // The rooms the signed-in user has entered, without their passwords.
        s.handlers.put("api/v2/chat/getChatRooms", c -> {
            GameServer.Account a = c.account();
            JsonArray mine = new JsonArray();
            for (String list : new String[]{"chatRooms", "systemChatRooms"}) {
                for (JsonElement e : publicRooms(s.seedList(list))) {
                    synchronized (members) {
                        if (members.getOrDefault(str(e.getAsJsonObject(), "roomId"), new LinkedHashSet<>()).contains(a.userCode)) {
                            mine.add(e);
                        }
                    }
                }
            }
            return mine;
        });
        // The chat's bet pages list the lottery hall's groups under "lotteryTypeList".
        s.handlers.put("api/v2/lottery/queryLotteryList", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lotteryTypeList", ((Map<?, ?>) s.handlers.get("api/v2/lottery/getLotteryList").handle(c)).get("lotteryList"));
            return m;
        });
    }

    /** The accounts the signed-in user added as agent (none for a guest), as chat members. */
    private static List<Map<String, Object>> invited(GameServer s, GameServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        GameServer.Account me = c.token == null ? null : s.accounts.get(s.sessions.get(c.token));
        if (me != null) {
            for (String userCode : AgentPaths.direct(me.userCode)) {
                GameServer.Account a = s.accounts.get(userCode);
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("userId", a.userId);
                member.put("userCode", a.userCode);
                member.put("nickName", a.nickName);
                member.put("imgUrl", a.avatar);
                list.add(member);
            }
        }
        return list;
    }

    /** The rooms as the app lists them: without their passwords. */
    private static JsonArray publicRooms(JsonArray rooms) {
        JsonArray list = new JsonArray();
        for (JsonElement e : rooms) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            room.addProperty("roomPassword", str(room, "roomPassword").isEmpty() ? "" : "1");
            list.add(room);
        }
        return list;
    }

    private static JsonObject room(GameServer s, String roomId) {
        for (String list : new String[]{"chatRooms", "systemChatRooms"}) {
            for (JsonElement e : s.seedList(list)) {
                if (roomId.equals(str(e.getAsJsonObject(), "roomId"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new GameServer.ApiError(1, "房间不存在");
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
