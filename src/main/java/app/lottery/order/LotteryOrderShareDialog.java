/*
 * Dialog that shares into a set of chat rooms, either without a record or with one betting record.
 * newInstance packs the room list, a count, begin and end amounts, the single-share flag and a
 * record id into arguments. initView reads them back, fills the labels and the room grid, and
 * joins the room ids into one comma-separated string. A throttled tap on the share button sends
 * that string through a ShareOrderPresenter, which calls onShareSuccess to close the dialog and
 * notify the host activity.
 */
package app.lottery.order;

import com.alpha.book.R;

import app.adapter.ChatListAdapter;

import com.alpha.book.databinding.ShareDialogBinding;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alpha.common.ui.activity.lotteryOrder.LotteryOrderMultiShareActivity;
import com.alpha.origin.entity.chat.ChatRoom;

import app.base.BaseBindingDialogFragment;

import util.MoneyUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;

public class LotteryOrderShareDialog extends BaseBindingDialogFragment<ShareDialogBinding> implements ChargeView, View.OnClickListener {

    private String bettingRecordId;
    private boolean isSingleShare;
    private ChargePresenter presenter;
    private String roomIds = "";

    /**
     * The boolean is stored under "type" and read back as isSingleShare; count feeds the share
     * button label.
     */
    public static LotteryOrderShareDialog newInstance(int count, ArrayList<ChatRoom> chatRooms, String begin, String end, boolean type, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        bundle.putParcelableArrayList("data", chatRooms);
        bundle.putString("begin", begin);
        bundle.putString("end", end);
        bundle.putBoolean("type", type);
        bundle.putString("id", id);
        LotteryOrderShareDialog fragment = new LotteryOrderShareDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onShareSuccess() {
        // Dismisses first, then notifies the host only when it is a
        // LotteryOrderMultiShareActivity; other hosts get no callback.
        dismissAllowingStateLoss();
        FragmentActivity activity = getActivity();
        if (activity instanceof LotteryOrderMultiShareActivity) {
            ((LotteryOrderMultiShareActivity) activity).onShareCompleted();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {

        presenter = new ShareOrderPresenter(requireContext(), this);

        binding.ivClose.setOnClickListener(this);

        if (getArguments() != null) {
            bettingRecordId = getArguments().getString("id");
            String begin = getArguments().getString("begin");
            String end = getArguments().getString("end");
            isSingleShare = getArguments().getBoolean("type");
            ArrayList<ChatRoom> chatRooms = getArguments().getParcelableArrayList("data");
            int count = getArguments().getInt("count");
            // A positive count puts the number into the button label; zero or less shows the plain
            // share text.
            if (count > 0) {
                binding.btnShare.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.share_count), count));
            } else {
                binding.btnShare.setText(R.string.share);
            }
            // When present, begin and end must hold numeric text, because Double.parseDouble
            // throws on anything else; empty values leave the labels unchanged.
            if (!TextUtils.isEmpty(begin)) {
                binding.tvBegin.setText(String.format(Locale.SIMPLIFIED_CHINESE, "¥%s", MoneyUtils.format(Double.parseDouble(begin))));
            }
            if (!TextUtils.isEmpty(end)) {
                binding.tvEnd.setText(String.format(Locale.SIMPLIFIED_CHINESE, "¥%s", MoneyUtils.format(Double.parseDouble(end))));
            }
            // Room icons are laid out six to a row.
            binding.rvRooms.setLayoutManager(new GridLayoutManager(requireContext(), 6));
            ChatListAdapter adapter = new ChatListAdapter();
            adapter.setAll(chatRooms);
            binding.rvRooms.setAdapter(adapter);
            // Builds the id list by appending each id and a comma: rooms A and B give "A,B,", and
            // dropping the last character leaves "A,B". With no rooms, roomIds stays empty.
            if (chatRooms != null && chatRooms.size() > 0) {
                for (ChatRoom room : chatRooms) {
                    roomIds += (room.getRyChatRoomId() + ",");
                }
                if (!roomIds.equals("")) {
                    roomIds = roomIds.substring(0, roomIds.length() - 1);
                }
            }
        }
        // Throttled to one share request per second of tapping.
        RxView.clicks(binding.btnShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::shareOrder);
    }

    private void shareOrder(Object o) throws Exception {
        // isSingleShare picks the room-only request; otherwise the record id is sent along with
        // the room ids.
        if (isSingleShare) {
            //直接分享到房间
            presenter.shareToRoom(roomIds);
        } else {
            //投注记录分享到房间
            presenter.shareBettingRecord(bettingRecordId, roomIds);
        }
    }

    @Override
    protected ShareDialogBinding createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ShareDialogBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Color 0 is fully transparent, so only the layout's own background shows; the window
            // spans the screen width and wraps its content height.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == binding.ivClose.getId()) {
            dismissAllowingStateLoss();
        }
    }
}
