package com.alpha.common.ui.fragment.discount;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentDiscountContainerBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core.AppConfig;

public class DiscountContainerFragment extends BaseBindingFragment<FragmentDiscountContainerBinding>{

    private Fragment currentFragment;

    /**
     * Adds at most one child, chosen by discountMode: "0" gives DiscountFragment, "1" gives
     * DiscountListFragment and "2" gives DiscountHostFragment; any other value adds nothing. Once currentFragment is set, later
     * calls do nothing. The binding must already exist, because its container id is used.
     */
    public void showFragment() {
        if (currentFragment == null){
            if ("0".equals(AppConfig.discountMode.get(requireContext()))){
                currentFragment = new DiscountFragment();
            }else if ("1".equals(AppConfig.discountMode.get(requireContext()))){
                currentFragment = new DiscountListFragment();
            }else if ("2".equals(AppConfig.discountMode.get(requireContext()))){
                currentFragment = new DiscountHostFragment();
            }
            if (currentFragment != null){
                getChildFragmentManager().beginTransaction().add(binding.fragmentContainer.getId(), currentFragment).commit();
            }
        }

    }

    @Override
    public FragmentDiscountContainerBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentDiscountContainerBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {

    }
}
