/*
 * Drives the add-sub-account form. init fetches the agent's bonus groups, and onBonusGroups keeps
 * the lowest and highest and pushes picker options, the range and a starting index to the view.
 * setProgress maps seek bar steps back to groups, and submit sends the new account. lowest is the
 * shared state: while it is null, setProgress does nothing and canSubmit is false, so init must
 * finish before submit. Requests run on the io scheduler, answer on the main thread and are
 * cleared in onDestroy.
 */
package com.alpha.common.ui.activity.agentCenter.manage;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alpha.book.R;
import com.alpha.origin.entity.agent.AgentInfo;
import com.alpha.origin.entity.agent.BonusGroup;
import com.alpha.origin.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.request.AddSubuserRequest;
import base.BaseData;
import core.ApiCallback;
import core.BasePresenter2;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import util.PasswordEncoder;
import util.RequestHeaders;
import util.ToastUtils;

/**
 * Loads the rebate levels the agent may give (agent/queryAgentBonusGroup): the lowest and the
 * highest (the agent's own) bound the seek bar, one step per 2 of bonus group. Adds the account
 * with agent/addSubuser and closes the form when the server takes it.
 */
public class AddUserPresenterImpl extends BasePresenter2 implements AddUserPresenter {

    private final Context context;
    /**
     * Receives the options, the range, the progress text, the picker index and the call to close
     * with a result.
     */
    private final DiscountPresenter view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AgentInfo lowest;
    private AgentInfo highest;

    public AddUserPresenterImpl(Context context, DiscountPresenter view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Hands the saved state to BasePresenter2's onCreate.
        onCreate(savedInstanceState);
    }

    @Override
    public void init() {
        ApiClient.getInstance().getService().queryAgentBonusGroup(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<List<BonusGroup>>(context) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<BonusGroup> data) {
                        onBonusGroups(data);
                    }

                    @Override
                    public void onError(String message) {
                        showError(message);
                    }
                });
    }

    private void onBonusGroups(List<BonusGroup> groups) {
        // A null or empty answer leaves lowest null, so the form stays unable to submit.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // The sentinels are always replaced, since the list has at least one entry by this point.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (BonusGroup g : groups) {
            min = Math.min(min, g.getBonusGroupName());
            max = Math.max(max, g.getBonusGroupName());
        }
        lowest = new AgentInfo(min);
        highest = new AgentInfo(max);
        // This is the span in bonus group units, and the options list has total / 2 + 1 entries.
        // For groups 1800 to 1960, total is 160 and there are 81 options: 1800, 1802, and so on up
        // to 1960. Integer division drops an odd remainder, so for 1800 to 1955 the options end at
        // 1954.
        int total = max - min;
        List<String> options = new ArrayList<>();
        for (int step = 0; step <= total / 2; step++) {
            int group = bonusGroup(step);
            // Each option shows the group and its ratio times 100, so 1900, with ratio 0.05, shows
            // about 5 in the brackets. The fixed locale keeps number formatting the same on every
            // device.
            options.add(String.format(Locale.SIMPLIFIED_CHINESE, "%d（%s%%）", group, String.valueOf(ratio(group) * 100)));
        }
        view.addOptions(options);
        view.updateAgentInfo(lowest, highest, total);
        // The picker starts 20 groups below the highest when the span allows. A total of 160 gives
        // index 70, which is group 1940; a span of 20 or less starts at the lowest.
        view.setAgentPickerIndex(total > 20 ? (total - 20) / 2 : 0);
    }

    /**
     * Step 0 is the lowest group and each step adds 2, so lowest 1800 and step 5 give 1810. This
     * reads lowest, so it needs the range loaded.
     */
    private int bonusGroup(int progress) {
        return lowest.getBonusGroupName() + progress * 2;
    }

    /**
     * Computes (bonusGroup − 1800) / 2000.0, so 1900 gives 0.05 and 1800 gives 0.
     */
    private static double ratio(int bonusGroup) {
        return (bonusGroup - 1800) / 2000.0;
    }

    @Override
    public void setProgress(int progress, boolean fromUser) {
        if (lowest == null) {
            return;
        }
        int group = bonusGroup(progress);
        view.updateProgressText(group, ratio(group));
        // Only drags by the user move the picker index; programmatic progress changes update the
        // text alone.
        if (fromUser) {
            view.setAgentPickerIndex(progress);
        }
    }

    @Override
    public boolean canSubmit() {
        return lowest != null;
    }

    @Override
    public void submit(String captchaType, String account, int progress, String password, String realName, String phone,
                       String areaCode, boolean captchaFlag, boolean antiCheatFlag, String captchaToken, String secretInfo) {
        // bonusGroup recomputes the group from progress and reads lowest, so callers need
        // canSubmit to be true first.
        AddSubuserRequest request = new AddSubuserRequest();
        request.setUserCode(account);
        request.setPassword(PasswordEncoder.encode(password));
        request.setBonusGroupName(bonusGroup(progress));
        request.setRealName(realName);
        request.setPhone(phone);
        request.setAreaCode(areaCode);
        request.setCaptchaType(captchaType);
        // The captcha token and the anti-cheat info are set only when their flags are on;
        // otherwise those fields keep whatever the new request holds.
        if (captchaFlag) {
            request.setValidate(captchaToken);
        }
        if (antiCheatFlag) {
            request.setSecretInfo(secretInfo);
        }
        ApiClient.getInstance().getService().addSubuser(getAppCode(context, context.getString(R.string.appCode)), RequestHeaders.build(context), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<BaseData>(context, true) {
                    @Override
                    public void onSubscribed(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(BaseData data) {
                        // On success the form confirms with a toast and the view closes itself
                        // with a result.
                        ToastUtils.show(R.string.add_success, context);
                        view.finishWithResult();
                    }

                    @Override
                    public void onError(String message) {
                        showError(message);
                    }
                });
    }

    /**
     * Empty messages fall back to the generic failure text; otherwise the server's message is
     * shown.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(R.string.request_failed, context);
        } else {
            ToastUtils.showText(message, context);
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending requests so that no callback reaches the view after it is gone.
        disposables.clear();
        super.onDestroy();
    }
}
