package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the wealth area: the strategies on offer (seed "strategies"), one strategy's
 * setting, buying one (the amount must reach its minimum and is taken from the balance), the
 * strategy held and the purchase records; and the Yu'e Bao account (its annual rate from seed "yeb"). The expected profit of a purchase is its amount times
 * the strategy's cycle rate (a percentage). What is bought is kept here, keyed by userCode.
 */
final class WealthPaths {

    /** Purchases per account (userCode), newest first. */
    static final Map<String, List<Map<String, Object>>> holdings = new HashMap<>();
    /** The Yu'e Bao amount per account (userCode); lock holdings around it. */
    static final Map<String, BigDecimal> yebBalances = new HashMap<>();

    private WealthPaths() {
    }

    static void register(GameServer s) {
        synchronized (holdings) {
            holdings.clear();
            yebBalances.clear();
        }
        s.handlers.put("api/v2/conduct/queryUserYebInfo", c -> {
            GameServer.Account a = c.account();
            Map<String, Object> m = new LinkedHashMap<>();
            synchronized (holdings) {
                m.put("balance", yebBalances.getOrDefault(a.userCode, BigDecimal.ZERO));
            }
            m.put("totalInterest", BigDecimal.ZERO);
            m.put("annualRate", s.seed.getAsJsonObject("yeb").get("annualRate"));
            return m;
        });
        s.handlers.put("api/v2/strategy/queryStrategySettingList", c -> s.seedList("strategies"));
        s.handlers.put("api/v2/strategy/getStrategySetting", c -> strategy(s, c.required("strategyId", "策略不存在")));
        s.handlers.put("api/v2/strategy/buyStrategy", c -> {
            GameServer.Account a = c.account();
            JsonObject strategy = strategy(s, c.required("strategyId", "策略不存在"));
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.required("amount", "请输入购买金额"));
            } catch (NumberFormatException e) {
                throw new GameServer.ApiError(1, "购买金额有误");
            }
            BigDecimal min = strategy.get("minAmount").getAsBigDecimal();
            if (amount.compareTo(min) < 0) {
                throw new GameServer.ApiError(1, "购买金额不能低于" + min.toPlainString() + "元");
            }
            BigDecimal cycleRate = strategy.get("cycleRate").getAsBigDecimal();
            synchronized (holdings) {
                if (amount.compareTo(a.balance) > 0) {
                    throw new GameServer.ApiError(1, "余额不足");
                }
                a.balance = a.balance.subtract(amount);
                long now = System.currentTimeMillis();
                List<Map<String, Object>> mine = holdings.computeIfAbsent(a.userCode, k -> new ArrayList<>());
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("id", a.userCode + "-" + (mine.size() + 1));
                h.put("userId", a.userId);
                h.put("strategyId", strategy.get("id").getAsString());
                h.put("strategyName", strategy.get("strategyName").getAsString());
                h.put("amount", amount);
                h.put("annualRate", strategy.get("annualRate"));
                h.put("cycleRate", cycleRate);
                h.put("strategyCycle", strategy.get("strategyCycle"));
                h.put("estProfit", amount.multiply(cycleRate).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
                h.put("realProfit", 0);
                h.put("daysStarted", 0);
                h.put("daysSettled", 0);
                h.put("status", 1);
                h.put("remark", "");
                h.put("createdTime", now);
                h.put("startTime", now);
                h.put("settleTime", now + strategy.get("strategyCycle").getAsLong() * 24 * 3600 * 1000);
                h.put("updatedTime", now);
                mine.add(0, h);
            }
            return null;
        });
        // The strategy held: the latest purchase, or none.
        s.handlers.put("api/v2/strategy/queryMyStrategyRecord", c -> {
            List<Map<String, Object>> mine = mine(c.account());
            return mine.isEmpty() ? null : mine.get(0);
        });
        // One record per purchase: its amount and its expected profit.
        s.handlers.put("api/v2/strategy/queryStrategyRecordList", c -> {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> h : mine(c.account())) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("totalAmount", h.get("amount"));
                r.put("totalEstProfit", h.get("estProfit"));
                records.add(r);
            }
            return records;
        });
    }

    private static List<Map<String, Object>> mine(GameServer.Account a) {
        synchronized (holdings) {
            return new ArrayList<>(holdings.getOrDefault(a.userCode, new ArrayList<>()));
        }
    }

    private static JsonObject strategy(GameServer s, String id) {
        for (JsonElement e : s.seedList("strategies")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new GameServer.ApiError(1, "策略不存在");
    }
}
