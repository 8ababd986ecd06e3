/*
 * Every builder starts from buildBasic, which returns a new HashMap on each call. Callers may
 * therefore add to the map they get without touching other requests. build adds the token read
 * from AppConfig.token, and the other builders layer one value on top through put, which skips
 * empty values. The Context is used only to read that stored token.
 */
package util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import core.AppConfig;

/**
 * The header maps sent with ApiService calls (their @HeaderMap argument). The callers spell the
 * builders many ways; each is one of three: build (the session token of the signed-in user when
 * there is one), buildBasic (no token: login, SMS and line checks) and the builders that add one
 * given value (a token, a currency or the pay password) to build's map.
 */
public class RequestHeaders {
    /**
     * These are the header names as sent. withToken, withCurrency and getPayParams each set one of
     * them.
     */
    public static final String TOKEN = "token";
    public static final String CURRENCY = "currency";
    public static final String PAY_PASSWORD = "payPassword";

    /**
     * Starts every map. It holds no headers yet, and its context is not read.
     */
    public static Map<String, String> buildBasic(Context context) {
        return new HashMap<>();
    }

    public static Map<String, String> build(Context context) {
        Map<String, String> headers = buildBasic(context);
        // When the stored token is null or empty, put leaves the header out, so a signed-out call
        // sends an empty map.
        put(headers, TOKEN, AppConfig.token.get(context));
        return headers;
    }

    /**
     * Starts from buildBasic rather than build, so only the given token is used and the stored one
     * is never read. A null or empty token gives an empty map.
     */
    public static Map<String, String> withToken(Context context, String token) {
        Map<String, String> headers = buildBasic(context);
        put(headers, TOKEN, token);
        return headers;
    }

    /**
     * The stored token plus the currency. With token "abc" and currency "USD" the map holds both
     * headers; with an empty currency it holds only the token.
     */
    public static Map<String, String> withCurrency(Context context, String currency) {
        Map<String, String> headers = build(context);
        put(headers, CURRENCY, currency);
        return headers;
    }

    /**
     * Adds the pay password header to build's map exactly as the caller passes it. A null or empty
     * password leaves only the token.
     */
    public static Map<String, String> getPayParams(Context context, String payPassword) {
        Map<String, String> headers = build(context);
        put(headers, PAY_PASSWORD, payPassword);
        return headers;
    }

    public static Map<String, String> buildWithToken(Context context, String token) {
        return withToken(context, token);
    }

    public static Map<String, String> forExchange(Context context, String currency) {
        return withCurrency(context, currency);
    }

    public static Map<String, String> getCurrencyParams(Context context, String currency) {
        return withCurrency(context, currency);
    }

    /**
     * SMS, line and login calls send no token even when one is stored, because they start from
     * buildBasic.
     */
    public static Map<String, String> buildSmsHeaders(Context context) {
        return buildBasic(context);
    }

    public static Map<String, String> getLineHeaders(Context context) {
        return buildBasic(context);
    }

    public static Map<String, String> getLoginHeaders(Context context) {
        return buildBasic(context);
    }

    /**
     * This and every following single-argument builder return build's map, which holds the stored
     * token and nothing else.
     */
    public static Map<String, String> authHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> buildHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> buildSignedHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> common(Context context) {
        return build(context);
    }

    public static Map<String, String> forService(Context context) {
        return build(context);
    }

    public static Map<String, String> create(Context context) {
        return build(context);
    }

    public static Map<String, String> createHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> defaultHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> gameHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getAuthHeader(Context context) {
        return build(context);
    }

    public static Map<String, String> getAuthHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getCommonHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getCommonParams(Context context) {
        return build(context);
    }

    public static Map<String, String> getExchangeHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getHeader(Context context) {
        return build(context);
    }

    public static Map<String, String> getHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getRecordHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> getSignedHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> headers(Context context) {
        return build(context);
    }

    public static Map<String, String> helpHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> of(Context context) {
        return build(context);
    }

    public static Map<String, String> tokenHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> userHeaders(Context context) {
        return build(context);
    }

    public static Map<String, String> withBody(Context context) {
        return build(context);
    }

    /** A header map may not hold null: an empty value is left out. */
    private static void put(Map<String, String> headers, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }
}
