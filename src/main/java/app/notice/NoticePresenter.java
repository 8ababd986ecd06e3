/*
 * Contract for loading announcements page by page, by type, page number and page size.
 */
package app.notice;

import core.BasePresenter;

/** Loads pages of the announcements of one type. */
public interface NoticePresenter extends BasePresenter {
    void loadNotices(String type, int page, int size, boolean isLoadMore);
}
