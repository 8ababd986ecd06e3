/*
 * Shows the bets passed from the betting screen as a list, lets one multiple and one unit amount
 * be typed for all of them, and places the order for the period, optionally over a chase plan's
 * periods. onCreate reads the extras and fills the fields from the first bet. After that, every
 * text change, chase plan change or removed row runs onBetsChanged, which redraws the list and
 * total and stores the bets as the result. confirm turns each bet into a BettingInfo and the
 * periods into BettingRecords and sends one request; on success the list is emptied and the slip
 * closes. Subclasses fill in the hooks for extras, the info line and the amount limits.
 */
package com.alpha.common.ui.activity.bettingSlips;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.databinding.ActivityBettingSlipsBinding;
import com.alpha.book.databinding.ItemBettingSlipBinding;
import com.alpha.origin.entity.betting.Bet;
import com.alpha.origin.entity.betting.BetEntity;
import com.alpha.origin.entity.betting.BetRecord;
import com.alpha.origin.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.BaseActivity;
import app.jalvedor.BetInputFragment;
import app.jalvedor.JalveDorFragment;
import app.request.BettingRequest;
import core.ApiCallback;
import core.AppConfig;
import event.BalanceChangeEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import requests.BettingInfo;
import requests.BettingRecord;
import util.MoneyUtils;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * The bet slip the betting screen opens with request code 1: the bets ("data") with their count,
 * multiple and amount, one multiple and one unit amount for all of them, and the order for the
 * current period of lottery "id". A bet's amount at multiple 1 is its unit amount (costAmount)
 * times its count (betAmount); it costs betAmount times its multiple. The list the slip holds is
 * always the result ("data", RESULT_OK): empty after an order, so the betting screen's list
 * follows. The period's end time ("record": server time plus the time left) closes the slip.
 * A chase plan (a fixed or a doubling multiple over the coming periods) turns the order into one
 * for each of its periods with a multiple: each costs the slip's total times that multiple.
 * The pcdd and liuhe slips extend this one with their limits and info line.
 */
public class BettingSlipsActivity extends BaseActivity {

    private ActivityBettingSlipsBinding binding;
    /**
     * Owned here and changed in place by the two fields and the remove buttons; this same list
     * object is what the result carries.
     */
    private ArrayList<BetEntity> bets;
    private String lotteryId;
    /**
     * The period the order is for; when it is null there is no countdown and, without a chase
     * plan, no period is sent.
     */
    private BetRecord record;
    private final SlipAdapter adapter = new SlipAdapter();
    /**
     * Holds the order call so onDestroy can drop its answer.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CountDownTimer timer;
    /** The chase plan shown, or null for the current period alone. */
    private Fragment chasePlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBettingSlipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With no extras the slip starts from an empty Bundle, so the reads below get null instead
        // of failing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        bets = extras.getParcelableArrayList("data");
        // A missing list becomes an empty one, which confirm later rejects with a toast.
        if (bets == null) {
            bets = new ArrayList<>();
        }
        lotteryId = extras.getString("id");
        record = extras.getParcelable("record");
        // Subclass extras are read here, before infoText is asked for, so the info line can depend
        // on them.
        readExtras(extras);

        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnConfirm.setOnClickListener(v -> confirm());
        binding.btnChaseFixed.setOnClickListener(v -> showChase(new BetInputFragment()));
        binding.btnChaseDouble.setOnClickListener(v -> showChase(new JalveDorFragment()));
        binding.rvSlips.setLayoutManager(new LinearLayoutManager(this));
        binding.rvSlips.setAdapter(adapter);
        String info = infoText();
        binding.tvInfo.setVisibility(info == null ? View.GONE : View.VISIBLE);
        binding.tvInfo.setText(info);
        // The fields start from the first bet; a change then applies to every bet.
        if (!bets.isEmpty()) {
            BetEntity first = bets.get(0);
            // The fields are filled before the watchers are added, so this step does not rewrite
            // every bet with the first bet's multiple and amount.
            binding.etMultiple.setText(String.valueOf(first.getMulti()));
            // plain shows 2.0 as "2" and 10.0 as "10" rather than "1E+1".
            binding.etAmount.setText(plain(first.getCostAmount()));
        }
        binding.etMultiple.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onMultipleChanged(s);
            }
        });
        binding.etAmount.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onAmountChanged(s);
            }
        });
        startCountdown();
        // Runs once at start so the total and the result are set even if nothing is ever typed.
        onBetsChanged();
    }

    /** The extras only one kind of slip reads. */
    protected void readExtras(Bundle extras) {
    }

    /** The line under the bets, or null for none. */
    protected String infoText() {
        return null;
    }

    /** The smallest unit amount an order takes; 0 for no minimum. */
    protected double minAmount() {
        return 0;
    }

    /** The largest unit amount; a larger one typed is replaced by it. 0 for no limit. */
    protected double maxAmount() {
        return 0;
    }

    private void onMultipleChanged(Editable s) {
        // Text such as "2.7" becomes 2; an empty field parses to 0, so every bet then costs 0
        // until a multiple is typed.
        int multiple = (int) parse(s.toString());
        for (BetEntity bet : bets) {
            bet.setMulti(multiple);
        }
        onBetsChanged();
    }

    /** As on the betting screen, an amount above the limit is replaced by the limit. */
    private void onAmountChanged(Editable s) {
        double unit = parse(s.toString());
        // Setting the limit text calls this watcher again with the limit, which is not above it,
        // so that second pass updates the bets; returning here keeps the larger value from being
        // applied.
        if (maxAmount() > 0 && unit > maxAmount()) {
            String limit = MoneyUtils.format(maxAmount());
            binding.etAmount.setText(limit);
            binding.etAmount.setSelection(limit.length());
            return;
        }
        for (BetEntity bet : bets) {
            bet.setCostAmount(unit);
            // The amount at multiple 1 is unit times count in BigDecimal: a unit of 2 with a count
            // of 5 gives 10.0.
            bet.setBetAmount(BigDecimal.valueOf(unit).multiply(BigDecimal.valueOf(bet.getBetCount())).doubleValue());
        }
        onBetsChanged();
    }

    /**
     * Shows the chase plan of the button tapped (its periods loaded for the lottery, with the
     * slip's total as each period's stake), or drops it when it is the one shown.
     */
    private void showChase(Fragment plan) {
        // Tapping the button of the plan shown removes it; tapping the other button swaps plans,
        // because the old plan is removed first.
        boolean same = chasePlan != null && chasePlan.getClass() == plan.getClass();
        if (chasePlan != null) {
            getSupportFragmentManager().beginTransaction().remove(chasePlan).commitNow();
        }
        chasePlan = same ? null : plan;
        if (plan instanceof BetInputFragment) {
            ((BetInputFragment) plan).setValueListener((periods, sum) -> onBetsChanged());
        } else {
            ((JalveDorFragment) plan).setListener((periods, sum) -> onBetsChanged());
        }
        if (chasePlan != null) {
            Bundle args = new Bundle();
            // The plan receives the slip's total at this moment as each period's stake.
            args.putDouble("value", total().doubleValue());
            args.putString("id", lotteryId);
            plan.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.chase_container, plan).commitNow();
        }
        onBetsChanged();
    }

    /** The chase plan's periods, or none without a plan. */
    private List<Bet> chasePeriods() {
        if (chasePlan instanceof BetInputFragment) {
            return ((BetInputFragment) chasePlan).getRecords();
        }
        // showChase only ever sets a BetInputFragment or a JalveDorFragment, so any other non-null
        // plan here is the JalveDorFragment.
        return chasePlan != null ? ((JalveDorFragment) chasePlan).getItems() : new ArrayList<>();
    }

    /** The periods ordered: the chase plan's with a multiple, or else the current one once. */
    private List<BettingRecord> orderPeriods() {
        List<BettingRecord> periods = new ArrayList<>();
        for (Bet bet : chasePeriods()) {
            // Periods with a multiple of 0 or less are left out of the order.
            if (bet.getMultiple() > 0) {
                BettingRecord period = new BettingRecord();
                period.setLotteryRecordId(bet.getLotteryRecordId());
                period.setPeriodNo(bet.getPeriodNo());
                period.setNum(bet.getMultiple());
                periods.add(period);
            }
        }
        // With no plan, or a plan whose multiples are all 0, the current period is sent once; it
        // carries only the period number, with no lottery record id.
        if (periods.isEmpty() && record != null) {
            // The multiples are in the bets' money already, so the period counts once.
            BettingRecord period = new BettingRecord();
            period.setPeriodNo(record.getPeriodNo());
            period.setNum(1);
            periods.add(period);
        }
        return periods;
    }

    /** What the order costs: the slip's total once, or times each chased period's multiple. */
    private BigDecimal orderTotal() {
        int multiples = 0;
        for (Bet bet : chasePeriods()) {
            multiples += Math.max(0, bet.getMultiple());
        }
        // For example, a slip total of 30.00 with chased multiples 1, 2 and 4 gives 30.00 × 7 =
        // 210.00. Negative multiples add 0, and a sum of 0 leaves the total counted once, matching
        // orderPeriods.
        return multiples > 0 ? total().multiply(BigDecimal.valueOf(multiples)) : total();
    }

    /** Shows the list and its total and makes it the result. */
    private void onBetsChanged() {
        adapter.notifyDataSetChanged();
        int count = 0;
        for (BetEntity bet : bets) {
            count += bet.getBetCount();
        }
        // The count is the sum of betCount over all bets, not the number of rows.
        binding.tvTotal.setText(getString(R.string.slips_total, count, MoneyUtils.format(orderTotal().doubleValue())));
        Intent data = new Intent();
        data.putParcelableArrayListExtra("data", bets);
        // The result is set on every change, so leaving by the back button, the countdown or a
        // successful order returns the list as it is at that moment.
        setResult(RESULT_OK, data);
    }

    private void confirm() {
        if (bets.isEmpty()) {
            ToastUtils.show(R.string.toast_empty_bet_list, this);
            return;
        }
        // As on the betting screen, an amount below the minimum is replaced by the minimum; the
        // user sees the new total before confirming again.
        if (minAmount() > 0 && parse(binding.etAmount.getText().toString()) < minAmount()) {
            // Setting the text runs onAmountChanged, which puts the minimum into every bet before
            // the next confirm.
            binding.etAmount.setText(MoneyUtils.format(minAmount()));
            ToastUtils.show(getString(R.string.slips_below_min, MoneyUtils.format(minAmount())), this);
            return;
        }
        List<BettingInfo> infos = new ArrayList<>();
        for (BetEntity bet : bets) {
            BettingInfo info = new BettingInfo();
            // A bet without its own lottery id takes the slip's.
            info.setLotteryId(TextUtils.isEmpty(bet.getLotteryId()) ? lotteryId : bet.getLotteryId());
            info.setLotteryPlayId(bet.getLotteryPlayId());
            info.setLotteryBettingId(bet.getLotteryBettingId());
            info.setLotteryNumber(bet.getLotteryNumber());
            info.setRebate(bet.getRebate());
            // The money sent is the bet's cost with its multiple, rounded to the cent.
            info.setBettingMoney(cost(bet).doubleValue());
            info.setBettingNum(bet.getBetCount());
            infos.add(info);
        }
        BettingRequest request = new BettingRequest();
        request.setLotteryId(lotteryId);
        request.setBettingInfoList(infos);
        List<BettingRecord> periods = orderPeriods();
        // With no chase plan and no record the list is empty, and no period list is sent at all.
        if (!periods.isEmpty()) {
            request.setBettingRecordList(periods);
        }
        request.setTotalMoney(orderTotal().doubleValue());
        // Disabled while the order is in flight so a second tap sends no second order; only a
        // failure enables it again.
        binding.btnConfirm.setEnabled(false);
        ApiClient.getInstance().getService()
                .order(buildUrl(this, getString(R.string.app_code)), RequestHeaders.build(this), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Double>(this) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(Double balance) {
                        // The answer is the balance left; the betting screen follows the event.
                        AppConfig.balancePref.write(MoneyUtils.formatMoney(balance), BettingSlipsActivity.this);
                        BalanceChangeEvent event = new BalanceChangeEvent();
                        event.setBalance(MoneyUtils.formatMoney(balance));
                        EventBus.getDefault().post(event);
                        ToastUtils.show(R.string.bet_success, BettingSlipsActivity.this);
                        // Emptying the list and calling onBetsChanged makes the result an empty
                        // list before finish.
                        bets.clear();
                        onBetsChanged();
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        binding.btnConfirm.setEnabled(true);
                        // A failure without a message shows the generic failure text.
                        ToastUtils.show(TextUtils.isEmpty(message) ? getString(R.string.bet_failed) : message, BettingSlipsActivity.this);
                    }
                });
    }

    /** Counts down to the period's end time and then closes the slip, keeping its list. */
    private void startCountdown() {
        if (record == null) {
            return;
        }
        // The time left is the period's end time minus the server time carried in the record, not
        // the device clock; a negative value becomes 0, and onFinish then closes the slip at once.
        long left = record.getEndTime() - record.getSysDate();
        timer = new CountDownTimer(Math.max(left, 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 125000 ms left shows 02:05; the minutes are not capped at 59.
                long seconds = millisUntilFinished / 1000;
                binding.tvPeriod.setText(getString(R.string.slips_period_countdown, record.getPeriodNo(),
                        String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60)));
            }

            @Override
            public void onFinish() {
                ToastUtils.show(getString(R.string.issue_closed_format, record.getPeriodNo()), BettingSlipsActivity.this);
                // The result already set by onBetsChanged stays, so the betting screen still gets
                // the list.
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops onFinish from calling finish after the activity is gone.
            timer.cancel();
        }
        // Clearing disposes the pending order, so its answer no longer reaches the callbacks.
        disposables.clear();
        super.onDestroy();
    }

    /** What a bet costs: its amount at multiple 1 times its multiple, to the cent. */
    private static BigDecimal cost(BetEntity bet) {
        // For example, a betAmount of 10 at multiple 3 costs 30.00; 0.333 at multiple 1 rounds to
        // 0.33, and 0.335 to 0.34.
        return BigDecimal.valueOf(bet.getBetAmount()).multiply(BigDecimal.valueOf(bet.getMulti()))
                .setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal total() {
        // Sums the rounded costs, so the total matches the figures shown on the rows.
        BigDecimal total = BigDecimal.ZERO;
        for (BetEntity bet : bets) {
            total = total.add(cost(bet));
        }
        return total;
    }

    /** A number as typed; text that is not one counts as 0. */
    private static double parse(String text) {
        // Anything Double.parseDouble rejects, empty text included, gives 0.
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String plain(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Leaves the two earlier callbacks empty so the watchers above need only afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private static final class SlipHolder extends RecyclerView.ViewHolder {
        final ItemBettingSlipBinding row;

        SlipHolder(ItemBettingSlipBinding row) {
            super(row.getRoot());
            this.row = row;
        }
    }

    /** One row a bet: play and numbers, count, multiple and cost, and its remove button. */
    private final class SlipAdapter extends RecyclerView.Adapter<SlipHolder> {
        @NonNull
        @Override
        public SlipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SlipHolder(ItemBettingSlipBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SlipHolder holder, int position) {
            BetEntity bet = bets.get(position);
            holder.row.tvBet.setText(bet.getPlayChildName() + " " + bet.getLotteryNumber());
            holder.row.tvDetail.setText(getString(R.string.slips_row, bet.getBetCount(), bet.getMulti(),
                    MoneyUtils.format(cost(bet).doubleValue())));
            holder.row.btnDelete.setOnClickListener(v -> {
                // The position is read at tap time because rows above may have been removed since
                // binding; NO_POSITION, when the row has no place in the adapter, is ignored.
                int at = holder.getBindingAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    bets.remove(at);
                    // onBetsChanged rebinds every row and updates the total and the result to
                    // match the removal.
                    onBetsChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bets.size();
        }
    }
}
