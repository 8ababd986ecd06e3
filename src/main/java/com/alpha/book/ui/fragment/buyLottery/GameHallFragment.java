/*
 * Hosts one child game page in a bare FrameLayout and changes it by replacing the whole child
 * fragment. The main screen drives it: setPageVisible opens the first page, onRefreshEvent
 * rebuilds the page, onNetworkChanged rebuilds it only when its pager has no adapter, and
 * onSearchText jumps to a platform. gameType and pageVisible last across these calls, so a rebuild
 * after a network change uses the last type shown.
 */
package com.alpha.book.ui.fragment.buyLottery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alpha.book.R;
import com.alpha.common.ui.fragment.homePage.HomePageGameFragment;

import core.AppConfig;
import event.RefreshEvent;

/**
 * Game-hall tab of MainActivityDF: the game page (homePage.HomePageGameFragment) of the game type
 * the server's config names (lotCcGameTypeConfig, which HomePagePresenter keeps in
 * AppConfig.lotCcGameTypeSetting). The page loads its type once, so it is made when the tab is
 * first shown, once the config has come, and made anew when the main screen asks for a refresh.
 */
public class GameHallFragment extends Fragment {
    private HomePageGameFragment page;
    /**
     * The type of the page now shown, so that onNetworkChanged reloads that same type and not the
     * configured one.
     */
    private String gameType;
    private boolean pageVisible;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        // The id lets showPage's replace find this frame as the child container.
        frame.setId(R.id.fragmentContainer);
        return frame;
    }

    /** The main screen says whether this tab is the one on show; shown the first time, it opens its page. */
    public void setPageVisible(boolean visible) {
        pageVisible = visible;
        // If the config has not come yet, showPage leaves page null, so the next call with visible
        // set tries again.
        if (visible && page == null) {
            showPage(null);
        }
    }

    /** The main screen switched to this tab: the type the event names, else the configured one, loads anew. */
    public void onRefreshEvent(RefreshEvent event) {
        pageVisible = true;
        showPage(event.getData());
    }

    /** A page whose platforms never came (say, it loaded offline) loads again when the network changes. */
    public void onNetworkChanged() {
        // A null adapter is taken to mean the page got no platforms; a page that has an adapter is
        // left as it is.
        if (pageVisible && page != null && pager() != null && pager().getAdapter() == null) {
            showPage(gameType);
        }
    }

    /** Text searched on the home page: the hall turns to the first platform whose tab holds it. */
    public void onSearchText(String query) {
        ViewPager pager = pager();
        if (TextUtils.isEmpty(query) || pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A match anywhere in a title counts, with case kept, and the first index wins, e.g.
            // the query "lot" picks a tab titled "Slots".
            if (String.valueOf(pager.getAdapter().getPageTitle(i)).contains(query)) {
                page.onItemClick(i);
                return;
            }
        }
    }

    private ViewPager pager() {
        // Null while there is no page or its view is not made yet, for example just after showPage
        // and before its transaction has run.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.view_pager);
    }

    /** Puts a new page of the given type (none: the configured type) in the hall; "position" 0 makes it load at once. */
    private void showPage(String type) {
        // Before the fragment is attached there is no context for the config and no child fragment
        // manager to use.
        if (!isAdded()) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            type = AppConfig.lotCcGameTypeSetting.get(requireContext());
        }
        // Still empty means no config has come, so the page already shown, if any, stays.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        gameType = type;
        page = new HomePageGameFragment();
        Bundle args = new Bundle();
        args.putString("data", type);
        args.putInt("position", 0);
        page.setArguments(args);
        // commit runs later, so the new page's view and its pager exist only once the transaction
        // has been carried out.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, page).commit();
    }
}
