/*
 * Shows the customer service fragment in a screen whose back icon closes it, adding the fragment
 * in onCreate with a replace transaction into fl_container.
 */
package com.alpha.common.ui.activity.customerService;

import com.alpha.book.R;

import app.base.BaseActivity;

import com.alpha.book.databinding.CustomerServiceBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.common.ui.fragment.customerService.CustomerServiceFragment;

public class CustomerServiceGlobalActivity extends BaseActivity implements View.OnClickListener{

    private CustomerServiceBinding binding;

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id, and only the back icon's id finishes the activity.
        if (v.getId() == binding.ivBack.getId()) {
            finish();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated and set as content before the transaction, because the
        // fl_container view it targets belongs to this layout.
        binding = CustomerServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(this);

        // 创建 Fragment
        CustomerServiceFragment fragment = new CustomerServiceFragment();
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
