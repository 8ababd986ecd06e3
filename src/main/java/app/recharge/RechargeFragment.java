/*
 * Shows a recharge screen: a header with the account name, balance, avatar and a currency picker,
 * above a list of payment-type groups that expand into channel rows. ChargePresenter2, held as
 * chargeDialog, loads data for the current currency and reports back through showChannels and
 * showUserInfo, and refreshVisibility fills the header from stored AppConfig values. Taps on a
 * channel go through onPayItemClick or onChannelSelected, which build a Bundle and open one of
 * several charge activities or a dialog fragment. The expand arrow is kept in step with the groups
 * through the shared expanded flag and expandedCount. initView must run before the other methods,
 * since it sets currency and creates both chargeDialog and adapter.
 */
package app.recharge;

import app.captcha.ViewUtils;

import app.captcha.ImageLoader;

import com.alpha.book.R;

import app.adapter.ChargeGroupAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentChargeBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alpha.common.ui.activity.ChooseCurrencyActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeThirdPartyWalletActivity;
import com.alpha.common.ui.activity.personalCenter.charge.DigitalChargeActivity;
import com.alpha.common.ui.activity.personalCenter.charge.HandsFeeRechargeActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeDialogView;
import com.alpha.common.ui.activity.personalCenter.charge.ChannelListView;
import com.alpha.common.ui.activity.personalCenter.charge.ChargePresenter2;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.widget.TopLayoutManager;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.CurrencyInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.google.android.material.appbar.AppBarLayout;

import core.SettingItem;
import core.AppConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import event.BalanceChangeEvent;
import event.ChargeRefreshEvent;

import org.greenrobot.eventbus.EventBus;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import util.DeviceUtils2;
import utils.ActivityNavigator;
import util.MoneyUtils;
import utils.CurrencyUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.jakewharton.rxbinding4.view.RxView;

import dialog.RealNameDialogFragment;

/**
 * The three implemented interfaces take presenter results, adapter row events and clicks on the
 * header buttons.
 */
public class RechargeFragment extends BaseBindingFragment<FragmentChargeBinding> implements ChannelListView, ChargeGroupAdapter.ChargeGroupListener, View.OnClickListener {
    /**
     * Presenter created in initView, so it is null before then; onDestroyView releases it.
     */
    private ChargeDialogView chargeDialog;
    private ChargeGroupAdapter adapter;
    /**
     * Time in milliseconds of the last accepted send-code tap; 0 means no tap has been accepted
     * yet.
     */
    private long lastClickTime;
    /**
     * Currency code used for loading and passed to every charge screen; set in initView and
     * replaced in onCurrencyResult.
     */
    private String currency;
    /**
     * True while the arrow is drawn rotated to 180 degrees.
     */
    private boolean expanded = false;
    private String currencyIcon;
    /**
     * Whether the last channel load returned a non-empty list; refreshChargeState reloads only
     * while this is false.
     */
    private boolean hasData = false;
    /**
     * Measured app bar height, used by scrollToItem to scroll the header fully out of view.
     */
    private int headerHeight;
    /**
     * Groups opened through toggleItem minus those closed, never below 0; refreshVisibility resets
     * it to 0.
     */
    private int expandedCount = 0;
    /**
     * Set once onPayItemClick gets past its guard; nothing in this code resets it.
     */
    private boolean chargeStarted = false;
    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created.
     */
    private final ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onCurrencyResult
    );

    /**
     * Called from initView after chargeDialog exists; until then adapter is null, so showChannels
     * skips setting data.
     */
    private void setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new TopLayoutManager(requireContext()));
        adapter = new ChargeGroupAdapter(false);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.dividerColor)
                .drawable(R.drawable.divider_drawable)
                .marginResId(R.dimen.dividerSize, R.dimen.dividerSize)
                .build());
    }

    /**
     * Arrow handler: when any group is open it closes every open group, otherwise it opens every
     * closed one. Each toggleItem call also runs updateExpandIcon, so the last call settles the
     * arrow. For example, with two of four groups open the count is 2, a tap closes both, the
     * count reaches 0 and the arrow ends at 0 degrees. The parameter is the click emission and is
     * not used.
     */
    private void toggleAllItems(Object ignored) throws Exception {
        if (expandedCount > 0) {
            if (expanded) {
                expanded = false;
                binding.arrowIcon.animate().rotation(0f).start();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).isShowChild()) {
                        toggleItem(i);
                    }
                }
            }
        } else {
            if (!expanded) {
                expanded = true;
                binding.arrowIcon.animate().rotation(180f).start();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (!adapter.getItem(i).isShowChild()) {
                        toggleItem(i);
                    }
                }
            }
        }
    }

    /**
     * Posted to the app bar so it runs after layout, when the measured height is available.
     */
    private void measureHeaderHeight() {
        headerHeight = binding.appBar.getMeasuredHeight();
    }

    /**
     * A result under "requestKey" replays onPayItemClick only when "verify" is true, using "type"
     * as the section and "value" as the row.
     */
    private void onFragmentResult(String key, Bundle bundle) {
        boolean verify = bundle.getBoolean("verify");
        if (verify) {
            onPayItemClick(bundle.getInt("type"), bundle.getInt("value"));
        }
    }

    /**
     * Only result code 111 with data is accepted, and choosing the currency already in use changes
     * nothing. Otherwise the fields are updated, the presenter reloads for the new code, and the
     * returned intent is rebroadcast locally under "currency_update_action", still carrying its
     * Currency_key extra.
     */
    private void onCurrencyResult(ActivityResult result) {
        if (result.getResultCode() != 111) {
            return;
        }

        Intent data = result.getData();
        if (data == null) {
            return;
        }

        CurrencyInfo info = data.getParcelableExtra("Currency_key");
        if (info.getCur().equals(currency)) {
            return;
        }

        currency = info.getCur();
        currencyIcon = info.getIcon();
        chargeDialog.setLoading(true, currency);
        binding.currencyText.setText(currency);
        data.setAction("currency_update_action");
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(data);
    }

    /**
     * Sets the app bar offset to -headerHeight so the header is fully collapsed, then
     * smooth-scrolls the list. If the behavior is not an AppBarLayout.Behavior, only the list
     * scrolls.
     */
    private void scrollToItem(int position, Integer ignored) throws Throwable {
        if (binding.appBar.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = params.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-headerHeight);
            }
        }
        binding.recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Animates only when the state actually changes, so repeated calls do not restart the
     * rotation.
     */
    private void updateExpandIcon() {
        if (expandedCount > 0) {
            if (!expanded) {
                expanded = true;
                binding.arrowIcon.animate().rotation(180f).start();
            }
            return;
        }
        if (expanded) {
            expanded = false;
            binding.arrowIcon.animate().rotation(0f).start();
        }
    }

    /**
     * The raw balance is shown as given, then divided by the stored exchange rate for the second
     * line. For example, "200" with a rate of 4 gives 50.0, which MoneyUtils.format renders. The
     * string must parse as a double, and a rate of 0 yields Infinity by double division.
     */
    private void updateBalanceText(String balance) {
        binding.balanceText.setText(balance);
        float exchangeRate = AppConfig.EXCHANGE_RATE.getValue(requireContext());
        double converted = Double.parseDouble(balance) / exchangeRate;
        binding.balanceValueText.setText(MoneyUtils.format(converted));
        binding.currencyCodeText.setText(AppConfig.CURRENCY_SYMBOL.getValue(requireContext()));
        boolean shouldShow;
        // The foldable check comes first, so a device that is both foldable and a tablet can still
        // show the tip. The tip is visible only when the chosen currency differs from the stored
        // current currency.
        if (DeviceUtils2.isFoldable(requireContext())) {
            shouldShow = !currency.equals(AppConfig.CURRENT_CURRENCY.getValue(requireContext()));
            binding.tipContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            return;
        }
        // Tablets, TVs and low-end devices never show the tip.
        if (DeviceUtils2.isTablet(requireContext()) || DeviceUtils2.isTv(requireContext()) || DeviceUtils2.isLowEnd(requireContext())) {
            binding.tipContainer.setVisibility(View.GONE);
            return;
        }
        shouldShow = !currency.equals(AppConfig.CURRENT_CURRENCY.getValue(requireContext()));
        binding.tipContainer.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Channels that need a message code open RealNameDialogFragment with the amount, both
     * positions and the pay-code flag; commitAllowingStateLoss avoids an exception if state was
     * already saved. Other channels open the wallet screen with the channel at itemPosition of
     * that group.
     */
    @Override
    public void onChannelSelected(int groupPosition, int itemPosition, PayChannelInfo channelInfo, String amount) {
        Bundle args = new Bundle();
        if (channelInfo.isMsgCode()) {
            RealNameDialogFragment fragment = RealNameDialogFragment.newInstance(amount, groupPosition, itemPosition, channelInfo.isPayCode());
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(fragment, "tg_withdraw_fragment");
            transaction.commitAllowingStateLoss();
            return;
        }

        args.putString("Currency_key", this.currency);
        args.putString("Currency_symbol_key", this.currencyIcon);
        args.putString("title", adapter.getItem(groupPosition).getPayTopTypeName());
        args.putParcelable("data", adapter.getItem(groupPosition).getOnAndOffList().get(itemPosition));
        startActivityWithBundle(ChargeThirdPartyWalletActivity.class, args);
    }

    /**
     * The refresh event is posted even when adapter is null, so subscribers are told of every
     * load.
     */
    @Override
    public void showChannels(List<PayTypeGroup> channels) {
        if (adapter != null) {
            refreshVisibility(true);
            adapter.setData(channels);
            hasData = !channels.isEmpty();
        }
        EventBus.getDefault().post(new ChargeRefreshEvent());
    }

    public boolean isChargeStarted() {
        return chargeStarted;
    }

    /**
     * Needs adapter, so initView must have run first.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // If the stored setting equals the CNY string resource, the code is fixed to "CNY" with
        // its resource symbol; otherwise the code is mapped by CurrencyUtils and the symbol comes
        // from config.
        SettingItem currencySetting = AppConfig.CURRENCY_SETTING;
        if (currencySetting.getValue(requireContext()).equals(requireContext().getString(R.string.currencyCny))) {
            currency = "CNY";
            currencyIcon = requireContext().getString(R.string.currencySymbolCny);
        } else {
            currency = CurrencyUtils.getCurrencyCode(currencySetting.getValue(requireContext()));
            currencyIcon = AppConfig.CURRENCY_SYMBOL.getValue(requireContext());
        }

        binding.recordButton.setOnClickListener(this);
        binding.sendCodeButton.setOnClickListener(this);
        binding.handsFeeButton.setOnClickListener(this);
        binding.currencyText.setOnClickListener(this);
        binding.currencyText.setText(currency);
        chargeDialog = new ChargePresenter2(requireContext(), this);
        binding.accountLabel.setText(AppConfig.ACCOUNT_TITLE.getValue(requireContext()));
        // Loading starts only when a login token is stored.
        if (!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.getValue(requireContext()))) {
            chargeDialog.setLoading(true, currency);
        }

        // Content is shown only for a logged-in user; the guest layout shows the header background
        // instead.
        refreshVisibility(!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.getValue(requireContext())));
        setupRecyclerView();
        // Clicks on the arrow are throttled to one per second
        RxView.clicks(binding.arrowIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::toggleAllItems);
        // Deferred to after layout so the measured height is not zero.
        binding.appBar.post(this::measureHeaderHeight);

        // Tablets get their own colors and backgrounds; tablets that are not foldable also hide
        // the currency picker and the tip.
        if (DeviceUtils2.isTablet(requireContext())) {
            binding.balanceCardBackground.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cardBackgroundTablet));
            binding.balanceIcon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.iconTintTablet), PorterDuff.Mode.MULTIPLY);
            binding.headerBackground.setBackgroundResource(R.drawable.header_background_tablet);
            binding.bottomBackground.setBackgroundResource(R.drawable.header_background_tablet);
            ViewUtils.setVisible(binding.headerLayer, true);
            if (!DeviceUtils2.isFoldable(requireContext())) {
                binding.currencyText.setBackgroundResource(R.drawable.currency_selector_background);
                ViewUtils.setVisible(binding.currencyText, false);
                binding.tipContainer.setVisibility(View.GONE);
            }
        }

        // Foldables always get the selector background, whether or not they are tablets.
        if (DeviceUtils2.isFoldable(requireContext())) {
            binding.currencyText.setBackgroundResource(R.drawable.currency_selector_background);
        }

        // The listener is tied to this fragment's lifecycle and feeds onFragmentResult.
        getChildFragmentManager().setFragmentResultListener("requestKey", this, (key, result) -> onFragmentResult(key, result));
        // Builds whose appCode contains these digits get a fixed tip text; the next check swaps
        // the tip icon instead.
        if (getString(R.string.appCode).contains("8315")) {
            binding.tipText.setText("温馨提示：部分充值渠道金额会随机生成1位小数点，请务必按页面显示金额付款，否则可能导致延迟到账或无法到账。");
        }
        if (getString(R.string.appCode).contains("8364")) {
            binding.tipIcon.setImageResource(R.drawable.tip_icon);
        }
    }

    /**
     * Returns early when there is no binding, so it can be called after the view is gone. Content
     * views and the header background are shown in opposite states. The avatar loads only when a
     * URL exists and no image is set yet.
     */
    public void refreshVisibility(boolean showContent) {
        if (binding == null) {
            return;
        }
        ViewUtils.setVisible(binding.headerBackground, !showContent);
        ViewUtils.setVisible(binding.arrowIcon, showContent);
        ViewUtils.setVisible(binding.bottomBackground, showContent);
        ViewUtils.setVisible(binding.recyclerView, showContent);
        binding.titleText.setText(AppConfig.ACCOUNT_NAME.getValue(requireContext()));
        updateBalanceText(AppConfig.BALANCE.getValue(requireContext()));
        if (!TextUtils.isEmpty(AppConfig.AVATAR_URL.getValue(requireContext()))
                && binding.avatarImage.getDrawable() == null) {
            ImageLoader.load(binding.avatarImage, AppConfig.AVATAR_URL.getValue(requireContext()), R.drawable.avatar_placeholder, requireContext());
        }
        // Resets the arrow and count without changing any group's showChild flag.
        expanded = false;
        binding.arrowIcon.animate().rotation(0f).start();
        expandedCount = 0;
    }

    /**
     * The profile balance is formatted before display, so it goes through the same exchange-rate
     * conversion as stored balances.
     */
    @Override
    public void showUserInfo(UserProfile profile) {
        updateBalanceText(MoneyUtils.format(profile.getBalance()));
    }

    /**
     * Balance events are ignored unless the fragment is attached and visible.
     */
    public void onBalanceChange(BalanceChangeEvent event) {
        if (this.isAdded() && this.isVisible())
            updateBalanceText(event.getBalance());
    }

    /**
     * Dispatches by view id among the four header controls registered in initView.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == binding.recordButton.getId()) {
            ActivityNavigator.open(requireContext());
        } else if (view.getId() == binding.sendCodeButton.getId()) {
            // One-second debounce: after a tap accepted at 1000 ms, a tap at 1500 ms is ignored
            // and one at 2100 ms is accepted. The dialog is hidden before loading starts again.
            if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                if (chargeDialog != null) {
                    chargeDialog.hideDialog();
                    chargeDialog.setLoading(true, currency);
                }
            }
        } else if (view.getId() == binding.handsFeeButton.getId()) {
            // Without a fund password a tip dialog is shown instead of the fee recharge screen.
            boolean fundPasswordSet = AppConfig.FUND_PASSWORD_SET.getValue(requireContext());
            if (!fundPasswordSet) {
                FundPasswordActivity.showPasswordTipDialog(requireActivity());
            } else {
                startActivityByClass(HandsFeeRechargeActivity.class);
            }
        } else if (view.getId() == binding.currencyText.getId()) {
            // The picker receives the current code, and its reply arrives in onCurrencyResult.
            Intent intent = new Intent(getActivity(), ChooseCurrencyActivity.class);
            intent.putExtra("Currency_key", currency);
            currencyLauncher.launch(intent);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the base class tears down the view.
        if (chargeDialog != null) {
            chargeDialog.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fee button and password tip appear only for a logged-in user who is not a guest; the
        // fee button also depends on a stored flag.
        if (!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.getValue(requireContext()))
                && !AppConfig.GUEST_MODE.getValue(requireContext())) {
            ViewUtils.setVisible(binding.handsFeeButton, AppConfig.RECHARGE_ENTRY_VISIBLE.getValue(requireContext()));
            binding.passwordTipView.setVisibility(View.VISIBLE);
        } else {
            binding.handsFeeButton.setVisibility(View.GONE);
            binding.passwordTipView.setVisibility(View.GONE);
        }
        // Reloads the avatar on every resume, unlike the guarded load in refreshVisibility.
        ImageLoader.load(binding.avatarImage, AppConfig.AVATAR_URL.getValue(requireContext()), R.drawable.avatar_placeholder, requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Routes a channel tap. The top type code picks a branch: "kmzf", "szhb", "yhkzz" or the
     * default. Each branch follows the same rule: an exchange rate of 0 or below with pay type
     * code "93" shows code info through the presenter, any other rate of 0 or below opens
     * ChargeActivity with the single channel, and a positive rate opens DigitalChargeActivity with
     * the whole list plus the chosen channel. Nothing happens when adapter is missing or the group
     * has no channels.
     */
    @Override
    public void onPayItemClick(int section, int row) {
        if (adapter == null
                || adapter.getItem(section).getOnAndOffList() == null
                || adapter.getItem(section).getOnAndOffList().isEmpty()) {
            return;
        }
        chargeStarted = true;
        Bundle args = new Bundle();
        args.putString("Currency_key", this.currency);
        args.putString("Currency_symbol_key", this.currencyIcon);
        args.putString("title", adapter.getItem(section).getPayTopTypeName());
        args.putString("code", adapter.getItem(section).getPayTopTypeCode());
        if ("kmzf".equals(adapter.getItem(section).getPayTopTypeCode())) {
            if (adapter.getItem(section).getOnAndOffList().get(row).getExchangeRate() <= 0.0) {
                if (!TextUtils.isEmpty(adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode())
                        && adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode().equals("93")) {
                    chargeDialog.showCodeInfo(section, row, adapter.getItem(section).getOnAndOffList().get(row).getChannelId());
                    return;
                }
                args.putParcelable("data", adapter.getItem(section).getOnAndOffList().get(row));
                startActivityWithBundle(ChargeActivity.class, args);
                return;
            }
            args.putParcelableArrayList("data", adapter.getItem(section).getOnAndOffList());
            args.putParcelable("value", adapter.getItem(section).getOnAndOffList().get(row));
            startActivityWithBundle(DigitalChargeActivity.class, args);
            return;
        }
        if ("szhb".equals(adapter.getItem(section).getPayTopTypeCode())) {
            if (adapter.getItem(section).getOnAndOffList().get(row).getExchangeRate() <= 0.0) {
                if (!TextUtils.isEmpty(adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode())
                        && adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode().equals("93")) {
                    chargeDialog.showCodeInfo(section, row, adapter.getItem(section).getOnAndOffList().get(row).getChannelId());
                    return;
                }
                args.putParcelable("data", adapter.getItem(section).getOnAndOffList().get(row));
                startActivityWithBundle(ChargeActivity.class, args);
                return;
            }
            args.putParcelableArrayList("data", adapter.getItem(section).getOnAndOffList());
            args.putParcelable("value", adapter.getItem(section).getOnAndOffList().get(row));
            startActivityWithBundle(DigitalChargeActivity.class, args);
            return;
        }
        if ("yhkzz".equals(adapter.getItem(section).getPayTopTypeCode())) {
            if (adapter.getItem(section).getOnAndOffList().get(row).getExchangeRate() <= 0.0) {
                if (!TextUtils.isEmpty(adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode())
                        && adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode().equals("93")) {
                    chargeDialog.showCodeInfo(section, row, adapter.getItem(section).getOnAndOffList().get(row).getChannelId());
                    return;
                }
                // Only this branch adds the "name" flag, and only when onOrOff is "00".
                if (adapter.getItem(section).getOnAndOffList().get(row).getOnOrOff().equals("00")) {
                    args.putBoolean("name", true);
                }
                args.putParcelable("data", adapter.getItem(section).getOnAndOffList().get(row));
                startActivityWithBundle(ChargeActivity.class, args);
                return;
            }
            args.putParcelableArrayList("data", adapter.getItem(section).getOnAndOffList());
            args.putParcelable("value", adapter.getItem(section).getOnAndOffList().get(row));
            startActivityWithBundle(DigitalChargeActivity.class, args);
            return;
        }
        if (adapter.getItem(section).getOnAndOffList().get(row).getExchangeRate() <= 0.0) {
            if (!TextUtils.isEmpty(adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode())
                    && adapter.getItem(section).getOnAndOffList().get(row).getPayTypeCode().equals("93")) {
                chargeDialog.showCodeInfo(section, row, adapter.getItem(section).getOnAndOffList().get(row).getChannelId());
                return;
            }
            args.putParcelable("data", adapter.getItem(section).getOnAndOffList().get(row));
            startActivityWithBundle(ChargeActivity.class, args);
            return;
        }
        args.putParcelableArrayList("data", adapter.getItem(section).getOnAndOffList());
        args.putParcelable("value", adapter.getItem(section).getOnAndOffList().get(row));
        // Only the default branch passes "amount_type" to the digital screen.
        args.putString("amount_type", adapter.getItem(section).getOnAndOffList().get(row).getAmountType());
        startActivityWithBundle(DigitalChargeActivity.class, args);
    }

    @Override
    public FragmentChargeBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflates without attaching; the base class attaches the root.
        return FragmentChargeBinding.inflate(inflater, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void toggleItem(int position) {
        // Positions at or past the item count are ignored.
        if (adapter != null && adapter.getItemCount() > position) {
            if (!adapter.getItem(position).isShowChild()) {
                // The count rises before the channel list is checked, while children are shown
                // only for a non-empty list.
                expandedCount++;
                if (adapter.getItem(position).getOnAndOffList() != null
                        && !adapter.getItem(position).getOnAndOffList().isEmpty()) {
                    adapter.getItem(position).setShowChild(true);
                    adapter.notifyItemChanged(position);
                    binding.recyclerView.requestLayout();
                    // Waits 300 ms and then comes back to the main thread, so the expanded row has
                    // laid out before scrollToItem runs.
                    Observable.just(1)
                            .delay((long) 300, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(ignored -> scrollToItem(position, ignored));
                }
            } else {
                // Keeps the count from dropping below zero.
                if (expandedCount > 0) {
                    expandedCount--;
                }
                adapter.getItem(position).setShowChild(false);
                adapter.notifyItemChanged(position);
                binding.recyclerView.requestLayout();
            }
            updateExpandIcon();
        }
    }

    /**
     * Makes the next refreshChargeState call load again.
     */
    public void clearHasData() {
        hasData = false;
    }

    /**
     * Hides the content and marks that there is no data, so a later refresh loads again.
     */
    public void onDataEmpty() {
        refreshVisibility(false);
        hasData = false;
    }

    public void refreshChargeState() {
        // Does nothing while the fragment is detached or hidden.
        if (!this.isAdded() || !this.isVisible()) {
            return;
        }
        // A logged-in user without loaded data triggers a presenter load; a logged-out user gets
        // the content hidden.
        if (!TextUtils.isEmpty(AppConfig.LOGIN_TOKEN.getValue(requireContext()))) {
            if (!hasData)
                chargeDialog.setLoading(false, currency);
        } else {
            refreshVisibility(false);
        }
    }
}
