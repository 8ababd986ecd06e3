/*
 * Server stand-in paths of the betting area: lottery type rules, the long-dragon list, a lottery's
 * detail and plays for the bet screen, its coming periods (for chase plans), its past draws (trend
 * and draw results, and the draws of given periods), placing a bet and the account's bet list. A
 * bet order is kept in memory against the signed-in account's balance, so it lowers the balance
 * and shows in that account's bet list: one bet for each of its entries (bettingInfoList) in each
 * of its periods (bettingRecordList), with that entry's number and count and that period's number.
 * The long dragons are worked out from the draws: for each play that the seed's "dragons" tracks
 * (the number at a position, or the sum of all), its big/small and odd/even results that the latest
 * draws repeat, two draws or more in a row.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BettingPaths {

    /** Placed bets per account (userCode), oldest first. */
    static final Map<String, List<Map<String, Object>>> bets = new HashMap<>();

    private BettingPaths() {
    }

    static void register(GameServer s) {
        // A new server starts with no bets.
        synchronized (bets) {
            bets.clear();
        }
        s.handlers.put("api/v2/lottery/queryLotteryTypeRuleList", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", s.seedList("lotteryRules"));
            return m;
        });
        s.handlers.put("api/v2/lottery/dragon", c -> GameServer.page(dragons(s), c));
        // A lottery for the bet screen: the seed's entry with its type as code and rule id, the
        // bet amount limits and the latest notice.
        s.handlers.put("api/v2/lottery/getLotteryDetailV2", c -> {
            JsonObject lottery = seedEntry(s.seedList("lotteries"), "lotteryId", c.required("lotteryId", "彩种不能为空"));
            if (lottery == null) {
                throw new GameServer.ApiError(1, "彩种不存在");
            }
            JsonObject config = s.seed.getAsJsonObject("bettingConfig");
            JsonObject d = new JsonObject();
            d.add("lotteryId", lottery.get("lotteryId"));
            d.add("lotteryName", lottery.get("lotteryName"));
            d.add("lotteryIcon", lottery.get("lotteryIcon"));
            d.add("status", lottery.get("status"));
            d.add("code", lottery.get("lotteryType"));
            d.add("lottrryTypeRuleId", lottery.get("lotteryType"));
            d.add("minAmount", config.get("minAmount"));
            d.add("maxAmount", config.get("maxAmount"));
            return d;
        });
        // A lottery's plays as group > play > sub-play: one group per seed play, whose sub-play
        // carries the rows of balls (with the play's odds, shown on the balls where the layout
        // says isShowRate) and the quick picks of the seed layout.
        s.handlers.put("api/v2/lottery/queryLotteryPlayList", c -> {
            String lotteryId = c.required("lotteryId", "彩种不能为空");
            JsonObject config = s.seed.getAsJsonObject("bettingConfig");
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.seedList("plays")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject layout = config.getAsJsonObject("playLayouts").getAsJsonObject(p.get("playId").getAsString());
                if (!lotteryId.equals(p.get("lotteryId").getAsString()) || layout == null) {
                    continue;
                }
                JsonArray rows = new JsonArray();
                for (JsonElement rowName : layout.getAsJsonArray("rows")) {
                    JsonArray balls = new JsonArray();
                    for (int n = layout.get("from").getAsInt(); n <= layout.get("to").getAsInt(); n++) {
                        JsonObject ball = new JsonObject();
                        ball.addProperty("text", String.valueOf(n));
                        ball.addProperty("odds", p.get("odds").getAsString());
                        balls.add(ball);
                    }
                    JsonObject row = new JsonObject();
                    row.add("rowName", rowName);
                    row.addProperty("numColumns", 5);
                    row.add("isShowRate", layout.get("isShowRate"));
                    row.add("ballEntityList", balls);
                    row.add("btnEntityList", config.getAsJsonArray("quickPicks").deepCopy());
                    rows.add(row);
                }
                JsonObject sub = play(p);
                sub.add("format", layout.get("format"));
                sub.add("odds", p.get("odds"));
                sub.add("needCount", layout.get("needCount"));
                sub.add("betGroupList", rows);
                JsonObject play = play(p);
                play.add("lotteryPlayList", one(sub));
                JsonObject group = play(p);
                group.add("lotteryPlayList", one(play));
                groups.add(group);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lotteryPlayList", groups);
            return m;
        });
        s.handlers.put("api/v2/lottery/betting", c -> {
            GameServer.Account a = c.account();
            BigDecimal total;
            try {
                total = new BigDecimal(c.required("totalMoney", "投注金额不能为空"));
            } catch (NumberFormatException e) {
                throw new GameServer.ApiError(1, "投注金额有误");
            }
            if (total.signum() <= 0) {
                throw new GameServer.ApiError(1, "投注金额有误");
            }
            List<JsonObject> infos = rows(c.body, "bettingInfoList");
            List<JsonObject> periods = rows(c.body, "bettingRecordList");
            // Each bet weighs its entry's money times its period's multiple; the order's total is
            // shared out by weight, so the bets add up to what the account paid.
            List<Map<String, Object>> placed = new ArrayList<>();
            BigDecimal weights = BigDecimal.ZERO;
            for (JsonObject period : periods) {
                for (JsonObject info : infos) {
                    String lotteryId = field(info, "lotteryId", c.str("lotteryId"));
                    Map<String, Object> bet = new LinkedHashMap<>();
                    bet.put("lotteryId", lotteryId);
                    bet.put("lotteryName", seedField(s.seedList("lotteries"), "lotteryId", lotteryId, "lotteryName"));
                    bet.put("playName", seedField(s.seedList("plays"), "playId", field(info, "lotteryPlayId", c.str("lotteryPlayId")), "playName"));
                    bet.put("periodNo", field(period, "periodNo", c.str("periodNo")));
                    bet.put("lotteryNumber", field(info, "lotteryNumber", c.str("lotteryNumber")));
                    bet.put("bettingNum", GameServer.intOr(field(info, "bettingNum", c.str("bettingNum")), 1));
                    BigDecimal money = new BigDecimal(field(info, "bettingMoney", "1"));
                    BigDecimal weight = (money.signum() > 0 ? money : BigDecimal.ONE)
                            .multiply(BigDecimal.valueOf(Math.max(1, GameServer.intOr(field(period, "num", ""), 1))));
                    bet.put("bettingMoney", weight);
                    weights = weights.add(weight);
                    placed.add(bet);
                }
            }
            synchronized (bets) {
                if (total.compareTo(a.balance) > 0) {
                    throw new GameServer.ApiError(1, "余额不足");
                }
                a.balance = a.balance.subtract(total);
                List<Map<String, Object>> mine = bets.computeIfAbsent(a.userCode, k -> new ArrayList<>());
                BigDecimal left = total;
                for (int i = 0; i < placed.size(); i++) {
                    Map<String, Object> bet = placed.get(i);
                    BigDecimal share = i == placed.size() - 1 ? left : total.multiply((BigDecimal) bet.get("bettingMoney"))
                            .divide(weights, 2, RoundingMode.HALF_UP);
                    left = left.subtract(share);
                    bet.put("lotteryBettingId", a.userCode + "-" + (mine.size() + i + 1));
                    bet.put("bettingMoney", share);
                    bet.put("status", "0");
                    bet.put("createTime", LocalDateTime.now().format(TIME));
                }
                mine.addAll(0, placed);
            }
            return a.balance.setScale(2, RoundingMode.HALF_UP);
        });
        // The lottery's periods from the current one on (num of them, at least one): a period
        // every PERIOD_MINUTES, numbered by day; the current one closes at its draw time.
        s.handlers.put("api/v2/lottery/queryLotteryRecords", c -> {
            String lotteryId = c.required("lotteryId", "彩种不能为空");
            int num = Math.max(1, GameServer.intOr(c.str("num"), 1));
            long now = System.currentTimeMillis();
            long period = PERIOD_MINUTES * 60_000L;
            long start = now - now % period;
            JsonArray records = new JsonArray();
            for (int i = 0; i < num; i++) {
                long draw = start + (i + 1) * period;
                LocalDateTime at = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(draw), java.time.ZoneId.systemDefault());
                JsonObject r = new JsonObject();
                String periodNo = at.format(DAY) + String.format("%03d", (at.getHour() * 60 + at.getMinute()) / PERIOD_MINUTES);
                r.addProperty("lotteryRecordId", lotteryId + "-" + periodNo);
                r.addProperty("periodNo", periodNo);
                r.addProperty("lotteryNumber", "");
                r.addProperty("prizeTime", draw);
                r.addProperty("endTime", draw);
                r.addProperty("sysDate", now);
                records.add(r);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recordList", records);
            m.put("prizeHistoryList", pastDraws(s, lotteryId));
            return m;
        });
        // The lottery's past draws from the seed, newest first, a page at a time; the draw time
        // goes out in milliseconds.
        s.handlers.put("api/v2/trend/queryOpencodes", c -> {
            String lotteryId = c.required("lotteryId", "彩种不能为空");
            return GameServer.page(pastDraws(s, lotteryId), c);
        });
        // The draws of the periods asked for (a list of period numbers); a period not drawn has none.
        s.handlers.put("api/v2/lottery/queryLotteryNumberByPeriod", c -> {
            JsonElement wanted = c.body.get("periodNo");
            JsonArray list = new JsonArray();
            for (JsonElement draw : pastDraws(s, c.required("lotteryId", "彩种不能为空"))) {
                if (wanted != null && wanted.isJsonArray() && wanted.getAsJsonArray().contains(draw.getAsJsonObject().get("periodNo"))) {
                    list.add(draw);
                }
            }
            return list;
        });
        s.handlers.put("api/v2/betting/queryBettingInfoList", c -> {
            GameServer.Account a = c.account();
            JsonArray list = new JsonArray();
            synchronized (bets) {
                for (Map<String, Object> bet : bets.getOrDefault(a.userCode, new ArrayList<>())) {
                    list.add(s.gson.toJsonTree(bet));
                }
            }
            return GameServer.page(list, c);
        });
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Minutes between two draws of a lottery. */
    private static final int PERIOD_MINUTES = 5;

    /** A lottery's past draws from the seed, newest first, with the draw time in milliseconds. */
    private static JsonArray pastDraws(GameServer s, String lotteryId) {
        List<JsonObject> draws = new ArrayList<>();
        for (JsonElement e : s.seedList("draws")) {
            JsonObject d = e.getAsJsonObject();
            if (lotteryId.equals(d.get("lotteryId").getAsString())) {
                JsonObject r = d.deepCopy();
                r.addProperty("prizeTime", LocalDateTime.parse(d.get("prizeTime").getAsString(), TIME)
                        .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                draws.add(r);
            }
        }
        draws.sort((a, b) -> b.get("periodNo").getAsString().compareTo(a.get("periodNo").getAsString()));
        JsonArray all = new JsonArray();
        draws.forEach(all::add);
        return all;
    }

    /** A play node named after the seed play, with its id. */
    private static JsonObject play(JsonObject seedPlay) {
        JsonObject node = new JsonObject();
        node.add("playName", seedPlay.get("playName"));
        node.add("lotteryPlayId", seedPlay.get("playId"));
        return node;
    }

    private static JsonArray one(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    /** The seed entry whose key field equals key, or null. */
    private static JsonObject seedEntry(JsonArray entries, String keyName, String key) {
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(keyName) && o.get(keyName).getAsString().equals(key)) {
                return o;
            }
        }
        return null;
    }

    /** The order's entries of the named list; without any, one empty entry (its fields fall back to the order's). */
    private static List<JsonObject> rows(JsonObject body, String name) {
        List<JsonObject> rows = new ArrayList<>();
        JsonElement list = body.get(name);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    rows.add(e.getAsJsonObject());
                }
            }
        }
        if (rows.isEmpty()) {
            rows.add(new JsonObject());
        }
        return rows;
    }

    /** A field of an order entry, or else the fallback (the order's own field). */
    private static String field(JsonObject entry, String name, String fallback) {
        JsonElement e = entry.get(name);
        return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? fallback : e.getAsString().trim();
    }

    /**
     * The long dragons of the tracked plays, longest first: each result (big/small, odd/even) of
     * the latest draw that the draws before it repeat, with how many draws in a row it held.
     */
    private static JsonArray dragons(GameServer s) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.seedList("dragons")) {
            JsonObject play = e.getAsJsonObject();
            String lotteryId = play.get("lotteryId").getAsString();
            JsonArray draws = pastDraws(s, lotteryId);
            for (int kind = 0; kind < 2; kind++) {
                String result = null;
                int count = 0;
                for (JsonElement draw : draws) {
                    String r = result(play, draw.getAsJsonObject().get("lotteryNumber").getAsString(), kind);
                    if (result != null && !result.equals(r)) {
                        break;
                    }
                    result = r;
                    count++;
                }
                if (count >= 2) {
                    JsonObject dragon = new JsonObject();
                    dragon.addProperty("lotteryId", lotteryId);
                    dragon.addProperty("lotteryName", seedField(s.seedList("lotteries"), "lotteryId", lotteryId, "lotteryName"));
                    dragon.add("playName", play.get("playName"));
                    dragon.addProperty("result", result);
                    dragon.addProperty("count", count);
                    dragon.add("periodNo", draws.get(0).getAsJsonObject().get("periodNo"));
                    found.add(dragon);
                }
            }
        }
        found.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return all;
    }

    /**
     * A draw's result for a tracked play: the number at its position (or the sum of all numbers)
     * as big or small (big from its bigFrom on) for kind 0, as odd or even for kind 1.
     */
    private static String result(JsonObject play, String lotteryNumber, int kind) {
        String[] numbers = lotteryNumber.split(",");
        int value = 0;
        if (play.has("position")) {
            value = Integer.parseInt(numbers[play.get("position").getAsInt()].trim());
        } else {
            for (String n : numbers) {
                value += Integer.parseInt(n.trim());
            }
        }
        if (kind == 0) {
            return value >= play.get("bigFrom").getAsInt() ? "大" : "小";
        }
        return value % 2 == 1 ? "单" : "双";
    }

    /** A field of the seed entry whose key field equals key, or "". */
    private static String seedField(JsonArray entries, String keyName, String key, String field) {
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(keyName) && o.get(keyName).getAsString().equals(key) && o.has(field)) {
                return o.get(field).getAsString();
            }
        }
        return "";
    }
}
