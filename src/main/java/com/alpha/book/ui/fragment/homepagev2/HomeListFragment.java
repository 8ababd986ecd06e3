/*
 * Shows a vertical list of HomeItem entries plus a more button. onCreate reads the list from the
 * "data" argument before initView builds the RecyclerView, so the first adapter receives it.
 * setData later replaces the adapter, stopping the recycler view before the swap and starting it
 * after. The more button posts RefreshEvent(1) on the default EventBus.
 */
package com.alpha.book.ui.fragment.homepagev2;

import adapter.HomeItemAdapter;

import com.alpha.book.databinding.FragmentHomeListBinding;

import base.BaseBindingFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.book.R;
import com.alpha.origin.entity.homepage.HomeItem;

import java.util.ArrayList;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 当新版首页样式列表展示Fragment
 */
public class HomeListFragment extends BaseBindingFragment<FragmentHomeListBinding> implements View.OnClickListener {

    // 列表数据
    private ArrayList<HomeItem> items;
    private HomeItemAdapter adapter;

    private void initRecycler() {
        binding.recyclerView.setHasFixedSize(true);
        // items is null when no arguments were given.
        adapter = new HomeItemAdapter(items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.color_f5f5f5)
                .sizeResId(R.dimen.space_10dp)
                .build());

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.start();
    }

    @Override
    public FragmentHomeListBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentHomeListBinding.inflate(inflater, container, false);
    }

    public void setData(ArrayList<HomeItem> response) {
        // Calls made before initView created the adapter and binding are dropped, not queued.
        // After that, every call installs a fresh adapter instead of updating the old one.
        if (adapter == null || binding == null) {
            return;
        }
        binding.recyclerView.stop();
        adapter = new HomeItemAdapter(response);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.start();
    }

    @Override
    public void initView() {
        binding.moreButton.setOnClickListener(HomeListFragment.this);
        initRecycler();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.moreButton.getId()) {
            EventBus.getDefault().post(new RefreshEvent(1));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before initView, so initRecycler sees this list.
            items = getArguments().getParcelableArrayList("data");

        }
    }
}
