/*
 * Hosts one discount fragment chosen by the page style config: "1" gives DiscountTabFragment, "2"
 * gives DiscountHostFragment, and any other value shows none. When the activity is recreated, the
 * fragment already in the container is reused instead of adding another. onResume tells whichever
 * fragment is attached to hide its banner.
 */
package com.alpha.common.ui.activity.promotion;

import app.base.BaseActivity;

import com.alpha.book.databinding.ActivityPromotionV2Binding;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alpha.common.ui.fragment.discount.DiscountHostFragment;
import com.alpha.common.ui.fragment.discount.DiscountTabFragment;

import core.AppConfig;
import core.SettingItem;

/**
 * 优惠界面入口，继承自BaseActivity
 */
public class PromotionActivityV2 extends BaseActivity implements View.OnClickListener {

    private ActivityPromotionV2Binding binding;

    private Fragment fragment;

    /**
     * 添加优惠Fragment
     */
    private void addFragment() {
        getSupportFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), fragment).commit();
    }

    /**
     * 点击监听
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPromotionV2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SettingItem promotionStyleConfig = AppConfig.PAGE_STYLE;
        if ("1".equals(promotionStyleConfig.getValue(this))) {
            fragment = new DiscountTabFragment();
        } else if ("2".equals(promotionStyleConfig.getValue(this))) {
            fragment = new DiscountHostFragment();
        }

        // After recreation the fragment manager has already restored the old fragment, so adding
        // the new instance would stack a duplicate in the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(binding.fragmentContainer.getId());
        if (restored != null) {
            fragment = restored;
        } else if (fragment != null) {
            addFragment();
        }
        binding.backButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // The isAdded checks skip the call when no fragment was chosen or it is not attached yet.
        if (fragment instanceof DiscountTabFragment && fragment.isAdded()) {
            ((DiscountTabFragment) fragment).hideBanner();
        } else if (fragment instanceof DiscountHostFragment && fragment.isAdded()) {
            ((DiscountHostFragment) fragment).hideBanner();
        }
        super.onResume();
    }
}
