/*
 * Contract for the QR share screens' presenter, following the screen from onCreate to onDestroy
 * and collecting subscriptions through addDisposable.
 */
package app.expand;

import android.os.Bundle;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Loads the user's invite (expand) codes for the QR share screens and holds the screens'
 * subscriptions until onDestroy.
 */
public interface QrCodePresenter {

    void onCreate(Bundle savedInstanceState);

    void loadExpandList(int currentPage, int pageSize, boolean appendMode, boolean showLoading);

    void addDisposable(Disposable disposable);

    void onDestroy();

    /** The QR screen's name for {@link #loadExpandList}. */
    default void loadQrCodes(int currentPage, int pageSize, boolean appendMode, boolean showLoading) {
        // Passes all four arguments unchanged and in the same order.
        loadExpandList(currentPage, pageSize, appendMode, showLoading);
    }
}
