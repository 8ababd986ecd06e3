package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in paths of the agent centre: the user's invite (expand) codes with their register links.
 * Each account gets one active code the first time its codes are asked for; codes are kept here,
 * keyed by the account's userCode, and are unique over all accounts.
 */
final class AgentPaths {

    private static final Map<String, List<Map<String, Object>>> codes = new HashMap<>();
    private static final Set<String> taken = new HashSet<>();

    private AgentPaths() {
    }

    static void register(GameServer s) {
        s.handlers.put("api/v2/user/queryUserExpandList", c -> {
            List<Map<String, Object>> mine = codesOf(c.account(), c.host);
            Map<String, Object> out = new LinkedHashMap<>();
            int size = GameServer.intOr(c.str("size"), 10);
            int current = Math.max(1, GameServer.intOr(c.str("current"), 1));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = (current - 1) * size; i < mine.size() && i < current * size; i++) {
                page.add(mine.get(i));
            }
            out.put("expandList", page);
            out.put("total", mine.size());
            out.put("rebateAmount", "0");
            return out;
        });
    }

    private static synchronized List<Map<String, Object>> codesOf(GameServer.Account a, String host) {
        List<Map<String, Object>> mine = codes.computeIfAbsent(a.userCode, k -> new ArrayList<>());
        if (mine.isEmpty()) {
            mine.add(newCode(host, 1800));
        }
        return mine;
    }

    /** A fresh eight-digit code, not used by any account, with its register link. */
    static synchronized Map<String, Object> newCode(String host, int bonusGroup) {
        String code;
        do {
            code = String.valueOf(ThreadLocalRandom.current().nextInt(10000000, 100000000));
        } while (!taken.add(code));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("expandCode", code);
        m.put("expandQrCode", "http://" + host + "/register?expandCode=" + code);
        m.put("status", "1");
        m.put("bonusGroupName", bonusGroup);
        m.put("platformName", "彩票");
        return m;
    }
}
