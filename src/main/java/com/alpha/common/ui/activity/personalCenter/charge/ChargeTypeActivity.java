/*
 * Shows payment channels grouped by type in a RecyclerView, lets the user open groups one at a
 * time or all at once, and sends a chosen channel to a charge screen. Channel data enters through
 * showChannels into the adapter, and taps come back through onChannelSelected. A tap either adds a
 * verification dialog, whose "requestKey" fragment result reaches openChargePage through
 * onFragmentResult, or opens the third-party wallet page directly. The fields expanded and
 * expandedCount are shared by toggleItemExpansion, toggleAllItems and updateArrowState to keep the
 * arrow icon in step with the open groups. Activity lifecycle calls are forwarded to the
 * presenter, and the EventBus registration made in onCreate is undone in onDestroy.
 */
package com.alpha.common.ui.activity.personalCenter.charge;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.ChargeGroupAdapter;

import app.base.BaseActivity;

import bindings.ChatTypeFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.captcha.ImageLoader;

import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.recharge.RechargeRecordActivity;
import com.alpha.common.widget.TopLayoutManager;
import com.alpha.origin.entity.agent.PayChannelInfo;
import com.alpha.origin.entity.charge.PayTypeGroup;
import com.alpha.origin.entity.homepage.UserProfile;
import com.google.android.material.appbar.AppBarLayout;

import core.AppConfig;
import core.SettingItem;

import java.util.List;
import java.util.concurrent.TimeUnit;

import event.BalanceChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import utils.CurrencyUtils;

import dialog.RealNameDialogFragment;

/**
 * 充值类型选择页面
 * <p>
 * 按类型分组展示充值渠道，支持展开/收起单个或全部分组；
 * 通过EventBus接收余额变更事件并刷新余额显示；
 * 选择渠道后根据渠道类型跳转到对应的充值页面。
 * </p>
 */
public class ChargeTypeActivity extends BaseActivity implements ChannelListView, ChargeGroupAdapter.ChargeGroupListener, View.OnClickListener {

    // ViewBinding引用
    private ChatTypeFragment binding;
    // 充值业务逻辑处理器
    private ChargeDialogView presenter;
    // 充值通道列表适配器
    private ChargeGroupAdapter adapter;
    // 展开状态标志（是否全部展开）
    private boolean expanded = false;
    // 当前展开的分组计数（用于控制全部展开/收起按钮状态）
    private int expandedCount = 0;
    // AppBarLayout测量后的高度（用于平滑滚动修正偏移量）
    private int appBarHeight;
    // 当前货币代码（如CNY）
    private String currency;
    // 当前货币符号
    private String currencySymbol;

    /**
     * The binding must exist before any view is touched, and the adapter is built before
     * presenter.onCreate runs. Channel data passed to showChannels after that point therefore has
     * an adapter to go into; showChannels drops data while the adapter is null.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化ViewBinding
        binding = ChatTypeFragment.inflate(getLayoutInflater());
        // 设置内容视图
        setContentView(binding.getRoot());

        // 注册按钮点击事件
        binding.backButton.setOnClickListener(this);
        // All three buttons share this activity as listener, and onClick tells them apart by
        // comparing view ids.
        binding.recordButton.setOnClickListener(this);
        binding.fundButton.setOnClickListener(this);

        // 初始化Presenter
        presenter = new ChargePresenter2(this, this);

        // 初始化RecyclerView：设置布局管理器、适配器和分割线
        initRecyclerView();

        // 根据配置的货币设置货币代码和符号
        SettingItem currencyCode = AppConfig.currencyCode;
        // Calls equals on the configured value, so that setting must not be null here. A match
        // uses the fixed code "CNY" and the resource symbol; any other value is converted through
        // CurrencyUtils and takes the configured symbol. Both values are later passed to the
        // third-party wallet page.
        if (currencyCode.get(this).equals(getString(R.string.cnyCurrencyName))) {
            currency = "CNY";
            currencySymbol = getString(R.string.cnyCurrencySymbol);
        } else {
            currency = CurrencyUtils.toCurrencyCode(currencyCode.get(this));
            currencySymbol = AppConfig.currencySymbol.get(this);
        }

        // 配置了logoUrl时加载Logo图片
        SettingItem logoUrl = AppConfig.logoUrl;
        // TextUtils.isEmpty treats null and "" alike, so no image load is attempted when no logo
        // URL is configured.
        if (!TextUtils.isEmpty(logoUrl.get(this))) {
            ImageLoader.load(binding.logoImage, logoUrl.get(this), R.drawable.placeholder_image, this);
        }
        binding.titleText.setText(AppConfig.appTitle.get(this));
        // 设置初始余额显示
        binding.balanceText.setText(AppConfig.balance.get(this));
        binding.feeText.setText(AppConfig.feeNotice.get(this));
        // 展开/收起全部箭头按钮（1秒内只响应一次点击）
        RxView.clicks(binding.arrowIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(type -> toggleAllItems(type));
        // AppBarLayout测量完成后记录高度（用于滚动偏移修正）
        binding.appBarLayout.post(() -> measureAppBarHeight());
        // 设置资金按钮文本
        ViewUtils.setText(binding.fundButton, AppConfig.fundButtonText.get(this));
        // 字符串资源包含"8364"时更换图标
        if (getString(R.string.currencyText).contains("8364")) {
            // Only the icon resource changes; the test reads the currencyText string resource, not
            // the configured currency code.
            binding.iconImage.setImageResource(R.drawable.euro_icon);
        }

        // 注册EventBus（监听余额变更事件）
        EventBus.getDefault().register(this);
        // Runs after the views, adapter and EventBus subscription are set up, so anything the
        // presenter triggers here finds them ready.
        presenter.onCreate(savedInstanceState);
        // 注册Fragment结果监听（接收验证结果）
        getSupportFragmentManager().setFragmentResultListener("requestKey", this, (requestKey, result) -> onFragmentResult(requestKey, result));
        // 字符串资源包含"8315"时显示金额小数提示
        if (getString(R.string.currencyText).contains("8315")) {
            // The notice text is replaced only when the resource contains that marker; otherwise
            // the text from the layout stays.
            binding.noticeText.setText("温馨提示：部分充值渠道金额会随机生成1位小数点，请务必按页面显示金额付款，否则可能导致延迟到账或无法到账。");
        }
    }

    /**
     * 初始化RecyclerView
     * 配置：固定大小优化、默认动画、顶部对齐布局管理器、分割线。
     */
    private void initRecyclerView() {
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.setLayoutManager(new TopLayoutManager(this));
        // The adapter is created once here and kept in a field, which the rest of the activity
        // reads to look up groups by index.
        adapter = new ChargeGroupAdapter(true);
        // This activity receives the adapter's ChargeGroupListener callbacks for group and channel
        // taps.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.dividerColor)
                        .sizeResId(R.dimen.dividerDrawable)
                        .build()
        );
    }

    /**
     * 切换所有分组的展开/收起状态
     * 如果有分组已展开，则全部收起；否则全部展开。
     * 同时更新箭头图标的旋转动画。
     */
    private void toggleAllItems(Object type) throws Exception {
        // Works in two cases. If any group is open and the flag is set, every open group is
        // closed. If no group is open and the flag is clear, every closed group is opened. Each
        // change goes through toggleItemExpansion, so expandedCount and the arrow stay consistent.
        // Example: three groups with one open and expanded true. The flag becomes false and the
        // arrow turns to 0, then the open group closes and the count goes from 1 to 0.
        if (expandedCount > 0) {
            if (expanded) { // 全部收起
                expanded = false;
                binding.arrowIcon.animate().rotation(0).start();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (adapter.getItem(i).isShowChild()) {
                        toggleItemExpansion(i);
                    }
                }
            }
        } else {
            if (!expanded) { // 全部展开
                expanded = true;
                binding.arrowIcon.animate().rotation(180).start();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Groups with no channels are skipped by toggleItemExpansion. After opening
                    // everything, expandedCount counts only the groups that have channels, and
                    // each group opened here schedules its own delayed scroll.
                    if (!adapter.getItem(i).isShowChild()) {
                        toggleItemExpansion(i);
                    }
                }
            }
        }
    }

    /**
     * 测量AppBarLayout高度
     * 用于在滚动RecyclerView时修正AppBarLayout的偏移量。
     */
    private void measureAppBarHeight() {
        // Read inside a post so that layout has already run; until then appBarHeight is 0, and a
        // scroll would set an offset of 0.
        appBarHeight = binding.appBarLayout.getMeasuredHeight();
    }

    /**
     * 处理Fragment结果回调
     * 验证通过后打开充值页面。
     */
    private void onFragmentResult(String requestKey, Bundle result) {
        // A missing "verify" key reads as false, so nothing opens. The "type" and "value" ints are
        // passed on as the group index and the channel index.
        if (result.getBoolean("verify")) {
            openChargePage(result.getInt("type"), result.getInt("value"));
        }
    }

    /**
     * 通道点击
     * 需要验证时显示验证弹窗，否则构建Bundle并跳转到三方钱包充值页面（ChargeThirdPartyWalletActivity）。
     */
    @Override
    public void onChannelSelected(int groupIndex, int itemIndex, PayChannelInfo data, String name) {
        Bundle bundle = new Bundle();
        if (data.isMsgCode()) { // 需要额外验证
            // The dialog receives the channel name, both indices and the pay-code flag; the
            // channel data itself is not passed to it.
            RealNameDialogFragment dialogFragment = RealNameDialogFragment.newInstance(name, groupIndex, itemIndex, data.isPayCode());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(dialogFragment, "tg_withdraw_fragment");
            // commitAllowingStateLoss lets the dialog be added even after state has been saved;
            // the transaction may then be lost if the activity is restored.
            transaction.commitAllowingStateLoss();
        } else {
            // 构建跳转参数并打开充值页面
            bundle.putString("Currency_key", currency);
            bundle.putString("Currency_symbol_key", currencySymbol);
            // The group comes from adapter position groupIndex and the channel from that group's
            // list at itemIndex. Both must be in range, or the list access throws.
            bundle.putString("title", adapter.getItem(groupIndex).getPayTopTypeName());
            bundle.putParcelable("data", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
            openPage(ChargeThirdPartyWalletActivity.class, bundle);
        }

    }

    /**
     * 显示充值通道列表
     * 将数据设置到adapter中，触发RecyclerView刷新。
     */
    @Override
    public void showChannels(List<PayTypeGroup> payTypeGroups) {
        // Data that arrives before initRecyclerView has created the adapter is dropped.
        if (adapter != null) {
            adapter.setItems(payTypeGroups);
        }
    }

    /**
     * 显示用户信息（空实现）
     */
    @Override
    public void showUserInfo(UserProfile userProfile) {
    }

    /**
     * 余额变更 → 更新余额显示
     * 通过EventBus接收余额变更事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceChange(BalanceChangeEvent balanceChangeEvent) {
        // ThreadMode.MAIN delivers the event on the UI thread, which setText requires.
        binding.balanceText.setText(balanceChangeEvent.getBalance());
    }

    /**
     * 点击事件处理
     * 处理三个按钮：返回、充值记录、资金按钮。
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.backButton.getId()) {
            finish();
        } else if (v.getId() == binding.recordButton.getId()) {
            openPage(RechargeRecordActivity.class);
        } else if (v.getId() == binding.fundButton.getId()) {
            // Without a fund password set, the user gets the tip dialog instead of the fee
            // recharge page.
            if (!AppConfig.fundPasswordSetting.get(this)) {
                FundPasswordActivity.showPasswordTipDialog(this);
            } else {
                openPage(HandsFeeRechargeActivity.class);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is shut down before the EventBus unregister, which matches the register
        // call in onCreate.
        presenter.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter's onStop is driven from this onPause, and its onPause from the activity's
        // onStop, so presenter work tied to those calls follows these activity callbacks.
        presenter.onStop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onPause();
        super.onStop();
    }

    /**
     * 打开充值页面
     * 根据分组类型代码（kmzf、szhb、yhkzz及其他）和渠道汇率分发到不同页面：
     * - 汇率不大于0：支付类型代码为"93"时交给Presenter处理，否则打开ChargeActivity
     * - 汇率大于0：打开DigitalChargeActivity（yhkzz及其他类型在支付类型代码为"95"时交给Presenter处理）
     */
    @Override
    public void openChargePage(int groupIndex, int itemIndex) {
        // Returns when there is no adapter or the group has no channels. groupIndex and itemIndex
        // are not checked and must be valid positions.
        if (adapter == null || adapter.getItem(groupIndex).getOnAndOffList() == null || adapter.getItem(groupIndex).getOnAndOffList().isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        // Title and code go into every bundle built below, whichever page opens.
        bundle.putString("title", adapter.getItem(groupIndex).getPayTopTypeName());
        bundle.putString("code", adapter.getItem(groupIndex).getPayTopTypeCode());
        // The "kmzf" and "szhb" branches are the same. A rate of 0 or less sends pay type "93" to
        // presenter.showCodeInfo with the channel id, and otherwise opens ChargeActivity with the
        // single channel as "data". A positive rate opens DigitalChargeActivity with the whole
        // channel list as "data" and the chosen channel as "value".
        if ("kmzf".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                // The isEmpty test guards against a null pay type code before equals is called on
                // it.
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelable("data", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    openPage(ChargeActivity.class, bundle);
                }
            } else {
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                openPage(DigitalChargeActivity.class, bundle);
            }
        } else if ("szhb".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelable("data", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    openPage(ChargeActivity.class, bundle);
                }
            } else {
                bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                bundle.putParcelable("value", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                openPage(DigitalChargeActivity.class, bundle);
            }
        } else if ("yhkzz".equals(adapter.getItem(groupIndex).getPayTopTypeCode())) {
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    // getOnOrOff must not be null in this path; a value of "00" adds the "name"
                    // flag to the bundle.
                    if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getOnOrOff().equals("00")) {
                        bundle.putBoolean("name", true);
                    }
                    bundle.putParcelable("data", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    openPage(ChargeActivity.class, bundle);
                }
            } else {
                // Only this branch and the last one check pay type "95" for a positive rate, and
                // they send it to presenter.showError instead of opening a page. Example: a rate
                // of 1.5 with pay type "95" goes to showError.
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("95")) {
                    presenter.showError(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                    bundle.putParcelable("value", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    // Only these two branches add "amount_type" for DigitalChargeActivity.
                    bundle.putString("amount_type", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getAmountType());
                    openPage(DigitalChargeActivity.class, bundle);
                }
            }
        } else {
            // Every group code not matched above falls through to here, which follows the same
            // rules as the "yhkzz" branch.
            if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getExchangeRate() <= 0) {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("93")) {
                    presenter.showCodeInfo(groupIndex, itemIndex, adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    if (adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getOnOrOff().equals("00")) {
                        bundle.putBoolean("name", true);
                    }
                    bundle.putParcelable("data", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    openPage(ChargeActivity.class, bundle);
                }
            } else {
                if (!TextUtils.isEmpty(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode()) && adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getPayTypeCode().equals("95")) {
                    presenter.showError(adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getChannelId());
                } else {
                    bundle.putParcelableArrayList("data", adapter.getItem(groupIndex).getOnAndOffList());
                    bundle.putParcelable("value", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex));
                    bundle.putString("amount_type", adapter.getItem(groupIndex).getOnAndOffList().get(itemIndex).getAmountType());
                    openPage(DigitalChargeActivity.class, bundle);
                }
            }
        }
    }

    /**
     * 切换指定分组的展开/收起状态
     * 展开后延迟滚动到该位置。
     */
    @SuppressLint("CheckResult")
    @Override
    public void toggleItemExpansion(final int position) {
        // Rejects a position at or beyond the item count, and returns when the adapter is not yet
        // created.
        if (adapter == null || adapter.getItemCount() <= position) {
            return;
        }
        if (adapter.getItem(position).isShowChild()) { //已展开的收起
            // Clamped so the count never drops below zero, even if a group was marked open without
            // being counted.
            if (expandedCount > 0) {
                expandedCount--;
            }
            adapter.getItem(position).setShowChild(false);
            adapter.notifyItemChanged(position);
        } else {
            // 只有分组有子项时才展开
            if (adapter.getItem(position).getOnAndOffList() != null && !adapter.getItem(position).getOnAndOffList().isEmpty()) {
                // The counter goes up only for a group that opens, so a group with no channels
                // adds nothing to the count.
                expandedCount++;
                adapter.getItem(position).setShowChild(true);
                // notifyItemChanged rebinds only this row. The scroll that follows waits 300 ms on
                // a background timer and is delivered on the main thread, because scrollToItem
                // touches views. Closing a group never scrolls.
                adapter.notifyItemChanged(position);
                // 延迟300ms后平滑滚动到该分组位置
                Observable.just(1)
                        .delay(300, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(i -> scrollToItem(position, i));
            }
        }
        // Runs after every call, including one that changed nothing because the group had no
        // channels.
        updateArrowState();
    }

    /**
     * 平滑滚动到指定位置
     * 先按AppBarLayout的测量高度设置其偏移，再通过RecyclerView的smoothScrollToPosition滚动。
     */
    private void scrollToItem(int position, Integer i) throws Throwable {
        // Moves the app bar up by its whole measured height, so it shows fully collapsed before
        // the list scrolls. Example: a height of 240 px gives an offset of -240.
        if (binding.appBarLayout.getLayoutParams() != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                appBarLayoutBehavior.setTopAndBottomOffset(-appBarHeight);
            }
        }
        // How the target row lines up in the list is decided by the TopLayoutManager set in
        // initRecyclerView.
        binding.recyclerView.smoothScrollToPosition(position);
    }

    /**
     * 更新箭头图标旋转状态
     * 当有分组展开时箭头旋转180度，全部收起时旋转回0度。
     */
    private void updateArrowState() {
        // The flag expanded tracks the arrow's rotation, and the animation starts only when the
        // state changes. Example: the count goes from 0 to 1 while the flag is false, so the flag
        // becomes true and the arrow turns to 180; a second open group changes nothing.
        if (expandedCount > 0) {
            if (!expanded) {
                expanded = true;
                binding.arrowIcon.animate().rotation(180).start();
            }
        } else {
            if (expanded) {
                expanded = false;
                binding.arrowIcon.animate().rotation(0).start();
            }
        }
    }
}
