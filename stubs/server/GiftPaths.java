package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in paths of the gift (courtesy) centre: the courtesy list paged, with the user's totals;
 * a courtesy's items with the user's claim state; the claim; and the SMS code that a courtesy with
 * phone check asks for. The courtesies are operator data from the seed file ("giftCourtesies",
 * each with its "items"); claims are kept here per account (userCode). An item the operator marks
 * status "1" can be claimed once; a claimed item reads status "2". SMS codes are "sent" by keeping
 * them under the phone number; {@link #smsSentTo} reads them as the phone would.
 */
public final class GiftPaths {

    /** userCode to the claimed "courtesyId/conditionId" keys. */
    private static final Map<String, Set<String>> claims = new HashMap<>();
    /** userCode to the sum of the rewards claimed. */
    private static final Map<String, BigDecimal> prizes = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();

    private GiftPaths() {
    }

    /** The last courtesy SMS code sent to this phone number, or null. */
    public static synchronized String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    static void register(GameServer s) {
        synchronized (GiftPaths.class) {
            claims.clear();
            prizes.clear();
            smsCodes.clear();
        }
        s.handlers.put("api/v2/user/activity/courtesy", c -> {
            GameServer.Account a = signedIn(c);
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.seedList("giftCourtesies")) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                JsonArray items = items(group, a);
                group.remove("items");
                int unget = 0;
                for (JsonElement item : items) {
                    if ("1".equals(item.getAsJsonObject().get("status").getAsString())) {
                        unget++;
                    }
                }
                group.addProperty("ungetTotal", unget);
                groups.add(group);
            }
            Map<String, Object> page = GameServer.page(groups, c);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total", page.get("total"));
            out.put("courtesyList", page.get("list"));
            out.put("userTotalPrize", a == null ? BigDecimal.ZERO : prizeOf(a));
            out.put("userTotalBetting", 0);
            out.put("totalRecharge", 0);
            return out;
        });
        s.handlers.put("api/v2/user/get/courtesy", c -> {
            GameServer.Account a = c.account();
            JsonObject group = group(s, c.required("courtesyId", "活动不存在"));
            String conditionId = c.required("conditionId", "任务不存在");
            JsonObject item = null;
            for (JsonElement e : items(group, a)) {
                if (conditionId.equals(e.getAsJsonObject().get("conditionId").getAsString())) {
                    item = e.getAsJsonObject();
                }
            }
            if (item == null) {
                throw new GameServer.ApiError(1, "任务不存在");
            }
            String status = item.get("status").getAsString();
            if ("2".equals(status)) {
                throw new GameServer.ApiError(1, "该礼金已领取，不可重复领取");
            }
            if (!"1".equals(status)) {
                throw new GameServer.ApiError(1, "任务未完成，暂不可领取");
            }
            if ("1".equals(str(group, "phoneVerify"))) {
                String code = c.str("phoneCode");
                synchronized (GiftPaths.class) {
                    if (a.phone == null || code.isEmpty() || !code.equals(smsCodes.get(a.phone))) {
                        throw new GameServer.ApiError(1, "验证码不正确");
                    }
                    smsCodes.remove(a.phone);
                }
            }
            BigDecimal money = new BigDecimal(item.get("money").getAsString());
            synchronized (GiftPaths.class) {
                claims.computeIfAbsent(a.userCode, k -> new HashSet<>()).add(group.get("courtesyId").getAsString() + "/" + conditionId);
                prizes.merge(a.userCode, money, BigDecimal::add);
            }
            a.balance = a.balance.add(money);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("totalPrize", prizeOf(a));
            out.put("totalBetting", 0);
            out.put("totalRecharge", 0);
            return out;
        });
        s.handlers.put("api/v2/user/smsYunXinPhone", c -> {
            GameServer.Account a = c.account();
            String phone = c.required("phoneNumber", "请先绑定手机号");
            if (a.phone == null || !a.phone.equals(phone)) {
                throw new GameServer.ApiError(1, "手机号与绑定的不一致");
            }
            synchronized (GiftPaths.class) {
                smsCodes.put(phone, String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            }
            return new JsonObject();
        });
    }

    /** The items of a seeded courtesy with this account's claims shown as status "2" (none for a guest). */
    static JsonArray items(JsonObject group, GameServer.Account a) {
        JsonArray out = new JsonArray();
        JsonElement items = group.get("items");
        if (items == null || !items.isJsonArray()) {
            return out;
        }
        Set<String> mine;
        synchronized (GiftPaths.class) {
            mine = a == null ? Set.of() : new HashSet<>(claims.getOrDefault(a.userCode, Set.of()));
        }
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (mine.contains(group.get("courtesyId").getAsString() + "/" + item.get("conditionId").getAsString())) {
                item.addProperty("status", "2");
            }
            out.add(item);
        }
        return out;
    }

    /** The seeded gift courtesy of this id, or null. */
    static JsonObject group(GameServer s, String courtesyId) {
        for (JsonElement e : s.seedList("giftCourtesies")) {
            if (courtesyId.equals(str(e.getAsJsonObject(), "courtesyId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new GameServer.ApiError(1, "活动不存在");
    }

    private static synchronized BigDecimal prizeOf(GameServer.Account a) {
        return prizes.getOrDefault(a.userCode, BigDecimal.ZERO);
    }

    static GameServer.Account signedIn(GameServer.Call c) {
        try {
            return c.token == null ? null : c.account();
        } catch (GameServer.ApiError e) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
