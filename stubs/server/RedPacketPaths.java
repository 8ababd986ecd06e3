package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Red-packet paths of the server stand-in: the room's red-packet limits (operator data
 * "redpacketChatConfig" in seed.json), sending a red packet into a room (takes the amount off the
 * sender's balance; an ordinary packet needs the fund password), opening one (each member once, a
 * share of the amount credited to the balance), a packet's grab records, and the red-envelope war
 * lobby: its game types and each type's rooms (operator data "hbTypes" and "hbRooms"), and the grab
 * records of a packet: of a packet kept here, who took which share and when (a share's last digit
 * is its cattle number, and hits the thunder when it is the packet's thunder digit), else of the
 * seed's past war-room packets ("hbEnvelopes"); a war room's current packet is the newest one
 * sent into it with shares left, grabbed there by its id. The unclaimed packets of a room (of every
 * room when none is named) are those with shares left that the member has not opened.
 */
final class RedPacketPaths {

    /** How long a war room's round stays open for grabbing. */
    static final long WAR_ROUND_MILLIS = 60_000;

    /** Code of a packet whose shares are all taken. */
    static final int FINISHED = 179;

    /** One sent packet: its shares, drawn when it is sent, and who took which. */
    static final class Packet {
        String id;
        String roomId;
        String sender;
        BigDecimal money;
        int count;
        /** The game of the war room it went into ("01" cattle, "02" thunder; "" elsewhere), its thunder digit. */
        String type;
        int thunder;
        final List<BigDecimal> shares = new ArrayList<>();
        final Map<String, BigDecimal> grabbed = new LinkedHashMap<>();
        final Map<String, String> grabTimes = new HashMap<>();
    }

    /** Sent packets by id. */
    private static final Map<String, Packet> packets = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static int nextId = 1;

    private RedPacketPaths() {
    }

    static void register(GameServer s) {
        synchronized (packets) {
            packets.clear();
        }
        s.handlers.put("api/v2/user/redpacketChatConfig", c -> s.seed.get("redpacketChatConfig"));
        s.handlers.put("api/v2/hbgame/hbType", c -> s.seedList("hbTypes"));
        s.handlers.put("api/v2/hbgame/hbRoomList", c -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement e : s.seedList("hbRooms")) {
                if (c.str("typeId").equals(e.getAsJsonObject().get("typeId").getAsString())) {
                    rooms.add(e);
                }
            }
            return GameServer.page(rooms, c);
        });
        s.handlers.put("api/v2/hbgame/hbRecordList", c -> {
            JsonObject hb;
            synchronized (packets) {
                hb = packets.containsKey(c.str("id")) ? envelope(s, packets.get(c.str("id"))) : null;
            }
            for (JsonElement e : s.seedList("hbEnvelopes")) {
                if (hb == null && c.str("id").equals(e.getAsJsonObject().get("id").getAsString())) {
                    hb = e.getAsJsonObject();
                }
            }
            if (hb == null) {
                throw new GameServer.ApiError(1, "红包不存在");
            }
            String userCode = c.token == null || !s.sessions.containsKey(c.token) ? "" : c.account().userCode;
            JsonArray records = hb.getAsJsonArray("records");
            BigDecimal taken = BigDecimal.ZERO;
            BigDecimal mine = BigDecimal.ZERO;
            int cattle = hb.get("cattleNumber").getAsInt();
            for (JsonElement e : records) {
                BigDecimal money = e.getAsJsonObject().get("money").getAsBigDecimal();
                taken = taken.add(money);
                if (userCode.equals(e.getAsJsonObject().get("userCode").getAsString())) {
                    mine = money;
                    cattle = e.getAsJsonObject().get("cattleNumber").getAsInt();
                }
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("userIcon", hb.get("userIcon").getAsString());
            detail.put("nickName", hb.get("nickName").getAsString());
            detail.put("money", mine);
            detail.put("thunderNumber", hb.get("thunderNumber").getAsInt());
            detail.put("cattleNumber", cattle);
            Map<String, Object> m = GameServer.page(records, c);
            m.put("type", hb.get("type").getAsString());
            m.put("totalAmount", hb.get("money").getAsBigDecimal());
            m.put("totalSuccessMoney", taken);
            m.put("totalNumber", hb.get("count").getAsInt());
            m.put("successNumber", records.size());
            m.put("hb", detail);
            return m;
        });
        s.handlers.put("api/v2/user/sendRedpacket", c -> {
            GameServer.Account a = c.account();
            String roomId = c.required("roomId", "房间不存在");
            BigDecimal money = decimal(c.required("money", "请输入红包金额"));
            int count = GameServer.intOr(c.required("count", "请输入红包个数"), 0);
            JsonObject config = s.seed.getAsJsonObject("redpacketChatConfig");
            BigDecimal min = config.get("redpacketMoneyMin").getAsBigDecimal();
            BigDecimal max = config.get("redpacketMoneyMax").getAsBigDecimal();
            if (money.compareTo(min) < 0 || money.compareTo(max) > 0) {
                throw new GameServer.ApiError(1, "红包金额需在" + min.toPlainString() + "~" + max.toPlainString() + "之间");
            }
            int minCount = config.get("redpacketMin").getAsInt();
            int maxCount = config.get("redpacketMax").getAsInt();
            if (count < minCount || count > maxCount) {
                throw new GameServer.ApiError(1, "红包个数需在" + minCount + "~" + maxCount + "之间");
            }
            if (money.movePointRight(2).longValue() < count) {
                throw new GameServer.ApiError(1, "单个红包金额不能少于0.01");
            }
            if (c.str("type").isEmpty()) {
                PaymentPaths.checkPayPassword(a, c.str("payPwd"));
            }
            Packet p = new Packet();
            synchronized (packets) {
                if (a.balance.compareTo(money) < 0) {
                    throw new GameServer.ApiError(1, "余额不足");
                }
                a.balance = a.balance.subtract(money);
                p.id = "rp" + nextId++;
                p.roomId = roomId;
                p.sender = a.userCode;
                p.money = money;
                p.count = count;
                p.type = warType(s, roomId);
                p.thunder = GameServer.intOr(c.str("thunder"), 0);
                p.shares.addAll(split(money, count, random));
                packets.put(p.id, p);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("redpacketChatId", p.id);
            m.put("balance", a.balance);
            return m;
        });
        GameServer.Handler unclaimed = c -> {
            String userCode = c.token == null || !s.sessions.containsKey(c.token) ? "" : c.account().userCode;
            JsonArray list = new JsonArray();
            synchronized (packets) {
                for (Packet p : packets.values()) {
                    if ((c.str("roomId").isEmpty() || c.str("roomId").equals(p.roomId))
                            && p.grabbed.size() < p.count && !p.grabbed.containsKey(userCode)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("redpacketChatId", p.id);
                        item.addProperty("status", "0");
                        list.add(item);
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            // "1": the packets listed can be opened one by one.
            m.put("type", "1");
            m.put("unclaimedRedpacketRsp", list);
            m.put("conditionDesc", "");
            return m;
        };
        s.handlers.put("api/v2/user/queryUnclaimedRedpacket", unclaimed);
        s.handlers.put("api/v2/user/getUnclaimedRedpackets", unclaimed);
        s.handlers.put("api/v2/user/getUnclaimedRedPackets", unclaimed);
        s.handlers.put("api/v2/user/receiveRedpacket", c -> {
            GameServer.Account a = c.account();
            synchronized (packets) {
                Packet p = packet(c);
                BigDecimal share = grab(a, p);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("redpacketChatId", p.id);
                m.put("money", share);
                m.put("balance", a.balance);
                return m;
            }
        });
        s.handlers.put("api/v2/hbgame/hbCurrentGameInfo", c -> {
            synchronized (packets) {
                Packet p = current(c.str("chatId"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("hbId", p == null ? "" : p.id);
                m.put("timeTick", p == null ? 0 : WAR_ROUND_MILLIS);
                m.put("grabCount", p == null ? "" : "已抢" + p.grabbed.size() + "/" + p.count);
                m.put("grabInfo", p == null ? "" : p.sender);
                m.put("number", p == null ? 0 : p.count - p.grabbed.size());
                return m;
            }
        });
        s.handlers.put("api/v2/hbgame/receiveRedpacket", c -> {
            GameServer.Account a = c.account();
            synchronized (packets) {
                grab(a, warPacket(c));
                return null;
            }
        });
        s.handlers.put("api/v2/hbgame/userHbGetInfo", c -> {
            GameServer.Account a = c.account();
            synchronized (packets) {
                BigDecimal mine = warPacket(c).grabbed.get(a.userCode);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("money", mine == null ? "0.00" : mine.toPlainString());
                return m;
            }
        });
        s.handlers.put("api/v2/user/redpacketStatus", c -> {
            GameServer.Account a = c.account();
            synchronized (packets) {
                Packet p = packet(c);
                Map<String, Object> m = new LinkedHashMap<>();
                // "00" can be opened, "02" taken by this member, "03" all shares taken.
                m.put("redpacketStatus", p.grabbed.containsKey(a.userCode) ? "02"
                        : p.grabbed.size() >= p.count ? "03" : "00");
                m.put("self", a.userCode.equals(p.sender));
                return m;
            }
        });
        s.handlers.put("api/v2/user/redpacketList", c -> {
            synchronized (packets) {
                Packet p = packet(c);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, BigDecimal> e : p.grabbed.entrySet()) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("userCode", e.getKey());
                    record.put("nickName", e.getKey());
                    record.put("money", e.getValue());
                    list.add(record);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("list", list);
                m.put("total", list.size());
                m.put("count", p.count);
                m.put("money", p.money);
                return m;
            }
        });
    }

    /** The member takes the packet's next share, once, while shares are left; it is credited. */
    private static BigDecimal grab(GameServer.Account a, Packet p) {
        if (p.grabbed.containsKey(a.userCode)) {
            throw new GameServer.ApiError(1, "您已领取过该红包");
        }
        if (p.grabbed.size() >= p.count) {
            throw new GameServer.ApiError(FINISHED, "红包已被抢完");
        }
        BigDecimal share = p.shares.get(p.grabbed.size());
        p.grabbed.put(a.userCode, share);
        p.grabTimes.put(a.userCode, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        a.balance = a.balance.add(share);
        return share;
    }

    /** The game type code of the war room whose chat id this is, or "". */
    private static String warType(GameServer s, String roomId) {
        for (JsonElement room : s.seedList("hbRooms")) {
            if (roomId.equals(room.getAsJsonObject().get("chatId").getAsString())) {
                for (JsonElement type : s.seedList("hbTypes")) {
                    if (type.getAsJsonObject().get("typeId").equals(room.getAsJsonObject().get("typeId"))) {
                        return type.getAsJsonObject().get("typeCode").getAsString();
                    }
                }
            }
        }
        return "";
    }

    /** A kept packet in the shape of the seed's past packets, with a record of each share taken. */
    private static JsonObject envelope(GameServer s, Packet p) {
        GameServer.Account sender = s.accounts.get(p.sender);
        JsonObject hb = new JsonObject();
        hb.addProperty("type", p.type);
        hb.addProperty("userIcon", sender == null || sender.avatar == null ? "" : sender.avatar);
        hb.addProperty("nickName", sender == null ? p.sender : sender.nickName);
        hb.addProperty("money", p.money);
        hb.addProperty("count", p.count);
        hb.addProperty("thunderNumber", p.thunder);
        hb.addProperty("cattleNumber", 0);
        JsonArray records = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : p.grabbed.entrySet()) {
            GameServer.Account taker = s.accounts.get(e.getKey());
            int digit = e.getValue().movePointRight(2).remainder(BigDecimal.TEN).intValue();
            JsonObject record = new JsonObject();
            record.addProperty("userCode", e.getKey());
            record.addProperty("nickName", taker == null ? e.getKey() : taker.nickName);
            record.addProperty("money", e.getValue());
            record.addProperty("grabTime", p.grabTimes.get(e.getKey()));
            record.addProperty("thunder", "02".equals(p.type) && digit == p.thunder);
            record.addProperty("cattleNumber", digit);
            records.add(record);
        }
        hb.add("records", records);
        return hb;
    }

    /** The war room's newest packet that still has shares, or null. */
    private static Packet current(String roomId) {
        Packet found = null;
        for (Packet p : packets.values()) {
            if (p.roomId.equals(roomId) && p.grabbed.size() < p.count) {
                found = p;
            }
        }
        return found;
    }

    private static Packet warPacket(GameServer.Call c) {
        Packet p = packets.get(c.str("id"));
        if (p == null) {
            throw new GameServer.ApiError(1, "红包不存在");
        }
        return p;
    }

    private static Packet packet(GameServer.Call c) {
        Packet p = packets.get(c.str("redpacketChatId"));
        if (p == null) {
            throw new GameServer.ApiError(1, "红包不存在");
        }
        return p;
    }

    private static BigDecimal decimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            throw new GameServer.ApiError(1, "红包金额格式错误");
        }
    }

    /**
     * Splits money into count shares of whole cents, each at least 0.01, summing exactly to money:
     * every share but the last is drawn uniformly between one cent and twice the mean of what is
     * left, so each share has the same expected value; the order is then shuffled.
     */
    static List<BigDecimal> split(BigDecimal money, int count, Random random) {
        long left = money.movePointRight(2).longValueExact();
        List<BigDecimal> shares = new ArrayList<>();
        for (int n = count; n > 1; n--) {
            long most = Math.max(1, Math.min(left - (n - 1), 2 * left / n - 1));
            long cents = 1 + (long) (random.nextDouble() * most);
            cents = Math.min(cents, left - (n - 1));
            shares.add(BigDecimal.valueOf(cents, 2));
            left -= cents;
        }
        shares.add(BigDecimal.valueOf(left, 2));
        Collections.shuffle(shares, random);
        return shares;
    }
}
