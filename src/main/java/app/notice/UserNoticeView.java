/*
 * Callbacks for the personal message list: a loaded page with the server's total and the append
 * flag, or the empty state.
 */
package app.notice;

import com.alpha.origin.entity.homepage.BetListPresenter;

import java.util.List;

/** The personal message list, as its presenter sees it. */
public interface UserNoticeView {
    void onNoticesLoaded(int total, List<BetListPresenter> items, boolean isLoadMore);

    void showEmpty();
}
