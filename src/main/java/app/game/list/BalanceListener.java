/*
 * Callback interface that delivers a changed balance as a double.
 */
package app.game.list;

public interface BalanceListener {
    void onBalanceChanged(double value);
}
