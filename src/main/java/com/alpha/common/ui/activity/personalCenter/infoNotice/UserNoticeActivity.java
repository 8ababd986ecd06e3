package com.alpha.common.ui.activity.personalCenter.infoNotice;

import app.dialog.AnnouncementDialog;

import com.alpha.book.R;

import app.notice.UserNoticePresenter;
import app.notice.UserNoticePresenterImpl;
import app.notice.UserNoticeView;

import app.adapter.NoticeListAdapter;

import app.base.BaseActivity;

import com.alpha.book.databinding.UserNoticeBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.origin.entity.homepage.BetListPresenter;

import app.listener.OnBottomReachedListener;

import java.util.List;

import event.NoticeBadgeEvent;

import org.greenrobot.eventbus.EventBus;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class UserNoticeActivity extends BaseActivity implements UserNoticeView, View.OnClickListener {
    private AnnouncementDialog adapter;
    private UserNoticeBinding binding;
    private int initialCount;
    private NoticeListAdapter itemList;
    private boolean lastPageReached = false;
    private boolean loadingMore = false;
    private int page = 1;
    private UserNoticePresenter presenter;
    private boolean refreshing = false;

    private void refreshNotices() {
        if (!this.refreshing) {
            this.page = 1;
            this.lastPageReached = false;
            this.refreshing = true;
            this.presenter.loadNotices(getIntent().getStringExtra("type"), this.page, 20, false);
        }
    }

    private void setupRecyclerView() {
        this.page = 1;
        this.binding.swipeRefresh.setOnRefreshListener(() -> refreshIfIdle());
        this.binding.recyclerView.setHasFixedSize(false);
        this.binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.itemList = new NoticeListAdapter();
        this.adapter = new AnnouncementDialog(R.layout.item_user_notice, this.itemList);
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.dividerColor).drawable(R.drawable.divider_drawable).build());
        this.binding.recyclerView.addOnScrollListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                if (!UserNoticeActivity.this.loadingMore) {
                    UserNoticeActivity.this.loadMore();
                }
            }
        });
    }

     private void refreshIfIdle() {
        if (!this.refreshing) {
            refreshNotices();
        }
    }

     private void loadMore() {
        if (!this.loadingMore && !this.lastPageReached) {
            this.loadingMore = true;
            this.page++;
            this.presenter.loadNotices(getIntent().getStringExtra("type"), this.page, 20, true);
            this.adapter.setFooterVisible(this.itemList.getItemCount() > 0);
        }
    }

    @Override
    public void onNoticesLoaded(int total, List<BetListPresenter> items, boolean isLoadMore) {
        this.refreshing = false;
        this.loadingMore = false;
        this.binding.swipeRefresh.setRefreshing(false);
        if (items != null && !items.isEmpty()) {
            this.binding.emptyLayout.emptyView.setVisibility(View.GONE);
        }
        if (isLoadMore) {
            this.adapter.setFooterVisible(false);
        }
        if (total <= this.page * 20) {
            this.lastPageReached = true;
        }
        if (this.itemList != null) {
            if (isLoadMore) {
                this.itemList.addItems(items);
            } else {
                this.itemList.setItems(items);
            }
        }
        // Let the notice overview lower its badge count
        if (this.initialCount > 0) {
            NoticeBadgeEvent event = new NoticeBadgeEvent();
            event.setType(getIntent().getStringExtra("type"));
            event.setCount(this.initialCount);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void showEmpty() {
        this.binding.emptyLayout.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.binding.backButton.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = UserNoticeBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.binding.backButton.setOnClickListener(this);
        this.binding.emptyLayout.emptyView.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            this.binding.titleText.setText(title);
        }
        this.initialCount = getIntent().getIntExtra("value", 0);
        this.presenter = new UserNoticePresenterImpl(this, this);
        this.presenter.onCreate(savedInstanceState);
        setupRecyclerView();
        this.presenter.loadNotices(getIntent().getStringExtra("type"), this.page, 20, false);
    }

    @Override
    public void onDestroy() {
        this.presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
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
}
