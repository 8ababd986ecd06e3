/*
 * Dialog that lists red packet items and lets the user act on them according to a type string
 * passed in its arguments. newInstance stores the type, description, list and chat id in the
 * Bundle; initView reads them back, fills the RecyclerView adapter and shows the item count. A tap
 * goes through onItemClick, which either asks the OpenRedPacketView presenter to open a packet or
 * notifies the RedPacketDialogListener and closes. The mark and reset callbacks then change item
 * status strings and refresh the affected rows.
 */
package com.alpha.common.ui.fragment.chat;

import com.alpha.book.R;


import app.captcha.ViewUtils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.RedPacketItemAdapter;
import app.base.BaseBindingDialogFragment;
import com.alpha.book.databinding.RedPacketDialogBinding;

import com.alpha.origin.entity.chat.RedPacketItem;
import com.alpha.origin.entity.chat.RedPacketResult;

import core.AppConfig;

import listener.ItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

import util.DeviceUtils2;
import util.ToastUtils;

public class RedPacketDialogFragment extends BaseBindingDialogFragment<RedPacketDialogBinding> implements RedPacketItemListener, ItemClickListener, View.OnClickListener {

    private RedPacketItemAdapter adapter;
    private OpenRedPacketView presenter;
    private RedPacketDialogListener listener;
    private String redPacketType;
    private String description;
    private String chatId;

    /**
     * Arguments survive fragment recreation; these keys must match the ones read back in initView.
     */
    public static RedPacketDialogFragment newInstance(String type, ArrayList<RedPacketItem> list, String des, String id) {
        RedPacketDialogFragment f = new RedPacketDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("des", des);
        bundle.putParcelableArrayList("data", list);
        bundle.putString("id", id);
        f.setArguments(bundle);
        return f;
    }

    public void setListener(RedPacketDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected RedPacketDialogBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return RedPacketDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            //Remove the default background
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    @Override
    public void initView() {
        // The theme depends only on the device dark-mode flag and is applied before the presenter
        // and list are set up.
        applyThemeMode(DeviceUtils2.isDarkMode(requireContext()));
        binding.closeButton.setOnClickListener(this);
        // The dialog passes itself to the presenter, and onDestroyView later relies on this field
        // being set.
        presenter = new RedPacketPresenter(requireActivity(), this);
        setupRecyclerView();
        if (getArguments() != null) {
            redPacketType = getArguments().getString("type");
            description = getArguments().getString("des");
            chatId = getArguments().getString("id");
            ArrayList<RedPacketItem> data = getArguments().getParcelableArrayList("data");
            // Every item gets the dialog type as its starting status before the list is attached.
            if (adapter != null) {
                adapter.setStatusForAll(redPacketType);
                adapter.setItems(data);
            }
            if (data != null && data.size() > 0) {
                // Example: three items show "3"; a missing or empty list shows "0".
                binding.countText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%d", data.size()));
            } else {
                binding.countText.setText("0");
            }
        }
        // This runs outside the arguments check, so without arguments it sets a null description.
        binding.descriptionText.setText(description);
    }

    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new RedPacketItemAdapter();
        adapter.setItemClickListener(this);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The status callbacks share one guard: positions outside 0 to itemCount minus 1 are ignored,
     * and only the touched row is refreshed.
     */
    @Override
    public void markItemFailed(int position) {
        if (adapter != null) {
            if (adapter.getItemCount() > position && position > -1) {
                adapter.getItem(position).setStatus("-1");
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Out-of-range positions are ignored. A missing user id or guest mode stops the tap with a
     * toast before the type is looked at.
     */
    @Override
    public void onItemClick(int position) {
        if (adapter != null) {
            if (adapter.getItemCount() > position && position > -1) {
                if (TextUtils.isEmpty(AppConfig.USER_ID.get(requireContext()))) {
                    ToastUtils.showToast(R.string.login_required,requireContext());
                    return;
                }
                if (AppConfig.GUEST_MODE.get(requireContext())) {
                    ToastUtils.showToast(R.string.guest_not_allowed,requireContext());
                    return;
                }
                if (!TextUtils.isEmpty(redPacketType)) {
                    // Type "1" acts per item; "2", "3" and "5" notify the listener and close the
                    // dialog; "0" and "4" show a toast and set every item to "-1". Any other
                    // non-empty type does nothing.
                    switch (redPacketType) {
                        case "1":
                            // Status "0" opens the packet through the presenter; status "1" shows
                            // the claimed toast and moves the item to "-1"; other statuses are
                            // ignored.
                            if ("0".equals(adapter.getItem(position).getStatus())) {
                                presenter.openRedPacketAt(position, adapter.getItem(position).getRedpacketChatId(), chatId);
                            } else if ("1".equals(adapter.getItem(position).getStatus())) {
                                ToastUtils.showToast(R.string.red_packet_claimed,requireContext());
                                adapter.getItem(position).setStatus("-1");
                                adapter.notifyItemChanged(position);
                            }
                            break;
                        case "2":
                            if (listener != null) {
                                listener.onConfirm();
                            }
                            // dismissAllowingStateLoss lets the dialog close even after the host's
                            // state has been saved.
                            dismissAllowingStateLoss();
                            break;
                        case "3":
                            if (listener != null) {
                                listener.onChoose(false);
                            }
                            dismissAllowingStateLoss();
                            break;
                        case "5":
                            if (listener != null) {
                                listener.onChoose(true);
                            }
                            dismissAllowingStateLoss();
                            break;
                        case "0":
                            ToastUtils.showToast(R.string.red_packet_unavailable,requireContext());
                            adapter.setStatusForAll("-1");
                            adapter.notifyDataSetChanged();
                            break;
                        case "4":
                            ToastUtils.showToast(R.string.red_packet_ended,requireContext());
                            adapter.setStatusForAll("-1");
                            adapter.notifyDataSetChanged();
                            break;
                    }
                } else {
                    // With no type, only items in status "0" can be opened; every other tap is a
                    // no-op.
                    if ("0".equals(adapter.getItem(position).getStatus())) {
                        presenter.openRedPacketAt(position, adapter.getItem(position).getRedpacketChatId(), chatId);
                    }
                }

            }
        }
    }

    /**
     * Both overlay layers follow the flag, and the container switches between the dark and light
     * backgrounds.
     */
    private void applyThemeMode(boolean isDarkMode) {
        ViewUtils.setVisible(binding.darkModeLayer, isDarkMode);
        ViewUtils.setVisible(binding.darkModeMask, isDarkMode);
        if (isDarkMode) {
            binding.contentContainer.setBackgroundResource(R.drawable.bg_red_packet_dark);
        } else {
            binding.contentContainer.setBackgroundResource(R.drawable.bg_red_packet_light);
        }
    }

    /**
     * The result object is not read; only the row's status becomes "2".
     */
    @Override
    public void markItemFinished(int position, RedPacketResult item) {
        if (adapter != null) {
            if (adapter.getItemCount() > position && position > -1) {
                adapter.getItem(position).setStatus("2");
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's work once the dialog's views are gone.
        presenter.onDestroy();
    }

    @Override
    public void markItemClaimed(int position) {
        if (adapter != null) {
            if (adapter.getItemCount() > position && position > -1) {
                adapter.getItem(position).setStatus("1");
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Skipped for an empty adapter; otherwise every row goes to "-1" with a full refresh.
     */
    @Override
    public void resetAllItems() {
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.setStatusForAll("-1");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the close button is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.closeButton.getId()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Implemented by the host: onConfirm for type "2", onChoose(false) for "3" and onChoose(true)
     * for "5".
     */
    public interface RedPacketDialogListener {

        void onConfirm();

        void onChoose(boolean p);


    }


}
