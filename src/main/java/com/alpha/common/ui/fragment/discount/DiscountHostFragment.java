/*
 * Hosts the promotion list inside a tab page: it sizes a status-bar spacer to the device's real
 * status bar height and places one embedded DiscountListFragment in the content container, reusing
 * one the child fragment manager already holds.
 */
package com.alpha.common.ui.fragment.discount;

import base.BaseBindingFragment;

import app.captcha.StatusBarUtils;

import com.alpha.book.databinding.FragmentDiscountHostBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 折扣标签页宿主：复用通用优惠列表作为内容
 */
public class DiscountHostFragment extends BaseBindingFragment<FragmentDiscountHostBinding> {

    @Override
    public FragmentDiscountHostBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountHostBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        android.view.ViewGroup.LayoutParams lp = binding.statusBarView.getLayoutParams();
        lp.height = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarView.setLayoutParams(lp);

        // After recreation the child fragment manager restores the earlier list fragment, so
        // adding a new one here would stack two lists in the same container.
        Fragment existing = getChildFragmentManager().findFragmentById(binding.contentContainer.getId());
        if (existing instanceof DiscountListFragment) {
            ((DiscountListFragment) existing).setEmbedded(true);
            return;
        }
        // Position 0 makes the list fetch its first page in its own initView, without waiting for
        // a loadInitialData call.
        DiscountListFragment listFragment = DiscountListFragment.newInstance(0, "");
        listFragment.setEmbedded(true);
        getChildFragmentManager()
                .beginTransaction()
                .add(binding.contentContainer.getId(), listFragment)
                .commit();
    }

    /**
     * Setting GONE removes the spacer from layout, so the content moves up by the status bar
     * height.
     */
    public void hideBanner() {
        binding.statusBarView.setVisibility(android.view.View.GONE);
    }
}
