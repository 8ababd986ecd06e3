/*
 * Server stand-in paths of the betting area: lottery type rules, the long-dragon list, a lottery's
 * detail and plays for the bet screen, its coming periods (for chase plans), its past draws (trend
 * and draw results), placing a bet and the account's bet list. A bet is kept in memory against the
 * signed-in account's balance, so it lowers the balance and shows in that account's bet list.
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
        s.handlers.put("api/v2/lottery/dragon", c -> GameServer.page(s.seedList("dragons"), c));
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
        // carries the rows of balls (with the play's odds) and the quick picks of the seed layout.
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
            JsonObject first = firstInfo(c.body);
            String lotteryId = orInfo(c.str("lotteryId"), first, "lotteryId");
            String playId = orInfo(c.str("lotteryPlayId"), first, "lotteryPlayId");
            synchronized (bets) {
                if (total.compareTo(a.balance) > 0) {
                    throw new GameServer.ApiError(1, "余额不足");
                }
                a.balance = a.balance.subtract(total);
                List<Map<String, Object>> mine = bets.computeIfAbsent(a.userCode, k -> new ArrayList<>());
                Map<String, Object> bet = new LinkedHashMap<>();
                bet.put("lotteryBettingId", a.userCode + "-" + (mine.size() + 1));
                bet.put("lotteryId", lotteryId);
                bet.put("lotteryName", seedField(s.seedList("lotteries"), "lotteryId", lotteryId, "lotteryName"));
                bet.put("playName", seedField(s.seedList("plays"), "playId", playId, "playName"));
                bet.put("periodNo", orInfo(c.str("periodNo"), first, "periodNo"));
                bet.put("lotteryNumber", orInfo(c.str("lotteryNumber"), first, "lotteryNumber"));
                bet.put("bettingNum", GameServer.intOr(orInfo(c.str("bettingNum"), first, "bettingNum"), 1));
                bet.put("bettingMoney", total);
                bet.put("status", "0");
                bet.put("createTime", LocalDateTime.now().format(TIME));
                mine.add(0, bet);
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

    /** The first entry of the bet's bettingInfoList, or null. */
    private static JsonObject firstInfo(JsonObject body) {
        JsonElement list = body.get("bettingInfoList");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0
                && list.getAsJsonArray().get(0).isJsonObject()) {
            return list.getAsJsonArray().get(0).getAsJsonObject();
        }
        return null;
    }

    /** The top-level value, or else the same field of the first bet entry. */
    private static String orInfo(String value, JsonObject info, String name) {
        if (!value.isEmpty() || info == null || !info.has(name) || info.get(name).isJsonNull()) {
            return value;
        }
        return info.get(name).getAsString();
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
