/*
 * Shows one fund screen by placing a single fragment into the fl_container layout. Visitors and
 * single-wallet setups get the credit fragment, and everyone else gets the wallet transfer
 * fragment, chosen once in onCreate and committed with a replace transaction.
 */
package com.alpha.common.ui.activity.creditConversion;

import com.alpha.book.R;

import app.base.BaseActivity;
import base.BaseBindingFragment;

import app.recharge.ChessCreditFragment;
import app.recharge.WalletTransferFragment;

import com.alpha.book.databinding.FundBinding;

import util.DeviceUtils2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FundActivity extends BaseActivity implements View.OnClickListener {
    private FundBinding binding;

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, and only the back icon triggers an action; other views
        // routed here, including the right icon, do nothing.
        if (v.getId() == binding.ivBack.getId()) {
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(this);
        binding.ivRight.setOnClickListener(this);

        // 创建 Fragment
        boolean isVisitor = DeviceUtils2.isVisitor(this);
        // The BaseBindingFragment type lets the same transaction commit the fragment from either
        // branch.
        BaseBindingFragment fragment;
        // Visitor status is checked first, so a visitor gets the credit fragment whatever the
        // wallet setting.
        if (isVisitor || DeviceUtils2.isSingleWallet(this)) {
            fragment = new ChessCreditFragment(true);
        }else {
            fragment = new WalletTransferFragment();
        }

        // 获取 FragmentManager
        FragmentManager fragmentManager = getSupportFragmentManager();
        // 开始事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 用 Fragment 替换容器内容
        fragmentTransaction.replace(R.id.fl_container, fragment);
        // 提交事务
        fragmentTransaction.commit();
    }
}
