/*
 * Contract for loading personal messages page by page, by type, page number and page size.
 */
package app.notice;

import core.BasePresenter;

/** Loads pages of the user's messages of one type. */
public interface UserNoticePresenter extends BasePresenter {
    void loadNotices(String type, int page, int size, boolean isLoadMore);
}
