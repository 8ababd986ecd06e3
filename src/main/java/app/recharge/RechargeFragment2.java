/*
 * Shows the recharge screen: the balance (with a converted amount), a collapsible list of
 * payment-type groups, and entry points to recharge records, hand-fee recharge and currency
 * choice. The presenter is created in initView; its setLoading calls lead back into showChannels
 * and showUserInfo to fill the list and balance. Tapping a channel routes through
 * onChargeItemClick or onChannelSelected to a charge activity chosen from the group code, exchange
 * rate and pay type code. Expand and collapse state lives in expanded and expandedCount, which
 * toggleChildItems, updateArrow, toggleAllGroups and showContent must keep in step with each
 * group's showChild flag.
 */
package app.recharge;

import app.captcha.ImageLoader;

import com.alpha.book.R;

import app.adapter.ChargeGroupAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentRechargeBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.alpha.common.ui.activity.ChooseCurrencyActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChannelListView;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeDialogView;
import com.alpha.common.ui.activity.personalCenter.charge.ChargePresenter2;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeThirdPartyWalletActivity;
import com.alpha.common.ui.activity.personalCenter.charge.DigitalChargeActivity;
import com.alpha.common.ui.activity.personalCenter.charge.HandsFeeRechargeActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.widget.TopLayoutManager;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.CurrencyInfo;
import com.alpha.origin.entity.homepage.UserProfile;
import com.google.android.material.appbar.AppBarLayout;


import core.AppConfig;
import core.SettingItem;

import dialog.RealNameDialogFragment;

import event.BalanceChangeEvent;
import event.ChargeRefreshEvent;
import event.LoginEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import utils.ActivityNavigator;
import utils.CurrencyUtils;
import util.MoneyUtils;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import static app.captcha.ViewUtils.setVisible;
import static util.DeviceUtils2.isCompactLayout;
import static util.DeviceUtils2.isFoldDevice;
import static util.DeviceUtils2.isTablet;
import static util.DeviceUtils2.isWideScreen;

/**
 * Serves as the presenter's view (ChannelListView), as the group adapter's listener and as the
 * click handler for the header controls.
 */
public class RechargeFragment2 extends BaseBindingFragment<FragmentRechargeBinding> implements ChannelListView, ChargeGroupAdapter.ChargeGroupListener, View.OnClickListener {

    /**
     * Declared as ChargeDialogView but assigned a ChargePresenter2 in initView; it is null before
     * then, so callers outside initView check it first.
     */
    private ChargeDialogView presenter;
    private ChargeGroupAdapter adapter;
    /**
     * Wall-clock millis of the last accepted refresh tap; 0 means no tap has been accepted yet.
     */
    private long lastClickTime;
    /**
     * Currency code sent to every presenter load and to the charge screens; it must be set before
     * showContent runs, because showBalance compares it with the base currency.
     */
    private String currency;
    private String currencyIcon;
    /**
     * App bar height measured after layout; scrollToChild offsets the app bar by its negative to
     * collapse the header.
     */
    private int headerHeight;
    /**
     * True while the expand arrow is turned to 180 degrees; it is changed only together with that
     * rotation.
     */
    private boolean expanded = false; // 当前展开状态
    /**
     * True once showChannels received a non-empty list; while it is true, refreshOnResume skips
     * reloading.
     */
    private boolean hasData = false;
    /**
     * Number of groups currently showing children; it decides whether the arrow tap collapses all
     * groups or expands them.
     */
    private int expandedCount = 0; // 当前展开的group数量
    /**
     * Set when a charge item is opened; nothing in this class sets it back to false.
     */
    private boolean chargeClicked = false;

    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new TopLayoutManager(requireContext()));
        // The adapter is created here, after showContent has already run in initView, which is why
        // showChannels checks it for null.
        adapter = new ChargeGroupAdapter(true);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // 分割线
        binding.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(requireContext())
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.dividerDrawable)
                        .marginResId(R.dimen.dividerSize, R.dimen.dividerSize)
                        .build()
        );
    }

    /**
     * 收起和展开所有分组
     */
    private void toggleAllGroups(Object o) throws Exception {
        // 如果已经展开
        if (expandedCount > 0) {
            // Collapsing sets expanded to false before the loop, so when toggleChildItems'
            // updateArrow brings the count to 0 it finds expanded already false and does not start
            // a second rotation.
            if (expanded) {
                // 收起所有分组
                expanded = false;
                binding.ivExpand.animate().rotation(0).start();
                // Only groups whose showChild is true are toggled, so each call to
                // toggleChildItems lowers expandedCount by one.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).isShowChild()) {
                        toggleChildItems(i);
                    }
                }
            }
        } else {
            // 展开所有分组
            if (!expanded) {
                // Groups without children are not opened by toggleChildItems; if every group is
                // empty the count stays 0 and updateArrow turns the arrow back to 0 and clears
                // expanded again.
                expanded = true;
                binding.ivExpand.animate().rotation(180).start();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (!adapter.getItem(i).isShowChild()) {
                        toggleChildItems(i);
                    }
                }
            }
        }
    }

    private void recordHeaderHeight() {
        // Called through a post from initView, so it runs after the app bar has been measured
        // rather than reading a height of 0.
        headerHeight = binding.appBarLayout.getMeasuredHeight();
    }

    /**
     * 支付验证处理
     *
     * @param requestKey 请求键值
     * @param result     验证结果
     */
    private void onVerifyResult(String requestKey, Bundle result) {
        // Bundle.getBoolean returns false for a missing key, so only a result that carries
        // verify=true goes on to open the charge item.
        boolean isVerification = result.getBoolean("verify");
        if (isVerification) {
            // Replays the item tap, using the type and value entries as the group and item
            // indices.
            onChargeItemClick(result.getInt("type"), result.getInt("value"));
        }
    }

    /**
     * Must be registered as a field initializer, before the fragment is created, as the Activity
     * Result API requires.
     */
    private final ActivityResultLauncher<Intent> currencyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                onCurrencyResult(result);
            });

    private void onCurrencyResult(ActivityResult result) {
        //选币页面返回
        if (result.getResultCode() == 111) {
            Intent data = result.getData();
            if (data != null) {
                CurrencyInfo currencyInfo = data.getParcelableExtra("Currency_key");
                //切换币种
                if (!currencyInfo.getCur().equals(currency)) {
                    currency = currencyInfo.getCur();
                    currencyIcon = currencyInfo.getIcon();
                    presenter.setLoading(true, currency);
                    binding.tvCurrency.setText(currency);
                    // The returned Intent is reused as a local broadcast, so listeners receive the
                    // same CurrencyInfo extra under the new action.
                    data.setAction("currency_update_action");
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(data);
                }
            }
        }
    }

    /**
     * 滚动到子项位置
     *
     * @param position 目标位置
     * @param event    事件参数
     * @throws Throwable 异常
     */
    private void scrollToChild(int position, Integer event) throws Throwable {
        // Setting a negative offset equal to the header height collapses the app bar, so the
        // scrolled group is not hidden under the header; if headerHeight is still 0 the offset
        // changes nothing.
        if (binding.appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-headerHeight);
            }
        }
        binding.recyclerView.smoothScrollToPosition(position);
    }

    private void updateArrow() {
        // Matches the arrow to the counter after one group changes; the rotation is animated only
        // when the state flips, so repeated calls do not restart it.
        if (expandedCount > 0) {
            if (!expanded) {
                expanded = true;
                binding.ivExpand.animate().rotation(180).start();
            }
        } else {
            if (expanded) {
                expanded = false;
                binding.ivExpand.animate().rotation(0).start();
            }
        }
    }

    private void showBalance(String balance) {
        binding.tvBalance.setText(balance);
        // The converted amount is the balance divided by the stored exchange rate; for example, a
        // balance of "700" with rate 7 shows 100 after MoneyUtils formatting.
        float exchangeRate = AppConfig.exchangeRateSetting.getValue(requireContext());
        try {
            double value = Double.parseDouble(balance) / (double) exchangeRate;
            binding.tvConvertedBalance.setText(MoneyUtils.format(value));
        } catch (Exception e) {
            e.fillInStackTrace();
            binding.tvConvertedBalance.setText("");
        }
        binding.tvCurrencySymbol.setText(AppConfig.currencySymbolSetting.getValue(requireContext()));
        // Compact layout is checked first, so a compact tablet or foldable still shows the
        // converted label whenever the currency differs from the base currency.
        if (isCompactLayout(requireContext())) {
            // 在手机设备上显示标签
            binding.layoutConverted.setVisibility(currency.equals(AppConfig.baseCurrencySetting.getValue(requireContext())) ? View.GONE : View.VISIBLE);
        } else if (isWideScreen(requireContext()) || isTablet(requireContext()) || isFoldDevice(requireContext())) {
            // 在宽屏、平板、折叠屏设备上隐藏标签
            binding.layoutConverted.setVisibility(View.GONE);
        } else {
            // 默认情况：与基础币种不同时显示标签
            binding.layoutConverted.setVisibility(currency.equals(AppConfig.baseCurrencySetting.getValue(requireContext())) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onChannelSelected(int groupIdx, int itemIdx, PayChannelInfo channel, String payMode) {
        // 处理通道选择逻辑
        //判断是否需要验证码
        Bundle bundle = new Bundle();
        // Channels that need a message code open a dialog first; the verification result comes
        // back through the "requestKey" listener set up in initView.
        if (channel.isMsgCode()) {
            // 发送验证码
            RealNameDialogFragment realNameDialogFragment =
                    RealNameDialogFragment.newInstance(payMode, groupIdx, itemIdx, channel.isPayCode());
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(realNameDialogFragment, "tg_withdraw_fragment");
            // commitAllowingStateLoss lets the dialog be added even after the fragment's state has
            // been saved; the transaction may then be lost if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // 处理通道跳转逻辑
            bundle.putString("Currency_key", currency);
            bundle.putString("Currency_symbol_key", currencyIcon);
            bundle.putString("title", adapter.getItem(groupIdx).getPayTopTypeName());
            // The chosen channel is passed as a Parcelable, so the element type of the group list
            // must implement Parcelable or this cast fails.
            bundle.putParcelable("data", (Parcelable) adapter.getItem(groupIdx).getOnAndOffList().get(itemIdx));
            startActivityWithBundle(ChargeThirdPartyWalletActivity.class, bundle);
        }
    }

    @Override
    public void showChannels(List<PayTypeGroup> groups) {
        //数据请求成功之后更新
        if (adapter != null) {
            // Shows the list and resets the arrow and counter before the new groups arrive, so
            // expandedCount starts from 0 for the fresh data.
            showContent(true);
            adapter.setData(groups);
            hasData = !groups.isEmpty();
        }
        // Posted even when the adapter is still null, so subscribers hear about every completed
        // load.
        EventBus.getDefault().post(new ChargeRefreshEvent());
    }

    public boolean isChargeClicked() {
        return chargeClicked;
    }

    public int getItemCount() {
        // Counts top-level groups as held by the adapter; it needs initView to have created the
        // adapter first.
        return adapter.getItemCount();
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        // A stored currency name equal to the CNY name resource is mapped directly to code "CNY"
        // with the symbol from resources; any other name goes through CurrencyUtils, and the
        // symbol comes from settings.
        if (AppConfig.currencySetting.getValue(requireContext())
                .equals(requireContext().getString(R.string.cnyCurrencyNameRes))) {
            currency = "CNY";
            currencyIcon = requireContext().getString(R.string.cnySymbolRes);
        } else {
            currency = CurrencyUtils.toCurrencyCode(AppConfig.currencySetting.getValue(requireContext()));
            currencyIcon = AppConfig.currencySymbolSetting.getValue(requireContext());
        }
        binding.tvRecord.setOnClickListener(this);
        binding.ivRefresh.setOnClickListener(this);
        binding.tvHandsFeeRecharge.setOnClickListener(this);
        binding.tvCurrency.setOnClickListener(this);
        binding.tvCurrency.setText(currency);
        presenter = new ChargePresenter2(requireContext(), this);
        binding.tvTitle.setText(AppConfig.rechargeTitleSetting.getValue(requireContext()));
        // 未登录显示登录页面
        SettingItem<String> loginTokenSettingItem = AppConfig.loginTokenSetting;
        // Loading starts only for a logged-in user, meaning a non-empty login token; without one,
        // showContent(false) below shows the login layout.
        if (!TextUtils.isEmpty(loginTokenSettingItem.getValue(requireContext()))) {
            presenter.setLoading(true, currency);
        }
        showContent(!TextUtils.isEmpty(loginTokenSettingItem.getValue(requireContext())));
        //初始化RecyclerView
        initRecyclerView();
        // throttleFirst drops further arrow taps within one second of an accepted tap, so an
        // expand-all is not immediately undone by a double tap.
        RxView.clicks(binding.ivExpand)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::toggleAllGroups);
        binding.appBarLayout.post(this::recordHeaderHeight);
        // Tablet or foldable devices that are not in compact layout hide the currency selector and
        // conversion label; showBalance then keeps the label hidden on later updates.
        if (isTablet(requireContext()) || isFoldDevice(requireContext())) {
            if (!isCompactLayout(requireContext())) {
                // 隐藏币种选择及换算标签
                setVisible(binding.tvCurrency, false);
                binding.layoutConverted.setVisibility(View.GONE);
            }
            // 取消图标的tintColor
            ImageViewCompat.setImageTintList(binding.ivHeaderIcon, null);
            if (isTablet(requireContext())) {
                binding.viewHeaderBg.setBackgroundResource(R.color.headerBackground);
                binding.appBarLayout.setBackgroundResource(R.color.headerBackground);
            }
            // 给CardView添加阴影
            binding.cardBalance.setCardElevation(2);
            binding.cardChannels.setCardElevation(2);
        }
        // Registered with this fragment as the lifecycle owner, so results from the child fragment
        // manager reach onVerifyResult only while the fragment is active.
        getChildFragmentManager().setFragmentResultListener("requestKey", this, this::onVerifyResult);
        // When the tip resource text contains this substring, the tip is replaced by a fixed
        // message; the check below swaps the notice image the same way.
        if (getString(R.string.rechargeTipRes).contains("8315")) {
            binding.tvTip.setText("温馨提示：部分充值渠道金额会随机生成1位小数点，请务必按页面显示金额付款，否则可能导致延迟到账或无法到账。");
        }
        if (getString(R.string.rechargeTipRes).contains("8364")) {
            binding.ivNotice.setImageResource(R.drawable.empty_tip_image);
        }
    }

    public void showContent(boolean showLogin) {
        if (binding == null) {
            return;
        }
        // A true argument hides the login layout and shows the expand arrow, channel header and
        // list; false does the reverse.
        setVisible(binding.layoutLogin, !showLogin);
        setVisible(binding.ivExpand, showLogin);
        setVisible(binding.layoutChannelHeader, showLogin);
        setVisible(binding.recyclerView, showLogin);
        binding.tvBalanceLabel.setText(AppConfig.balanceLabelSetting.getValue(requireContext()));
        showBalance(AppConfig.balanceSetting.getValue(requireContext()));
        SettingItem<String> currencyIconUrlSetting = AppConfig.currencyIconUrlSetting;
        // The currency icon is loaded here only when a URL is set and the view has no drawable
        // yet, so repeated calls do not reload it; onResume loads it every time.
        if (!TextUtils.isEmpty(currencyIconUrlSetting.getValue(requireContext())) && binding.ivCurrencyIcon.getDrawable() == null) {
            ImageLoader.load(binding.ivCurrencyIcon, currencyIconUrlSetting.getValue(requireContext()), R.drawable.placeholder_icon, requireContext());
        }
        // Only the arrow and counter are reset here; the groups' showChild flags come from
        // whatever data the adapter is given afterwards.
        expanded = false;
        binding.ivExpand.animate().rotation(0).start();
        expandedCount = 0;
    }

    @Override
    public void showUserInfo(UserProfile profile) {
        //更新余额
        showBalance(MoneyUtils.format(profile.getBalance()));
    }

    public void onBalanceChange(BalanceChangeEvent balanceChangeEvent) {
        // Skipped while the fragment is detached or hidden, so the binding is not touched then;
        // the new balance shows on the next showContent or profile update.
        if (isAdded() && isVisible()) {
            showBalance(balanceChangeEvent.getBalance());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.tvRecord.getId()) {
            //打开充值记录
            ActivityNavigator.openRecordPage(requireContext());
        } else if (v.getId() == binding.ivRefresh.getId()) {
            // Ignores refresh taps within one second of the last accepted one; for example, taps
            // at t, t+800 ms and t+1200 ms reload at t and t+1200 only.
            if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                //刷新页面
                if (presenter != null) {
                    // Any open presenter dialog is dismissed before loading again.
                    presenter.hideDialog();
                    presenter.setLoading(true, currency);
                }
            }
        } else if (v.getId() == binding.tvHandsFeeRecharge.getId()) {
            //金额代充
            if (!AppConfig.fundPasswordSetSetting.getValue(requireContext())) {
                // Without a fund password set, a prompt is shown instead of opening hand-fee
                // recharge.
                FundPasswordActivity.showPasswordTipDialog(requireActivity());
            } else {
                startActivityByClass(HandsFeeRechargeActivity.class);
            }
        } else if (v.getId() == binding.tvCurrency.getId()) {
            //选择币种页面
            Intent intent = new Intent(getActivity(), ChooseCurrencyActivity.class);
            // The current currency is passed along, and the choice comes back through
            // currencyLauncher into onCurrencyResult.
            intent.putExtra("Currency_key", currency);
            currencyLauncher.launch(intent);
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // The presenter is released while the view still exists, before the superclass tears
            // it down.
            presenter.onDestroy();
        }
        super.onDestroyView();
    }

    public void onLoginEvent(LoginEvent loginEvent) {
        // Does nothing before initView has created the presenter, or when the login token is still
        // empty after the event.
        if (presenter == null) return;
        // 已登录时刷新
        if (TextUtils.isEmpty(AppConfig.loginTokenSetting.getValue(requireContext()))) {
            return;
        }
        presenter.setLoading(true, currency);
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingItem<String> loginToken = AppConfig.loginTokenSetting;
        // The hand-fee entry and its divider are hidden when logged out or in guest mode;
        // otherwise the entry follows showRechargeSetting, while the divider is always shown.
        if (TextUtils.isEmpty(loginToken.getValue(requireContext())) || AppConfig.guestModeSetting.getValue(requireContext())) {
            binding.tvHandsFeeRecharge.setVisibility(View.GONE);
            binding.viewHandsFeeDivider.setVisibility(View.GONE);
        } else {
            setVisible(binding.tvHandsFeeRecharge, AppConfig.showRechargeSetting.getValue(requireContext()));
            binding.viewHandsFeeDivider.setVisibility(View.VISIBLE);
        }
        ImageLoader.load(binding.ivCurrencyIcon, AppConfig.currencyIconUrlSetting.getValue(requireContext()), R.drawable.placeholder_icon, requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onChargeItemClick(int groupIndex, int itemIndex) {
        // Returns early for a group without channels; itemIndex itself is not range-checked, so
        // callers must pass an index inside the group's list.
        if (adapter == null || adapter.getItem(groupIndex).getOnAndOffList() == null || adapter.getItem(groupIndex).getOnAndOffList().isEmpty()) {
            return;
        }
        chargeClicked = true;
        //打开充值页面
        Bundle bundle = new Bundle();
        bundle.putString("Currency_key", currency);
        bundle.putString("Currency_symbol_key", currencyIcon);
        bundle.putString("title", adapter.getItem(groupIndex).getPayTopTypeName());
        bundle.putString("code", adapter.getItem(groupIndex).getPayTopTypeCode());
        // Every branch follows the same pattern: an exchange rate of 0 or less opens a single
        // channel, where pay type code "93" goes to presenter.showCodeInfo and any other code
        // opens ChargeActivity; a positive rate opens DigitalChargeActivity with the whole list
        // plus the chosen item.
        if ("kmzf".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelable("data", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    startActivityWithBundle(ChargeActivity.class, bundle);
                }
            } else {
                // With a positive rate the whole list is sent as "data" and the tapped channel as
                // "value"; for example, a "szhb" item with rate 6.5 opens DigitalChargeActivity.
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                startActivityWithBundle(DigitalChargeActivity.class, bundle);
            }
        } else if ("szhb".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelable("data", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    startActivityWithBundle(ChargeActivity.class, bundle);
                }
            } else {
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                startActivityWithBundle(DigitalChargeActivity.class, bundle);
            }
        } else if ("yhkzz".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    // Only this group code adds the boolean "name" extra, and only when onOrOff
                    // equals "00".
                    if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getOnOrOff().equals("00")) {
                        bundle.putBoolean("name", true);
                    }
                    bundle.putParcelable("data", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    startActivityWithBundle(ChargeActivity.class, bundle);
                }
            } else {
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                startActivityWithBundle(DigitalChargeActivity.class, bundle);
            }
        } else {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelable("data", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    startActivityWithBundle(ChargeActivity.class, bundle);
                }
            } else {
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", (Parcelable) adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                // Only the fallback branch passes the item's amount type on to
                // DigitalChargeActivity.
                bundle.putString("amount_type", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getAmountType());
                startActivityWithBundle(DigitalChargeActivity.class, bundle);
            }
        }
    }

    @Override
    public FragmentRechargeBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentRechargeBinding.inflate(inflater, container, false);
    }

    @Override
    @SuppressLint("CheckResult")
    public void toggleChildItems(int position) {
        // An out-of-range position is ignored, which also covers calls from toggleAllGroups after
        // the adapter's data has shrunk.
        if (adapter == null || adapter.getItemCount() <= position) {
            return;
        }
        // 切换展开/收起状态
        if (adapter.getItem(position).isShowChild()) {
            // 收起该分组
            if (expandedCount > 0) {
                // The counter is clamped at 0, so a collapse after showContent has reset it cannot
                // make it negative.
                expandedCount--;
            }
            adapter.getItem(position).setShowChild(false);
            adapter.notifyItemChanged(position);
            binding.recyclerView.requestLayout();
        } else {
            // 有子数据时才展开
            if (adapter.getItem(position).getOnAndOffList() != null && !adapter.getItem(position).getOnAndOffList().isEmpty()) {
                // Counted only for a group that opens, so an empty group adds nothing to the count.
                expandedCount++;
                // 展开该分组
                adapter.getItem(position).setShowChild(true);
                // notifyItemChanged rebinds the group row with its new flag; requestLayout then
                // makes the list measure the taller row.
                adapter.notifyItemChanged(position);
                // The scroll waits 300 ms on a new thread and then runs on the main thread, where
                // it collapses the header and scrolls the opened group into view.
                binding.recyclerView.requestLayout();
                // 延迟300毫秒后滚动到该分组
                Observable.just(1)
                        .delay(300L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> scrollToChild(position, integer));
            }
        }
        // Runs on both branches, and also when an empty group was not opened, so the arrow always
        // matches the counter.
        updateArrow();
    }

    public void resetHasData() {
        // Clearing the flag makes the next refreshOnResume reload the channels.
        hasData = false;
    }

    public void refreshWithoutData() {
        // Shows the login layout and forgets the loaded data, so logging in again leads to a
        // reload.
        showContent(false);
        hasData = false;
    }

    public void refreshOnResume() {
        if (isAdded() && isVisible()) {
            SettingItem<String> loginToken = AppConfig.loginTokenSetting;
            if (!TextUtils.isEmpty(loginToken.getValue(requireContext()))) {
                // 仅在未获取数据时刷新
                if (!hasData) {
                    // Passes false as the first argument, unlike the other reload paths, which
                    // pass true.
                    presenter.setLoading(false, currency);
                }
            } else {
                // 未登录时显示登录提示
                showContent(false);
            }
        }
    }
}
