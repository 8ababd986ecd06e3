package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the banker rooms: the lottery rooms (operator data "lotteryRooms"), and each
 * room's banker queue, kept here in memory per roomId in
 * the order accounts joined. Joining (type "1") puts up the stake sent as "amount" from the
 * balance and is refused over the balance; leaving (type "0", or leaveBanker) gives the stake
 * back. The first in the queue is the banker; only the banker can cancel (cancelBanker). A room's
 * banker for a period (queryLotteryRoomBankerInfo) is the first in the queue of the room its roomNo
 * names, as the seed's rooms have roomNo equal to roomId. The rank
 * list is the room's queue, first joined first, with the caller's own place and stake. A bet that
 * names a banker (bankerId, with the room as lotteryRoomId) is placed against the room's banker:
 * it is paid like any bet and the banker's side keeps it in the room's book (bankerBets).
 */
final class BankerPaths {

    /** One place in a room's queue. */
    static final class Place {
        final String userCode;
        final BigDecimal stake;

        Place(String userCode, BigDecimal stake) {
            this.userCode = userCode;
            this.stake = stake;
        }
    }

    /** The banker queue per roomId. */
    static final Map<String, List<Place>> queues = new HashMap<>();

    /** The bets placed against each room's banker, per roomId, in the order they came. */
    static final Map<String, List<Map<String, Object>>> bankerBets = new HashMap<>();

    private BankerPaths() {
    }

    static void register(GameServer s) {
        synchronized (queues) {
            queues.clear();
            bankerBets.clear();
        }
        GameServer.Handler betting = s.handlers.get("api/v2/lottery/betting");
        if (betting != null) {
            s.handlers.put("api/v2/lottery/betting",
                    c -> c.str("bankerId").isEmpty() ? betting.handle(c) : betAgainstBanker(s, c, betting));
        }
        // The lottery rooms (operator data "lotteryRooms"), a page at a time; a lotteryId or roomNo
        // sent keeps only that lottery's or that number's rooms.
        s.handlers.put("api/v2/conduct/queryLotteryRoomByAreaAndNo", c -> {
            JsonArray rooms = new JsonArray();
            for (JsonElement e : s.seedList("lotteryRooms")) {
                if ((c.str("lotteryId").isEmpty() || c.str("lotteryId").equals(e.getAsJsonObject().get("lotteryId").getAsString()))
                        && (c.str("roomNo").isEmpty() || c.str("roomNo").equals(e.getAsJsonObject().get("roomNo").getAsString()))) {
                    rooms.add(e);
                }
            }
            return GameServer.page(rooms, c);
        });
        s.handlers.put("api/v2/conduct/joinOrQuitBankerQueue", c -> {
            GameServer.Account a = c.account();
            String roomId = c.required("roomId", "房间不存在");
            boolean join = "1".equals(c.str("type"));
            BigDecimal stake;
            try {
                stake = c.str("amount").isEmpty() ? BigDecimal.ZERO : new BigDecimal(c.str("amount"));
            } catch (NumberFormatException e) {
                throw new GameServer.ApiError(1, "上庄金额有误");
            }
            synchronized (queues) {
                List<Place> queue = queues.computeIfAbsent(roomId, k -> new ArrayList<>());
                Place mine = find(queue, a.userCode);
                if (join) {
                    if (mine != null) {
                        throw new GameServer.ApiError(1, "您已在上庄队列中");
                    }
                    if (stake.compareTo(a.balance) > 0) {
                        throw new GameServer.ApiError(1, "余额不足");
                    }
                    a.balance = a.balance.subtract(stake);
                    queue.add(new Place(a.userCode, stake));
                } else if (mine != null) {
                    queue.remove(mine);
                    a.balance = a.balance.add(mine.stake);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("result", 1);
            return m;
        });
        s.handlers.put("api/v2/conduct/queryBankerQueueStatus", c -> {
            GameServer.Account a = c.account();
            String roomId = c.required("roomId", "房间不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (queues) {
                m.put("result", find(queues.getOrDefault(roomId, new ArrayList<>()), a.userCode) != null ? 1 : 0);
            }
            return m;
        });
        s.handlers.put("api/v2/conduct/leaveBanker", c -> {
            leave(c.account(), c.required("roomId", "房间不存在"), false);
            return null;
        });
        s.handlers.put("api/v2/conduct/cancelBanker", c -> {
            leave(c.account(), c.required("roomId", "房间不存在"), true);
            return null;
        });
        s.handlers.put("api/v2/conduct/queryLotteryRoomBankerInfo", c -> {
            String roomNo = c.required("roomNo", "房间不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (queues) {
                List<Place> queue = queues.getOrDefault(roomNo, new ArrayList<>());
                if (!queue.isEmpty()) {
                    Place p = queue.get(0);
                    GameServer.Account banker = s.accounts.get(p.userCode);
                    m.put("lotteryRecordId", c.str("lotteryRecordId"));
                    m.put("userId", banker != null ? banker.userId : p.userCode);
                    m.put("userIcon", banker != null && banker.avatar != null ? banker.avatar : "");
                    m.put("userName", p.userCode);
                    m.put("money", p.stake);
                }
            }
            return m;
        });
        // Whether the room has a banker now (someone first in its queue).
        s.handlers.put("api/v2/conduct/checkBanker", c -> {
            String roomId = c.required("roomId", "房间不存在");
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (queues) {
                m.put("result", !queues.getOrDefault(roomId, new ArrayList<>()).isEmpty());
            }
            return m;
        });
        s.handlers.put("api/v2/conduct/queryRoomBankerQueue", c -> {
            GameServer.Account a = c.account();
            String roomId = c.required("roomId", "房间不存在");
            List<Map<String, Object>> ranks = new ArrayList<>();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userCode", a.userCode);
            m.put("icon", "");
            m.put("rank", "未上榜");
            m.put("balance", BigDecimal.ZERO);
            synchronized (queues) {
                List<Place> queue = queues.getOrDefault(roomId, new ArrayList<>());
                for (int i = 0; i < queue.size(); i++) {
                    Place p = queue.get(i);
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("userCode", p.userCode);
                    r.put("icon", "");
                    r.put("rank", String.valueOf(i + 1));
                    r.put("balance", p.stake);
                    ranks.add(r);
                    if (p.userCode.equals(a.userCode)) {
                        m.put("rank", String.valueOf(i + 1));
                        m.put("balance", p.stake);
                    }
                }
            }
            m.put("ranks", ranks);
            return m;
        });
    }

    /**
     * Takes the account out of the room's queue and gives its stake back. Cancelling is for the
     * banker alone, the first in the queue.
     */
    private static void leave(GameServer.Account a, String roomId, boolean bankerOnly) {
        synchronized (queues) {
            List<Place> queue = queues.getOrDefault(roomId, new ArrayList<>());
            Place mine = find(queue, a.userCode);
            if (bankerOnly && (mine == null || queue.indexOf(mine) != 0)) {
                throw new GameServer.ApiError(1, "您当前不是庄家");
            }
            if (mine != null) {
                queue.remove(mine);
                a.balance = a.balance.add(mine.stake);
            }
        }
    }

    /**
     * A bet against the banker of the room it names: that banker must be the room's banker now,
     * and the banker cannot bet in the own room. The bet is paid as any bet; the banker's side
     * records who bet how much on which period.
     */
    private static Object betAgainstBanker(GameServer s, GameServer.Call c, GameServer.Handler betting) {
        GameServer.Account a = c.account();
        String roomId = c.required("lotteryRoomId", "房间不存在");
        synchronized (queues) {
            List<Place> queue = queues.getOrDefault(roomId, new ArrayList<>());
            Place first = queue.isEmpty() ? null : queue.get(0);
            GameServer.Account banker = first == null ? null : s.accounts.get(first.userCode);
            String bankerId = banker != null ? banker.userId : first != null ? first.userCode : null;
            if (bankerId == null || !bankerId.equals(c.str("bankerId"))) {
                throw new GameServer.ApiError(1, "当前无人坐庄");
            }
            if (first.userCode.equals(a.userCode)) {
                throw new GameServer.ApiError(1, "不能投注自己坐庄的房间");
            }
            Object balance = betting.handle(c);
            Map<String, Object> bet = new LinkedHashMap<>();
            bet.put("userCode", a.userCode);
            bet.put("bankerCode", first.userCode);
            bet.put("periodNo", period(c));
            bet.put("money", new BigDecimal(c.str("totalMoney")));
            bankerBets.computeIfAbsent(roomId, k -> new ArrayList<>()).add(bet);
            return balance;
        }
    }

    /** The period of a bet: that of its first period entry (bettingRecordList), or "". */
    private static String period(GameServer.Call c) {
        JsonElement list = c.body.get("bettingRecordList");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
                && list.getAsJsonArray().get(0).isJsonObject()) {
            JsonElement periodNo = list.getAsJsonArray().get(0).getAsJsonObject().get("periodNo");
            return periodNo == null || periodNo.isJsonNull() ? "" : periodNo.getAsString();
        }
        return "";
    }

    private static Place find(List<Place> queue, String userCode) {
        for (Place p : queue) {
            if (p.userCode.equals(userCode)) {
                return p;
            }
        }
        return null;
    }
}
