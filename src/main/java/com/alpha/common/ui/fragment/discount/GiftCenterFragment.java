/*
 * Lists the gift records of one activity and lets the user claim them; the activity id, value
 * text, verify mode and list position come from newInstance arguments. CourtesyPresenter loads the
 * list and reports back through showRecords. Pull-to-refresh, login and logout events, and
 * returned activity results all trigger a reload. Claiming depends on verifyMode: mode 1 needs a
 * bound phone number and then opens ReceiveVerificationActivity, while other modes apply directly,
 * or after a captcha token when the presenter enables one. The records are kept both in the
 * adapter and in items, which claim and result handling index into.
 */
package com.alpha.common.ui.fragment.discount;

import com.alpha.book.R;

import app.captcha.CaptchaHelper;

import app.adapter.PersonalRecordAdapter;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentGiftCenterBinding;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.lottery.LotteryActivity;
import com.alpha.common.ui.activity.personalCenter.charge.ChargeTypeActivity;
import com.alpha.common.ui.activity.personalCenter.gift.ReceiveVerificationActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.PersonalInfoActivity;
import com.alpha.common.ui.activity.recharge.ChatChargeGlobalActivity;
import com.alpha.origin.entity.personal.GiftItem;

import core.AppConfig;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import event.GiftReceivedEvent;
import event.LoginEvent;
import event.LogoutEvent;
import event.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.SuccessDialog;

import utils.ActivityNavigator;
import util.DeviceUtils2;
import util.ToastUtils;

public class GiftCenterFragment extends BaseBindingFragment<FragmentGiftCenterBinding> implements GiftCenterView, PersonalRecordAdapter.RecordActionListener {
    private PersonalRecordAdapter adapter;
    /**
     * Copy of the shown records, indexed by claim handling and activity-result handling.
     */
    private List<GiftItem> items = new ArrayList<>();
    private CourtesyPresenter presenter;

    private String activityId;
    /**
     * Only compared with "1", which sends claims through phone binding and verification.
     */
    private String verifyMode;
    private String valueText;
    /**
     * Request codes for startActivityForResult; onActivityResult acts on each only when the result
     * is RESULT_OK.
     */
    private final int REQUEST_LOGIN = 1;
    private final int REQUEST_BIND_PHONE = 2;
    private final int REQUEST_VERIFY = 3;
    /**
     * Index into items of the record being claimed, kept so the phone-binding result can continue
     * the same claim.
     */
    private int selectedPosition;

    /**
     * Lets loadInitialData request the list once per view; reset in initView.
     */
    private boolean initialized = false;
    /**
     * Set by loadData and cleared in showRecords, so a refresh is ignored while a load is pending.
     */
    private boolean loading = false;
    /**
     * Keeps a repeated initView from registering with EventBus twice, which EventBus rejects with
     * an exception.
     */
    private boolean eventBusRegistered = false;

    public GiftCenterFragment() {
    }

    private void loadData() {
        if (loading) return;
        loading = true;
        if (presenter == null) return;
        presenter.loadCourtesyList(activityId);
    }

    private void onRefresh() {
        if (!loading) {
            loadData();
        }
    }

    private void onConfirmBindPhone(DialogInterface dialog, int which) {
        dialog.dismiss();
        startActivityWithAnim(new Intent(requireContext(), MyPhoneNumberActivity.class), REQUEST_BIND_PHONE);
    }

    private static void onCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Used by the captcha path; the token is passed through to applyCourtesy.
     */
    private void receiveGift(int position, String verifyMode, String token) {
        presenter.applyCourtesy(activityId, items.get(position).getConditionId(), verifyMode, token);
    }

    /**
     * The transition override comes right after the start so that it animates this launch.
     */
    private void startActivityWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * initView reads these arguments without a null check, so the fragment must be created through
     * this method.
     */
    public static GiftCenterFragment newInstance(int position, String id, String value, String verify) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putInt("position", position);
        args.putString("value", value);
        args.putString("verify", verify);

        GiftCenterFragment fragment = new GiftCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoginRequested() {
        startActivityWithAnim(ActivityNavigator.loginIntent(requireContext()), REQUEST_LOGIN);
    }

    @Override
    public void showSuccessDialog() {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, where commit would throw; GiftReceivedEvent then tells other subscribers that a
        // gift was claimed.
        SuccessDialog dialog = SuccessDialog.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(dialog, "tg_gift_center_success");
        transaction.commitAllowingStateLoss();

        EventBus.getDefault().post(new GiftReceivedEvent());
    }

    @Override
    public void onItemAction(int position, int targetId, String type) {
        // targetId, not position, is the index into items; position is only forwarded to the
        // verification screen.
        selectedPosition = targetId;
        if ("1".equals(verifyMode)) {
            // With no stored phone number the user is asked to bind one; confirming opens
            // MyPhoneNumberActivity, and the claim resumes in onActivityResult.
            if (TextUtils.isEmpty(AppConfig.phoneNumber.get(requireContext()))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setTitle(R.string.bind_phone_prompt);
                builder.setPositiveButton(R.string.confirm, (dialog, which) -> GiftCenterFragment.this.onConfirmBindPhone(dialog, which));
                builder.setNegativeButton(R.string.cancel, GiftCenterFragment::onCancelDialog);
                builder.setCancelable(true);
                builder.show();
            } else {
                // 准备跳转值
                Bundle bundle = new Bundle();
                bundle.putString("id", items.get(targetId).getConditionId());
                bundle.putString("targetId", activityId);
                bundle.putString("type", type);
                bundle.putInt("position", position);

                Intent intent = new Intent(requireActivity(), ReceiveVerificationActivity.class);
                intent.putExtras(bundle);
                startActivityWithAnim(intent, REQUEST_VERIFY);
            }
        } else {
            // The type argument fills applyCourtesy's verify-mode slot in both branches; with
            // captcha on, the claim waits for the token callback.
            if (presenter.isYdtokenEnabled()) {
                CaptchaHelper.verify(requireContext(),
                        getChildFragmentManager(),
                        token -> receiveGift(targetId, type, token));
            } else {
                presenter.applyCourtesy(activityId, items.get(targetId).getConditionId(), type, null);
            }
        }
    }

    @Override
    public void onDetailRequested(String type) {
        // Routes a record's detail link by its type string; unknown types do nothing.
        switch (type) {
            case "agencyCenter":
                startActivityByClass(AgentCenterActivity.class);
                break;
            case "rechargeCenter":
                // Recharge needs a non-empty login state and a non-guest account; the screen
                // opened then depends on whether the device uses chat recharge.
                if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
                    if (!AppConfig.guestMode.get(requireContext())) {
                        if (DeviceUtils2.usesChatRecharge(requireContext())) {
                            startActivityByClass(ChatChargeGlobalActivity.class);
                        } else {
                            startActivityByClass(ChargeTypeActivity.class);
                        }
                    } else {
                        ToastUtils.showRes(R.string.recharge_unavailable, requireContext());
                    }
                } else {
                    ToastUtils.showRes(R.string.not_logged_in, requireContext());
                }
                break;
            case "personalCenter":
                startActivityByClass(PersonalInfoActivity.class);
                break;
            case "userSign":
                // 抛出事件
                EventBus.getDefault().post(new RefreshEvent(4));
                break;
            case "bettingLobby":
                startActivityByClass(LotteryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void showRecords(List<GiftItem> items) {
        // Drops responses that arrive while the fragment is not added or the inherited ready flag
        // is false.
        if (!isAdded() || !ready) return;
        this.loading = false;
        binding.refreshLayout.setRefreshing(false);
        // Adapter and items are cleared and refilled together so that indices in items match
        // adapter rows.
        this.adapter.clear();
        this.items.clear();
        this.items.addAll(items);
        adapter.addData(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Reset so that the new view can load once through loadInitialData.
        this.initialized = false;
        presenter = new CourtesyPresenter(requireContext(), this);

        Bundle arguments = getArguments();
        activityId = arguments.getString("id");
        valueText = arguments.getString("value");
        verifyMode = arguments.getString("verify");
        int position = arguments.getInt("position");
        // Only position 0 loads at once; other pages need their host to call loadInitialData.
        if (position == 0) {
            loadInitialData();
        }

        this.adapter = new PersonalRecordAdapter();
        adapter.setCategory(valueText);
        adapter.setListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireContext())
                .colorResId(R.color.divider)
                .sizeResId(R.dimen.divider_height)
                .build());

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    public FragmentGiftCenterBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentGiftCenterBinding.inflate(inflater, container, false);
    }

    /**
     * Requests the list at most once per view; it does not set loading, so a later pull-to-refresh
     * is still accepted.
     */
    public void loadInitialData() {
        if (!initialized) {
            initialized = true;
            if (presenter == null) return;
            this.presenter.loadCourtesyList(activityId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen leaves the list unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_LOGIN:
                presenter.loadCourtesyList(activityId);
                break;
            case REQUEST_BIND_PHONE:
                // After binding, the claim continues only if a phone number is now stored, opening
                // verification for the record kept in selectedPosition.
                if (!TextUtils.isEmpty(AppConfig.phoneNumber.get(requireContext()))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", items.get(selectedPosition).getConditionId());
                    bundle.putString("targetId", activityId);
                    startActivityForResultWithBundle(ReceiveVerificationActivity.class, REQUEST_VERIFY, bundle);
                }
                break;
            case REQUEST_VERIFY:
                // A verified claim reloads the list and shows the success dialog.
                presenter.loadCourtesyList(activityId);
                showSuccessDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the EventBus subscription started in initView.
        EventBus.getDefault().unregister(this);
        eventBusRegistered = false;
    }

    /**
     * Delivered on the main thread; login and logout both reload the list for the same activity
     * id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        presenter.loadCourtesyList(activityId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        presenter.loadCourtesyList(activityId);
    }

}
