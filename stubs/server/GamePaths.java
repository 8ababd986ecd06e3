package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in paths of the game platforms (chess, casino, e-games): the platforms of a platform type
 * with their games (seed "gamePlatforms"), every platform for the home list, the games of a platform or type, a search by game name,
 * and a game's launch URL on the address the request came in on (this machine), never an outside host.
 */
final class GamePaths {

    private GamePaths() {
    }

    static void register(GameServer s) {
        s.handlers.put("party/v2/game/queryTypePlatforms", c -> {
            String type = c.required("code", "平台类型不能为空");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedList("gamePlatforms")) {
                if (type.equals(e.getAsJsonObject().get("typeCode").getAsString())) {
                    list.add(e);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.handlers.put("party/v2/game/queryPlatformGames", c -> {
            String code = c.required("code", "平台编码不能为空");
            JsonArray list = new JsonArray();
            for (JsonElement game : games(s)) {
                JsonObject g = game.getAsJsonObject();
                if (code.equals(g.get("platformCode").getAsString()) || code.equals(g.get("platformId").getAsString())
                        || code.equals(g.get("typeCode").getAsString())) {
                    list.add(g);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.handlers.put("party/v2/game/queryGameSearch/single/*", c -> {
            String keywords = c.str("pathValue");
            JsonArray list = new JsonArray();
            for (JsonElement game : games(s)) {
                if (!keywords.isEmpty() && game.getAsJsonObject().get("gameName").getAsString().contains(keywords)) {
                    list.add(game);
                }
            }
            return new GameServer.Bare(list);
        });
        GameServer.Handler launch = c -> {
            c.account();
            String gameId = c.required("gameId", "游戏不能为空");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", "http://" + c.host + "/game/play.html?gameId=" + gameId);
            return data;
        };
        GameServer.Handler platforms = c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedList("gamePlatforms")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("platformId", p.get("platformId"));
                item.add("platformCode", p.get("code"));
                item.add("platformName", p.get("platformName"));
                item.add("platformStatus", p.get("platformStatus"));
                item.addProperty("isMain", "0");
                list.add(item);
            }
            return list;
        };
        s.handlers.put("party/v2/game/getHomeGames", platforms);
        s.handlers.put("party/v2/game/queryPlayForm", platforms);
        s.handlers.put("party/v2/game/loginGame", launch);
        s.handlers.put("party/v2/game/getGameUrl", launch);
    }

    /** Every seeded game of every platform. */
    static JsonArray games(GameServer s) {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.seedList("gamePlatforms")) {
            all.addAll(e.getAsJsonObject().getAsJsonArray("children"));
        }
        return all;
    }
}
