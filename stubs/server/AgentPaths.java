package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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
 *
 * Sub-accounts: an agent adds an account under itself with a rebate level (bonus group) between
 * 1800 (no rebate) and its own; an account that was not added by an agent has level 1900. The
 * reports are worked out from the team's accounts and their bets (BettingPaths): a member's rebate
 * is its stake times (its level - 1800) / 2000, the agent's rebate from a direct subordinate is
 * that subordinate's stake times (agent's level - subordinate's level) / 2000, and the profit is
 * wins plus rebate minus stake.
 */
final class AgentPaths {

    static final int LOWEST_GROUP = 1800;
    static final int DEFAULT_GROUP = 1900;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<String, List<Map<String, Object>>> codes = new HashMap<>();
    /** userCode of an added account to the agent that added it, its level and when it was added. */
    private static final Map<String, String> parents = new HashMap<>();
    private static final Map<String, Integer> groups = new HashMap<>();
    private static final Map<String, String> created = new HashMap<>();
    private static final Set<String> taken = new HashSet<>();

    private AgentPaths() {
    }

    static void register(GameServer s) {
        s.handlers.put("api/v2/user/queryUserExpandList", c -> {
            List<Map<String, Object>> mine = codesOf(c.account(), c.host);
            Map<String, Object> out = new LinkedHashMap<>();
            int size = GameServer.intOr(c.str("size"), 0);
            if (size <= 0) {
                size = 20;
            }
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
        synchronized (AgentPaths.class) {
            codes.clear();
            taken.clear();
            parents.clear();
            groups.clear();
            created.clear();
        }

        s.handlers.put("api/v2/agent/queryAgentBonusGroup", c -> {
            int own = groupOf(c.account().userCode);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int g = LOWEST_GROUP; g < own; g += 20) {
                out.add(Map.of("bonusGroupName", g));
            }
            out.add(Map.of("bonusGroupName", own));
            return out;
        });
        s.handlers.put("api/v2/agent/addSubuser", c -> {
            GameServer.Account agent = c.account();
            String userCode = c.required("userCode", "请输入账号");
            String password = c.required("password", "请输入密码");
            int group = GameServer.intOr(c.str("bonusGroupName"), -1);
            if (group < LOWEST_GROUP || group > groupOf(agent.userCode)) {
                throw new GameServer.ApiError(1, "返点超出可设置范围");
            }
            if (s.accounts.containsKey(userCode)) {
                throw new GameServer.ApiError(1, "该账号已被注册");
            }
            GameServer.Account a = new GameServer.Account();
            a.userId = String.valueOf(s.nextUserId++);
            a.userCode = userCode;
            a.password = password;
            a.phone = c.str("phone");
            a.realName = c.str("realName");
            a.nickName = userCode;
            a.userType = "1";
            s.accounts.put(userCode, a);
            synchronized (AgentPaths.class) {
                parents.put(userCode, agent.userCode);
                groups.put(userCode, group);
                created.put(userCode, LocalDateTime.now().format(TIME));
            }
            return null;
        });
        s.handlers.put("api/v2/agent/subuser/direct", c -> subuserPage(s, direct(c.account().userCode), c));
        s.handlers.put("api/v2/agent/subuser/list", c -> {
            List<String> team = team(c.account().userCode);
            String wanted = c.str("userCode");
            if (!wanted.isEmpty()) {
                team.removeIf(u -> !u.equals(wanted));
            }
            return subuserPage(s, team, c);
        });
        s.handlers.put("api/v2/agent/queryTeamReport", c -> {
            String me = c.account().userCode;
            List<String> team = team(me);
            BigDecimal balance = BigDecimal.ZERO;
            BigDecimal stake = BigDecimal.ZERO;
            for (String u : team) {
                balance = balance.add(s.accounts.get(u).balance);
                stake = stake.add(sum(u, "bettingMoney"));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(line("团队人数", String.valueOf(team.size())));
            out.add(line("直属下级", String.valueOf(direct(me).size())));
            out.add(line("团队余额", money(balance)));
            out.add(line("团队投注", money(stake)));
            return out;
        });
        s.handlers.put("api/v2/agent/subuser/teamReport", c -> {
            List<String> team = team(c.account().userCode);
            BigDecimal stake = BigDecimal.ZERO;
            BigDecimal win = BigDecimal.ZERO;
            BigDecimal rebate = BigDecimal.ZERO;
            for (String u : team) {
                stake = stake.add(sum(u, "bettingMoney"));
                win = win.add(sum(u, "winMoney"));
                rebate = rebate.add(ownRebate(u));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("teamCount", team.size());
            m.put("rechargeAmount", money(BigDecimal.ZERO));
            m.put("withdrawAmount", money(BigDecimal.ZERO));
            m.put("bettingAmount", money(stake));
            m.put("winAmount", money(win));
            m.put("rebateAmount", money(rebate));
            m.put("profitAmount", money(win.add(rebate).subtract(stake)));
            return m;
        });
        s.handlers.put("api/v2/agent/subuser/oneReport", c -> {
            String me = c.account().userCode;
            String who = c.str("userCode");
            if (!who.isEmpty() && !team(me).contains(who)) {
                throw new GameServer.ApiError(1, "该账号不是您的下级");
            }
            return report(who.isEmpty() ? me : who, ownRebate(who.isEmpty() ? me : who));
        });
        s.handlers.put("api/v2/agent/listTeamSubusers", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String u : direct(c.account().userCode)) {
                all.add(teamRow(s, u));
            }
            return page(s, all, c);
        });
        s.handlers.put("api/v2/agent/subuser/rebate", c -> {
            String me = c.account().userCode;
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (String u : direct(me)) {
                BigDecimal r = sum(u, "bettingMoney").multiply(BigDecimal.valueOf(groupOf(me) - groupOf(u)))
                        .divide(BigDecimal.valueOf(2000), 2, RoundingMode.HALF_UP);
                total = total.add(r);
                Map<String, Object> line = report(u, r);
                line.put("buyMoney", line.get("bettingAmount"));
                line.put("rebateSum", line.get("rebateAmount"));
                list.add(line);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rebateAmount", money(total));
            m.put("list", list);
            return m;
        });
        // The agent's income: its rebate on each bet of a direct subordinate, newest first.
        s.handlers.put("api/v2/agent/subuser/income", c -> {
            String me = c.account().userCode;
            List<Map<String, Object>> all = new ArrayList<>();
            for (String u : direct(me)) {
                for (Map<String, Object> bet : betsOf(u)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("tradeType", "返点");
                    m.put("tradeTime", LocalDateTime.parse((String) bet.get("createTime"), TIME)
                            .atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
                    m.put("amount", money(((BigDecimal) bet.get("bettingMoney")).multiply(BigDecimal.valueOf(groupOf(me) - groupOf(u)))
                            .divide(BigDecimal.valueOf(2000), 2, RoundingMode.HALF_UP)));
                    m.put("fromUserCode", u);
                    m.put("fromUserId", s.accounts.get(u).userId);
                    all.add(m);
                }
            }
            all.sort((x, y) -> Long.compare((Long) y.get("tradeTime"), (Long) x.get("tradeTime")));
            return page(s, all, c);
        });
        s.handlers.put("api/v2/agent/queryAgentBettingList", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String u : team(c.account().userCode)) {
                for (Map<String, Object> bet : betsOf(u)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userCode", u);
                    m.put("lotteryName", bet.get("lotteryName"));
                    m.put("issue", bet.get("periodNo"));
                    m.put("bettingAmount", money((BigDecimal) bet.get("bettingMoney")));
                    m.put("winAmount", money(bet.get("winMoney") instanceof BigDecimal ? (BigDecimal) bet.get("winMoney") : BigDecimal.ZERO));
                    m.put("createTime", bet.get("createTime"));
                    all.add(m);
                }
            }
            return page(s, all, c);
        });
        s.handlers.put("api/v2/agent/queryAgentBalanceDetailList", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (String u : team(c.account().userCode)) {
                for (Map<String, Object> bet : betsOf(u)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userCode", u);
                    m.put("typeName", "投注");
                    m.put("amount", money(((BigDecimal) bet.get("bettingMoney")).negate()));
                    m.put("balance", money(s.accounts.get(u).balance));
                    m.put("createTime", bet.get("createTime"));
                    all.add(m);
                }
            }
            return page(s, all, c);
        });
        s.handlers.put("api/v2/cms/agentDescription", c -> s.seedList("agentDescription"));
    }

    /** The rebate level of an account: the one its agent gave it, else the default. */
    static synchronized int groupOf(String userCode) {
        return groups.getOrDefault(userCode, DEFAULT_GROUP);
    }

    static synchronized List<String> direct(String agent) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : parents.entrySet()) {
            if (e.getValue().equals(agent)) {
                out.add(e.getKey());
            }
        }
        out.sort(null);
        return out;
    }

    /** Every account under the agent, level by level. */
    private static List<String> team(String agent) {
        List<String> out = new ArrayList<>();
        List<String> next = direct(agent);
        while (!next.isEmpty()) {
            out.addAll(next);
            List<String> below = new ArrayList<>();
            for (String u : next) {
                below.addAll(direct(u));
            }
            next = below;
        }
        return out;
    }

    private static Map<String, Object> subuserPage(GameServer s, List<String> users, GameServer.Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (String u : users) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userCode", u);
            m.put("bonusGroupName", groupOf(u));
            m.put("balance", money(s.accounts.get(u).balance));
            synchronized (AgentPaths.class) {
                m.put("createTime", created.get(u));
            }
            all.add(m);
        }
        return page(s, all, c);
    }

    /** A page of the list; a request that names no page size (or 0) gets the first 20. */
    private static Map<String, Object> page(GameServer s, List<Map<String, Object>> all, GameServer.Call c) {
        if (GameServer.intOr(c.str("size"), 0) <= 0) {
            c.body.addProperty("size", 20);
        }
        return GameServer.page(s.gson.toJsonTree(all).getAsJsonArray(), c);
    }

    private static List<Map<String, Object>> betsOf(String userCode) {
        synchronized (BettingPaths.bets) {
            return new ArrayList<>(BettingPaths.bets.getOrDefault(userCode, new ArrayList<>()));
        }
    }

    private static BigDecimal sum(String userCode, String field) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> bet : betsOf(userCode)) {
            if (bet.get(field) instanceof BigDecimal) {
                total = total.add((BigDecimal) bet.get(field));
            }
        }
        return total;
    }

    private static BigDecimal ownRebate(String userCode) {
        return sum(userCode, "bettingMoney").multiply(BigDecimal.valueOf(groupOf(userCode) - LOWEST_GROUP))
                .divide(BigDecimal.valueOf(2000), 2, RoundingMode.HALF_UP);
    }

    private static Map<String, Object> report(String userCode, BigDecimal rebate) {
        BigDecimal stake = sum(userCode, "bettingMoney");
        BigDecimal win = sum(userCode, "winMoney");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userCode", userCode);
        m.put("bettingAmount", money(stake));
        m.put("winAmount", money(win));
        m.put("rebateAmount", money(rebate));
        m.put("profitAmount", money(win.add(rebate).subtract(stake)));
        return m;
    }

    /** A report line; its value is sent as "amount" and as "value", the two names the report screens read. */
    /**
     * A direct subordinate's row of the next level's report: its own report, and the team-row
     * names (level, stakes, prizes, deposits) with detail lines for the whole team under it.
     */
    private static Map<String, Object> teamRow(GameServer s, String userCode) {
        Map<String, Object> m = report(userCode, ownRebate(userCode));
        List<String> below = team(userCode);
        BigDecimal teamStake = sum(userCode, "bettingMoney");
        for (String u : below) {
            teamStake = teamStake.add(sum(u, "bettingMoney"));
        }
        m.put("agentLevel", String.valueOf(groupOf(userCode)));
        m.put("win", m.get("profitAmount"));
        m.put("bettingSum", m.get("bettingAmount"));
        m.put("prizeSum", m.get("winAmount"));
        m.put("rechargeTotal", money(BigDecimal.ZERO));
        m.put("levelName", "");
        m.put("expand", false);
        List<Map<String, Object>> details = new ArrayList<>();
        details.add(line("团队人数", String.valueOf(below.size() + 1)));
        details.add(line("团队投注", money(teamStake)));
        details.add(line("余额", money(s.accounts.get(userCode).balance)));
        m.put("userTeamListRsps", details);
        return m;
    }

    private static Map<String, Object> line(String name, String amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("amount", amount);
        m.put("value", amount);
        return m;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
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
