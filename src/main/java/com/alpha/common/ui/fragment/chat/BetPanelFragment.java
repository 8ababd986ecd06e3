/*
 * Runs a chat bet panel for one lottery. On start it reads its arguments and then sends three
 * independent requests, for the lottery's limits and status, its plays and its current period,
 * which may finish in any order. Choosing a play rebuilds one ball-grid child fragment per row.
 * Each tap flips the checked flag on the play's own ball entities and recounts the bets. The bet
 * and chase buttons check that the lottery is open, that there are picks and that a period is
 * known, then pass an amount request or a slip entry to the listener. confirmBet later builds and
 * sends the order and clears the picks on success. Every request goes through PanelCallback, which
 * adds its subscription to one set that is cleared with the view.
 */
package com.alpha.common.ui.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.book.R;
import com.alpha.book.databinding.ChatBetPanelBinding;
import com.alpha.common.ui.activity.betting.BettingPresenter;
import com.alpha.origin.entity.betting.BallEntity;
import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetGroup;
import com.alpha.origin.entity.betting.BetOdds;
import com.alpha.origin.entity.betting.BetPlay;
import com.alpha.origin.entity.betting.BetRecordList;
import com.alpha.origin.entity.betting.LotteryDetail;
import com.alpha.origin.entity.homepage.LotteryPlayList;
import com.alpha.origin.network.ApiClient;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.betting.fragment.BallGridFragment;
import app.captcha.ViewUtils;
import app.request.BettingRequest;
import app.request.LotteryDetailRequest;
import app.request.LotteryNumRequest;
import app.request.PlayListRequest;
import base.BaseBindingFragment;
import core.ApiCallback;
import core.AppConfig;
import event.BalanceChangeEvent;
import event.RefreshSignal;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import requests.BettingInfo;
import requests.BettingRecord;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The chat's bet panel for one lottery (ChatHomeFragment2's panel): the current period, the
 * lottery's plays, the ball rows of the picked play (one BallGridFragment a row) and the count of
 * bets the picks make. "投注" asks the host for the amount of one bet (onResultOpened) and the host
 * hands it back to confirmBet, which places the order in the current period for the chat room;
 * "追号" hands the picks to the host's chase slip (onHistoryOpened).
 */
public class BetPanelFragment extends BaseBindingFragment<ChatBetPanelBinding> {

    /**
     * Holds every request's subscription; onDestroyView clears it so no reply arrives after the
     * view is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by the host and may be null, in which case bet, chase and period-change calls are
     * dropped.
     */
    private BetPanelListener listener;
    private String lotteryId;
    private String code;
    /** The server's chat room id and the IM chat room id the order is placed for. */
    private String contentId;
    private String targetId;
    /**
     * Starts from the argument and is replaced by the detail's status when that is non-empty;
     * isOpen reads it.
     */
    private String status;
    /**
     * Both are 0 until loadDetail succeeds; the starting amount then falls back to 1 through
     * Math.max(1, minAmount).
     */
    private double minAmount;
    private double maxAmount;
    /**
     * Only the plays that carry ball rows, in the same order as the chips in playBar; selectPlay
     * relies on that order to mark the chosen chip by index.
     */
    private List<BetPlay> plays = new ArrayList<>();
    private BetPlay currentPlay;
    /**
     * Null until the first non-empty period reply; canBet refuses while it is null.
     */
    private Bet period;
    /**
     * Cached by showCount so that canBet, the buttons and confirmBet all use the count last shown.
     */
    private int betCount;
    /** The amount of one bet last confirmed (the amount entry starts from it). */
    private double lastAmount;
    /**
     * One grid per row of currentPlay, in row order; a grid's position in this list is the row
     * index that its taps pass to toggle.
     */
    private final List<BallGridFragment> grids = new ArrayList<>();
    /**
     * True while an order request is pending; confirmBet ignores further calls until the reply or
     * the failure resets it.
     */
    private boolean placing;

    /**
     * initView reads these back; the chat room id is stored under "id", not under its field's
     * name.
     */
    public static BetPanelFragment newInstance(String lotteryId, String code, String targetId, String contentId, String status) {
        Bundle args = new Bundle();
        args.putString("lotteryId", lotteryId);
        args.putString("code", code);
        args.putString("targetId", targetId);
        args.putString("id", contentId);
        args.putString("status", status);
        BetPanelFragment fragment = new BetPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BetPanelListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatBetPanelBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return ChatBetPanelBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            lotteryId = getArguments().getString("lotteryId");
            code = getArguments().getString("code");
            targetId = getArguments().getString("targetId");
            contentId = getArguments().getString("id");
            status = getArguments().getString("status");
        }
        // Shows the stored balance until an order reply or a BalanceChangeEvent replaces it.
        binding.balanceText.setText(getString(R.string.BALANCE_LABEL) + MoneyUtils.formatMoney(AppConfig.balancePref.read(requireContext())));
        binding.betButton.setOnClickListener(v -> onBetClicked());
        binding.chaseButton.setOnClickListener(v -> onChaseClicked());
        // Runs before any play is loaded, so the count reads 0 from the start, because countBets
        // returns 0 without a current play.
        showCount();
        // The three requests are independent; a bet needs only the period, and the amount defaults
        // use the limits only if the detail has already arrived.
        loadDetail();
        loadPlays();
        loadPeriod();
    }

    /** Status "0" (closed) and "3" (maintenance) take no bets, as on the betting screen. */
    private boolean isOpen() {
        // Any other value, including null before the detail arrives, counts as open.
        return !"0".equals(status) && !"3".equals(status);
    }

    private void loadDetail() {
        LotteryDetailRequest request = new LotteryDetailRequest();
        request.setLotteryId(lotteryId);
        ApiClient.getInstance().getService()
                .getLotteryDetailV2(getString(R.string.appCode), RequestHeaders.headers(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PanelCallback<LotteryDetail>() {
                    @Override
                    public void onSuccess(LotteryDetail detail) {
                        minAmount = detail.getMinAmount();
                        maxAmount = detail.getMaxAmount();
                        // An empty status from the server keeps the one passed in as an argument.
                        if (!TextUtils.isEmpty(detail.getStatus())) {
                            status = detail.getStatus();
                        }
                    }
                });
    }

    private void loadPlays() {
        PlayListRequest request = new PlayListRequest();
        request.setLotteryId(lotteryId);
        ApiClient.getInstance().getService()
                .queryLotteryPlayList(getString(R.string.appCode), RequestHeaders.headers(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PanelCallback<LotteryPlayList>() {
                    @Override
                    public void onSuccess(LotteryPlayList data) {
                        // A new list replaces the old one, so a refresh asked for by a grid
                        // rebuilds the chips and goes back to the first play.
                        plays = new ArrayList<>();
                        if (data != null && data.getLotteryPlayList() != null) {
                            collectPlays(data.getLotteryPlayList(), plays);
                        }
                        showPlays();
                    }
                });
    }

    /** The plays that carry ball rows, from the group > play > sub-play tree. */
    private static void collectPlays(List<BetPlay> nodes, List<BetPlay> out) {
        for (BetPlay node : nodes) {
            // A node with rows is taken as it is and its children are not searched; a node with
            // neither rows nor children is skipped.
            if (node.getBetGroupList() != null && !node.getBetGroupList().isEmpty()) {
                out.add(node);
            } else if (node.getLotteryPlayList() != null) {
                collectPlays(node.getLotteryPlayList(), out);
            }
        }
    }

    /** The period bets go into now; a new period number is passed on to the host. */
    private void loadPeriod() {
        LotteryNumRequest request = new LotteryNumRequest();
        request.setLotteryId(lotteryId);
        // Only the latest record is asked for, and that record is the period bets go into.
        request.setNum(1);
        ApiClient.getInstance().getService()
                .queryLotteryRecords(getString(R.string.appCode), RequestHeaders.headers(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PanelCallback<BetRecordList>() {
                    @Override
                    public void onSuccess(BetRecordList data) {
                        // An empty reply keeps the previous period, so a known period is never
                        // cleared here.
                        if (data == null || data.getRecordList() == null || data.getRecordList().isEmpty()) {
                            return;
                        }
                        Bet next = data.getRecordList().get(0);
                        // The first load only sets the period; the host hears only of a later
                        // change. For example, period 1001 followed by 1002 calls
                        // onTitleChanged("1002"), while 1001 again does nothing.
                        boolean changed = period != null && !TextUtils.equals(period.getPeriodNo(), next.getPeriodNo());
                        period = next;
                        binding.periodText.setText(getString(R.string.current_issue_format, next.getPeriodNo()));
                        if (changed && listener != null) {
                            listener.onTitleChanged(next.getPeriodNo());
                        }
                    }
                });
    }

    private void showPlays() {
        // The chips are rebuilt from scratch, each bound to its play, and the first play is
        // selected so the rows always match a chip.
        binding.playBar.removeAllViews();
        for (BetPlay play : plays) {
            TextView chip = new TextView(requireContext());
            chip.setText(play.getPlayName());
            chip.setPadding(ViewUtils.dp(12, requireContext()), ViewUtils.dp(8, requireContext()),
                    ViewUtils.dp(12, requireContext()), ViewUtils.dp(8, requireContext()));
            chip.setOnClickListener(v -> selectPlay(play));
            binding.playBar.addView(chip);
        }
        if (!plays.isEmpty()) {
            selectPlay(plays.get(0));
        }
    }

    /** Shows the play's ball rows with nothing picked. */
    private void selectPlay(BetPlay play) {
        currentPlay = play;
        for (int i = 0; i < binding.playBar.getChildCount(); i++) {
            // Compares by reference and uses the chip order built in showPlays.
            binding.playBar.getChildAt(i).setSelected(plays.get(i) == play);
        }
        // Runs after currentPlay is set, so it clears the balls of the play being shown;
        // clearSelection relies on this to start the same play empty.
        uncheck();
        // The old grids are removed in the same transaction that adds the new ones, so the
        // container never holds both sets.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (BallGridFragment grid : grids) {
            transaction.remove(grid);
        }
        grids.clear();
        binding.rowsContainer.removeAllViews();
        for (BetGroup row : play.getBetGroupList()) {
            TextView name = new TextView(requireContext());
            name.setText(row.getRowName());
            binding.rowsContainer.addView(name);
            FrameLayout holder = new FrameLayout(requireContext());
            // Each holder needs its own view id to serve as a fragment container.
            holder.setId(View.generateViewId());
            // The rows share the panel's height; each ball grid scrolls on its own.
            binding.rowsContainer.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            // Uses five columns when the row gives a count of zero or less.
            BallGridFragment grid = BallGridFragment.newInstance(code, row.getBallEntityList(), row.getNumColumns() > 0 ? row.getNumColumns() : 5, code);
            // Captured once per row, so the first grid's taps reach row 0, the next row 1, and so
            // on.
            int rowIndex = grids.size();
            grid.setListener(new BallGridFragment.BallGridListener() {
                @Override
                public void refreshPlays() {
                    // A grid may ask for the plays again, and that resets the panel to the first
                    // play with nothing picked.
                    loadPlays();
                }

                @Override
                public void onNumberSelected(int item) {
                    toggle(rowIndex, item);
                }
            });
            grids.add(grid);
            transaction.add(holder.getId(), grid);
        }
        // commitAllowingStateLoss lets this run even when a play-list reply arrives after the host
        // has saved its state.
        transaction.commitAllowingStateLoss();
        // The count drops to 0 here because every ball was just unchecked.
        showCount();
    }

    private void toggle(int row, int item) {
        // item is the ball's index in the row's ball list, as the grid reports it.
        BallEntity ball = currentPlay.getBetGroupList().get(row).getBallEntityList().get(item);
        ball.setChecked(!ball.isChecked());
        showCount();
    }

    private void uncheck() {
        // There is nothing to clear before the first play is chosen.
        if (currentPlay == null) {
            return;
        }
        for (BetGroup row : currentPlay.getBetGroupList()) {
            for (BallEntity ball : row.getBallEntityList()) {
                ball.setChecked(false);
            }
        }
    }

    /** Bets the picks make, by the betting screen's rule. */
    private int countBets() {
        // Hands the play's rows and its needed count to the betting screen's static rule.
        return currentPlay == null ? 0 : BettingPresenter.countBets(currentPlay.getBetGroupList(), currentPlay.getNeedCount());
    }

    private static List<String> picked(BetGroup row) {
        List<String> texts = new ArrayList<>();
        for (BallEntity ball : row.getBallEntityList()) {
            if (ball.isChecked()) {
                // Kept in the row's ball order, not in the order of the taps.
                texts.add(ball.getText());
            }
        }
        return texts;
    }

    /** The picks as the order takes them: rows split by "|", balls by ",". */
    private String numbers() {
        // Example: rows with picks {1,3} and {5} give "1,3|5"; a row with nothing picked leaves an
        // empty part, as in "1,3|".
        List<String> rows = new ArrayList<>();
        for (BetGroup row : currentPlay.getBetGroupList()) {
            rows.add(TextUtils.join(",", picked(row)));
        }
        return TextUtils.join("|", rows);
    }

    private void showCount() {
        // Stores the count before showing it, for canBet and the listener calls.
        betCount = countBets();
        binding.countText.setText(getString(R.string.chat_bet_count, betCount));
    }

    /** Picks, an open lottery and a period are needed before an amount is asked for. */
    private boolean canBet() {
        // Checked first, so a closed lottery shows its notice even when nothing is picked.
        if (!isOpen()) {
            ToastUtils.show(R.string.BETTING_STATUS_IS_MAINTAIN, requireContext());
            return false;
        }
        if (betCount <= 0) {
            ToastUtils.show(R.string.no_bets_selected, requireContext());
            return false;
        }
        if (period == null) {
            ToastUtils.show(R.string.text_no_period, requireContext());
            return false;
        }
        return true;
    }

    private void onBetClicked() {
        if (canBet() && listener != null) {
            // The starting amount is the last confirmed one, or else the smallest allowed but at
            // least 1: with minAmount 0.5 and nothing confirmed it is 1.
            listener.onResultOpened(code, lastAmount > 0 ? lastAmount : Math.max(1, minAmount), betCount, maxAmount, minAmount);
        }
    }

    private void onChaseClicked() {
        if (canBet() && listener != null) {
            // Chooses the unit amount the same way as the bet button.
            double unit = lastAmount > 0 ? lastAmount : Math.max(1, minAmount);
            // One period and one entry; the list is an ArrayList because that is the type the
            // listener takes.
            listener.onHistoryOpened(lotteryId, 1, unit, new ArrayList<>(Collections.singletonList(buildBet(unit))));
        }
    }

    /** The picks as one slip entry, at multiple 1 and the play's odds. */
    private BetEntity buildBet(double unit) {
        // Example: 3 bets at 2.5 give a cost amount of 2.5 and a bet amount of 7.50.
        BetEntity bet = new BetEntity();
        bet.setLotteryId(lotteryId);
        bet.setLotteryPlayId(currentPlay.getLotteryPlayId());
        bet.setPlayChildName(currentPlay.getPlayName());
        bet.setLotteryNumber(numbers());
        // The lottery number and the chosen balls get the same string.
        bet.setOptBalls(numbers());
        bet.setFormat(currentPlay.getFormat());
        bet.setBetCount(betCount);
        bet.setMulti(1);
        bet.setCostAmount(unit);
        bet.setBetAmount(money(betCount, unit).doubleValue());
        BetOdds odds = new BetOdds();
        // The play's single odds fill both the maximum and the minimum.
        odds.setMaxOdds(currentPlay.getOdds());
        odds.setMinOdds(currentPlay.getOdds());
        bet.setOddsList(Collections.singletonList(odds));
        return bet;
    }

    private static BigDecimal money(int count, double unit) {
        // BigDecimal.valueOf uses the double's decimal text, so 3 × 0.335 is exactly 1.005 and
        // rounds half up to 1.01.
        return BigDecimal.valueOf(count).multiply(BigDecimal.valueOf(unit)).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Places the picks in the current period for the chat room, each bet at amount (positions are
     * the amount chips picked, not needed here). The panel is cleared once the server takes it.
     */
    public void confirmBet(double amount, List<Integer> positions) {
        // Ignores a second confirm while one is pending, checks the bet button's rules again
        // because the lottery or the picks may have changed while the amount was entered, and
        // drops zero or negative amounts.
        if (placing || !canBet() || amount <= 0) {
            return;
        }
        // Stored before the request is sent, so even a failed order sets the next starting amount.
        lastAmount = amount;
        // Example: 4 bets at 2 give 8.00, which is used both as the line's money and as the
        // request's total.
        BigDecimal total = money(betCount, amount);
        BettingInfo info = new BettingInfo();
        info.setLotteryId(lotteryId);
        info.setLotteryPlayId(currentPlay.getLotteryPlayId());
        info.setLotteryNumber(numbers());
        info.setOdds(MoneyUtils.formatMoney(currentPlay.getOdds()));
        info.setBettingMoney(total.doubleValue());
        info.setBettingNum(betCount);
        BettingRecord record = new BettingRecord();
        // The order goes into the period last read by loadPeriod, for one period only.
        record.setLotteryRecordId(period.getLotteryRecordId());
        record.setPeriodNo(period.getPeriodNo());
        record.setNum(1);
        BettingRequest request = new BettingRequest();
        request.setLotteryId(lotteryId);
        request.setBettingInfoList(Collections.singletonList(info));
        request.setBettingRecordList(Collections.singletonList(record));
        request.setTotalMoney(total.doubleValue());
        request.setChatRoomId(contentId);
        // The second room id is sent only when it is non-empty.
        if (!TextUtils.isEmpty(targetId)) {
            request.setRyRoomId(targetId);
        }
        // Set only after every check has passed, right before the request is sent.
        placing = true;
        ApiClient.getInstance().getService()
                .order(getString(R.string.appCode), RequestHeaders.headers(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PanelCallback<Double>() {
                    @Override
                    public void onSuccess(Double balance) {
                        placing = false;
                        ToastUtils.show(R.string.bet_success, requireContext());
                        // The new balance is stored, shown on this panel directly and posted on
                        // the default EventBus.
                        AppConfig.balancePref.write(MoneyUtils.formatMoney(balance), requireContext());
                        BalanceChangeEvent event = new BalanceChangeEvent();
                        event.setBalance(MoneyUtils.formatMoney(balance));
                        onBalanceChange(event);
                        EventBus.getDefault().post(event);
                        // Runs only on success; after a failure the picks stay for another try.
                        clearSelection();
                    }

                    @Override
                    public void onFailure(String message) {
                        // Reset before the shared handler shows the server's message.
                        placing = false;
                        super.onFailure(message);
                    }
                });
    }

    /** Unpicks every ball of the play on show. */
    public void clearSelection() {
        // Also covers a call made after the view is gone.
        if (currentPlay != null && binding != null) {
            selectPlay(currentPlay);
        }
    }

    /** Reads the current period again (the panel came back on screen). */
    public void reload() {
        loadPeriod();
    }

    /** A draw of this lottery (or of any, without an id) moves the panel to the next period. */
    public void refreshData(RefreshSignal signal) {
        // A null signal or one without a lottery id also reloads the period; a signal for another
        // lottery is ignored.
        if (binding != null && (signal == null || TextUtils.isEmpty(signal.getLotteryId()) || TextUtils.equals(signal.getLotteryId(), lotteryId))) {
            loadPeriod();
        }
    }

    public void onBalanceChange(BalanceChangeEvent event) {
        if (binding != null && event != null && event.getBalance() != null) {
            binding.balanceText.setText(getString(R.string.BALANCE_LABEL) + event.getBalance());
        }
    }

    /** Shows or hides the play bar. */
    public void setPlayOpen(boolean isOpen) {
        // Must be called while the view exists, because the binding is used directly.
        ViewUtils.setVisible(binding.playBar, isOpen);
    }

    public void updateTarget(String contentId, String targetId) {
        // Later orders go to the new rooms; the picks and the period stay as they are.
        this.contentId = contentId;
        this.targetId = targetId;
    }

    @Override
    public void onDestroyView() {
        // Disposes pending requests so that no callback runs against the destroyed view.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * The host's side of the panel: the current period changed (its number), the picks go to the
     * chase slip (lottery id, periods, amount of one bet, the picks), or the amount of one bet is
     * asked for (code, starting amount, bets, largest and smallest amount).
     */
    public interface BetPanelListener {
        void onTitleChanged(String title);

        void onHistoryOpened(String lotteryId, int periods, double amount, ArrayList<BetEntity> bets);

        void onResultOpened(String code, double amount, int count, double maxAmount, double minAmount);
    }

    /** Shows the server's message when a request fails. */
    private abstract class PanelCallback<T> extends ApiCallback<T> {
        PanelCallback() {
            super(requireContext());
        }

        @Override
        public void onSubscribed(Disposable d) {
            // Registers the subscription so that onDestroyView can dispose of it.
            disposables.add(d);
        }

        @Override
        public void onFailure(String message) {
            // Skips empty messages and replies that arrive after the fragment is detached, when
            // requireContext would throw.
            if (!TextUtils.isEmpty(message) && isAdded()) {
                ToastUtils.show(message, requireContext());
            }
        }
    }
}
