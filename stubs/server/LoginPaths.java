package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in paths of login and register beyond GameServer's own login, register and logout: the
 * register form's config (seed "registerConfig"), the register SMS code, a free-trial (guest)
 * account where that config allows it, forgot password (account plus the last four digits of its
 * phone, then a new password) and the second login check. An account with a phone that got a wrong
 * password must pass that check on its next login: the login answers needPhoneCheck with the
 * masked phone and a check id, an SMS code goes to the phone, and the login is sent again with it.
 * SMS codes are "sent" by keeping them here under the phone number; {@link #smsSentTo} reads them
 * as the phone would.
 */
public final class LoginPaths {

    private static final Map<String, String> smsCodes = new HashMap<>();
    /** Accounts (userCode) that must pass the second check on their next login. */
    private static final Map<String, Boolean> mustCheck = new HashMap<>();
    /** Open checks and password resets: id to userCode. */
    private static final Map<String, String> checks = new HashMap<>();
    private static final Map<String, String> resets = new HashMap<>();
    private static int guests;

    private LoginPaths() {
    }

    /** The last SMS code sent to this phone number, or null. */
    public static synchronized String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    private static synchronized String sendSms(String phone) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        smsCodes.put(phone, code);
        return code;
    }

    private static String configValue(GameServer s, String key) {
        for (JsonElement e : s.seedList("registerConfig")) {
            JsonObject item = e.getAsJsonObject();
            if (key.equals(item.get("key").getAsString())) {
                return item.get("value").getAsString();
            }
        }
        return "";
    }

    private static String masked(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    static void register(GameServer s) {
        synchronized (LoginPaths.class) {
            smsCodes.clear();
            mustCheck.clear();
            checks.clear();
            resets.clear();
            guests = 0;
        }
        s.handlers.put("api/v2/sysDict/queryRegisterConfig", c -> s.seedList("registerConfig"));

        s.handlers.put("api/v2/user/sendRegisterSms", c -> {
            String phone = c.required("phoneNumber", "请输入手机号");
            if (s.accounts.values().stream().anyMatch(a -> phone.equals(a.phone))) {
                throw new GameServer.ApiError(1, "该手机号已被注册");
            }
            sendSms(phone);
            return null;
        });

        GameServer.Handler register = s.handlers.get("api/v2/user/register");
        s.handlers.put("api/v2/user/register", c -> {
            String smsCode = c.str("smsPhoneCode");
            if (!smsCode.isEmpty() && !smsCode.equals(smsSentTo(c.str("phone")))) {
                throw new GameServer.ApiError(1, "短信验证码错误");
            }
            return register.handle(c);
        });

        GameServer.Handler login = s.handlers.get("api/v2/user/login");
        s.handlers.put("api/v2/user/login", c -> {
            GameServer.Account a = s.accounts.get(c.str("userCode"));
            if (a == null || a.phone == null || a.phone.isEmpty()) {
                return login.handle(c);
            }
            if (!a.password.equals(c.str("password"))) {
                synchronized (LoginPaths.class) {
                    mustCheck.put(a.userCode, true);
                }
                return login.handle(c);
            }
            synchronized (LoginPaths.class) {
                if (!mustCheck.containsKey(a.userCode)) {
                    return login.handle(c);
                }
                String phoneCode = c.str("phoneCode");
                if (phoneCode.isEmpty()) {
                    String targetId = UUID.randomUUID().toString();
                    checks.put(targetId, a.userCode);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("needPhoneCheck", true);
                    m.put("phone", masked(a.phone));
                    m.put("targetId", targetId);
                    return m;
                }
                if (!phoneCode.equals(smsCodes.get(a.phone))) {
                    throw new GameServer.ApiError(1, "短信验证码错误");
                }
                mustCheck.remove(a.userCode);
                smsCodes.remove(a.phone);
            }
            return login.handle(c);
        });

        s.handlers.put("api/v2/user/sendLoginSms", c -> {
            String userCode;
            synchronized (LoginPaths.class) {
                userCode = checks.get(c.str("userId"));
            }
            GameServer.Account a = userCode == null ? null : s.accounts.get(userCode);
            if (a == null) {
                throw new GameServer.ApiError(1, "验证已失效，请重新登录");
            }
            sendSms(a.phone);
            return null;
        });

        s.handlers.put("api/v2/user/freeTrial", c -> {
            if (!"1".equals(configValue(s, "ALLOW_PLAY_FOR_FREE"))) {
                throw new GameServer.ApiError(1, "暂未开放试玩");
            }
            GameServer.Account a = new GameServer.Account();
            synchronized (LoginPaths.class) {
                a.userCode = "guest" + (++guests);
            }
            a.userId = String.valueOf(s.nextUserId++);
            a.password = UUID.randomUUID().toString();
            a.userType = "02";
            a.nickName = a.userCode;
            a.balance = new BigDecimal("2000");
            s.accounts.put(a.userCode, a);
            return s.accountView(a, s.openSession(a));
        });

        s.handlers.put("api/v2/user/passWordUserCode", c -> {
            String userCode = c.required("userCode", "请输入账号");
            String lastFour = c.required("laterFourNum", "请输入手机号后四位");
            GameServer.Account a = s.accounts.get(userCode);
            if (a == null) {
                throw new GameServer.ApiError(1, "账号不存在");
            }
            if (a.phone == null || a.phone.isEmpty()) {
                throw new GameServer.ApiError(1, "该账号未绑定手机号，请联系客服");
            }
            if (!a.phone.endsWith(lastFour)) {
                throw new GameServer.ApiError(1, "手机号后四位不正确");
            }
            String targetId = UUID.randomUUID().toString();
            synchronized (LoginPaths.class) {
                resets.put(targetId, userCode);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userCode", userCode);
            m.put("targetId", targetId);
            return m;
        });

        s.handlers.put("api/v2/user/resetLoginPwd", c -> {
            String password = c.required("password", "请输入新密码");
            String userCode;
            synchronized (LoginPaths.class) {
                userCode = resets.remove(c.str("targetId"));
            }
            if (userCode == null || !userCode.equals(c.str("userCode"))) {
                throw new GameServer.ApiError(1, "验证已失效，请重新验证");
            }
            s.accounts.get(userCode).password = password;
            return null;
        });
    }
}
