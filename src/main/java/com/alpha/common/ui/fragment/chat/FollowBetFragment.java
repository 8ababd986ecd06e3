/*
 * Dialog that lets the user follow a bet order posted in the chat room: it shows the order's
 * lottery, play, period, numbers and totals, lets the user confirm a per-bet amount, and passes it
 * on to a FollowBetPresenter that is given this fragment as its callback. initView builds the
 * presenter, the recent-play store and the disposables and wires the amount input and submit
 * button; initArgs then reads the bundle written by one of the factories and fills the views.
 * Submitting calls presenter.setAmount, onRequestStart locks the button, and onRequestFinished
 * records the lottery as recently played and closes the dialog.
 */
package com.alpha.common.ui.fragment.chat;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.base.ArgsBindingDialog;

import app.ixmefen.PlayedRecentlyRepositoryFactory;
import app.ixmefen.PlayedRecentlyStore;

import com.alpha.book.databinding.FollowBetBinding;

import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.chat.BetOrder;
import com.alpha.origin.entity.personal.PlayedRecentlyEntity;

import core.AppConfig;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 聊天室跟单窗口
 * <p>
 */
public class FollowBetFragment extends ArgsBindingDialog<FollowBetBinding>
        implements ChatCallback, View.OnClickListener {
    /**
     * Typed as RedPacketInputView but holds the FollowBetPresenter built in initView; initArgs,
     * the text watcher, submitBet and onDestroyView all call into it.
     */
    private RedPacketInputView presenter;

    /**
     * Recent-play store used by addFavorite; created in initView.
     */
    private PlayedRecentlyStore orderService;

    /**
     * Holds the recent-play save subscriptions so onDestroyView can cancel any that are still
     * running.
     */
    private CompositeDisposable disposables;

    /**
     * Set true in initView; submitBet does nothing while it is false.
     */
    private boolean initialized;

    /**
     * Order from the "data" argument, kept so onRequestFinished can record it as recently played.
     */
    private BetOrder chatEntity;

    /**
     * Read from AppConfig.AMOUNT_EDIT; true shows the editable amount field and clear button,
     * false shows a read-only amount and makes submit pass 0.
     */
    private boolean amountEnabled;

    /**
     * Bundle keys: "data" holds the order, "value" the send-enabled flag, "targetId" the amount
     * text and "id" the percent text, the last two left out when empty so initArgs reads null, and
     * "multiple" the multiplier, which initArgs raises to 1 when below 1.
     */
    public static FollowBetFragment newInstanceWithMultiple(BetOrder info,
                                                           boolean enable,
                                                           String amount,
                                                           String percent,
                                                           int multiple) {
        Bundle args = new Bundle();
        if (info != null) {
            args.putParcelable("data", info);
        }
        args.putBoolean("value", enable);
        if (!TextUtils.isEmpty(amount)) {
            args.putString("targetId", amount);
        }
        if (!TextUtils.isEmpty(percent)) {
            args.putString("id", percent);
        }
        args.putInt("multiple", multiple);
        FollowBetFragment fragment = new FollowBetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes the same keys as newInstanceWithMultiple except "value" and "multiple", so initArgs
     * falls back to false and a multiplier of 1.
     */
    public static FollowBetFragment newInstance(BetOrder info,
                                                String amount,
                                                String percent) {
        Bundle args = new Bundle();

        if (info != null) {
            args.putParcelable("data", info);
        }

        if (!TextUtils.isEmpty(amount)) {
            args.putString("targetId", amount);
        }

        if (!TextUtils.isEmpty(percent)) {
            args.putString("id", percent);
        }
        FollowBetFragment fragment = new FollowBetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FollowBetBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FollowBetBinding.inflate(inflater, container, false);
    }

    @Override
    public void onRequestStart() {
        // Blocks further taps and focus on submit while the request runs and swaps in the disabled
        // background.
        binding.btnSubmit.setClickable(false);
        binding.btnSubmit.setFocusable(false);
        binding.btnSubmit.setFocusableInTouchMode(false);
        binding.btnSubmit.setBackgroundResource(R.drawable.button_disabled_background);

        ToastUtils.showMessage(String.format(Locale.SIMPLIFIED_CHINESE,
                requireContext().getString(R.string.followBetStarted)), requireContext());
    }

    @Override
    public void onRequestFailed(String msg) {
        // The failure message is written into the total-money view, replacing the total shown
        // there.
        binding.tvTotalMoney.setText(msg);
    }

    @Override
    public void onRequestFinished() {
        //添加跟单数据到最近玩法
        addFavorite(chatEntity);

        // The keyboard is hidden before dismissing; the close button also ends here, so closing
        // without submitting still records the order as recently played.
        AppUtils.hideSoftInput(requireContext(), binding.etAmount);
        dismissAllowingStateLoss();
    }

    @Override
    public void onRedPacketSent(String txId, long amount, boolean itemFirst) {
        // Restarts the countdown with the given amount; the period text then follows the same
        // rules as in initArgs.
        binding.countdownView.start(amount);
        // Only the last three characters of an id longer than three are shown, e.g. "1234567"
        // becomes "567" followed by the period suffix. With exchange enabled and a channel not
        // containing "zh", the prefix goes in front instead and the separate period label is
        // hidden.
        if (!TextUtils.isEmpty(txId) && txId.length() > 3) {
            if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                if (!ChannelUtils.getChannel(requireContext()).contains("zh")) {
                    binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            getString(R.string.periodPrefix),
                            txId.substring(txId.length() - 3)));
                    ViewUtils.setVisible(binding.tvPeriodLabel, false);
                } else {
                    binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            txId.substring(txId.length() - 3),
                            getString(R.string.periodSuffix)));
                }
            } else {
                binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                        txId.substring(txId.length() - 3),
                        getString(R.string.periodSuffix)));
            }
        } else {
            // Ids of three characters or fewer are shown whole, with the same prefix or suffix
            // choice as above.
            if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                if (!ChannelUtils.getChannel(requireContext()).contains("zh")) {
                    binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            getString(R.string.periodPrefix),
                            txId));
                    ViewUtils.setVisible(binding.tvPeriodLabel, false);
                } else {
                    binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                            txId,
                            getString(R.string.periodSuffix)));
                }
            } else {
                binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                        txId,
                        getString(R.string.periodSuffix)));
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // addFavorite uses both of these, so they must exist before any request can finish.
        disposables = new CompositeDisposable();
        orderService = PlayedRecentlyRepositoryFactory.create(requireContext());

        binding.ivClose.setOnClickListener(this);
        binding.ivClear.setOnClickListener(this);

        initialized = true;

        presenter = new FollowBetPresenter(requireActivity(), this);

        amountEnabled = AppConfig.AMOUNT_EDIT.get(requireContext());
        //跟注金额 不可编辑
        ViewUtils.setVisible(binding.tvAmount, !amountEnabled);
        //跟注金额输入框 可编辑
        ViewUtils.setVisible(binding.etAmount, amountEnabled);
        //跟注金额输入框 清空按钮
        ViewUtils.setVisible(binding.ivClear, amountEnabled);
        // The title differs between the editable and the fixed-amount layouts.
        binding.tvFollowTitle.setText(amountEnabled ? R.string.followBetEditableTitle : R.string.followBetTitle);
        //用户账号
        binding.tvAccount.setText(AppConfig.ACCOUNT_NAME.get(requireContext()));

        if (amountEnabled) {
            // Every keystroke passes through filterAmountInput, which may rewrite or reject it
            // before the field's text changes.
            binding.etAmount.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend)
                    -> filterAmountInput(source, start, end, dest, dstart, dend)});
            binding.etAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        // Amounts above presenter.getAmount() are replaced by that value with the
                        // cursor moved to the end; setText fires this watcher again with the new
                        // text. Text that fails to parse still reaches onAmountChanged through the
                        // catch.
                        if (!TextUtils.isEmpty(editable) && Double.parseDouble(editable.toString())
                                > presenter.getAmount()) {
                            String amountText = String.valueOf(presenter.getAmount());
                            binding.etAmount.setText(amountText);
                            binding.etAmount.setSelection(amountText.length());
                        } else {
                            presenter.onAmountChanged(editable);
                        }
                    } catch (Exception ex) {
                        presenter.onAmountChanged(editable);
                    }
                }
            });
        }
        /*防止重复点击 - 1秒内只响应一次*/
        RxView.clicks(binding.btnSubmit)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(click -> submitBet(click));
    }

    /**
     * Follows the InputFilter contract: returning null keeps the typed text, "" drops it, and any
     * other string replaces it. When the siteId resource contains "8319", a leading "." or "0"
     * becomes "1" and any input containing "." is dropped; otherwise a leading "." becomes "0.".
     */
    private CharSequence filterAmountInput(CharSequence source, int start, int end, Spanned dest,
                                           int dstart, int dend) {
        if (requireContext().getString(R.string.siteId).contains("8319")) {
            if (source.equals(".") && dest.toString().isEmpty()) {
                return "1";
            }
            if (source.equals("0") && dest.toString().isEmpty()) {
                return "1";
            }
            if (source.toString().contains(".")) {
                return "";
            }
        } else {
            if (source.equals(".") && dest.toString().isEmpty()) {  // 第一次输入“.”，设置为“0.”
                return "0.";
            }
        }
        // Caps the fraction at two digits: for dest "12.34" the dot is at index 2 and ".34" has
        // length 3, so typing at dstart 5 is rejected while typing at dstart 1, before the dot,
        // still goes through.
        if (dest.toString().contains(".")) {
            int index = dest.toString().indexOf(".");  // “.”的索引
            String mText = dest.toString().substring(index);
            if (mText.length() > 2) {
                if (dstart > index) {  // 点后面已有两位，禁止输入
                    return "";
                }
            }
        }
        return null;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        // presenter is dereferenced here, so this must run after initView has created it.
        if (bundle != null) {
            chatEntity = bundle.getParcelable("data");

            BetOrder item = bundle.getParcelable("data");
            // A missing "value" key means false, which is what newInstance leaves.
            presenter.setSendEnabled(bundle.getBoolean("value", false));
            presenter.showPacket(item);
            presenter.showHint(bundle.getString("targetId"));
            presenter.setAmountText(bundle.getString("id"));
            // Clamping to at least 1, together with replacing a bettingNum of 0 by 1, keeps the
            // divisor num * multiple from being zero.
            int multiple = bundle.getInt("multiple", 1);
            if (multiple < 1) {
                multiple = 1;
            }
            presenter.showCount(multiple);

            if (item != null) {
                if (!TextUtils.isEmpty(item.getLotteryIcon())) {
                    ImageLoader.load(binding.ivLotteryIcon, item.getLotteryIcon(), requireContext());
                }
                binding.tvLotteryName.setText(item.getLotteryName());
                binding.tvPlayName.setText(item.getPlayName());
                int num = 1;
                if (item.getBettingNum() != 0) {
                    num = item.getBettingNum();
                }
                String amount;
                // The shown amount is the buy money split over bets and multiple, divided first by
                // the exchange rate when exchange is on: buy money 20, 2 bets and multiple 5 give
                // 2, and with a rate of 2 give 1.
                if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                    amount = MoneyUtils.format(
                            item.getBuyMoney()
                                    / AppConfig.EXCHANGE_RATE.get(requireContext()).floatValue()
                                    / (num
                                    * multiple)
                    );
                } else {
                    amount = MoneyUtils.format(
                            item.getBuyMoney()
                                    / (num
                                    * multiple)
                    );
                }
                // The amount fills whichever of the two amount views initView made visible, with
                // the cursor placed at the end of the editable one.
                if (amountEnabled) {
                    binding.etAmount.setText(amount);
                    binding.etAmount.setSelection(amount.length());
                } else {
                    binding.tvAmount.setText(amount);
                }
                // Same period rules as onRedPacketSent, applied to the order's period number.
                if (!TextUtils.isEmpty(item.getPeriodNo()) && item.getPeriodNo().length() > 3) {
                    if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                        if (!ChannelUtils.getChannel(requireContext()).contains("zh")) {
                            binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                    getString(R.string.periodPrefix),
                                    item.getPeriodNo().substring(item.getPeriodNo().length() - 3)));
                            ViewUtils.setVisible(binding.tvPeriodLabel, false);
                        } else {
                            binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                    item.getPeriodNo().substring(item.getPeriodNo().length() - 3),
                                    getString(R.string.periodSuffix)));
                        }
                    } else {
                        binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                item.getPeriodNo().substring(item.getPeriodNo().length() - 3),
                                getString(R.string.periodSuffix)));
                    }
                } else {
                    if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                        if (!ChannelUtils.getChannel(requireContext()).contains("zh")) {
                            binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                    getString(R.string.periodPrefix),
                                    item.getPeriodNo()));
                            ViewUtils.setVisible(binding.tvPeriodLabel, false);
                        } else {
                            binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                    item.getPeriodNo(),
                                    getString(R.string.periodSuffix)));
                        }
                    } else {
                        binding.tvPeriod.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s",
                                item.getPeriodNo(),
                                getString(R.string.periodSuffix)));
                    }
                }

                binding.tvLotteryNumber.setText(item.getLotteryNumber());
                // Shows the raw bettingNum, so 0 is displayed here even though it counted as 1 for
                // the per-bet amount.
                binding.tvBettingNum.setText(String.valueOf(item.getBettingNum()));
                // The total is the full buy money, converted by the exchange rate when exchange is
                // on.
                if (DeviceUtils2.isExchangeEnabled(requireContext())) {
                    binding.tvTotalMoney.setText(
                            MoneyUtils.format(
                                    item.getBuyMoney()
                                            / AppConfig.EXCHANGE_RATE.get(requireContext()).floatValue()
                            )
                    );
                } else {
                    binding.tvTotalMoney.setText(MoneyUtils.format(item.getBuyMoney()));
                }
                presenter.showPacketDetail(item, true);
            }
        }
    }

    @Override
    public void onViewReady() {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        // Closing goes through onRequestFinished, so it records the order and hides the keyboard
        // too.
        if (view.getId() == binding.ivClose.getId()) {
            onRequestFinished();
        } else if (view.getId() == binding.ivClear.getId()) {
            // Clearing the field fires the text watcher with empty text, which goes to
            // onAmountChanged.
            binding.etAmount.setText("");
        }
    }

    /**
     * Runs for the first tap in each one-second window. With an editable amount, empty text shows
     * amountRequired, and text that fails to parse or is zero or negative shows amountInvalid; a
     * positive value goes to presenter.setAmount. With a fixed amount, 0 is passed instead.
     */
    private void submitBet(Object click) throws Exception {
        if (initialized) {
            if (amountEnabled) {
                if (TextUtils.isEmpty(binding.etAmount.getText())) {
                    ToastUtils.show(R.string.amountRequired, requireContext());
                } else {
                    double amount = 0D;
                    try {
                        amount = Double.parseDouble(binding.etAmount.getText().toString());
                    } catch (Exception ex) {
                        // do nothing
                    }
                    if (amount <= 0D) {
                        ToastUtils.show(R.string.amountInvalid, requireContext());
                    } else {
                        presenter.setAmount(amount);
                    }
                }
            } else {
                presenter.setAmount(0D);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released and pending saves are disposed when the view goes away;
        // disposables is null only if initView never ran.
        presenter.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static void onBetComplete() throws Throwable {

    }

    private static void onBetError(Throwable throwable) throws Throwable {

    }

    /**
     * 存放到最近玩法
     */
    public void addFavorite(BetOrder data) {
        // Nothing is recorded when no order was passed in.
        if (data == null) {
            return;
        }

        PlayedRecentlyEntity playedOrder = new PlayedRecentlyEntity();
        playedOrder.setUserFavoritesId(data.getLotteryId());
        playedOrder.setParentId("0");
        playedOrder.setLinkName(data.getLotteryName());
        // The link is the lottery id followed by ",NULL,1", e.g. id 12 gives "12,NULL,1".
        playedOrder.setLink(data.getLotteryId() + ",NULL,1");
        playedOrder.setLinkIcon(data.getLotteryIcon());
        playedOrder.setProductType("2");
        playedOrder.setPlayedTime(System.currentTimeMillis());

        // The save runs on the io scheduler and reports on the main thread; keeping its disposable
        // lets onDestroyView cancel it.
        disposables.add(
                orderService.save(playedOrder)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onBetComplete(), error -> onBetError(error))
        );
    }
}
