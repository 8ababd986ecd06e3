package com.alpha.common.ui.activity.personalCenter.infoNotice;

import app.captcha.AppUtils;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.notice.NoticePresenter;
import app.notice.NoticePresenterImpl;
import app.notice.NoticeView;

import app.base.BaseActivity;

import com.alpha.book.databinding.NoticeBinding;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alpha.common.widget.LoadMoreTail;
import com.alpha.common.widget.TouchAwareWebView;
import com.alpha.origin.entity.homepage.Announcement;

import listener.ItemClickListener;

import java.util.List;

import event.NoticeBadgeEvent;

import org.greenrobot.eventbus.EventBus;

public class NoticeActivity extends BaseActivity implements NoticeView, ItemClickListener, View.OnClickListener {
    private NoticeBinding binding;
    private int initialCount;
    private boolean lastPageReached = false;
    private boolean loading = false;
    private int page = 1;
    private NoticePresenter presenter;

    @SuppressLint("SetJavaScriptEnabled")
    private View createWebView(String contentValue, View container) {
        TouchAwareWebView webView;
        if (Build.VERSION.SDK_INT >= 23) {
            webView = new TouchAwareWebView(this, contentValue, container);
        } else {
            webView = new TouchAwareWebView(createConfigurationContext(new Configuration()), contentValue, container);
        }
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(-1, -2);
        webViewParams.setMargins(ViewUtils.dpToPx(8.0f, this), ViewUtils.dpToPx(5.0f, this), ViewUtils.dpToPx(8.0f, this), 0);
        webView.setLayoutParams(webViewParams);
        return webView;
    }

    private View createNoticeItem(Announcement notice) {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        frameLayout.setPadding(ViewUtils.dpToPx(10.0f, this), 0, ViewUtils.dpToPx(10.0f, this), ViewUtils.dpToPx(10.0f, this));
        CardView cardView = new CardView(this);
        cardView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        cardView.setRadius(ViewUtils.dpToPxFloat(5.0f, this));
        cardView.setCardElevation(0.0f);
        cardView.setBackgroundColor(ContextCompat.getColor(this, R.color.noticeCardBackground));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(1);
        linearLayout.setPadding(0, ViewUtils.dpToPx(8.0f, this), 0, ViewUtils.dpToPx(8.0f, this));
        linearLayout.addView(createTitleView(notice.getTitle()));
        linearLayout.addView(createWebView(notice.getContent(), linearLayout));
        cardView.addView(linearLayout);
        frameLayout.addView(cardView);
        return frameLayout;
    }

    private void initView() {
        this.page = 1;
        this.binding.pullLayout.setPullEnabled(false, true);
        LoadMoreTail tail = new LoadMoreTail(this);
        this.binding.pullLayout.setTail(tail);
        this.binding.pullLayout.setOnTailStateListener(tail);
        this.binding.pullLayout.setOnPullUpRefreshListener(() -> loadNextPage());
    }

    private View createTitleView(String title) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        View view = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dpToPx(8.0f, this), ViewUtils.dpToPx(8.0f, this));
        params.setMargins(ViewUtils.dpToPx(5.0f, this), 0, 0, 0);
        view.setLayoutParams(params);
        view.setBackgroundResource(R.drawable.notice_dot);
        linearLayout.addView(view);
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        textParams.setMargins(ViewUtils.dpToPx(8.0f, this), 0, 0, 0);
        textView.setLayoutParams(textParams);
        textView.setTextSize(1, 16.0f);
        textView.setTextColor(AppUtils.getAttrAccentColor(this));
        textView.setText(title);
        linearLayout.addView(textView);
        return linearLayout;
    }

    private void loadNextPage() {
        if (!NoticeActivity.this.loading && !NoticeActivity.this.lastPageReached) {
            NoticeActivity.this.loading = true;
            NoticeActivity.this.page = NoticeActivity.this.page + 1;
            NoticeActivity.this.presenter.loadNotices(NoticeActivity.this.getIntent().getStringExtra("type"), NoticeActivity.this.page, 20, true);
        }
    }

    @Override
    public void onNoticesLoaded(int total, List<Announcement> notices, boolean isLoadMore) {
        NoticeActivity.this.loading = false;
        NoticeActivity.this.binding.pullLayout.finishLoadMore();
        if (total <= NoticeActivity.this.page * 20) {
            NoticeActivity.this.lastPageReached = true;
            NoticeActivity.this.binding.pullLayout.setLoadMoreEnabled(false);
        } else {
            NoticeActivity.this.binding.pullLayout.setLoadMoreEnabled(true);
        }
        if (!isLoadMore) {
            NoticeActivity.this.binding.noticeContainer.removeAllViews();
        }
        if (notices != null) {
            for (Announcement notice : notices) {
                NoticeActivity.this.binding.noticeContainer.addView(NoticeActivity.this.createNoticeItem(notice));
            }
        }
        // Let the notice overview lower its badge count
        if (NoticeActivity.this.initialCount > 0) {
            NoticeBadgeEvent event = new NoticeBadgeEvent();
            event.setType(NoticeActivity.this.getIntent().getStringExtra("type"));
            event.setCount(NoticeActivity.this.initialCount);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void showEmpty() {
        NoticeActivity.this.binding.emptyLayout.emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == NoticeActivity.this.binding.backButton.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeActivity.this.binding = NoticeBinding.inflate(getLayoutInflater());
        NoticeActivity.this.setContentView(NoticeActivity.this.binding.getRoot());
        NoticeActivity.this.binding.backButton.setOnClickListener(NoticeActivity.this);
        NoticeActivity.this.binding.emptyLayout.emptyView.setVisibility(View.GONE);
        String title = NoticeActivity.this.getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            NoticeActivity.this.binding.titleText.setText(title);
        }
        NoticeActivity.this.initialCount = NoticeActivity.this.getIntent().getIntExtra("value", 0);
        NoticeActivity.this.presenter = new NoticePresenterImpl(NoticeActivity.this, NoticeActivity.this);
        NoticeActivity.this.presenter.onCreate(savedInstanceState);
        NoticeActivity.this.initView();
        NoticeActivity.this.presenter.loadNotices(NoticeActivity.this.getIntent().getStringExtra("type"), NoticeActivity.this.page, 20, false);
    }

    @Override
    public void onDestroy() {
        NoticeActivity.this.presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        NoticeActivity.this.presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        NoticeActivity.this.presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        NoticeActivity.this.presenter.onStart();
    }

    @Override
    public void onStop() {
        NoticeActivity.this.presenter.onStop();
        super.onStop();
    }
}
