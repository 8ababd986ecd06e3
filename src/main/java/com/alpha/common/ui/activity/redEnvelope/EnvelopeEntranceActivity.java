/*
 * Shows the red envelope types as a four-column grid of tabs above a ViewPager of EnvelopeFragment
 * pages. onCreate builds the presenter and calls loadData, which sets up the grid and then asks
 * the presenter for types. The presenter answers through showTypes, which fills the grid with
 * every type but the pager only with types whose status is "1". Because the two lists differ,
 * pageIndexOf and gridIndexOf translate between grid positions and page indexes, and both grid
 * clicks and page swipes use them to keep the selected tab and the visible page in step. Lifecycle
 * calls are forwarded to the presenter.
 */
package com.alpha.common.ui.activity.redEnvelope;

import app.captcha.StatusBarUtils;

import com.alpha.book.R;

import app.adapter.EnvelopeTypeAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.EnvelopeEntranceBinding;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.envelope.EnvelopePresenter;
import app.envelope.EnvelopePresenterImpl;
import app.envelope.EnvelopeView;

import com.alpha.origin.entity.redEnvelope.EnvelopeType;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.fragment.EnvelopeFragment;

import util.ToastUtils;

public class EnvelopeEntranceActivity extends BaseActivity implements EnvelopeView, ItemClickListener, View.OnClickListener {

    private EnvelopePresenter presenter;
    private EnvelopeEntranceBinding binding;

    /**
     * Grid position of the selected tab, not a page index; -1 until showTypes selects a tab.
     */
    private int currentIndex;
    private EnvelopeTypeAdapter adapter;
    /**
     * Every fragment the pager adapter creates, appended in creation order; onPageSelected looks a
     * fragment up here by page position.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private void initRecycler() {
        this.binding.recyclerView.setHasFixedSize(true);
        this.binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new EnvelopeTypeAdapter();
        adapter.setSelected(this.currentIndex);
        adapter.setItemClickListener(this);
        this.binding.recyclerView.setAdapter(adapter);

        this.binding.viewPager.addOnPageChangeListener(this.pageChangeListener);
    }

    private void loadData() {
        // initRecycler must run first, because showTypes ignores its list while adapter is still
        // null.
        initRecycler();
        presenter.loadTypes();
    }

    @Override
    public void showTypes(@NonNull List<EnvelopeType> list) {
        if (null != adapter) {
            // Each new type list resets the selection to the first page's tab.
            adapter.setData(list);
            // gridIndexOf(0) finds the first tab whose status is "1"; for statuses ["0", "1", "1"]
            // it returns 1, and with no such tab it falls back to 0.
            currentIndex = gridIndexOf(0);
            adapter.setSelected(currentIndex);

            // Keeps one page on each side of the current page alive.
            binding.viewPager.setOffscreenPageLimit(1);
            // Each call builds a new pager adapter, replacing the previous pager contents.
            EnvelopePagerAdapter pagerAdapter = new EnvelopePagerAdapter(getSupportFragmentManager());
            // The grid gets every type, but the pager only gets types with status "1". Tab positions
            // and page indexes are mapped to each other by pageIndexOf and gridIndexOf.
            final List<EnvelopeType> items = new ArrayList<>();
            for (EnvelopeType item : list) {
                if (!"1".equals(item.getStatus())) {
                    continue;
                }
                items.add(item);
            }
            pagerAdapter.setItems(items);
            binding.viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Out-of-range positions, including -1, and clicks before the adapter exists are ignored.
        if (null != adapter && adapter.getItemCount() > position && position > -1) {
            EnvelopeType item = adapter.getItem(position);
            // A tab whose status is not "1" has no page, so it shows the rule toast and leaves the
            // selection and the page unchanged.
            if (!"1".equals(item.getStatus())) {
                ToastUtils.showToast(R.string.rule, this);
            } else {
                currentIndex = position;
                adapter.setSelected(currentIndex);
                adapter.notifyDataSetChanged();
                // pageIndexOf turns the grid position into a pager index, and the page change
                // listener turns it back into the same grid position.
                binding.viewPager.setCurrentItem(pageIndexOf(position));
            }
        }
    }

    /**
     * Counts tabs with status "1" before gridPosition, which is that tab's pager index; for
     * statuses ["1", "0", "1", "1"], pageIndexOf(3) counts positions 0 and 2 and returns 2.
     * gridPosition must be within the adapter's items.
     */
    private int pageIndexOf(int gridPosition) {
        int page = 0;
        for (int i = 0; i < gridPosition; i++) {
            if ("1".equals(adapter.getItem(i).getStatus())) {
                page++;
            }
        }
        return page;
    }

    /**
     * Inverse of pageIndexOf: returns the grid position of the pageIndex-th tab with status "1";
     * for statuses ["1", "0", "1", "1"], gridIndexOf(1) skips position 1 and returns 2. With fewer
     * such tabs, pageIndex itself comes back.
     */
    private int gridIndexOf(int pageIndex) {
        int page = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("1".equals(adapter.getItem(i).getStatus())) {
                if (page == pageIndex) {
                    return i;
                }
                page++;
            }
        }
        return pageIndex;
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == this.binding.backButton.getId()) {
            this.finish();
        } else if (viewId == binding.tipButton.getId()) {
            ToastUtils.showToast(R.string.rule, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparent(this, true);

        super.onCreate(savedInstanceState);
        this.binding = EnvelopeEntranceBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());

        this.binding.backButton.setOnClickListener(this);
        this.binding.tipButton.setOnClickListener(this);
        // statusBarView is given the height StatusBarUtils reports for the status bar.
        ViewGroup.LayoutParams lp = this.binding.statusBarView.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(this);
        this.binding.statusBarView.setLayoutParams(lp);

        this.presenter = new EnvelopePresenterImpl(this, this);
        this.presenter.onCreate(savedInstanceState);

        // Set before loadData so initRecycler creates the grid adapter with no valid selection;
        // showTypes later picks the real one.
        this.currentIndex = -1;
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before super.onDestroy, and the page listener is removed only
        // if the binding was inflated.
        this.presenter.onDestroy();
        if (null != binding) {
            binding.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and stop reach the presenter before the base class, while start and resume reach
        // it after.
        this.presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    @Override
    public void onStop() {
        this.presenter.onStop();
        super.onStop();
    }

    /**
     * A field initialiser, so it exists before onCreate and initRecycler can register it.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // A swipe maps the page back to its grid tab, e.g. page 1 to grid position 2 for
            // statuses ["1", "0", "1", "1"], then refreshes the fragment stored at that position
            // in fragments if it is an EnvelopeFragment.
            currentIndex = gridIndexOf(position);
            adapter.setSelected(currentIndex);
            adapter.notifyDataSetChanged();

            if (fragments.size() > position && null != fragments.get(position) && fragments.get(position) instanceof EnvelopeFragment) {
                ((EnvelopeFragment) fragments.get(position)).refreshData();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //ignore
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //ignore
        }
    };

    private class EnvelopePagerAdapter extends FragmentPagerAdapter {

        private List<EnvelopeType> items;

        public void setItems(List<EnvelopeType> items) {
            this.items = items;
        }

        public EnvelopePagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible page's fragment reaches the resumed state; the
            // others stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the items get an empty placeholder Fragment, which is still recorded
            // in fragments so that list follows creation order.
            if (null == items || items.size() <= position) {
                Fragment fragment = new Fragment();
                fragments.add(fragment);
                return fragment;
            }
            // Each page's fragment receives its page position plus the type's id and code.
            EnvelopeFragment envelopeFragment = EnvelopeFragment.newInstance(position, items.get(position).getTypeId(), items.get(position).getTypeCode());
            fragments.add(envelopeFragment);
            return envelopeFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTypeName();
        }

    }

}
