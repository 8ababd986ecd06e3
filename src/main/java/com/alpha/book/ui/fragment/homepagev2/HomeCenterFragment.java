/*
 * Renders the home page's grid of feature tiles and sends each tap to another screen, or to a
 * toast when the user is not logged in (empty userId) or the account is frozen. initView attaches
 * the shared onClick listener and throttled RxView handlers, then hides or relabels tiles from
 * AppConfig flags and the base_tag string, and finishes with updateLayoutWeights. Withdrawals go
 * through a confirm dialog and FundPasswordActivity, or straight to requestWithdrawInfo, whose
 * WithdrawConfig flags let startWithdraw choose the withdraw screen. Network calls register with
 * the loader CompositeDisposable, which exists only from initView until onDestroyView disposes it.
 * Red packet results open a RedPacketDialogFragment that reports back through onConfirm and
 * onChoose.
 */
package com.alpha.book.ui.fragment.homepagev2;

import app.captcha.ViewUtils;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentHomeCenterBinding;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.book.R;
import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.common.ui.activity.RankActivity;
import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.allLottery.AllLotteryActivityDF;
import com.alpha.common.ui.activity.chat.ChatActivity;
import com.alpha.common.ui.activity.customerService.CustomerServiceGlobalActivity;
import com.alpha.common.ui.activity.dragon.DragonActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.gift.GiftActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawDigitalActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity;
import com.alpha.common.ui.activity.personalCenter.takeCash.WithdrawTypeActivity364;
import com.alpha.common.ui.activity.promotion.DiscountActivity;
import com.alpha.common.ui.activity.recharge.ChatChargeGlobalActivity;
import com.alpha.common.ui.activity.recharge.ChatWithdrawGlobalActivity;
import com.alpha.common.ui.activity.yubao.FinancialManagementActivity;
import com.alpha.common.ui.activity.yubao.YuBaoInfoActivity;
import com.alpha.common.ui.fragment.chat.RedPacketDialogFragment;
import com.alpha.origin.entity.chat.ChatResponse;
import com.alpha.origin.entity.homepage.Announcement;
import com.alpha.origin.entity.homepage.WithdrawConfig;
import com.alpha.origin.network.ApiClient;

import core.ApiCallback;
import core.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.request.UserRequest;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

import app.captcha.StatusBarUtils;

import credit.CreditConfirmDialog;
import credit.CreditDialogFactory;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.RequestHeaders;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

public class HomeCenterFragment extends BaseBindingFragment<FragmentHomeCenterBinding>
        implements View.OnClickListener, RedPacketDialogFragment.RedPacketDialogListener {

    private ActionListener listener;
    /**
     * Holds the subscriptions of requestWithdrawInfo and requestRedPacket, which add themselves in
     * onSubscribe. It is created in initView, so requests must not start before initView runs, and
     * it is disposed in onDestroyView.
     */
    private CompositeDisposable loader;
    /**
     * The dialog most recently shown by a successful requestRedPacket. Each success replaces it,
     * and onChoose dismisses whichever one is stored here.
     */
    private RedPacketDialogFragment redPacketFragment;

    private CreditConfirmDialog repo;

    /**
     * Time in milliseconds of the last confirm tap that was accepted. Zero means no tap yet, so
     * the first tap always passes the 1000 ms check in onConfirmFundPassword.
     */
    private long lastClickTime;
    /**
     * The confirm dialog built by showConfirmDialog, kept so both of its buttons can dismiss it.
     */
    private AlertDialog dialog;
    private final int type;

    public interface ActionListener {

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. Values
     * therefore travel in the arguments Bundle that newInstance builds, not through constructor
     * parameters.
     */
    public HomeCenterFragment() {
        type = 2;
    }

    /**
     * Builds the confirm dialog from dialog_common_confirm with the given title and message
     * resources, then shows it. The confirm button passes requestCode on to onConfirmFundPassword,
     * and the cancel button only dismisses. The withdraw tile calls this with code 1 when digital
     * currency is disabled.
     */
    private void showConfirmDialog(int requestCode, int titleRes, int messageRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_common_confirm, null);

        TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_dialog_content);
        Button btnSure = dialogView.findViewById(R.id.btn_sure_dialog);
        View btnCancel = dialogView.findViewById(R.id.btn_cancel_dialog);

        tvTitle.setText(titleRes);
        tvContent.setText(messageRes);
        btnSure.setText(R.string.dialog_confirm);

        btnSure.setOnClickListener(v -> onConfirmFundPassword(requestCode, v));
        btnCancel.setOnClickListener(this::onCancelDialog);

        builder.setView(dialogView);
        builder.setCancelable(true);

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Sets the weights of one row's visible children. GONE children are skipped, so they neither
     * take a share nor count as the first child. Example: with four visible children and unequal
     * weights, the first gets 34 and the rest 22 each, which is 34/100 and 22/100 of the width.
     * With equal weights, three visible children get a third each. Each child is assumed to carry
     * LinearLayout.LayoutParams.
     */
    private void setLayoutWeights(LinearLayout layout, boolean useEqualWeight) {
        boolean isFirst = true;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                if (useEqualWeight) {
                    params.weight = 1.0f;
                } else {
                    if (isFirst) {
                        params.weight = 34.0f;
                        isFirst = false;
                    } else {
                        params.weight = 22.0f;
                    }
                }
                // Reassigning the params makes the changed weight take effect in the next layout
                // pass.
                child.setLayoutParams(params);
            }
        }
    }

    /**
     * Receives the throttled click emission from RxView. It passes an empty room id, which
     * requestRedPacket puts into the request and also hands to the dialog.
     */
    private void onRecordClick(Object __) throws Exception {
        requestRedPacket("");
    }

    private void onRankClick(Object __) throws Exception {
        startActivityWithBundle(RankActivity.class, null);
    }

    private void onRankTabClick(Object __) throws Exception {
        startActivityWithBundle(RankActivity.class, null);
    }

    /**
     * Logged in means a non-empty userId. Unlike several other tiles, this one shows a toast when
     * the user is logged out instead of opening login.
     */
    private void onAgentClick(Object __) throws Exception {
        if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
            startActivityByClass(AgentCenterActivity.class);
        } else {
            ToastUtils.showToast(R.string.toasy_plz_login, requireContext());
        }
    }

    /**
     * Debounces confirm taps. A tap counts if none was accepted before, or if more than 1000 ms
     * have passed since the last accepted one. Example: with taps at 5000, 5600 and 6200 ms, the
     * tap at 5600 is ignored (600 ms) and the tap at 6200 is accepted (1200 ms after 5000). The
     * parameter type hides the field of the same name. Only value 1 opens FundPasswordActivity,
     * but every accepted tap dismisses the dialog.
     */
    private void onConfirmFundPassword(int type, View v) {
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if (1 == type) {
                Intent intent = new Intent(requireContext(), FundPasswordActivity.class);
                // Request code 1 ties the result to onActivityResult, which on RESULT_OK fetches
                // the withdraw configuration.
                startActivityForResult(intent, 1);

                // The transition has to be set right after the activity starts so that this launch
                // uses the fade animations.
                requireActivity().overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long);
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void onCancelDialog(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reached only through onConfirm from the red packet dialog. Logged-in, unfrozen users on any
     * of the four channels go to ChatChargeGlobalActivity, and all others go to
     * ChargeTypeActivity. Logged-out users are sent to login with type 2.
     */
    private void onChargeClick() {
        if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
            if (!AppConfig.frozen.isEnabled(requireContext())) {
                if (DeviceUtils2.isChannelOne(requireContext())
                        || DeviceUtils2.isChannelTwo(requireContext()) || DeviceUtils2.isChannelThree(requireContext())
                        || DeviceUtils2.isChannelFour(requireContext())) {
                    startActivityByClass(ChatChargeGlobalActivity.class);
                } else {
                    startActivityByClass(ChargeTypeActivity.class);
                }

            } else {
                ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
            }
        } else {
            ActivityNavigator.openLoginWithType(requireContext(), 2);

        }
    }

    /**
     * Key names do not match the parameter names: isShowPrize is stored under "type", and the
     * boolean parameter type is stored under "envelope".
     */
    public static HomeCenterFragment newInstance(boolean isTest, boolean isShowPrize, int maxPrize, boolean type) {
        HomeCenterFragment fragment = new HomeCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", isTest);
        bundle.putBoolean("type", isShowPrize);
        bundle.putInt("number", maxPrize);
        bundle.putBoolean("envelope", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 主动提款
    private void withdrawWithParams(String DigiccyFlag, String WechatF, String AlipayFlag, String BCFlag) {
        // Passes the four flags on in the same order. requestWithdrawInfo's success callback calls
        // this.
        startWithdraw(DigiccyFlag, WechatF, AlipayFlag, BCFlag);
    }

    /**
     * The two rows are found as the parents of chatItem and dragonItem. If either of those tiles
     * is GONE, both rows switch to equal weights, otherwise the 34/22 split applies. Example: when
     * base_tag contains "8364", initView hides chatItem, so every visible tile in both rows gets
     * weight 1.
     */
    private void updateLayoutWeights() {
        LinearLayout firstRow = (LinearLayout) binding.chatItem.getParent();
        LinearLayout secondRow = (LinearLayout) binding.dragonItem.getParent();

        boolean useEqualWeight = binding.chatItem.getVisibility() == View.GONE ||
                binding.dragonItem.getVisibility() == View.GONE;

        // 确保两行都应用正确的权重
        setLayoutWeights(firstRow, useEqualWeight);
        setLayoutWeights(secondRow, useEqualWeight);
    }

    public void setListener(HomeCenterFragment.ActionListener listener) {
        this.listener = listener;
    }

    // 拼接公告内容
    public void showNotice(List<Announcement> announcements) {
        // Joins all non-empty announcements into one styled text. Nine spaces come before the
        // first one, and 25 spaces follow each one as a separator.
        SpannableStringBuilder combinedContent = new SpannableStringBuilder();

        int count = 0;
        for (Announcement notice : announcements) {
            if (TextUtils.isEmpty(notice.getContent())) {
                continue;
            }

            // count counts only the notices appended so far, not loop positions. If the first
            // announcement is empty and the second is not, the leading padding still goes before
            // the second.
            if (count == 0) {
                combinedContent.append("         ");
            }

            // 将HTML内容添加到SpannableStringBuilder中
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Parsed twice: the first pass turns escaped markup such as
                // "&lt;b&gt;hi&lt;/b&gt;" into the text "<b>hi</b>", and the second renders that
                // as bold "hi". The overload with a flags argument exists only from API 24 (N),
                // hence the version check.
                Spanned cleanSpanned = Html.fromHtml(
                        Html.fromHtml(notice.getContent(), Html.FROM_HTML_MODE_LEGACY).toString(),
                        Html.FROM_HTML_MODE_LEGACY
                );
                combinedContent.append(cleanSpanned);
            } else {
                // 兼容旧版本Android
                Spanned cleanSpanned = Html.fromHtml(
                        Html.fromHtml(notice.getContent()).toString()
                );
                // Uses the older single-argument fromHtml below API 24, with the same two-pass
                // decoding as the branch above.
                combinedContent.append(cleanSpanned);
            }

            combinedContent.append("                         ");
            count++;
        }

    }

    /**
     * Callback from RedPacketDialogFragment. Confirming in the dialog starts the charge flow of
     * onChargeClick.
     */
    @Override
    public void onConfirm() {
        onChargeClick();
    }

    /**
     * Flags count as set only when they equal "1". Any other value, including null, counts as
     * unset, because "1".equals(null) is false. Logged-out users go to login and frozen accounts
     * get a toast. Otherwise digiccyEnabled and the four channel checks pick the route described
     * in the branches below.
     */
    public void startWithdraw(String DigiccyFlag, String WechatFlag, String AlipayFlag, String BCFlag) {
        if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
            //是否有账户被冻结
            if (!AppConfig.frozen.isEnabled(requireContext())) {
                if (AppConfig.digiccyEnabled.isEnabled(requireContext())) {
                    // With digital currency enabled, users on none of the four channels go to
                    // ChatWithdrawGlobalActivity. Channel users fall through to the flag-based
                    // routing.
                    if (!DeviceUtils2.isChannelOne(requireContext())
                            && !DeviceUtils2.isChannelTwo(requireContext()) && !DeviceUtils2.isChannelThree(requireContext())
                            && !DeviceUtils2.isChannelFour(requireContext())) {
                        startActivityByClass(ChatWithdrawGlobalActivity.class);
                    } else {
                        //新渠道
                        Bundle bundle = new Bundle();
                        // 如果只有银行卡
                        if ("1".equals(BCFlag) && !"1".equals(WechatFlag) && !"1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            // When exactly one method flag is set, the matching screen opens
                            // directly with a type code: "00" for bank, "03" for digital, "01" for
                            // WeChat and "02" for Alipay. Digital uses WithdrawDigitalActivity,
                            // and the others use WithdrawActivity.
                            bundle.putString("type", "00");
                            startActivityWithBundle(WithdrawActivity.class, bundle);
                            // 如果只有交易所
                        }else if (!"1".equals(BCFlag) && !"1".equals(WechatFlag) && !"1".equals(AlipayFlag) && "1".equals(DigiccyFlag)) {
                            bundle.putString("type", "03");
                            startActivityWithBundle(WithdrawDigitalActivity.class, bundle);
                            // 如果只有微信
                        } else if (!"1".equals(BCFlag) && "1".equals(WechatFlag) && !"1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            bundle.putString("type", "01");
                            startActivityWithBundle(WithdrawActivity.class, bundle);
                            // 如果只有支付宝
                        } else if (!"1".equals(BCFlag) && !"1".equals(WechatFlag) && "1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            bundle.putString("type", "02");
                            startActivityWithBundle(WithdrawActivity.class, bundle);
                            // 如果有多种支付方式
                        } else {
                            // Reached when zero flags or more than one flag are set. Example: bank
                            // "1", WeChat "1", the rest "0". All four flags are then forwarded so
                            // the type screen can offer the choices.
                            bundle.putString("is_bank", BCFlag);
                            bundle.putString("is_wechat", WechatFlag);
                            bundle.putString("is_alipay", AlipayFlag);
                            bundle.putString("is_digital", DigiccyFlag);

                            // When base_tag contains "8364", a separate type screen is used.
                            if (requireContext().getString(R.string.base_tag).contains("8364")) {
                                startActivityWithBundle(WithdrawTypeActivity364.class, bundle);
                            } else {
                                startActivityWithBundle(WithdrawTypeActivity.class, bundle);
                            }
                        }
                    }
                } else {
                    // 是否是新渠道
                    if (DeviceUtils2.isChannelOne(requireContext()) || DeviceUtils2.isChannelTwo(requireContext())
                            || DeviceUtils2.isChannelThree(requireContext())
                            || DeviceUtils2.isChannelFour(requireContext())) {
                        // With digital currency disabled, channel users get the same flag-based
                        // routing as the branch above.
                        Bundle bundle = new Bundle();
                        // 如果只有银行卡
                        if ("1".equals(BCFlag) && !"1".equals(WechatFlag) && !"1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            bundle.putString("type", "00");
                            startActivityWithBundle(WithdrawActivity.class, bundle);
                            // 如果只有交易所
                        }else if (!"1".equals(BCFlag) && !"1".equals(WechatFlag) && !"1".equals(AlipayFlag) && "1".equals(DigiccyFlag)) {
                            bundle.putString("type", "03");
                            startActivityWithBundle(WithdrawDigitalActivity.class, bundle);

                            // 如果只有微信
                        } else if (!"1".equals(BCFlag) && "1".equals(WechatFlag) && !"1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            bundle.putString("type", "01");
                            startActivityWithBundle(WithdrawActivity.class, bundle);

                            // 如果只有支付宝
                        } else if (!"1".equals(BCFlag) && !"1".equals(WechatFlag) && "1".equals(AlipayFlag) && !"1".equals(DigiccyFlag)) {
                            bundle.putString("type", "02");
                            startActivityWithBundle(WithdrawActivity.class, bundle);

                            // 如果有多种支付方式
                        } else {
                            bundle.putString("is_bank", BCFlag);
                            bundle.putString("is_wechat", WechatFlag);
                            bundle.putString("is_alipay", AlipayFlag);
                            bundle.putString("is_digital", DigiccyFlag);

                            if (requireContext().getString(R.string.base_tag).contains("8364")) {
                                startActivityWithBundle(WithdrawTypeActivity364.class, bundle);
                            } else {
                                startActivityWithBundle(WithdrawTypeActivity.class, bundle);
                            }
                        }

                    } else {
                        // With digital currency disabled, users on none of the four channels get
                        // only a toast and no screen opens.
                        ToastUtils.showToast(R.string.confirm_content_tx, requireContext());
                    }
                }
            } else {
                ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
            }
        } else {
            ActivityNavigator.openLogin(requireContext());

        }
    }

    /**
     * Suppresses the warning for the Disposables returned by the RxView subscriptions below.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        // 设置点击监听器
        binding.yubaoItem.setOnClickListener(this);
        // Every tile and icon shares onClick, which tells them apart by view id.
        binding.chatItem.setOnClickListener(this);
        // RxView.clicks, used further down, sets its own OnClickListener on redPacketItem,
        // rankItem, rankIcon and agentItem. For those four views the throttled handlers therefore
        // receive taps, at most one per 500 ms, and onClick does not.
        binding.redPacketItem.setOnClickListener(this);
        binding.serviceItem.setOnClickListener(this);
        binding.dragonItem.setOnClickListener(this);
        binding.rankItem.setOnClickListener(this);
        binding.withdrawItem.setOnClickListener(this);
        binding.chargeItem.setOnClickListener(this);
        binding.agentItem.setOnClickListener(this);
        binding.rankIcon.setOnClickListener(this);
        binding.serviceIcon.setOnClickListener(this);
        binding.dragonIcon.setOnClickListener(this);
        binding.withdrawIcon.setOnClickListener(this);
        binding.chargeIcon.setOnClickListener(this);

        // Created before any request can run, because both request callbacks add their Disposable
        // here.
        loader = new CompositeDisposable();
        repo = CreditDialogFactory.create(requireContext());

        if (getArguments() != null) {
            getArguments().getBoolean("value", false);
            getArguments().getInt("number", 0);
            getArguments().getBoolean("type", false);
            getArguments().getBoolean("envelope", false);
        }

        // 界面UI设置
        StatusBarUtils.setTransparent(requireActivity());
        // 未领取红包
        RxView.clicks(binding.redPacketItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onRecordClick);
        // 排行榜
        RxView.clicks(binding.rankItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onRankClick);
        // 排行榜
        RxView.clicks(binding.rankIcon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onRankTabClick);
        //代理
        RxView.clicks(binding.agentItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onAgentClick);

        // With chat disabled, the chat tile is relabeled, and onClick sends it to the gift flow
        // instead of ChatActivity.
        if (!AppConfig.chatEnabled.isEnabled(requireContext())) {
            binding.chatText.setText(R.string.tg_chat_dragon_assistant);
        }
        if (!AppConfig.yubaoEnabled.isEnabled(requireContext())) {
            binding.yubaoText.setText(R.string.tg_yubao_title);
        }

        // 用户定期功能是否开启
        if (AppConfig.financialEnabled.isEnabled(requireContext())) {
            // Runs after the yubao label, so when financial management is enabled its title
            // replaces the yubao text.
            binding.yubaoText.setText(R.string.tg_financial_title);
        }

        // 余额宝和理财都未开启时隐藏入口
        if (!AppConfig.yubaoEnabled.isEnabled(requireContext()) && !AppConfig.financialEnabled.isEnabled(requireContext())) {
            // With neither feature on, the tile is removed. updateLayoutWeights at the end then
            // leaves it out of the row weights.
            binding.yubaoItem.setVisibility(View.GONE);
        }

        ViewUtils.setSelected(binding.firstTab, true);
        ViewUtils.setSelected(binding.secondTab, false);

        // These label swaps match onClick's "8355" branches. The chat tile opens DragonActivity,
        // the dragon tile opens customer service, and the service tile opens DiscountActivity.
        if (requireContext().getString(R.string.base_tag).contains("8355")) {
            binding.redPacketItem.setVisibility(View.GONE);
            binding.rankItem.setVisibility(View.GONE);
            binding.chatText.setText("长龙助手");
            binding.serviceText.setText(R.string.tg_customer_service);
            binding.dragonText.setText("在线客服");
        }

        // When base_tag contains "8361", the dragon and yubao tiles are hidden, and the chat tile
        // is hidden too if chat is disabled.
        if (requireContext().getString(R.string.base_tag).contains("8361")) {
            binding.dragonItem.setVisibility(View.GONE);
            binding.yubaoItem.setVisibility(View.GONE);

            if (!AppConfig.chatEnabled.isEnabled(requireContext())) {
                binding.chatItem.setVisibility(View.GONE);

            }
        }

        if (requireContext().getString(R.string.base_tag).contains("8364")) {
            binding.chatItem.setVisibility(View.GONE);
            binding.rankItem.setVisibility(View.GONE);
        }

        // Must come after every visibility change above, because the weights depend on which tiles
        // ended up GONE.
        updateLayoutWeights();
    }

    /**
     * Ignores any result other than RESULT_OK. Code 1 comes back from FundPasswordActivity and
     * triggers the withdraw configuration fetch. Code 4 posts RefreshEvent(1) on the default
     * EventBus.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 如果结果不正确
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 4:
                EventBus.getDefault().post(new RefreshEvent(1));
                break;
            case 1:
                requestWithdrawInfo();
                break;
            default:
        }
    }

    /**
     * Dispatches by view id, with tiles and their icons sharing branches. Most branches check
     * login (non-empty userId) and then the frozen flag before navigating. The charge tile and
     * icon always open ChatChargeGlobalActivity, whereas onChargeClick chooses the screen by
     * channel.
     */
    @Override
    public void onClick(View v) {
        
        // 处理各功能入口点击
        if (v.getId() == binding.yubaoItem.getId()) {
            // Financial management is checked before yubao, so when both are enabled the tile
            // opens FinancialManagementActivity. When neither is enabled, the tap opens
            // AllLotteryActivityDF.
            if (AppConfig.financialEnabled.isEnabled(requireContext())) {
                //是否登录 判断当前账户是否登录，
                if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                    //是否有账户被冻结
                    if (!AppConfig.frozen.isEnabled(requireContext())) {
                        Intent it = new Intent(requireContext(), FinancialManagementActivity.class);
                        startActivityWithTransition(it);
                    } else {
                        ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.toasy_plz_login, requireContext());
                }
            } else if (AppConfig.yubaoEnabled.isEnabled(requireContext())) {
                // 判断当前账户是否登录
                if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                    //是否有账户被冻结
                    if (!AppConfig.frozen.isEnabled(requireContext())) {
                        // 跳转余额宝
                        Intent it = new Intent(requireContext(), YuBaoInfoActivity.class);
                        startActivityWithTransition(it);
                    } else {
                        ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                    }
                } else {
                    ToastUtils.showToast(R.string.toasy_plz_login, requireContext());
                }
            } else {
                startActivityByClass(AllLotteryActivityDF.class);
            }
        } else if (v.getId() == binding.chatItem.getId()) {
            // When base_tag contains "8355", the chat tile is labeled as the dragon helper and
            // opens DragonActivity behind the login and frozen checks.
            if (requireContext().getString(R.string.base_tag).contains("8355")) {
                // 判断用户是否登录
                if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                    //判断用户是否被冻结
                    if (!AppConfig.frozen.isEnabled(requireContext())) {
                        startActivityByClass(DragonActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                    }
                } else {
                    startActivityByClass(LoginActivity.class);
                }
            } else if (!AppConfig.chatEnabled.isEnabled(requireContext())) {
                // With gift enabled, GiftActivity opens without login or frozen checks. Otherwise
                // it requires a logged-in, unfrozen user, and logged-out users are sent to
                // LoginActivity.
                if (AppConfig.giftEnabled.isEnabled(requireContext())) {
                    startActivityByClass(GiftActivity.class);
                } else {
                    if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                        //是否有账户被冻结
                        if (!AppConfig.frozen.isEnabled(requireContext())) {
                            // 礼包逻辑
                            startActivityByClass(GiftActivity.class);
                        } else {
                            ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                        }
                    } else {
                        startActivityByClass(LoginActivity.class);
                    }
                }


            } else {
                startActivityByClass(ChatActivity.class);
            }
        } else if (v.getId() == binding.serviceItem.getId() || v.getId() == binding.serviceIcon.getId()) {
            
            // Under "8355" only the tile, relabeled to the customer service title, opens
            // DiscountActivity. The icon and every other build open customer service.
            if (requireContext().getString(R.string.base_tag).contains("8355")) {
                if (v.getId() == binding.serviceItem.getId()) {
                    startActivityByClass(DiscountActivity.class);

                } else {
                    startActivityByClass(CustomerServiceGlobalActivity.class);
                }

            // 其他入口处理
            } else {
                startActivityByClass(CustomerServiceGlobalActivity.class);
            }
            
        } else if (v.getId() == binding.dragonItem.getId() || v.getId() == binding.dragonIcon.getId()) {
            
            // 长龙客服
            if (v.getId() == binding.dragonItem.getId() && requireContext().getString(R.string.base_tag).contains("8355")) {
                // Only the dragonItem tile under "8355" opens customer service, matching its
                // "在线客服" label. The dragon icon always takes the DragonActivity path.
                startActivityByClass(CustomerServiceGlobalActivity.class);
            } else {
                //是否登录
                if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                    //是否有账户被冻结
                    if (!AppConfig.frozen.isEnabled(requireContext())) {
                        // 跳转到龙记录
                        startActivityByClass(DragonActivity.class);
                    } else {
                        ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                    }
                } else {
                    startActivityByClass(LoginActivity.class);
                }
            }
            
        } else if (v.getId() == binding.withdrawItem.getId() || v.getId() == binding.withdrawIcon.getId()) {
            // 主动提款
            if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                
                // 是否有账户被冻结
                if (!AppConfig.frozen.isEnabled(requireContext())) {
                    
                    // 判断数字货币是否开启
                    if (!AppConfig.digiccyEnabled.isEnabled(requireContext())) {
                        // Digital currency disabled: the user first confirms and sets the fund
                        // password (request code 1), and a successful result leads to
                        // requestWithdrawInfo.
                        showConfirmDialog(1, R.string.confirm_title_tx, R.string.confirm_content_tx);
                    } else {
                        // Digital currency enabled: the configuration is fetched right away, and
                        // startWithdraw routes on its flags.
                        requestWithdrawInfo();
                    }
                } else {
                    ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                }
            } else {
                // 提示去登录
                ToastUtils.showToast(R.string.toasy_plz_login, requireContext());
            }
        } else if (v.getId() == binding.chargeItem.getId() || v.getId() == binding.chargeIcon.getId()) {
            //是否登录
            if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
                //是否有账户被冻结
                if (!AppConfig.frozen.isEnabled(requireContext())) {
                    // 跳转到充值页面
                    startActivityByClass(ChatChargeGlobalActivity.class);
                } else {
                    ToastUtils.showToast(R.string.frozen_charge_hint, requireContext());
                }
            } else {
                // 跳转到登录界面
                startActivityByClass(LoginActivity.class);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels pending requests so their callbacks, which call requireContext, do not
        // run against a detached fragment. loader is null if initView never ran.
        if (loader != null) {
            loader.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public FragmentHomeCenterBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the FragmentManager attaches a fragment's view, not the
        // inflater.
        return FragmentHomeCenterBinding.inflate(inflater, container, false);
    }

    // 主动提款
    public void requestWithdrawInfo() {
        // Fetches the withdraw configuration on the io scheduler and delivers it on the main
        // thread. A non-null result passes its four method flags to startWithdraw. An error shows
        // the server message, or a generic failure text when the message is empty.
        ApiClient.getInstance()
                .getService()
                .getWithdrawInfo(adjustDemoText(requireContext(), requireContext().getString(R.string.tg_request_url)), RequestHeaders.common(requireContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<WithdrawConfig>(requireContext()) {
                    
                    @Override
                    public void onSubscribe(Disposable d) {
                        loader.add(d);
                    }

                    @Override
                    public void onSuccess(WithdrawConfig configResponse) {
                        // A null configuration ends the flow silently, and no screen opens.
                        if (configResponse != null) {
                            withdrawWithParams(configResponse.getIsDigiccy(), configResponse.getIsWechat(), configResponse.getIsAlipay(), configResponse.getIsBank());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.mine_message_failed, requireContext());
                        } else {
                            ToastUtils.showMessage(message, requireContext());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 抢红包接口
     */
    public void requestRedPacket(String roomId) {
        // userId is set only when the user is logged in. The room id is always set, as an empty
        // string when it comes from the red packet tile. A non-empty unclaimed list opens the red
        // packet dialog, and an empty or missing list shows a no-record toast.
        UserRequest request = new UserRequest();
        if (!TextUtils.isEmpty(AppConfig.userId.getValue(requireContext()))) {
            request.setUserId(AppConfig.userId.getValue(requireContext()));
        }
        request.setRoomId(roomId);

        ApiClient.getInstance()
                .getService()
                .getUnclaimedRedPackets(adjustDemoText(requireContext(), requireContext().getString(R.string.tg_request_url)), RequestHeaders.withBody(requireContext()), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<ChatResponse>(requireContext()) {
                    
                    @Override
                    public void onSubscribe(Disposable d) {
                        loader.add(d);
                    }

                    @Override
                    public void onSuccess(ChatResponse response) {
                        if (response != null && response.getUnclaimedRedpacketRsp() != null && !response.getUnclaimedRedpacketRsp().isEmpty()) {
                            // The unclaimed list is copied into a new ArrayList before it goes to
                            // the dialog. This fragment becomes the listener, so the dialog's
                            // confirm and choose callbacks come back here.
                            redPacketFragment = RedPacketDialogFragment.newInstance(response.getType(), new ArrayList<>(response.getUnclaimedRedpacketRsp()), response.getConditionDesc(), roomId);
                            redPacketFragment.setListener(HomeCenterFragment.this);
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(R.anim.fade_in_short, R.anim.fade_out_short);
                            transaction.add(redPacketFragment, "tg_chat_red_packet");
                            // commitAllowingStateLoss keeps a response that arrives after the
                            // state was saved from throwing, which a plain commit would do.
                            transaction.commitAllowingStateLoss();
                        } else {
                            ToastUtils.showToast(R.string.tg_hint_record_is_null, requireContext());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.mine_message_failed, requireContext());
                        } else {
                            ToastUtils.showMessage(message, requireContext());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onChoose(boolean isReceive) {
        if (redPacketFragment != null) {
            redPacketFragment.dismiss();
        }
    }
}
