package com.alpha.common.ui.activity.personalCenter.infoNotice;

import app.base.BaseActivity;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import com.alpha.book.databinding.InfoNoticeBinding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import core.AppConfig;

import event.NoticeBadgeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ToastUtils;

public class InfoNoticeActivity extends BaseActivity implements View.OnClickListener {
    private InfoNoticeBinding binding;
    private int combinedNoticeCount;
    private int userNoticeCount;

    private void updateUserNoticeBadge() {
        if (this.userNoticeCount > 0) {
            ViewUtils.setVisible(binding.userNoticeBadge, true);
            int i = this.userNoticeCount;
            if (i > 99) {
                binding.userNoticeBadge.setText(getString(R.string.badgeOverflow));
            } else {
                binding.userNoticeBadge.setText(String.valueOf(i));
            }
        } else {
            ViewUtils.setVisible(binding.userNoticeBadge, false);
        }
    }

    private void updateCombinedNoticeBadge() {
        if (this.combinedNoticeCount > 0) {
            ViewUtils.setVisible(binding.combinedNoticeBadge, true);
            int i = this.combinedNoticeCount;
            if (i > 99) {
                binding.combinedNoticeBadge.setText(getString(R.string.badgeOverflow));
            } else {
                binding.combinedNoticeBadge.setText(String.valueOf(i));
            }
        } else {
            ViewUtils.setVisible(binding.combinedNoticeBadge, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(NoticeBadgeEvent event) {
        if (event != null) {
            if ("01,03".equals(event.getType())) {
                this.combinedNoticeCount -= event.getCount();
                updateCombinedNoticeBadge();
            } else if ("03".equals(event.getType())) {
                this.userNoticeCount -= event.getCount();
                updateUserNoticeBadge();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.combinedNoticeLayout.getId()) {
            Bundle b = new Bundle();
            b.putString("type", "01,03");
            b.putString("title", getString(R.string.combinedNoticeTitle));
            b.putInt("value", this.combinedNoticeCount);
            openActivity(NoticeActivity.class, b);
        } else if (v.getId() == binding.systemNoticeLayout.getId()) {
            Bundle b2 = new Bundle();
            b2.putString("type", "02");
            b2.putString("title", getString(R.string.systemNoticeTitle));
            openActivity(NoticeActivity.class, b2);
        } else if (v.getId() == binding.userNoticeLayout.getId()) {
            if (!TextUtils.isEmpty(AppConfig.loginState.getToken(this))) {
                Bundle b3 = new Bundle();
                b3.putString("type", "03");
                b3.putString("title", getString(R.string.userNoticeTitle));
                b3.putInt("value", this.userNoticeCount);
                openActivity(UserNoticeActivity.class, b3);
                return;
            }
           ToastUtils.showToast(R.string.loginRequired, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = InfoNoticeBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.binding.backButton.setOnClickListener(this);
        this.binding.combinedNoticeLayout.setOnClickListener(this);
        this.binding.systemNoticeLayout.setOnClickListener(this);
        this.binding.userNoticeLayout.setOnClickListener(this);
        if (getIntent() != null) {
            this.combinedNoticeCount = getIntent().getIntExtra("value", 0);
            this.userNoticeCount = getIntent().getIntExtra("data", 0);
            updateCombinedNoticeBadge();
            updateUserNoticeBadge();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
