/*
 * Callback interface with a single notice that sharing succeeded.
 */
package app.lottery.order;

/** Told by ShareOrderPresenter when a share has gone through. */
public interface ChargeView {

    void onShareSuccess();
}
