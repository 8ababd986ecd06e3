package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in paths of the home page and the lottery hall that GameServer does not answer itself:
 * saving a lottery as a favourite link. The saved links are kept per account (by userCode) in this
 * class; saving the same link again keeps one entry.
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
    }
}
