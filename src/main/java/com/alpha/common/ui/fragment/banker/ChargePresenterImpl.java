/*
 * newInstance creates the panel from arguments. onCreateView wires the bet button, takes the
 * stored balance when none is held, and loads the open period. loadPeriod and placeBet call the
 * server on the io scheduler and land on the main thread, and both register with one container
 * that onDestroyView clears. loadPeriod and onBalanceChange write periodNo, lotteryRecordId and
 * balance, refresh shows them, and placeBet sends them. Callers feed the panel through
 * setBankerHead, onBalanceChange and onLotteryUpdate.
 */
package com.alpha.common.ui.fragment.banker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.databinding.BankerBetPanelBinding;
import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetRecordList;
import com.alpha.origin.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.request.BettingRequest;
import app.request.LotteryNumRequest;
import core.ApiCallback;
import core.AppConfig;
import event.BalanceChangeEvent;
import event.RefreshSignal;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The bet panel of a banker room: the room lottery's open period, the balance, and a bet (a number
 * and an amount) placed against the room's banker. The balance follows balance events; a draw of
 * the room's lottery moves the panel on to the open period.
 */
public class ChargePresenterImpl extends Fragment {

    private static final String KEY_LOTTERY_ID = "lotteryId";
    private static final String KEY_CODE = "code";
    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_BANKER = "bankerUserId";
    private static final String KEY_CHAT_ROOM = "chatRoomId";
    private static final String KEY_TYPE = "type";
    private static final String KEY_STATUS = "status";

    /** A bet against the banker, as the bet entries mark it. */
    private static final int ORDER_BANKER = 4;

    /** The room's banker: the user id the room shows as banker, null while nobody is. */
    private String bankerHead;
    /**
     * The shown balance text. It lives on across view recreation, so a value set by an event is
     * not replaced by the stored one.
     */
    private String balance;
    /**
     * The open period and its record id, filled by loadPeriod and sent with every bet; both stay
     * null until the first load succeeds.
     */
    private String periodNo;
    private String lotteryRecordId;
    private BankerBetPanelBinding binding;
    /**
     * Holds in-flight requests; clearing it in onDestroyView disposes them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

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
        // Also kept in the field so getBankerHead answers before onCreate; the argument copy is
        // what survives recreation.
        fragment.bankerHead = bankerUserId;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the field is null again and is restored from the arguments, which
        // setBankerHead keeps up to date.
        if (bankerHead == null && getArguments() != null) {
            bankerHead = getArguments().getString(KEY_BANKER);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BankerBetPanelBinding.inflate(inflater, container, false);
        binding.btnBankerBet.setOnClickListener(v -> placeBet());
        // Only the first view takes the stored balance; later views keep the value that events
        // have set.
        if (balance == null) {
            balance = AppConfig.balance.getValue(requireContext());
        }
        refresh();
        loadPeriod();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        // Dropped so that refresh and the bet callback, which both check it, leave the views alone
        // once they are gone.
        binding = null;
        super.onDestroyView();
    }

    /** Shows the held period and balance again. */
    public void refresh() {
        if (binding != null) {
            binding.tvBetPeriod.setText(periodNo);
            binding.tvBetBalance.setText(balance);
        }
    }

    public void setBankerHead(String bankerHead) {
        this.bankerHead = bankerHead;
        if (getArguments() != null) {
            // Written into the arguments too, so a recreated fragment restores the current banker
            // rather than the one it was created with.
            getArguments().putString(KEY_BANKER, bankerHead);
        }
    }

    public String getBankerHead() {
        return bankerHead;
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        // A null event is ignored; the event's balance text is shown as it comes.
        if (event != null) {
            balance = event.getBalance();
            refresh();
        }
    }

    /** A draw of this room's lottery closes its period: the panel moves on to the open one. */
    public void onLotteryUpdate(RefreshSignal event) {
        Bundle args = getArguments();
        // Draws of other lotteries, or a missing event or arguments, are ignored.
        if (event == null || args == null || !TextUtils.equals(event.getLotteryId(), args.getString(KEY_LOTTERY_ID))) {
            return;
        }
        loadPeriod();
    }

    /** Reads the room lottery's open period, the one a bet goes to. */
    private void loadPeriod() {
        Context context = requireContext();
        LotteryNumRequest request = new LotteryNumRequest();
        request.setLotteryId(requireArguments().getString(KEY_LOTTERY_ID));
        // Asks for a single record; the first entry of the reply is taken as the open period.
        request.setNum(1);
        ApiClient.getInstance()
                .getApiService()
                .queryLotteryRecords(context.getString(R.string.ea), RequestHeaders.getHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BetRecordList>(context, false, false) {
                    @Override
                    public void onSuccess(BetRecordList data) {
                        // An empty or missing list leaves the held period as it was.
                        if (data != null && data.getRecordList() != null && !data.getRecordList().isEmpty()) {
                            Bet open = data.getRecordList().get(0);
                            periodNo = open.getPeriodNo();
                            lotteryRecordId = open.getLotteryRecordId();
                            refresh();
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /** Places the typed number and amount on the open period against the room's banker. */
    private void placeBet() {
        Context context = requireContext();
        Bundle args = requireArguments();
        String number = binding.etBetNumber.getText().toString().trim();
        // Checks run in order: number, amount, banker, own banker. The first one to fail shows its
        // message, and nothing is sent.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(R.string.no_bets_selected, context);
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(binding.etBetAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Text that cannot be parsed counts as 0 and so fails the amount check; for example
            // "abc" or an empty field both show the invalid-amount message.
            amount = 0;
        }
        if (amount <= 0) {
            ToastUtils.show(R.string.invalid_amount, context);
            return;
        }
        if (TextUtils.isEmpty(bankerHead)) {
            ToastUtils.show(R.string.no_banker, context);
            return;
        }
        // The user may not bet in a room where they are the banker.
        if (bankerHead.equals(AppConfig.userId.getValue(context))) {
            ToastUtils.show(R.string.cannot_bet_own_banker, context);
            return;
        }

        // One bet entry and the period it goes to, in the fields of a bet order's lists.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("lotteryId", args.getString(KEY_LOTTERY_ID));
        info.put("lotteryNumber", number);
        info.put("bettingMoney", amount);
        info.put("bettingNum", 1);
        info.put("orderFollow", ORDER_BANKER);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("lotteryRecordId", lotteryRecordId);
        record.put("periodNo", periodNo);
        record.put("num", 1);

        BettingRequest request = new BettingRequest();
        request.setBettingInfoList(Collections.singletonList(info));
        request.setBettingRecordList(Collections.singletonList(record));
        // With a single entry the total is just the amount; for example, 50 in the amount field
        // sends 50 as both bettingMoney and totalMoney.
        request.setTotalMoney(amount);
        request.setLotteryRoomId(args.getString(KEY_ROOM_ID));
        request.setBankerId(bankerHead);
        // The chat room id is only set when the arguments hold a non-empty one.
        if (!TextUtils.isEmpty(args.getString(KEY_CHAT_ROOM))) {
            request.setRyRoomId(args.getString(KEY_CHAT_ROOM));
        }
        ApiClient.getInstance()
                .getApiService()
                .betting(context.getString(R.string.ea), RequestHeaders.getAuthHeader(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Double>(context) {
                    @Override
                    public void onSuccess(Double data) {
                        ToastUtils.show(R.string.bet_success, context);
                        // The view may be gone by the time the reply comes.
                        if (binding != null) {
                            binding.etBetAmount.setText("");
                        }
                        // The reply value is formatted and taken as the new balance. It is stored
                        // in AppConfig and posted as a BalanceChangeEvent on the default EventBus,
                        // so every subscriber can update.
                        if (data != null) {
                            String shown = MoneyUtils.formatMoney(data);
                            AppConfig.balance.set(shown, context);
                            BalanceChangeEvent event = new BalanceChangeEvent();
                            event.setBalance(shown);
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.show(R.string.bet_failed, context);
                        } else {
                            ToastUtils.showText(message, context);
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }
                });
    }
}
