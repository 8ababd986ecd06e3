package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in paths of deposits and withdrawals. The channels and the withdrawal rules (fees, limits,
 * turnover, daily count) come from seed.json ("payChannels", "withdrawConfig", "cardKeys"); what
 * the app sends is kept here, keyed by the account's userCode. A deposit through a bank account,
 * QR, web or a payment SDK is recorded as a pending order; only {@link #confirmDeposit} (the
 * operator's back office in this stand-in) credits it. A card key that matches the seed credits
 * its amount at once. Confirmed deposits add their amount times "turnoverRate" to the turnover
 * required before a withdrawal; the turnover done is the sum of the account's bets.
 */
public final class PaymentPaths {

    static final Map<String, List<Map<String, Object>>> deposits = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> withdrawals = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> accounts = new HashMap<>();
    static final Map<String, BigDecimal> turnoverRequired = new HashMap<>();
    static final Set<String> usedCardKeys = new HashSet<>();
    /** Third-party wallets bound per userCode: channelId to wallet address. */
    static final Map<String, Map<String, String>> wallets = new HashMap<>();
    private static GameServer server;
    private static int nextId = 1;

    private PaymentPaths() {
    }

    /** Confirms a pending deposit by its order id: the balance and the required turnover grow. */
    public static synchronized boolean confirmDeposit(String orderId) {
        for (Map.Entry<String, List<Map<String, Object>>> e : deposits.entrySet()) {
            for (Map<String, Object> order : e.getValue()) {
                if (order.get("orderId").equals(orderId) && "0".equals(order.get("status"))) {
                    credit(server.accounts.get(e.getKey()), order);
                    return true;
                }
            }
        }
        return false;
    }

    /** Binds the account's third-party wallet of a channel (done on the wallet's own site, not in the app). */
    public static synchronized void bindWallet(String userCode, String channelId, String address) {
        wallets.computeIfAbsent(userCode, k -> new HashMap<>()).put(channelId, address);
    }

    /** The orders the account's deposits made, oldest first. */
    public static synchronized List<Map<String, Object>> depositsOf(String userCode) {
        return new ArrayList<>(deposits.getOrDefault(userCode, new ArrayList<>()));
    }

    private static void credit(GameServer.Account a, Map<String, Object> order) {
        BigDecimal amount = (BigDecimal) order.get("rechargeMoney");
        a.balance = a.balance.add(amount);
        JsonObject config = server.seed.getAsJsonObject("withdrawConfig");
        BigDecimal rate = config != null && config.has("turnoverRate") ? config.get("turnoverRate").getAsBigDecimal() : BigDecimal.ONE;
        turnoverRequired.merge(a.userCode, amount.multiply(rate), BigDecimal::add);
        order.put("status", "1");
        order.put("statusName", "充值成功");
    }

    static void register(GameServer s) {
        synchronized (PaymentPaths.class) {
            server = s;
            deposits.clear();
            withdrawals.clear();
            accounts.clear();
            turnoverRequired.clear();
            usedCardKeys.clear();
            wallets.clear();
        }
        // The channel list is operator data: the deposit page lists it before sign-in as well.
        s.handlers.put("api/v2/user/getUsablePayType", c -> s.seedList("payChannels"));
        s.handlers.put("api/v2/user/recharge", c -> recharge(s, c));
        // The rate of the deposit currency (the app sends it as a header): the seed's first currency.
        s.handlers.put("api/v2/user/queryCurrencyExchangeByScur", c -> s.seedList("currencies").size() > 0
                ? s.seedList("currencies").get(0) : null);
        // A channel's third-party wallet: where to bind it and, once bound, its address.
        s.handlers.put("api/v2/user/getWalletInfo", c -> {
            GameServer.Account a = c.account();
            JsonObject channel = findChannel(s, c.required("channelId", "充值渠道不存在"), "");
            if (channel == null) {
                throw new GameServer.ApiError(1, "充值渠道不存在");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            String address;
            synchronized (PaymentPaths.class) {
                address = wallets.getOrDefault(a.userCode, new HashMap<>()).get(c.str("channelId"));
            }
            m.put("walletUrl", channel.has("payContent") ? channel.get("payContent").getAsString() : "");
            m.put("isBind", address == null ? "0" : "1");
            m.put("walletAddress", address);
            m.put("walletBalance", "0");
            m.put("token", address == null ? "" : "WT" + a.userCode);
            m.put("payCode", false);
            m.put("msgCode", false);
            m.put("supportUnbind", true);
            return m;
        });
        s.handlers.put("api/v2/user/unbindWallet", c -> {
            GameServer.Account a = c.account();
            String channelId = c.required("channelId", "充值渠道不存在");
            synchronized (PaymentPaths.class) {
                if (wallets.getOrDefault(a.userCode, new HashMap<>()).remove(channelId) == null) {
                    throw new GameServer.ApiError(1, "钱包未绑定");
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 0);
            m.put("msg", "解绑成功");
            return m;
        });
        s.handlers.put("api/v2/user/queryRechargeList", c -> {
            GameServer.Account a = c.account();
            JsonArray list = new JsonArray();
            synchronized (PaymentPaths.class) {
                List<Map<String, Object>> mine = deposits.getOrDefault(a.userCode, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (matchesFilter(mine.get(i), c)) {
                        list.add(s.gson.toJsonTree(recordView(mine.get(i))));
                    }
                }
            }
            return GameServer.page(list, c);
        });
        s.handlers.put("api/v2/user/uploadTxVoucher", c -> {
            GameServer.Account a = c.account();
            String orderId = c.required("orderId", "订单号不能为空");
            String url = c.required("txImgUrl", "请上传凭证");
            synchronized (PaymentPaths.class) {
                for (Map<String, Object> order : deposits.getOrDefault(a.userCode, new ArrayList<>())) {
                    if (orderId.equals(order.get("orderId"))) {
                        order.put("txImgUrl", url);
                        return null;
                    }
                }
            }
            throw new GameServer.ApiError(1, "订单不存在");
        });
        s.handlers.put("api/v2/cms/qiniuUpload", c -> {
            c.account();
            List<Map<String, Object>> files = new ArrayList<>();
            Map<String, Object> file = new LinkedHashMap<>();
            synchronized (PaymentPaths.class) {
                file.put("url", "http://" + c.host + "/upload/" + (nextId++) + ".jpg");
            }
            files.add(file);
            return files;
        });
        s.handlers.put("api/v2/sysDict/queryItemList", c -> {
            JsonObject dicts = s.seed.getAsJsonObject("dictItems");
            String name = c.str("dictName");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("itemList", dicts != null && dicts.has(name) ? dicts.get(name) : new JsonArray());
            return m;
        });
        s.handlers.put("api/v2/user/queryLotUserBankInfo", c -> withdrawConfig(s, c.account()));
        s.handlers.put("api/v2/user/queryLotUserCodeQuantity", c -> withdrawConfig(s, c.account()));
        s.handlers.put("api/v2/user/getWithdrawConfig", c -> withdrawConfig(s, c.account()));
        s.handlers.put("api/v2/user/bandingBankInfo", c -> {
            GameServer.Account a = c.account();
            String type = c.str("type").isEmpty() ? "00" : c.str("type");
            String bankNo = c.required("bankNo", "请输入账号");
            Map<String, Object> acc = new LinkedHashMap<>();
            synchronized (PaymentPaths.class) {
                List<Map<String, Object>> mine = accounts.computeIfAbsent(a.userCode, k -> new ArrayList<>());
                JsonObject config = s.seed.getAsJsonObject("withdrawConfig");
                String max = "00".equals(type) ? "bankMaxnum" : "03".equals(type) ? "cryptoMaxnum"
                        : "01".equals(type) ? "wechatMaxnum" : "alipayMaxnum";
                long count = mine.stream().filter(m -> type.equals(m.get("type"))).count();
                if (config != null && config.has(max) && count >= config.get(max).getAsInt()) {
                    throw new GameServer.ApiError(1, "绑定数量已达上限");
                }
                acc.put("userBankId", String.valueOf(nextId++));
                acc.put("type", type);
                acc.put("accountName", c.str("accountName").isEmpty() ? a.realName : c.str("accountName"));
                acc.put("bankName", c.str("bankName"));
                acc.put("openBankName", c.str("openBankName"));
                acc.put("bankNo", bankNo);
                acc.put("digiccyName", c.str("digiccyName"));
                acc.put("takeFeeDigiccyConfigId", c.str("takeFeeDigiccyConfigId"));
                if ("03".equals(type) && config != null && config.has("digiccyInfoList")) {
                    for (JsonElement coin : config.getAsJsonArray("digiccyInfoList")) {
                        if (coin.getAsJsonObject().get("takeFeeDigiccyConfigId").getAsString().equals(c.str("takeFeeDigiccyConfigId"))) {
                            acc.put("exchangeRate", coin.getAsJsonObject().get("exchangeRate"));
                        }
                    }
                }
                acc.put("status", "1");
                mine.add(acc);
            }
            return null;
        });
        // The message-code check before binding a crypto account: the code sent to the bound phone.
        s.handlers.put("api/v2/user/verifyDigiccy", c -> {
            GameServer.Account a = c.account();
            String code = c.required("smsPhoneCode", "请输入验证码");
            if (a.phone == null || !code.equals(PersonalPaths.smsSentTo(a.phone))) {
                throw new GameServer.ApiError(1, "验证码错误");
            }
            return null;
        });
        s.handlers.put("api/v2/user/takeFee", c -> takeFee(s, c));
        s.handlers.put("api/v2/user/handsfeeRecharge", c -> handsFree(s, c));
        s.handlers.put("api/v2/user/queryTakeFeeList", c -> {
            GameServer.Account a = c.account();
            JsonArray list = new JsonArray();
            synchronized (PaymentPaths.class) {
                List<Map<String, Object>> mine = withdrawals.getOrDefault(a.userCode, new ArrayList<>());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    list.add(s.gson.toJsonTree(mine.get(i)));
                }
            }
            return GameServer.page(list, c);
        });
    }

    /**
     * A deposit as the record list shows it: order number, time, type, status, amount and voucher.
     * rechargeType is the deposit type the record filter's RECHARGE_TYPE items name.
     */
    private static Map<String, Object> recordView(Map<String, Object> order) {
        Map<String, Object> m = new LinkedHashMap<>(order);
        m.put("tradeNo", order.get("orderId"));
        m.put("totalFee", order.get("rechargeMoney").toString());
        m.put("rechargeTypeDesc", order.get("payTypeName"));
        m.put("statusDesc", order.get("statusName"));
        return m;
    }

    /** The record filter: the chosen deposit types (none chosen: all) and the time span "yyyy-MM-dd HH:mm:ss" (empty: any). */
    private static boolean matchesFilter(Map<String, Object> order, GameServer.Call c) {
        JsonElement types = c.body.get("rechargeTypeArray");
        if (types != null && types.isJsonArray() && types.getAsJsonArray().size() > 0) {
            boolean found = false;
            for (JsonElement t : types.getAsJsonArray()) {
                found |= t.getAsString().equals(order.get("rechargeType"));
            }
            if (!found) {
                return false;
            }
        }
        long time = ((Number) order.get("createTime")).longValue();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if (!c.str("startTime").isEmpty() && time < format.parse(c.str("startTime")).getTime()) {
                return false;
            }
            if (!c.str("endTime").isEmpty() && time > format.parse(c.str("endTime")).getTime() + 999) {
                return false;
            }
        } catch (java.text.ParseException e) {
            throw new GameServer.ApiError(1, "时间格式有误");
        }
        return true;
    }

    private static JsonObject findChannel(GameServer s, String channelId, String companyAccountId) {
        for (JsonElement g : s.seedList("payChannels")) {
            JsonElement items = g.getAsJsonObject().get("onAndOffList");
            if (items == null || !items.isJsonArray()) {
                continue;
            }
            for (JsonElement i : items.getAsJsonArray()) {
                JsonObject item = i.getAsJsonObject();
                String id = item.has("channelId") ? item.get("channelId").getAsString() : "";
                String company = item.has("companyAccountId") ? item.get("companyAccountId").getAsString() : "";
                if ((!channelId.isEmpty() && channelId.equals(id)) || (!companyAccountId.isEmpty() && companyAccountId.equals(company))) {
                    item.addProperty("payTopTypeName", g.getAsJsonObject().get("payTopTypeName").getAsString());
                    return item;
                }
            }
        }
        return null;
    }

    private static Object recharge(GameServer s, GameServer.Call c) {
        GameServer.Account a = c.account();
        JsonObject channel = findChannel(s, c.str("channelId"), c.str("companyAccountId"));
        if (channel == null) {
            throw new GameServer.ApiError(1, "充值渠道不存在");
        }
        String resultType = channel.has("resultType") ? channel.get("resultType").getAsString() : "0";
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (PaymentPaths.class) {
            BigDecimal amount;
            if ("kami".equals(resultType)) {
                String key = c.required("bankCode", "请输入卡密");
                amount = null;
                for (JsonElement k : s.seedList("cardKeys")) {
                    if (key.equals(k.getAsJsonObject().get("key").getAsString()) && !usedCardKeys.contains(key)) {
                        amount = k.getAsJsonObject().get("amount").getAsBigDecimal();
                    }
                }
                if (amount == null) {
                    throw new GameServer.ApiError(1, "卡密无效或已使用");
                }
                usedCardKeys.add(key);
            } else {
                try {
                    amount = new BigDecimal(c.required("totalFee", "请输入充值金额"));
                } catch (NumberFormatException e) {
                    throw new GameServer.ApiError(1, "充值金额有误");
                }
                BigDecimal min = channel.has("incomeAmountMin") ? channel.get("incomeAmountMin").getAsBigDecimal() : BigDecimal.ZERO;
                BigDecimal max = channel.has("incomeAmountMax") ? channel.get("incomeAmountMax").getAsBigDecimal() : null;
                if (amount.signum() <= 0 || amount.compareTo(min) < 0 || (max != null && amount.compareTo(max) > 0)) {
                    throw new GameServer.ApiError(1, "充值金额超出范围");
                }
            }
            order.put("orderId", "CZ" + System.currentTimeMillis() + (nextId++));
            order.put("rechargeMoney", amount.setScale(2, RoundingMode.HALF_UP));
            order.put("rechargeType", c.str("rechargeType"));
            order.put("channelId", c.str("channelId"));
            order.put("companyAccountId", c.str("companyAccountId"));
            order.put("payTypeName", channel.get("payTopTypeName").getAsString());
            order.put("rechargeUsername", c.str("rechargeUsername"));
            order.put("createTime", System.currentTimeMillis());
            order.put("status", "0");
            order.put("statusName", "待支付");
            deposits.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(order);
            if ("kami".equals(resultType)) {
                credit(a, order);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderId", order.get("orderId"));
        result.put("orderMoney", order.get("rechargeMoney").toString());
        result.put("type", "kami".equals(resultType) ? "" : resultType);
        result.put("content", channel.has("payContent") ? channel.get("payContent").getAsString() : "");
        result.put("stepDescribe", channel.has("stepDescribe") ? channel.get("stepDescribe").getAsString() : "");
        return result;
    }

    private static BigDecimal betTotal(String userCode) {
        BigDecimal total = BigDecimal.ZERO;
        synchronized (BettingPaths.bets) {
            for (Map<String, Object> bet : BettingPaths.bets.getOrDefault(userCode, new ArrayList<>())) {
                total = total.add((BigDecimal) bet.get("bettingMoney"));
            }
        }
        return total;
    }

    private static synchronized int withdrawnToday(String userCode) {
        String today = LocalDate.now().toString();
        return (int) withdrawals.getOrDefault(userCode, new ArrayList<>()).stream()
                .filter(w -> today.equals(w.get("day"))).count();
    }

    private static synchronized int handsFreeToday(String userCode) {
        String today = LocalDate.now().toString();
        return (int) deposits.getOrDefault(userCode, new ArrayList<>()).stream()
                .filter(d -> "handsFree".equals(d.get("rechargeType")) && today.equals(d.get("day"))).count();
    }

    /**
     * A hands-free (direct) recharge from the withdrawable balance: the fund password, the amount
     * (within the balance), the turnover and the day's count are checked; it is recorded among the
     * deposits as done. No money is created: the balance stays as it is.
     */
    private static Object handsFree(GameServer s, GameServer.Call c) {
        GameServer.Account a = c.account();
        JsonObject config = s.seed.getAsJsonObject("withdrawConfig");
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.required("totalFee", "请输入充值金额"));
        } catch (NumberFormatException e) {
            throw new GameServer.ApiError(1, "充值金额有误");
        }
        checkPayPassword(a, c.str("payPwd"));
        synchronized (PaymentPaths.class) {
            if (amount.signum() <= 0 || amount.compareTo(a.balance) > 0) {
                throw new GameServer.ApiError(1, "可用余额不足");
            }
            if (turnoverRequired.getOrDefault(a.userCode, BigDecimal.ZERO).compareTo(betTotal(a.userCode)) > 0) {
                throw new GameServer.ApiError(1, "打码量不足，暂不能免提直充");
            }
            int times = config.has("handsFreeTimes") ? config.get("handsFreeTimes").getAsInt() : 0;
            if (handsFreeToday(a.userCode) >= times) {
                throw new GameServer.ApiError(1, "今日免提直充次数已用完");
            }
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderId", "MT" + System.currentTimeMillis() + (nextId++));
            order.put("rechargeMoney", amount.setScale(2, RoundingMode.HALF_UP));
            order.put("rechargeType", "handsFree");
            order.put("payTypeName", "免提直充");
            order.put("createTime", System.currentTimeMillis());
            order.put("day", LocalDate.now().toString());
            order.put("status", "1");
            order.put("statusName", "充值成功");
            deposits.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(order);
            return order;
        }
    }

    static void checkPayPassword(GameServer.Account a, String sent) {
        String payPwd;
        synchronized (PersonalPaths.class) {
            payPwd = PersonalPaths.payPasswords.get(a.userCode);
        }
        if (payPwd == null) {
            throw new GameServer.ApiError(1, "请先设置资金密码");
        }
        if (!payPwd.equals(sent)) {
            throw new GameServer.ApiError(1, "资金密码错误");
        }
    }

    private static Map<String, Object> withdrawConfig(GameServer s, GameServer.Account a) {
        JsonObject config = s.seed.getAsJsonObject("withdrawConfig");
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            m.put(e.getKey(), e.getValue());
        }
        String status = config.has("codeQuantityStatus") ? config.get("codeQuantityStatus").getAsString() : "0";
        BigDecimal required;
        synchronized (PaymentPaths.class) {
            required = turnoverRequired.getOrDefault(a.userCode, BigDecimal.ZERO);
            for (String type : new String[]{"00", "01", "02", "03"}) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> acc : accounts.getOrDefault(a.userCode, new ArrayList<>())) {
                    if (type.equals(acc.get("type"))) {
                        list.add(acc);
                    }
                }
                m.put("00".equals(type) ? "lotUserBankList" : "01".equals(type) ? "lotUserWechatList"
                        : "02".equals(type) ? "lotUserAlipayList" : "lotUserDigiccyList", list);
            }
        }
        int daily = config.has("dailyTimes") ? config.get("dailyTimes").getAsInt() : 0;
        m.put("remainingWithdrawalTimes", String.valueOf(Math.max(0, daily - withdrawnToday(a.userCode))));
        int handsFree = config.has("handsFreeTimes") ? config.get("handsFreeTimes").getAsInt() : 0;
        m.put("remainingHandsFreeTimes", String.valueOf(Math.max(0, handsFree - handsFreeToday(a.userCode))));
        m.put("rechargeCodeQuantity", required);
        m.put("playCodeQuantity", betTotal(a.userCode));
        m.put("playCodeQuantityNew", betTotal(a.userCode));
        m.put("currentTime", System.currentTimeMillis());
        Map<String, Object> lutfcWeb = new LinkedHashMap<>();
        lutfcWeb.put("codeQuantityStatus", status);
        lutfcWeb.put("feeMin", config.has("feeMin") ? config.get("feeMin") : null);
        lutfcWeb.put("feeMax", config.has("feeMax") ? config.get("feeMax") : null);
        m.put("lutfcWeb", lutfcWeb);
        return m;
    }

    private static Object takeFee(GameServer s, GameServer.Call c) {
        GameServer.Account a = c.account();
        JsonObject config = s.seed.getAsJsonObject("withdrawConfig");
        String bankId = c.required("userBankId", "请选择收款账户");
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.required("totalFee", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new GameServer.ApiError(1, "提现金额有误");
        }
        checkPayPassword(a, c.str("payPwd"));
        synchronized (PaymentPaths.class) {
            Map<String, Object> target = null;
            for (Map<String, Object> acc : accounts.getOrDefault(a.userCode, new ArrayList<>())) {
                if (bankId.equals(acc.get("userBankId"))) {
                    target = acc;
                }
            }
            if (target == null) {
                throw new GameServer.ApiError(1, "收款账户不存在");
            }
            BigDecimal min = config.has("feeMin") ? config.get("feeMin").getAsBigDecimal() : BigDecimal.ZERO;
            BigDecimal max = config.has("feeMax") ? config.get("feeMax").getAsBigDecimal() : null;
            if (amount.signum() <= 0 || amount.compareTo(min) < 0 || (max != null && amount.compareTo(max) > 0)) {
                throw new GameServer.ApiError(1, "提现金额超出范围");
            }
            if ("1".equals(config.has("codeQuantityStatus") ? config.get("codeQuantityStatus").getAsString() : "0")
                    && turnoverRequired.getOrDefault(a.userCode, BigDecimal.ZERO).compareTo(betTotal(a.userCode)) > 0) {
                throw new GameServer.ApiError(1, "打码量不足，暂不能提现");
            }
            int daily = config.has("dailyTimes") ? config.get("dailyTimes").getAsInt() : 0;
            if (withdrawnToday(a.userCode) >= daily) {
                throw new GameServer.ApiError(1, "今日提现次数已用完");
            }
            if (amount.compareTo(a.balance) > 0) {
                throw new GameServer.ApiError(1, "余额不足");
            }
            BigDecimal fee = BigDecimal.ZERO;
            if ("1".equals(config.has("isPoundage") ? config.get("isPoundage").getAsString() : "0")) {
                fee = amount.multiply(config.get("poundagePercent").getAsBigDecimal());
                BigDecimal feeCap = config.get("poundageMax").getAsBigDecimal();
                if (fee.compareTo(feeCap) > 0) {
                    fee = feeCap;
                }
            }
            a.balance = a.balance.subtract(amount);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("orderId", "TX" + System.currentTimeMillis() + (nextId++));
            w.put("userBankId", bankId);
            w.put("takeType", target.get("type"));
            w.put("bankNo", target.get("bankNo"));
            w.put("totalFee", amount.setScale(2, RoundingMode.HALF_UP));
            w.put("poundage", fee.setScale(2, RoundingMode.HALF_UP));
            w.put("actualMoney", amount.subtract(fee).setScale(2, RoundingMode.HALF_UP));
            w.put("createTime", System.currentTimeMillis());
            w.put("day", LocalDate.now().toString());
            w.put("status", "0");
            w.put("statusName", "审核中");
            withdrawals.computeIfAbsent(a.userCode, k -> new ArrayList<>()).add(w);
            return w;
        }
    }
}
