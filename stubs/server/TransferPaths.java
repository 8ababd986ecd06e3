package server;

import com.google.gson.JsonArray;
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
 * Stand-in paths of credit transfer: the account's platforms with their balances (seed
 * "transferPlatforms"; the row with isMain "1" is the main wallet, whose balance is the account's
 * balance), a transfer between two of them (refused over the source's balance), the transfer
 * history (paged), and moving Yu'e Bao funds (type "01" wallet to Yu'e Bao, "02" Yu'e Bao to
 * wallet). Game platform balances and the history are kept here, keyed by userCode.
 */
final class TransferPaths {

    /** Balance per account (userCode) and game platform id. */
    static final Map<String, Map<String, BigDecimal>> balances = new HashMap<>();
    /** Transfers per account (userCode), newest first. */
    static final Map<String, List<Map<String, Object>>> records = new HashMap<>();

    private TransferPaths() {
    }

    static void register(GameServer s) {
        balances.clear();
        records.clear();
        s.handlers.put("party/v2/game/queryLotUserAccount", c -> {
            GameServer.Account a = c.account();
            String id = c.str("platformId");
            List<Map<String, Object>> rows = rows(s, a);
            if (!id.isEmpty()) {
                rows.removeIf(r -> !id.equals(r.get("platformId")));
            }
            return rows;
        });
        s.handlers.put("party/v2/game/transform", c -> {
            GameServer.Account a = c.account();
            JsonObject from = platform(s, c.required("platformId", "请选择转出平台"));
            JsonObject to = platform(s, c.required("toPlatformId", "请选择转入平台"));
            if (from == to) {
                throw new GameServer.ApiError(1, "转出和转入平台不能相同");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.required("money", "请输入转账金额")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw new GameServer.ApiError(1, "转账金额有误");
            }
            if (amount.signum() <= 0) {
                throw new GameServer.ApiError(1, "转账金额有误");
            }
            if (amount.compareTo(balance(a, from)) > 0) {
                throw new GameServer.ApiError(1, "余额不足");
            }
            setBalance(a, from, balance(a, from).subtract(amount));
            setBalance(a, to, balance(a, to).add(amount));
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("fromPlatformName", from.get("platformName").getAsString());
            r.put("toPlatformName", to.get("platformName").getAsString());
            r.put("money", amount);
            r.put("status", 1);
            r.put("createTime", System.currentTimeMillis());
            records.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(0, r);
            return rows(s, a);
        });
        s.handlers.put("party/v2/game/queryTransformList", c -> {
            JsonArray all = new JsonArray();
            for (Map<String, Object> r : records.getOrDefault(c.account().userCode, new ArrayList<>())) {
                all.add(s.gson.toJsonTree(r));
            }
            return GameServer.page(all, c);
        });
        s.handlers.put("api/v2/conduct/yebTransform", c -> {
            GameServer.Account a = c.account();
            String type = c.required("type", "转账类型有误");
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.required("money", "请输入转账金额"));
            } catch (NumberFormatException e) {
                throw new GameServer.ApiError(1, "转账金额有误");
            }
            if (amount.signum() <= 0) {
                throw new GameServer.ApiError(1, "转账金额有误");
            }
            PaymentPaths.checkPayPassword(a, c.str("password"));
            synchronized (WealthPaths.holdings) {
                BigDecimal yeb = WealthPaths.yebBalances.getOrDefault(a.userCode, BigDecimal.ZERO);
                if ("02".equals(type)) {
                    if (amount.compareTo(yeb) > 0) {
                        throw new GameServer.ApiError(1, "余额宝余额不足");
                    }
                    WealthPaths.yebBalances.put(a.userCode, yeb.subtract(amount));
                    a.balance = a.balance.add(amount);
                } else if ("01".equals(type)) {
                    if (amount.compareTo(a.balance) > 0) {
                        throw new GameServer.ApiError(1, "余额不足");
                    }
                    a.balance = a.balance.subtract(amount);
                    WealthPaths.yebBalances.put(a.userCode, yeb.add(amount));
                } else {
                    throw new GameServer.ApiError(1, "转账类型有误");
                }
            }
            return null;
        });
    }

    private static List<Map<String, Object>> rows(GameServer s, GameServer.Account a) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : s.seedList("transferPlatforms")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("platformId", p.get("platformId").getAsString());
            r.put("platformName", p.get("platformName").getAsString());
            r.put("isMain", p.get("isMain").getAsString());
            r.put("platformStatus", "1");
            r.put("balance", balance(a, p).toPlainString());
            rows.add(r);
        }
        return rows;
    }

    private static JsonObject platform(GameServer s, String id) {
        for (JsonElement e : s.seedList("transferPlatforms")) {
            if (id.equals(e.getAsJsonObject().get("platformId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new GameServer.ApiError(1, "平台不存在");
    }

    private static boolean isMain(JsonObject p) {
        return "1".equals(p.get("isMain").getAsString());
    }

    private static BigDecimal balance(GameServer.Account a, JsonObject p) {
        if (isMain(p)) {
            return a.balance;
        }
        return balances.getOrDefault(a.userCode, new HashMap<>())
                .getOrDefault(p.get("platformId").getAsString(), BigDecimal.ZERO);
    }

    private static void setBalance(GameServer.Account a, JsonObject p, BigDecimal value) {
        if (isMain(p)) {
            a.balance = value;
        } else {
            balances.computeIfAbsent(a.userCode, k -> new HashMap<>()).put(p.get("platformId").getAsString(), value);
        }
    }
}
