package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the home page and the lottery hall that GameServer does not answer itself:
 * saving a lottery as a favourite link, and the hall's lotteries grouped by type (the seed's
 * lotteries under their lotteryType, named after the type's rule), as the hall's list and as the
 * list of types with their lotteries. The saved links are kept per account (by userCode) in this
 * class from the server's start; saving the same link again keeps one entry. A game saved as a menu link is kept
 * with them. The prize ranking is the seed's "prizeWinners" (member, avatar, prize), highest prize first.
 */
public final class HomePaths {

    private static final Map<String, List<JsonObject>> favouriteLinks = new HashMap<>();

    private HomePaths() {
    }

    /** The favourite links saved by this account, oldest first. */
    public static synchronized List<JsonObject> favouritesOf(String userCode) {
        return new ArrayList<>(favouriteLinks.getOrDefault(userCode, new ArrayList<>()));
    }

    static void register(GameServer s) {
        synchronized (HomePaths.class) {
            favouriteLinks.clear();
        }
        s.handlers.put("api/v2/lotUserFavorites/saveLink", c -> {
            String userCode = c.account().userCode;
            String link = c.required("link", "收藏内容不能为空");
            synchronized (HomePaths.class) {
                List<JsonObject> links = favouriteLinks.computeIfAbsent(userCode, k -> new ArrayList<>());
                links.removeIf(saved -> link.equals(saved.get("link").getAsString()));
                links.add(c.body.deepCopy());
            }
            return null;
        });
        s.handlers.put("api/v2/user/addMenuLink", s.handlers.get("api/v2/lotUserFavorites/saveLink"));
        s.handlers.put("api/v2/lottery/queryPrizeRankingList", c -> {
            List<JsonElement> rows = new ArrayList<>();
            s.seedList("prizeWinners").forEach(rows::add);
            rows.sort((a, b) -> b.getAsJsonObject().get("money").getAsBigDecimal()
                    .compareTo(a.getAsJsonObject().get("money").getAsBigDecimal()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", rows);
            return m;
        });
        s.handlers.put("api/v2/lottery/getLotteryList", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lotteryList", new ArrayList<>(groups(s).values()));
            return m;
        });
        // The hall's types with their lotteries; a code asks for that type alone, "" for all.
        s.handlers.put("party/v2/game/queryGameListTypes", c -> {
            String code = c.str("code");
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(s).values()) {
                if (code.isEmpty() || code.equals(group.get("lotteryType").getAsString())) {
                    JsonObject type = new JsonObject();
                    type.add("typeCode", group.get("lotteryType"));
                    type.add("typeName", group.get("lotteryTypeName"));
                    type.add("lotterys", group.get("lotteryList"));
                    list.add(type);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", list);
            return m;
        });
    }

    /** The seed's lotteries grouped by their lotteryType, in seed order. */
    private static Map<String, JsonObject> groups(GameServer s) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : s.seedList("lotteries")) {
            JsonObject lottery = e.getAsJsonObject();
            String type = lottery.get("lotteryType").getAsString();
            JsonObject group = groups.computeIfAbsent(type, k -> newGroup(s, k));
            JsonObject entry = new JsonObject();
            entry.add("lotteryId", lottery.get("lotteryId"));
            entry.add("lotteryName", lottery.get("lotteryName"));
            entry.add("lotteryIcon", lottery.get("lotteryIcon"));
            entry.add("code", lottery.get("lotteryCode"));
            entry.add("status", lottery.get("status"));
            group.getAsJsonArray("lotteryList").add(entry);
        }
        return groups;
    }

    private static JsonObject newGroup(GameServer s, String type) {
        JsonObject group = new JsonObject();
        group.addProperty("lotteryType", type);
        group.addProperty("lotteryTypeName", type);
        for (JsonElement e : s.seedList("lotteryRules")) {
            if (type.equals(e.getAsJsonObject().get("lotteryTypeRuleId").getAsString())) {
                group.addProperty("lotteryTypeName", e.getAsJsonObject().get("name").getAsString());
            }
        }
        group.add("lotteryList", new JsonArray());
        return group;
    }
}
