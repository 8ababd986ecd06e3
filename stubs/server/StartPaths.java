package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in paths of the account tab's daily sign-in: one sign-in a day per account, each worth
 * EXPERIENCE_PER_SIGN experience; the month calendar lists the signed days; the profile
 * (balanceAdnSign) reports today's sign flag, the signed-day count and the experience, the level
 * icon of the experience's level (one level each EXPERIENCE_PER_LEVEL) and the Yu'e Bao flag, open
 * when the operator's config (YEB_STATUS) switches Yu'e Bao on. The settings screen's feedback is
 * kept per account.
 * Sign-ins are kept here, keyed by the account's userCode.
 */
final class StartPaths {
    static final int EXPERIENCE_PER_SIGN = 10;
    static final int EXPERIENCE_PER_LEVEL = 100;

    private static final Map<String, Set<LocalDate>> signs = new HashMap<>();
    /** The feedback each account sent from the settings screen, oldest first. */
    static final Map<String, List<String>> feedback = new HashMap<>();

    private StartPaths() {
    }

    static void register(GameServer s) {
        synchronized (StartPaths.class) {
            signs.clear();
            feedback.clear();
        }
        // No balance change is recorded by the stand-in: the account's balance-detail list is empty.
        s.handlers.put("api/v2/user/queryBalanceDetailList", c -> {
            c.account();
            return GameServer.page(new com.google.gson.JsonArray(), c);
        });
        // Nor is any borrowing: the account's borrow list is empty.
        s.handlers.put("api/v2/conduct/queryBorrowList", c -> {
            c.account();
            return GameServer.page(new com.google.gson.JsonArray(), c);
        });
        s.handlers.put("api/v2/user/addCustomerFeedback", c -> {
            String content = c.required("content", "请输入反馈内容");
            synchronized (StartPaths.class) {
                feedback.computeIfAbsent(c.account().userCode, k -> new ArrayList<>()).add(content);
            }
            return null;
        });
        s.handlers.put("api/v2/user/sign", c -> {
            synchronized (StartPaths.class) {
                Set<LocalDate> days = signs.computeIfAbsent(c.account().userCode, k -> new TreeSet<>());
                if (!days.add(LocalDate.now())) {
                    throw new GameServer.ApiError(1, "今日已签到");
                }
                return signInfo(days);
            }
        });
        s.handlers.put("api/v2/user/getSignInfo", s.handlers.get("api/v2/user/sign"));
        s.handlers.put("api/v2/user/getUserSignMonth", c -> {
            String month = c.required("month", "请选择月份");
            List<Integer> list = new ArrayList<>();
            synchronized (StartPaths.class) {
                for (LocalDate day : signs.getOrDefault(c.account().userCode, new TreeSet<>())) {
                    if (day.toString().startsWith(month + "-")) {
                        list.add(day.getDayOfMonth());
                    }
                }
            }
            return list;
        });
        GameServer.Handler profile = s.handlers.get("api/v2/user/balanceAdnSign");
        s.handlers.put("api/v2/user/balanceAdnSign", c -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) profile.handle(c);
            synchronized (StartPaths.class) {
                Set<LocalDate> days = signs.getOrDefault(c.account().userCode, new TreeSet<>());
                m.putAll(signInfo(days));
                m.put("signFlag", days.contains(LocalDate.now()) ? 1 : 0);
                m.put("userLevelIcon", "http://" + c.host + "/level/" + (1 + days.size() * EXPERIENCE_PER_SIGN / EXPERIENCE_PER_LEVEL) + ".png");
            }
            for (com.google.gson.JsonElement e : s.seedList("systemConfig")) {
                if ("YEB_STATUS".equals(e.getAsJsonObject().get("key").getAsString())) {
                    m.put("yebFlag", e.getAsJsonObject().get("value").getAsString());
                }
            }
            return m;
        });
    }

    private static Map<String, Object> signInfo(Set<LocalDate> days) {
        Map<String, Object> m = new HashMap<>();
        m.put("signDay", days.size());
        m.put("experienceValue", days.size() * EXPERIENCE_PER_SIGN);
        m.put("experienceNext", EXPERIENCE_PER_LEVEL);
        return m;
    }
}
