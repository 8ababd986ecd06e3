/*
 * Turns the Observer callbacks of one request into a chain of overridable hooks, and keeps a
 * static registry of running subscriptions so all of them can be cancelled at once. onSubscribe
 * registers the upstream Disposable; onError, onComplete and disposing the handed-out wrapper each
 * drop it. Each default hook forwards to the next spelling: onSuccess to onResult, and
 * onError(int, String) to onError(String), then onFailure, then onFailed. Overriding one link
 * therefore intercepts everything after it.
 */
package core;

import android.content.Context;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import response.ApiResponse;

/**
 * Observer of one ApiService call that unwraps its ApiResponse: code 0 hands data to onSuccess,
 * any other code hands the answer's msg to onError, and a failed connection reaches onError with
 * a message of its own. Callers override whichever spelling of a hook they use (onFailure,
 * onSubscribed, onFinished ...); each one is reached from the hook it stands for.
 */
public abstract class ApiCallback<T> implements Observer<ApiResponse<T>> {

    /**
     * Used for IOException failures; every other throwable gets REQUEST_ERROR.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请检查网络后重试";
    private static final String REQUEST_ERROR = "请求失败，请稍后重试";
    /**
     * Shared by all instances and guarded by synchronizing on the set itself. Being a set, it
     * holds each subscription once.
     */
    private static final Set<Disposable> REQUESTS = new HashSet<>();

    protected final Context context;
    /** The two flags callers pass (loading, error display); kept for the subclasses that read them. */
    protected final boolean showLoading;
    protected final boolean showError;
    /**
     * The raw upstream handle, kept so that forget can remove it from REQUESTS.
     */
    private Disposable disposable;

    public ApiCallback(Context context) {
        this(context, false, true);
    }

    public ApiCallback(Context context, boolean showLoading) {
        this(context, showLoading, true);
    }

    public ApiCallback(boolean showLoading, Context context) {
        this(context, showLoading, true);
    }

    public ApiCallback(Context context, boolean showLoading, boolean showError) {
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    /** Disposes every request still running that was subscribed through this class. */
    public static void cancelAll() {
        synchronized (REQUESTS) {
            // Disposes the raw handles, not the wrappers, so forget is not called from here; the
            // clear below empties the registry instead.
            for (Disposable d : REQUESTS) {
                d.dispose();
            }
            REQUESTS.clear();
        }
    }

    /** Forgets the running requests without disposing them, so cancelAll no longer reaches them. */
    public static void resetRequests() {
        synchronized (REQUESTS) {
            REQUESTS.clear();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        synchronized (REQUESTS) {
            REQUESTS.add(d);
        }
        // Subclasses get this wrapper instead of d, so cancelling through it also removes the
        // entry from REQUESTS. isDisposed reads straight through to d.
        Disposable tracked = new Disposable() {
            @Override
            public void dispose() {
                forget();
                d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return d.isDisposed();
            }
        };
        onSubscribed(tracked);
        onDisposable(tracked);
        // onStart runs last, after both Disposable hooks have received the wrapper.
        onStart();
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        // A null body is reported as code -1 with no message.
        if (response == null) {
            onError(-1, null);
        } else if (response.isSuccess()) {
            // onSuccess runs before onSuccessMessage. Both get the same data, and the second also
            // gets the server's msg.
            onSuccess(response.getData());
            onSuccessMessage(response.getData(), response.getMsg());
        } else {
            onError(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Unregisters first, before any hook runs, since the error ends the request.
        forget();
        onRequestError();
        // For a connection failure the order is onRequestError, onNoNetwork, then the message
        // chain with NETWORK_ERROR. Other errors skip onNoNetwork.
        if (e instanceof IOException) {
            onNoNetwork();
            onError(NETWORK_ERROR);
        } else {
            onError(REQUEST_ERROR);
        }
    }

    @Override
    public void onComplete() {
        // onFinish, onFinished and onDone run on normal completion and not after an error.
        forget();
        onFinish();
        onFinished();
        onDone();
    }

    private void forget() {
        // disposable is null only if a terminal event arrives before onSubscribe.
        if (disposable != null) {
            synchronized (REQUESTS) {
                REQUESTS.remove(disposable);
            }
        }
    }

    public void onSuccess(T data) {
        onResult(data);
    }

    public void onResult(T data) {
    }

    public void onSuccessMessage(T data, String msg) {
    }

    /** An error answer: the server's code and msg. */
    public void onError(int code, String msg) {
        onError(msg);
    }

    public void onError(String message) {
        onFailure(message);
    }

    public void onFailure(String message) {
        onFailed(message);
    }

    public void onFailed(String message) {
    }

    /** The request did not get an answer (connection failed or the answer could not be read). */
    public void onRequestError() {
    }

    public void onNoNetwork() {
    }

    public void onProgress(String message) {
    }

    public void onSubscribed(Disposable d) {
    }

    public void onDisposable(Disposable d) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFinished() {
    }

    public void onDone() {
    }
}
