/*
 * Server stand-in paths of the bet-records area: the record list with its filters (status, buy-time
 * range, lottery), today's bet and win, cancelling an open bet, and sharing the day's summary or one
 * bet to chat rooms. Bets come from BettingPaths (placed through lottery/betting); what is cancelled
 * and shared here is kept per account (userCode).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RecordPaths {

    /** Record status of a bet not yet drawn, of a cancelled bet, and the "all" filter. */
    static final String OPEN = "01";
    static final String CANCELLED = "04";
    static final String ALL = "00";

    /** Cancelled bet ids. */
    static final Set<String> cancelled = new HashSet<>();
    /** Shares per account: each one the record id ("" for the day's summary) and the room ids. */
    static final Map<String, List<String[]>> shares = new HashMap<>();

    private RecordPaths() {
    }

    static void register(GameServer s) {
        synchronized (BettingPaths.bets) {
            cancelled.clear();
            shares.clear();
        }
        // Answers the list in both page shapes the app reads: list and bettingInfoList.
        s.handlers.put("api/v2/betting/queryBettingInfoList", c -> {
            GameServer.Account a = c.account();
            String status = c.str("status");
            String gt = c.str("gtBuyTime");
            String lt = c.str("ltBuyTime");
            String lotteryId = c.str("lotteryId");
            JsonArray list = new JsonArray();
            synchronized (BettingPaths.bets) {
                for (Map<String, Object> bet : BettingPaths.bets.getOrDefault(a.userCode, new ArrayList<>())) {
                    JsonObject row = s.gson.toJsonTree(bet).getAsJsonObject();
                    String id = String.valueOf(bet.get("lotteryBettingId"));
                    String state = cancelled.contains(id) ? CANCELLED : OPEN;
                    String time = String.valueOf(bet.get("createTime"));
                    if (!status.isEmpty() && !ALL.equals(status) && !status.equals(state)) {
                        continue;
                    }
                    if ((!gt.isEmpty() && time.compareTo(gt) <= 0) || (!lt.isEmpty() && time.compareTo(lt) >= 0)) {
                        continue;
                    }
                    if (!lotteryId.isEmpty() && !lotteryId.equals(String.valueOf(bet.get("lotteryId")))) {
                        continue;
                    }
                    row.addProperty("userBettingRecordId", id);
                    row.add("buyMoney", row.get("bettingMoney"));
                    row.addProperty("prize", 0);
                    row.addProperty("status", state);
                    row.addProperty("statusDesc", CANCELLED.equals(state) ? "已撤单" : "待开奖");
                    list.add(row);
                }
            }
            Map<String, Object> page = GameServer.page(list, c);
            page.put("bettingInfoList", page.get("list"));
            return page;
        });
        s.handlers.put("api/v2/betting/queryBettingInfoById", c -> {
            GameServer.Account a = c.account();
            String id = c.required("userBettingRecordId", "投注记录不存在");
            synchronized (BettingPaths.bets) {
                JsonObject row = s.gson.toJsonTree(find(a, id)).getAsJsonObject();
                row.addProperty("status", cancelled.contains(id) ? CANCELLED : OPEN);
                return row;
            }
        });
        s.handlers.put("api/v2/betShare/getTodayBetWin", c -> {
            GameServer.Account a = c.account();
            String today = LocalDate.now().toString();
            BigDecimal betMoney = BigDecimal.ZERO;
            synchronized (BettingPaths.bets) {
                for (Map<String, Object> bet : BettingPaths.bets.getOrDefault(a.userCode, new ArrayList<>())) {
                    if (String.valueOf(bet.get("createTime")).startsWith(today)
                            && !cancelled.contains(String.valueOf(bet.get("lotteryBettingId")))) {
                        betMoney = betMoney.add(new BigDecimal(String.valueOf(bet.get("bettingMoney"))));
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("betMoney", betMoney.toPlainString());
            // Bets are not drawn by the stand-in, so nothing has been won yet.
            m.put("prizeMoney", "0");
            m.put("allowShare", betMoney.signum() > 0);
            return m;
        });
        s.handlers.put("api/v2/betting/cancleBettingRecord", c -> {
            GameServer.Account a = c.account();
            String id = c.required("userBettingRecordId", "投注记录不存在");
            synchronized (BettingPaths.bets) {
                Map<String, Object> bet = find(a, id);
                if (cancelled.contains(id)) {
                    throw new GameServer.ApiError(1, "该注单不可撤单");
                }
                cancelled.add(id);
                a.balance = a.balance.add(new BigDecimal(String.valueOf(bet.get("bettingMoney"))));
            }
            return null;
        });
        s.handlers.put("api/v2/betShare/shareTodayBetWin", c -> {
            GameServer.Account a = c.account();
            String rooms = c.required("ryRoomId", "请选择分享的房间");
            synchronized (BettingPaths.bets) {
                shares.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(new String[]{"", rooms});
            }
            return null;
        });
        s.handlers.put("api/v2/betShare/shareRecord", c -> {
            GameServer.Account a = c.account();
            String id = c.required("userBettingRecordId", "投注记录不存在");
            String rooms = c.required("ryRoomId", "请选择分享的房间");
            synchronized (BettingPaths.bets) {
                find(a, id);
                shares.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(new String[]{id, rooms});
            }
            return null;
        });
    }

    /** The account's bet of this id; an error answer if there is none. */
    private static Map<String, Object> find(GameServer.Account a, String id) {
        for (Map<String, Object> bet : BettingPaths.bets.getOrDefault(a.userCode, new ArrayList<>())) {
            if (id.equals(String.valueOf(bet.get("lotteryBettingId")))) {
                return bet;
            }
        }
        throw new GameServer.ApiError(1, "投注记录不存在");
    }
}
