package com.alpha.common.ui.fragment.banker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import event.BalanceChangeEvent;
import event.RefreshSignal;

/**
 * The bet panel of a banker room: it holds the room's lottery, room, banker and chat room, shows
 * the balance as balance events bring it and the period as the room's lottery draws.
 */
public class ChargePresenterImpl extends Fragment {

    private static final String KEY_LOTTERY_ID = "lotteryId";
    private static final String KEY_CODE = "code";
    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_BANKER = "bankerUserId";
    private static final String KEY_CHAT_ROOM = "chatRoomId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATUS = "status";

    private String bankerHead;
    private String balance;
    private String periodNo;
    private TextView balanceView;
    private TextView periodView;

    public static ChargePresenterImpl newInstance(String lotteryId, String code, String roomId, String bankerUserId,
                                                  String chatRoomId, int type, String status) {
        ChargePresenterImpl fragment = new ChargePresenterImpl();
        Bundle args = new Bundle();
        args.putString(KEY_LOTTERY_ID, lotteryId);
        args.putString(KEY_CODE, code);
        args.putString(KEY_ROOM_ID, roomId);
        args.putString(KEY_BANKER, bankerUserId);
        args.putString(KEY_CHAT_ROOM, chatRoomId);
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        periodView = new TextView(inflater.getContext());
        balanceView = new TextView(inflater.getContext());
        layout.addView(periodView);
        layout.addView(balanceView);
        refresh();
        return layout;
    }

    /** Shows the held period and balance again. */
    public void refresh() {
        if (periodView != null) {
            periodView.setText(periodNo);
        }
        if (balanceView != null) {
            balanceView.setText(balance);
        }
    }

    public void setBankerHead(String bankerHead) {
        this.bankerHead = bankerHead;
    }

    public String getBankerHead() {
        return bankerHead;
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        if (event != null) {
            balance = event.getBalance();
            refresh();
        }
    }

    /** A draw of this room's lottery moves the panel to the event's period. */
    public void onLotteryUpdate(RefreshSignal event) {
        Bundle args = getArguments();
        if (event == null || args == null || !TextUtils.equals(event.getLotteryId(), args.getString(KEY_LOTTERY_ID))) {
            return;
        }
        periodNo = event.getPeriodNo();
        refresh();
    }
}
