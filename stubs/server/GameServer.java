package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game server the app talks to; that server is not rebuilt. It answers the
 * ApiService paths on 127.0.0.1 in the app's answer shape, {"code":0,"msg":...,"data":...} (any
 * other code is an error answer, with its message in msg). What the app sends (accounts, sessions,
 * balances) is kept in memory, so an answer follows from what came before; operator data (lotteries,
 * plays, draws, banners, notices, system config, payment channels, platforms and games) comes from
 * seed.json next to this file. A request that carries the header "enc: enc" gets its answer
 * Base64-encoded, as ApiClient expects.
 *
 * Paths are "/{basePath}/api/v2/..."; the first segment (the app's basePath or service name) is
 * not checked, so a handler is found by the rest of the path.
 *
 * In a test: {@code int port = GameServer.start();} then point the app at
 * "http://127.0.0.1:" + port (AppConfig.apiHost), and {@code GameServer.stop()} at the end.
 * From a shell: {@code java -cp <classes> server.GameServer [port]}.
 */
public final class GameServer {

    /** A handler answers one path: it returns the answer's data or throws ApiError. */
    interface Handler {
        Object handle(Call call);
    }

    /** An error answer: its code and message go into the answer. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer sent as it is, without the code/msg/data envelope (paths the app reads unwrapped). */
    static final class Bare {
        final Object value;

        Bare(Object value) {
            this.value = value;
        }
    }

    /** One request: its JSON body, its session token and the address it came in on. */
    final class Call {
        final JsonObject body;
        final String token;
        final String host;

        Call(JsonObject body, String token, String host) {
            this.body = body;
            this.token = token;
            this.host = host;
        }

        String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }

        String required(String name, String message) {
            String value = str(name);
            if (value.isEmpty()) {
                throw new ApiError(1, message);
            }
            return value;
        }

        /** The signed-in account of this request's token. */
        Account account() {
            Account account = token == null ? null : accounts.get(sessions.get(token));
            if (account == null) {
                throw new ApiError(401, "登录已失效，请重新登录");
            }
            return account;
        }
    }

    /** An account registered through the app. */
    static final class Account {
        String userId;
        String userCode;
        String password;
        String phone;
        String realName;
        String email;
        String qq;
        String wechat;
        String expandCode;
        String userType;
        String nickName;
        String avatar;
        String imToken;
        BigDecimal balance = BigDecimal.ZERO;
    }

    private static GameServer running;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final JsonObject seed;
    /** One listener per seed line, each on a port of its own, so that every line the server gives is an address of its own. */
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    int nextUserId = 10001;

    private GameServer(JsonObject seed) {
        this.seed = seed;
        register();
    }

    /** Starts the stand-in on a free port of 127.0.0.1 (the first line's; each further line gets a free port too) and returns the port. */
    public static int start() throws IOException {
        return start(0);
    }

    public static synchronized int start(int port) throws IOException {
        if (running != null) {
            return running.servers.get(0).getAddress().getPort();
        }
        GameServer s = new GameServer(loadSeed());
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        for (int i = 0; i < Math.max(1, s.seedList("lines").size()); i++) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), i == 0 ? port : 0), 0);
            server.setExecutor(s.executor);
            server.createContext("/", s::serve);
            server.start();
            s.servers.add(server);
        }
        running = s;
        return s.servers.get(0).getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.servers.forEach(server -> server.stop(0));
            running.executor.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("游戏服务替身已启动: http://127.0.0.1:" + port);
    }

    /** seed.json: from the system property standin.seed, the class path, or stubs/server. */
    static JsonObject loadSeed() throws IOException {
        String path = System.getProperty("standin.seed");
        if (path != null) {
            return parse(Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8));
        }
        InputStream in = GameServer.class.getResourceAsStream("/server/seed.json");
        if (in != null) {
            return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Path file = Paths.get("stubs", "server", "seed.json");
        return parse(Files.newBufferedReader(file, StandardCharsets.UTF_8));
    }

    static JsonObject parse(Reader reader) throws IOException {
        try (Reader r = reader) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        String key = path.replaceFirst("^/+[^/]*/", "");
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        JsonObject answer = new JsonObject();
        JsonElement bare = null;
        try {
            // A multipart body (a file upload) starts with its boundary and carries no JSON fields.
            JsonElement parsed = text.isEmpty() || text.startsWith("--") ? new JsonObject() : JsonParser.parseString(text);
            JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            Call call = new Call(body, exchange.getRequestHeaders().getFirst("token"),
                    exchange.getRequestHeaders().getFirst("Host"));
            Handler handler = handlers.get(key);
            if (handler == null && key.indexOf('/') > 0) {
                // A path ending in a value (.../single/{keywords}) goes to the handler of ".../single/*"; the value is "pathValue".
                int cut = key.lastIndexOf('/') + 1;
                handler = handlers.get(key.substring(0, cut) + "*");
                body.addProperty("pathValue", java.net.URLDecoder.decode(key.substring(cut), StandardCharsets.UTF_8));
            }
            if (handler == null) {
                throw new ApiError(404, "接口不存在: " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.handle(call);
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "操作成功");
            answer.add("data", gson.toJsonTree(data));
            if (data instanceof Bare) {
                bare = gson.toJsonTree(((Bare) data).value);
            }
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
            answer.add("data", null);
        } catch (RuntimeException e) {
            answer.addProperty("code", 500);
            answer.addProperty("msg", "服务器错误: " + e);
            answer.add("data", null);
        }
        byte[] out = gson.toJson(bare != null ? bare : answer).getBytes(StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        if (exchange.getRequestHeaders().getFirst("enc") != null) {
            out = Base64.getEncoder().encode(out);
            type = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    JsonArray seedList(String name) {
        JsonElement e = seed.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A page of a list, in the {list, total, current, size} shape of the app's page types. */
    static Map<String, Object> page(JsonArray all, Call call) {
        int size = intOr(call.str("size"), 10);
        int current = Math.max(1, intOr(call.str("current"), 1));
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * size; i < all.size() && i < current * size; i++) {
            list.add(all.get(i));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("total", all.size());
        page.put("current", current);
        page.put("size", size);
        return page;
    }

    static int intOr(String value, int fallback) {
        try {
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    Map<String, Object> accountView(Account a, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (token != null) {
            m.put("token", token);
        }
        m.put("userId", a.userId);
        m.put("userCode", a.userCode);
        m.put("userName", a.userCode);
        m.put("nickName", a.nickName);
        m.put("realName", a.realName);
        m.put("phone", a.phone);
        m.put("userType", a.userType);
        m.put("expandCode", a.expandCode);
        m.put("balance", a.balance);
        return m;
    }

    String openSession(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a.userCode);
        return token;
    }

    private void register() {
        // The start: system config, version check, languages, the API lines and their timing.
        handlers.put("api/v2/sysDict/querySystemConfig", c -> seedList("systemConfig"));
        handlers.put("api/v2/app/getLatestVersion", c -> seed.get("appVersion"));
        handlers.put("api/v2/app/getLanguageConfig", c -> seedList("languages"));
        handlers.put("api/app/getApiLine", c -> {
            JsonArray lines = new JsonArray();
            for (JsonElement e : seedList("lines")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                InetSocketAddress address = servers.get(lines.size()).getAddress();
                line.addProperty("lineUrl", "http://" + address.getAddress().getHostAddress() + ":" + address.getPort());
                lines.add(line);
            }
            return lines;
        });
        handlers.put("api/v2/app/getApiLineRspTime", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", new String(new char[5000]).replace('\0', '0'));
            return m;
        });

        // Accounts: register, login, logout.
        handlers.put("api/v2/user/register", c -> {
            String userCode = c.required("userCode", "请输入账号");
            String password = c.required("password", "请输入密码");
            if (accounts.containsKey(userCode)) {
                throw new ApiError(1, "该账号已被注册");
            }
            Account a = new Account();
            a.userId = String.valueOf(nextUserId++);
            a.userCode = userCode;
            a.password = password;
            a.phone = c.str("phone");
            a.realName = c.str("realName");
            a.email = c.str("email");
            a.qq = c.str("qq");
            a.wechat = c.str("wechat");
            a.expandCode = c.str("expandCode");
            a.userType = c.str("userType");
            a.nickName = userCode;
            accounts.put(userCode, a);
            return accountView(a, openSession(a));
        });
        handlers.put("api/v2/user/login", c -> {
            String userCode = c.required("userCode", "请输入账号");
            String password = c.required("password", "请输入密码");
            Account a = accounts.get(userCode);
            if (a == null || !a.password.equals(password)) {
                throw new ApiError(1, "账号或密码错误");
            }
            return accountView(a, openSession(a));
        });
        handlers.put("api/v2/user/loginOut", c -> {
            c.account();
            sessions.remove(c.token);
            return null;
        });

        // The home page: index, logos, notices, shortcut icons, balance and profile, IM account.
        handlers.put("api/v2/home/index", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("bannerList", seedList("banners"));
            m.put("lotteryList", seedList("lotteries"));
            m.put("noticeList", seedList("notices"));
            return m;
        });
        handlers.put("api/v2/home/getLogos", c -> seedList("logos"));
        handlers.put("api/v2/cms/queryAnnounceEssayList", c -> page(seedList("notices"), c));
        handlers.put("api/v2/cms/queryIconRelations", c -> {
            JsonArray icons = new JsonArray();
            for (JsonElement e : seedList("iconRelations")) {
                JsonObject icon = e.getAsJsonObject();
                if (c.str("type").isEmpty() || c.str("type").equals(icon.get("type").getAsString())) {
                    icons.add(icon);
                }
            }
            return icons;
        });
        handlers.put("api/v2/user/queryCurrencyExchangeInfo", c -> seedList("currencies").size() > 0
                ? seedList("currencies").get(0) : null);
        handlers.put("api/v2/user/queryBalance", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", c.account().balance);
            m.put("balanceWithDraw", c.account().balance);
            return m;
        });
        handlers.put("api/v2/user/balanceAdnSign", c -> {
            Account a = c.account();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("balance", a.balance);
            m.put("nickName", a.nickName);
            m.put("phone", a.phone);
            m.put("realName", a.realName);
            m.put("signDay", 0);
            m.put("signFlag", 0);
            return m;
        });
        handlers.put("api/v2/user/queryUserInfo", c -> accountView(c.account(), null));
        handlers.put("api/v2/chat/registerRongYunAccount", c -> {
            Account a = c.token == null ? null : accounts.get(sessions.get(c.token));
            String imUser = a != null ? a.userId : c.required("rongYunUserId", "缺少设备标识");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rongYunUserId", imUser);
            m.put("userCode", a != null ? a.userCode : imUser);
            m.put("token", imToken(a, imUser));
            return m;
        });
        handlers.put("api/v2/rongyun/getToken", c -> {
            Account a = c.account();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", imToken(a, a.userId));
            return m;
        });
        BettingPaths.register(this);
        PersonalPaths.register(this);
        PaymentPaths.register(this);
        ChatPaths.register(this);
        LoginPaths.register(this);
        WealthPaths.register(this);
        HomePaths.register(this);
        PromotionPaths.register(this);
        AgentPaths.register(this);
        TransferPaths.register(this);
        RedPacketPaths.register(this);
        RecordPaths.register(this);
        GamePaths.register(this);
        BankerPaths.register(this);
        StartPaths.register(this);
        HelpPaths.register(this);
        GiftPaths.register(this);
    }

    /**
     * The IM token of an account is made once and kept; a guest device gets one per call. It names
     * its IM user before "@": the account's user id (the id the app addresses private chats to),
     * or a guest's device id.
     */
    static String imToken(Account a, String imUser) {
        if (a == null) {
            return imUser + "@" + UUID.randomUUID();
        }
        if (a.imToken == null) {
            a.imToken = a.userId + "@" + UUID.randomUUID();
        }
        return a.imToken;
    }
}
