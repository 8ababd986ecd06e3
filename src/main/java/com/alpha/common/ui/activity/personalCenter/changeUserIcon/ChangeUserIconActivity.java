/*
 * Lets the user pick a new avatar from a grid of icons and save it through an IconPresenter.
 * onCreate sizes the toolbar, builds the presenter, shows the stored avatar in the preview and
 * sets up the grid adapter, and only then asks the presenter to load data, which comes back
 * through showIcons into the adapter. Tapping a grid item swaps the grid for the preview and keeps
 * that item's URL in selectedUrl, which the save button hands to presenter.saveIcon. initView
 * reloads the avatar, shows a success dialog that closes the activity after two seconds, and
 * connects ImClient. Lifecycle callbacks are forwarded to the presenter.
 */
package com.alpha.common.ui.activity.personalCenter.changeUserIcon;

import app.adapter.IconAdapter;

import app.base.BaseActivity;

import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;

import usericon.IconPresenter;
import usericon.IconPresenterImpl;
import usericon.IconView;

import com.alpha.book.R;

import com.alpha.book.databinding.ActivityChangeUserIconBinding;
import com.alpha.book.databinding.SuccessDialogBinding;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.expansion.iMlib.ImClient;
import com.alpha.origin.entity.homepage.IconItem;

import core.AppConfig;

import listener.ItemClickListener;

import java.util.List;

public class ChangeUserIconActivity extends BaseActivity implements IconView, ItemClickListener, View.OnClickListener {

    private ActivityChangeUserIconBinding binding;
    private IconPresenter presenter;
    private IconAdapter adapter;
    /**
     * Empty until a grid item is tapped, so pressing save before any tap sends this empty string
     * to the presenter.
     */
    private String selectedUrl = "";


    /**
     * The user cannot cancel the dialog, so the timer below is what closes it; the transparent
     * window background leaves only the inflated layout visible.
     */
    private void showSuccessDialog() {
        SuccessDialogBinding dialogBinding = SuccessDialogBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(dialogBinding.getRoot());

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();

        // 使用 CountDownTimer 让 dialog 在2秒后自动消失
        new CountDownTimer(2000, 1000) { // 总时长2000ms，每隔1000ms回调一次
            public void onTick(long millisUntilFinished) {
                // 可在此加入倒计时显示逻辑（如果需要）
            }

            public void onFinish() {
                // Dismissing before finish detaches the dialog window before the activity that
                // owns it goes away.
                dialog.dismiss();
                finish();
            }
        }.start();
    }

    private void loadIcon() {
        ImageLoader.load(binding.previewImage, AppConfig.userAvatar.get(ChangeUserIconActivity.this), R.drawable.placeholder_avatar, this);
    }

    private void initRecycler() {
        binding.iconRecycler.setHasFixedSize(true);
        binding.iconRecycler.setItemAnimator(new DefaultItemAnimator());
        // Five icons per row.
        binding.iconRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new IconAdapter();
        binding.iconRecycler.setAdapter(adapter);
        adapter.setItemClickListener(this);
        binding.iconRecycler.setAdapter(adapter);
    }

    @Override
    public void initView() {
        loadIcon();
        showSuccessDialog();
        // Connects with the stored token, user id and avatar, then registers this activity as a
        // listener.
        ImClient.getInstance().connect(this, AppConfig.userToken.get(ChangeUserIconActivity.this), AppConfig.userId.get(this), AppConfig.userAvatar.get(this));
        ImClient.getInstance().addListener(this);
    }

    @Override
    public void showIcons(List<IconItem> list) {
        adapter.setData(list);
    }

    @Override
    public void onItemClick(int position) {
        // Guards against taps before initRecycler has created the adapter and against stale
        // positions: with 10 items, position 10 fails the check and nothing changes.
        if (adapter != null && adapter.getItemCount() > position) {
            binding.listLayout.setVisibility(View.GONE);
            binding.previewLayout.setVisibility(View.VISIBLE);

            selectedUrl = adapter.getItem(position).getNetUrl();
            ImageLoader.load(binding.previewImage, adapter.getItem(position).getNetUrl(),R.drawable.placeholder_avatar, this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()){
            finish();
        } else if (v.getId() == binding.saveButton.getId()){
            presenter.saveIcon(selectedUrl);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, true);

        super.onCreate(savedInstanceState);
        binding = ActivityChangeUserIconBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);
        // 动态增加状态栏高度
        ViewGroup.LayoutParams params0 = binding.toolbar.getLayoutParams();
        // The toolbar height is replaced, not increased: it ends up exactly the status bar's
        // height.
        params0.height = StatusBarUtils.getStatusBarHeight(this);
        binding.toolbar.setLayoutParams(params0);

        presenter = new IconPresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);

        // 本地文件、网络图片
        loadIcon();

        // Must run before loadData, because showIcons writes into the adapter created here.
        initRecycler();

        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        // The presenter is notified before super in onPause, onStop and onDestroy, and after super
        // in onStart and onResume.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }
}
