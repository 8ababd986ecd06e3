/*
 * Builds and caches one Retrofit service over OkHttp and keeps the app context its settings are
 * read from. The base URL is fixed when the service is built, but the toApiHost interceptor picks
 * the line again on every request. setBaseUrl drops the cached service only when the normalised
 * line differs, and the next getService builds a new one. Call init, or a method taking a context,
 * before the first request; otherwise no stored setting is read and the default host is used.
 */
package com.alpha.origin.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import core.AppConfig;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one ApiService the app talks through. The base URL is the server line the code picks
 * (setBaseUrl, recordLineChange). A request to a line the server gave goes there; any other is sent to the line in
 * use, the stored line (AppConfig.serverUrl) when the server gave it, else the API host setting (AppConfig.apiHost,
 * which points at this machine), keeping its path and query. A method marked
 * with the header "enc: enc" sends that header on, and its answer comes back Base64-encoded; the
 * client decodes it before Gson reads it.
 */
public class ApiClient {

    /**
     * decodeMarked checks only that this header is present; its value is never read.
     */
    public static final String ENC_HEADER = "enc";
    private static final String DEFAULT_API_HOST = "http://127.0.0.1:8080";

    private static volatile ApiClient instance;

    /**
     * null until init or attach; while it is null, isServedLine is false and hostSetting gives the
     * default host.
     */
    private Context appContext;
    /**
     * Normalised line with no trailing slash, null until setBaseUrl; while it is null,
     * createService falls back to apiHost.
     */
    private String baseUrl;
    /**
     * Guarded by this object's lock; set to null on a line change so getService builds a new one.
     */
    private ApiService service;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, from which the API host setting is read. A later call (a new
     * Application, as each test has) replaces the earlier one.
     */
    public static void init(Context context) {
        ApiClient client = getInstance();
        synchronized (client) {
            // attach only fills an empty context, so clearing it first lets a later init take the
            // new context; both steps hold the client's lock, so no other caller sees the gap.
            client.appContext = null;
            client.attach(context);
        }
    }

    private synchronized void attach(Context context) {
        // Keeps the first context only, preferring the application context so a passed Activity is
        // not kept, and falling back to the given context when it has none.
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized ApiService getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    public ApiService getApiService() {
        return getService();
    }

    public ApiService getApi() {
        return getService();
    }

    public ApiService apiService() {
        return getService();
    }

    public ApiService getServiceFor(Context context) {
        attach(context);
        return getService();
    }

    /** Switches to another server line; the next getService builds the service for it. */
    public synchronized void setBaseUrl(Context context, String url) {
        attach(context);
        // Normalised first, so a line and the same line with a trailing slash count as equal and
        // keep the cached service.
        String line = buildBaseUrl(url, context);
        if (!TextUtils.equals(line, baseUrl)) {
            baseUrl = line;
            // The next getService builds a service on the new base URL; callers already holding
            // the old service keep using it.
            service = null;
        }
    }

    /** The line the user chose in the line list (already saved by the caller) becomes the base URL. */
    public void recordLineChange(Context context, String lineUrl) {
        setBaseUrl(context, lineUrl);
    }

    /**
     * A server line as a base URL without a trailing slash, so that callers can append
     * "/path". An empty line gives the API host.
     */
    public static String buildBaseUrl(String serverUrl, Context context) {
        getInstance().attach(context);
        String url = TextUtils.isEmpty(serverUrl) ? getInstance().apiHost() : serverUrl.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /** The scheme, host and port of a line URL, without its path. */
    public static String resolveHost(String url, Context context) {
        String base = buildBaseUrl(url, context);
        HttpUrl parsed = HttpUrl.parse(base);
        // parse gives null for text that is not an http or https URL; that text is returned
        // trimmed, as it is.
        if (parsed == null) {
            return base;
        }
        // Sets the path to /, clears query and fragment, then cuts the slash: a line with path
        // /api and query x=1 gives scheme, host and port only, and HttpUrl leaves out a default
        // port such as 80 for http.
        return parsed.newBuilder().encodedPath("/").query(null).fragment(null).build().toString().replaceAll("/$", "");
    }

    /** The line in use: the stored line when it is one the server gave, else the API host setting. */
    private String apiHost() {
        String line = appContext == null ? null : AppConfig.serverUrl.get(appContext);
        // The stored line counts only when isServedLine accepts it; otherwise the host setting,
        // and failing that the default.
        return isServedLine(line) ? line : hostSetting();
    }

    private String hostSetting() {
        String host = appContext == null ? null : AppConfig.apiHost.get(appContext);
        return TextUtils.isEmpty(host) ? DEFAULT_API_HOST : host;
    }

    /**
     * Whether url is one of the lines the server gave (AppConfig.apiLineUrls). They count while the API host setting is
     * one of them, so lines kept from a server that the setting no longer points at are not used.
     */
    private boolean isServedLine(String url) {
        if (appContext == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Set<String> lines = AppConfig.apiLineUrls.get(appContext);
        // Example: with lines {A, B} and setting A, url B is accepted; with setting C nothing is
        // accepted, and apiHost falls back to C.
        return lines.contains(url) && lines.contains(hostSetting());
    }

    private ApiService createService() {
        // toApiHost is added first, so it rewrites the request before decodeMarked sees it, and it
        // returns the answer that decodeMarked has already decoded.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(this::toApiHost)
                .addInterceptor(ApiClient::decodeMarked)
                .build();
        String base = TextUtils.isEmpty(baseUrl) ? apiHost() : baseUrl;
        // Retrofit needs a base URL that ends in /, and buildBaseUrl removed it, so one is added
        // back.
        return new Retrofit.Builder()
                .baseUrl(base + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** Sends the request to the line in use, keeping its path and query; a request to a line the server gave goes there as it is. */
    private Response toApiHost(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Read on every request, so a changed setting takes effect without rebuilding the service.
        HttpUrl host = HttpUrl.parse(apiHost());
        // A host that cannot be parsed leaves the request as it is, and so does a request whose
        // own host is a served line.
        if (host == null || isServedLine(resolveHost(request.url().toString(), appContext))) {
            return chain.proceed(request);
        }
        // Only scheme, host and port change; path, query, headers and body are kept.
        HttpUrl url = request.url().newBuilder()
                .scheme(host.scheme())
                .host(host.host())
                .port(host.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    /** Decodes the Base64 answer of a request that carries the "enc" header. */
    private static Response decodeMarked(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        if (request.header(ENC_HEADER) == null || body == null) {
            return response;
        }
        MediaType type = body.contentType();
        // string() reads and closes the body, so a new body must replace it below.
        String text = body.string().trim();
        byte[] plain;
        try {
            plain = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Text that is not valid Base64 makes decode throw; the raw text then goes on
            // unchanged, so an unencoded answer still reaches Gson.
            plain = text.getBytes(StandardCharsets.UTF_8);
        }
        return response.newBuilder().body(ResponseBody.create(plain, type)).build();
    }
}
