/*
 * Gives presenters empty lifecycle hooks, short-named forwarders for the screens, and many path
 * helpers that all reduce to one normalization. Every helper ignores its Context and passes its
 * string to toSegment, which trims whitespace and strips leading and trailing slashes. A value
 * like " /app/ " becomes "app" and fits between the slashes of the service paths. A subclass that
 * overrides one helper changes that name alone; the others still go straight to toSegment.
 */
package core;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the presenters that call the ApiService. The service's paths start with a base path
 * segment ("/{basePath}/api/..."); the presenters pass the app code or api setting they read from
 * resources through these helpers to get that segment. The presenter follows its screen's
 * lifecycle; each step does nothing unless the presenter overrides it.
 */
public class BasePresenter2 {

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Same as {@link #onCreate}, under the name the screens call. */
    public void create(Bundle savedInstanceState) {
        // Subclasses override onCreate rather than create, since create only forwards.
        onCreate(savedInstanceState);
    }

    /** Same as {@link #onPause}, under the name the screens call. */
    public void pause() {
        onPause();
    }

    /** Same as {@link #onStop}, under the name the screens call. */
    public void stop() {
        onStop();
    }

    /** The base path segment for the app code: the code without surrounding slashes or spaces. */
    protected String getAppCode(Context context, String appCode) {
        // The context is not read; the result depends on appCode alone.
        return toSegment(appCode);
    }

    /** The base path segment for an api setting; same rule as {@link #getAppCode}. */
    protected String buildApiUrl(Context context, String api) {
        // AbstractPresenter and NetworkPresenter route their buildUrl through this method, so
        // changing it changes their buildUrl too.
        return toSegment(api);
    }

    /** The base path segment for a setting read from resources; same rule as {@link #getAppCode}. */
    protected String buildUrl(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String getBaseUrl(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String buildParams(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name the chat's lottery list calls. */
    protected String buildKey(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name the chat room presenter calls. */
    protected String buildSiteKey(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name the red-packet presenter calls. */
    protected String buildRequestParam(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name the follow-bet presenter calls. */
    protected String buildRequestKey(Context context, String api) {
        return toSegment(api);
    }

    /** The base path segment for an auth key setting; same rule as {@link #getAppCode}. */
    protected String buildAuthHeader(Context context, String authKey) {
        return toSegment(authKey);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String buildMethod(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildAuthHeader}, under the name other presenters call. */
    protected String authKey(Context context, String authKey) {
        return toSegment(authKey);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String requestTag(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String buildRequestBody(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildUrl}, under the name other presenters call. */
    protected String resolveUrl(Context context, String api) {
        return toSegment(api);
    }

    /** Same as {@link #buildAuthHeader}, under the name the card-key presenter calls. */
    protected String buildAuthToken(Context context, String authKey) {
        return toSegment(authKey);
    }

    /** Same as {@link #buildUrl}, under the name the payment-channel presenter calls. */
    protected String resolveEndpoint(Context context, String api) {
        return toSegment(api);
    }

    private static String toSegment(String value) {
        // A null value gives an empty segment instead of throwing.
        if (value == null) return "";
        // Trimming comes before stripping, so spaces outside the slashes don't block removal,
        // while spaces inside stay: "/ a /" becomes " a ". Repeated slashes go as well, so
        // "//api//" becomes "api" and "///" becomes "".
        String segment = value.trim();
        while (segment.startsWith("/")) segment = segment.substring(1);
        while (segment.endsWith("/")) segment = segment.substring(0, segment.length() - 1);
        return segment;
    }
}
