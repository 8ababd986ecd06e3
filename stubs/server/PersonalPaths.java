package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in paths of the personal centre: login and fund password, nickname, real name, phone binding,
 * personal messages and their unread count, and the login log (the login and register paths are wrapped
 * to record each sign-in).
 * What they change is kept on the account or, keyed by the account's userCode, in this class.
 * payPasswords is read by PaymentPaths (withdrawals check the fund password); lock this class
 * around it. An SMS code is "sent" by keeping it here under the phone number; {@link #smsSentTo} reads it
 * as the phone would.
 */
public final class PersonalPaths {

    static final Map<String, String> payPasswords = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> loginLogs = new HashMap<>();
    private static final Map<String, Set<String>> readMessages = new HashMap<>();

    private PersonalPaths() {
    }

    /** The last SMS code sent to this phone number, or null. */
    public static synchronized String smsSentTo(String phone) {
        return smsCodes.get(phone);
    }

    static void register(GameServer s) {
        synchronized (PersonalPaths.class) {
            payPasswords.clear();
            smsCodes.clear();
            loginLogs.clear();
            readMessages.clear();
        }
        // Personal messages come from the seed's "userMessages"; a page that was shown counts as read.
        s.handlers.put("api/v2/user/queryUserMessage", c -> {
            Map<String, Object> page = GameServer.page(s.seedList("userMessages"), c);
            Set<String> read = readMessages.computeIfAbsent(c.account().userCode, k -> new HashSet<>());
            for (JsonElement e : (JsonArray) page.get("list")) {
                read.add(e.getAsJsonObject().get("id").getAsString());
            }
            return page;
        });
        // The unread counts: the seed's personal messages the account has not been shown yet. The
        // combined notices (types 01 and 03) count them too; announcements keep no read state here.
        s.handlers.put("api/v2/user/isqueryUserMessage", c -> {
            Set<String> read = readMessages.getOrDefault(c.account().userCode, new HashSet<>());
            int unread = 0;
            for (JsonElement e : s.seedList("userMessages")) {
                unread += read.contains(e.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("noticeCount", unread);
            m.put("messageCount", unread);
            return m;
        });
        // Every login (and the sign-in of a new registration) goes into the account's login log.
        for (String path : new String[]{"api/v2/user/login", "api/v2/user/register"}) {
            GameServer.Handler signIn = s.handlers.get(path);
            if (signIn != null) {
                s.handlers.put(path, c -> {
                    Object answer = signIn.handle(c);
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    entry.put("loginIp", "127.0.0.1");
                    entry.put("loginDevice", "Android");
                    loginLogs.computeIfAbsent(c.str("userCode"), k -> new ArrayList<>()).add(0, entry);
                    return answer;
                });
            }
        }
        // The avatars to pick from are the seed's "headImages"; the chosen one is kept on the account.
        s.handlers.put("api/v2/cms/headImg", c -> s.seedList("headImages"));
        s.handlers.put("api/v2/user/updateUserImg", c -> {
            GameServer.Account a = c.account();
            a.avatar = c.required("imgUrl", "请选择头像");
            return null;
        });
        s.handlers.put("api/v2/user/findUserLoginLog", c ->
                loginLogs.getOrDefault(c.account().userCode, new ArrayList<>()));
        s.handlers.put("api/v2/user/setPayPwd", c -> {
            GameServer.Account a = c.account();
            String payPwd = c.required("payPwd", "请输入资金密码");
            synchronized (PersonalPaths.class) {
                String old = payPasswords.get(a.userCode);
                if (old != null && !old.equals(c.str("oldPayPwd"))) {
                    throw new GameServer.ApiError(1, "原资金密码错误");
                }
                payPasswords.put(a.userCode, payPwd);
            }
            return null;
        });
        s.handlers.put("api/v2/user/modifyPassword", c -> {
            GameServer.Account a = c.account();
            if (!a.password.equals(c.str("oldPassword"))) {
                throw new GameServer.ApiError(1, "原登录密码错误");
            }
            a.password = c.required("newPassword", "请输入新密码");
            return null;
        });
        s.handlers.put("api/v2/user/updateNickName", c -> {
            c.account().nickName = c.required("nickName", "昵称不能为空");
            return null;
        });
        s.handlers.put("api/v2/user/updateName", c -> {
            c.account().realName = c.required("newRealname", "请输入真实姓名");
            return null;
        });
        // The app sends this one without its session header; the body's userId carries the session token.
        s.handlers.put("api/v2/user/sendBindPhoneCode", c -> {
            if (c.token == null && s.accounts.get(s.sessions.get(c.str("userId"))) == null) {
                throw new GameServer.ApiError(401, "登录已失效，请重新登录");
            }
            if (c.token != null) {
                c.account();
            }
            String phone = c.required("phoneNumber", "请输入手机号");
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            synchronized (PersonalPaths.class) {
                smsCodes.put(phone, code);
            }
            return null;
        });
        s.handlers.put("api/v2/user/bindPhone", c -> {
            GameServer.Account a = c.account();
            String phone = c.required("phoneNumber", "请输入手机号");
            String code = c.required("smsPhoneCode", "请输入验证码");
            if (!code.equals(smsSentTo(phone))) {
                throw new GameServer.ApiError(1, "验证码错误");
            }
            a.phone = phone;
            return null;
        });
    }
}
