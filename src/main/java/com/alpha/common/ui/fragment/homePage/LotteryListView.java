package com.alpha.common.ui.fragment.homePage;

/**
 * The screen a lottery list presenter (LotteryFavoritePresenterImpl) belongs to; the presenter
 * only keeps it until onDestroy.
 */
public interface LotteryListView {
}
