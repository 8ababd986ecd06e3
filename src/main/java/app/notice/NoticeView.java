/*
 * Callbacks for an announcement list: a loaded page with the server's total, an error code, or the
 * empty state. Item taps are ignored by default.
 */
package app.notice;

import com.alpha.origin.entity.homepage.Announcement;

import java.util.List;

import listener.ItemClickListener;

/** The announcement list, as its presenter sees it. */
public interface NoticeView extends ItemClickListener {
    void onNoticesLoaded(int total, List<Announcement> notices, boolean isLoadMore);

    void onError(int errorCode);

    void showEmpty();

    /** Announcements show their whole content in the list, so a tap on one opens nothing. */
    @Override
    default void onItemClick(int position) {
    }
}
