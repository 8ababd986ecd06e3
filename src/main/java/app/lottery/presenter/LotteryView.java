package app.lottery.presenter;

/**
 * The screen a LotteryPresenter serves; the presenter keeps it until onDestroy.
 */
public interface LotteryView {
}
