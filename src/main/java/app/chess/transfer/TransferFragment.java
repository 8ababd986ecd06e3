/*
 * Lets the user move money between two platform accounts: pick a source and a target in a picker,
 * type an amount, confirm in a dialog, then hand the request to the presenter. The fragment keeps
 * the picked ids and names and, in local-currency mode, the currency of each side. The presenter
 * keeps the platform list and reports back through the BalanceView methods with loaded lists,
 * refreshed balances, exchange rates and transfer results. initView must run before any click or
 * callback, since it creates the presenter and adapter they use. After a successful transfer the
 * form is cleared and the list is shown again with fresh balances.
 */
package app.chess.transfer;

import adapter.PlatformListAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.TransferBinding;
import app.captcha.AppUtils;
import core.AppConfig;
import listener.ItemClickListener;
import com.alpha.book.R;
import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.PlatformInfo;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jakewharton.rxbinding4.view.RxView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 资金互转页面
 */
public class TransferFragment extends BaseBindingFragment<TransferBinding>
        implements BalanceView, CreditConfirmDialog.ConfirmListener, ItemClickListener, View.OnClickListener {

    /**
     * Set only by onPlatformsLoaded, to the same list it gives the adapter; the pickers read
     * presenter.getPlatforms() instead.
     */
    private ArrayList<PlatformInfo> platforms;           // 平台列表
    /**
     * Created in initView; owns the platform list and every network call, and answers through the
     * BalanceView callbacks below.
     */
    private PresenterBase presenter;                    // 资金互转业务逻辑处理类

    private PlatformListAdapter platformAdapter;        // 平台列表适配器

    /**
     * Empty strings mean nothing is picked; isInputValid checks both ids, and each picker refuses
     * an id equal to the other side's.
     */
    private String fromPlatformId, fromPlatformName;    // 转出平台ID、名称
    private String toPlatformId, toPlatformName;        // 转入平台ID、名称
    /**
     * Set true by onPlatformsLoaded and never set back to false in this class.
     */
    private boolean loading = false;                    // 转账后平台列表已刷新的标记

    /**
     * fromCurrency and toCurrency are filled only by onPlatformPicked in local-currency mode; a
     * main platform counts as localCurrency, which is read once from AppConfig in initView.
     */
    private String fromCurrency, toCurrency, localCurrency;
    /**
     * Latest rate from onExchangeRateLoaded; updateConvertedAmount does nothing while it is null
     * or its rate is not positive.
     */
    private ChargeInfo exchangeRate;

    /**
     * 判断输入是否合法
     */
    private boolean isInputValid() {
        // Only presence is checked here; a zero or unparsable amount passes and is handled in
        // showCreditConfirm.
        if (TextUtils.isEmpty(mBinding.etAmount.getText())) return false;  // 金额为空

        // 检查是否选择了转出、转入平台
        if (TextUtils.isEmpty(fromPlatformId)) return false;
        if (TextUtils.isEmpty(toPlatformId)) return false;

        return true;
    }

    @Override
    public TransferBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        return TransferBinding.inflate(inflater, container, false);
    }

    /**
     * 使用 Fragment 实例的工厂方法
     */
    public static TransferFragment newInstance() {
        // No arguments are read back; the empty Bundle only gives the fragment a non-null
        // arguments object.
        Bundle args = new Bundle();
        TransferFragment fragment = new TransferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 确认提交
     */
    @Override
    public void onConfirmTransfer() {
        // ConfirmListener callback from the dialog opened in showCreditConfirm; the amount is
        // parsed again from the field, so a parse failure is printed and no request is sent.
        try {
            presenter.submitTransfer(Double.parseDouble(mBinding.etAmount.getText().toString()), fromPlatformId, toPlatformId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 平台选择监听
     */
    @Override
    public void onItemClick(int position) {
        //刷新平台余额
        if (platformAdapter != null && platformAdapter.getItemCount() > position) {
            // The clicked row's id goes to refreshBalance; the presenter then calls onItemUpdated
            // with the index it matched.
            String platformId = platformAdapter.getItem(position).getPlatformId();
            presenter.refreshBalance(platformId);
        }
    }

    /**
     * 单项更新
     */
    @Override
    public void onItemUpdated(int position) {
        // The presenter has already written the fresh balance into its list, so the whole list
        // goes back to the adapter with that row marked selected.
        if (presenter.getPlatforms() != null) {
            platformAdapter.setSelectedPosition(position);
            platformAdapter.setData(presenter.getPlatforms());
        }
    }

    @Override
    public void onExchangeRateLoaded(ChargeInfo exchangeRate) {
        // A null rate leaves the previous rate and currency label in place.
        if (exchangeRate == null) return;
        this.exchangeRate = exchangeRate;
        // The label now shows the rate's icon; it returns to the local icon only when both sides
        // share a currency or the view is created again.
        mBinding.tvCurrency.setText(exchangeRate.getIcon());
    }

    /**
     * 转账完成后的平台列表回调
     */
    @Override
    public void onPlatformsLoaded(List<PlatformInfo> platforms) {
        // Called after every successful transfer, in both currency modes.
        setLoading(true);
        ArrayList<PlatformInfo> platforms1 = new ArrayList<>();
        // In local-currency mode the response rows take currency and currency icon from the
        // presenter's current list by index, so new row i inherits old row i's values, and every
        // row gets the local icon from AppConfig.
        if (DeviceUtils2.isLocalCurrency(requireContext())) {
            platforms1.addAll(platforms);
            for (int i = 0; i < this.presenter.getPlatforms().size(); i++) {
                platforms1.get(i).setCurrency(this.presenter.getPlatforms().get(i).getCurrency());
                platforms1.get(i).setCurrencyIcon(this.presenter.getPlatforms().get(i).getCurrencyIcon());
                platforms1.get(i).setLocalCurrencyIcon(AppConfig.currencyIcon.getValue(requireContext()));
            }
        } else {
            platforms1.addAll(platforms);
        }
        // Must come after the copy loop: updatePlatforms clears the presenter's list and refills
        // it from platforms1, so the old currencies are gone afterwards.
        this.presenter.updatePlatforms(platforms1);
        setPlatforms(platforms1);
        if (platformAdapter != null) {
            platformAdapter.setData(platforms1);
        }
    }

    /**
     * 平台列表刷新回调，同时清空表单
     */
    @Override
    public void onTransferSuccess(List<PlatformInfo> platforms) {
        // Clears ids, names and both fields but keeps fromCurrency, toCurrency and exchangeRate; a
        // null or empty list leaves the adapter as it was. Also the success result of
        // loadPlatforms, so every list load clears the form too.
        mBinding.etAmount.setText("");
        fromPlatformId = "";
        fromPlatformName = "";
        mBinding.tvFromPlatform.setText("");
        toPlatformId = "";
        toPlatformName = "";
        mBinding.tvToPlatform.setText("");

        if (platformAdapter != null) {
            if (platforms != null && !platforms.isEmpty()) {
                platformAdapter.setData(platforms);
            }
        }
    }

    /** 重置表单 */
    @Override
    public void resetForm() {
        // Same clearing as onTransferSuccess without touching the adapter; used in local-currency
        // mode, where onPlatformsLoaded refreshes the list afterwards.
        mBinding.etAmount.setText("");
        fromPlatformId = "";
        fromPlatformName = "";
        mBinding.tvFromPlatform.setText("");
        toPlatformId = "";
        toPlatformName = "";
        mBinding.tvToPlatform.setText("");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first so it does not cover the picker; 1 marks the source side
        // and 2 the target side in the pick handlers.
        if (v.getId() == mBinding.layoutFromPlatform.getId()) {
            AppUtils.hideSoftInput(requireContext(), mBinding.etAmount);
            showPlatformPicker(mBinding.tvFromPlatform, 1);
        } else if (v.getId() == mBinding.layoutToPlatform.getId()) {
            AppUtils.hideSoftInput(requireContext(), mBinding.etAmount);
            showPlatformPicker(mBinding.tvToPlatform, 2);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Null until the first onPlatformsLoaded, since nothing else sets it.
     */
    public ArrayList<PlatformInfo> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(ArrayList<PlatformInfo> platforms) {
        this.platforms = platforms;
    }

    /**
     * 初始化视图
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        mBinding.layoutFromPlatform.setOnClickListener(this);
        mBinding.layoutToPlatform.setOnClickListener(this);

        // Created before any click can reach onItemClick or the pickers, and before loadPlatforms
        // at the end of this method.
        presenter = new TransferPresenter(requireContext(), this); // 初始化业务逻辑控制类

        localCurrency = AppConfig.localCurrency.getValue(requireContext());
        // The currency label starts with the local icon; onExchangeRateLoaded and a same-currency
        // pick replace it later.
        mBinding.tvCurrency.setText(AppConfig.currencyIcon.getValue(requireContext()));


        initRecyclerView();  // 初始化RecyclerView（平台列表展示）


        // 提交按钮点击事件绑定
        RxView.clicks(mBinding.btnSubmit)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(this::showCreditConfirm);

        // 金额最多保留两位小数
        mBinding.etAmount.setFilters(new InputFilter[]{ new DecimalInputFilter(2)});

        // 添加金额输入监听器
        mBinding.etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the programmatic clears in the pick handler and
                // the form resets, so the button background follows the current field.
                updateSubmitButton();
                // The converted preview exists only in local-currency mode, the only mode whose
                // picker fills fromCurrency and toCurrency.
                if(DeviceUtils2.isLocalCurrency(requireContext())) {
                    updateConvertedAmount(s);
                }
            }
        });

        // 加载平台列表
        presenter.loadPlatforms(true);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Fixed size lets the list skip measuring itself again when its items change.
        mBinding.rvPlatforms.setHasFixedSize(true);
        mBinding.rvPlatforms.setItemAnimator(new DefaultItemAnimator());
        mBinding.rvPlatforms.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // 添加装饰性分隔线
        mBinding.rvPlatforms.addItemDecoration(new HorizontalDividerItemDecoration.Builder(requireActivity())
                .colorResId(R.color.dividerColor)
                .sizeResId(R.dimen.dividerSize)
                .marginResId(R.dimen.dividerMargin, R.dimen.dividerMargin)
                .build());

        // 添加条目点击监听，回调至当前类
        platformAdapter = new PlatformListAdapter();
        // Clicks come back to onItemClick, which asks the presenter to refresh that platform's
        // balance.
        platformAdapter.setItemClickListener(this);
        mBinding.rvPlatforms.setAdapter(platformAdapter);
    }

    /**
     * 显示转账确认弹窗
     */
    private void showCreditConfirm(Object o) throws Exception {
        // Reached through submit clicks throttled to one per 1000 ms, so a quick double tap opens
        // a single dialog.
        if (isInputValid()) {
            try {
                // Zero is refused with a toast; e.g. "0.00" parses to 0 and shows
                // transferAmountZero, while "." throws and is caught below with no dialog.
                if (Double.parseDouble(mBinding.etAmount.getText().toString()) == 0) {
                    ToastUtils.showToast(R.string.transferAmountZero, requireContext());
                } else {
                    // The dialog only displays the names and the amount; the request is built
                    // later from the ids in onConfirmTransfer.
                    CreditConfirmDialog dialog = CreditConfirmDialog.newInstance(fromPlatformName, toPlatformName,
                            Double.parseDouble(mBinding.etAmount.getText().toString()));
                    dialog.setConfirmListener(this);

                    //  创建一个 FragmentTransaction，为确认弹窗添加一个 Fragment
                    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Added through the child manager under a fixed tag; commitAllowingStateLoss
                    // avoids the exception a plain commit throws once state has been saved.
                    ft.add(dialog, "tg_chess_credit_confirm");
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // 根据输入验证结果更新提交按钮背景
        if (isInputValid()) {
            // Only the background changes; the button stays clickable, and showCreditConfirm
            // repeats the same check.
            mBinding.btnSubmit.setBackgroundResource(R.drawable.submit_enabled_bg);
        } else {
            mBinding.btnSubmit.setBackgroundResource(R.drawable.submit_disabled_bg);
        }
    }

    /**
     * 根据输入金额和汇率计算换算后的金额
     */
    private void updateConvertedAmount(Editable editable) {
        // Example: with rate 7.2 and "10" typed, the preview reads 10 and the rate's scur, then 10
        // × 7.2 = 72 formatted to two decimals, then the currency.
        if (exchangeRate != null && exchangeRate.getExchangeRate() > 0) {
            if (!TextUtils.isEmpty(editable.toString())) {
                if (!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency) && !TextUtils.isEmpty(localCurrency)) {
                    // Both conversion branches end with localCurrency, since from or to equals it
                    // there; when neither side is local, the preview keeps its previous text.
                    if (fromCurrency.equals(toCurrency)) {
                        mBinding.tvConvertedAmount.setText(getString(R.string.convertHint));
                    } else if (fromCurrency.equals(localCurrency)) {
                        try {
                            mBinding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                                    "%s%s≈%s%s", editable.toString(),
                                    exchangeRate.getScur(),
                                    MoneyUtils.formatFixed(2, Double.parseDouble(editable.toString()) * exchangeRate.getExchangeRate()) , fromCurrency));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (toCurrency.equals(localCurrency)) {
                        try {
                            mBinding.tvConvertedAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE,
                                    "%s%s≈%s%s", editable.toString(),
                                    exchangeRate.getScur(),
                                    MoneyUtils.formatFixed(2, Double.parseDouble(editable.toString()) * exchangeRate.getExchangeRate()) , toCurrency));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // An empty field resets the preview to the hint, but only once a positive rate is
                // loaded.
                mBinding.tvConvertedAmount.setText(getString(R.string.convertHint));
            }
        }
    }

    /**
     * 转出转入平台选取器
     */
    private void showPlatformPicker(TextView textView, final int type) {
        // 显示平台选择器
        if (DeviceUtils2.isLocalCurrency(requireContext())) {
            // Both the list and localCurrency are needed because the pick handler labels main
            // platforms with localCurrency.
            if (presenter.getPlatforms() != null && !TextUtils.isEmpty(localCurrency)) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(requireContext(),
                        (options1, option2, options3, v1) -> this.onPlatformPicked(type, textView,
                                options1, option2, options3, v1))
                        .setTitleText(getString(R.string.pickerTitle))
                        .setDividerColor(ContextCompat.getColor(requireContext(), R.color.pickerTitleColor))
                        .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.pickerSubmitColor))
                        .setContentTextSize(17)
                        .setCancelText(getString(R.string.pickerCancel))
                        .setSubmitText(getString(R.string.pickerConfirm))
                        .build();
                // options1 from the picker is an index into this same list, which the pick
                // handlers read back.
                pvOptions.setPicker(presenter.getPlatforms());
                pvOptions.show();
            } else if (presenter.getPlatforms() == null) {
                // getPlatforms() on a null list has already started a silent load; this adds one
                // with a progress bar, and the user must tap again once it arrives.
                presenter.loadPlatforms(true);
            }
        } else {
            // Without a list nothing is shown; the getPlatforms() call itself starts a silent
            // load.
            if (presenter.getPlatforms() != null) {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(requireContext(),
                        (options1, option2, options3, v1) -> this.onPlatformPickedSimple(type, textView,
                                options1, option2, options3, v1))
                        .setTitleText(getString(R.string.pickerTitle))
                        .setDividerColor(ContextCompat.getColor(requireContext(), R.color.pickerTitleColor))
                        .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.pickerSubmitColor))
                        .setContentTextSize(17)
                        .setCancelText(getString(R.string.pickerCancel))
                        .setSubmitText(getString(R.string.pickerConfirm))
                        .build();
                pvOptions.setPicker(presenter.getPlatforms());
                pvOptions.show();
            }
        }


    }

    /**
     * Local-currency pick handler: type 1 fills the source and type 2 the target, using options1
     * as the index into the presenter's list.
     */
    private void onPlatformPicked(int type, TextView textView,
                                  int options1, int option2, int options3, View v1) {
        if (type == 1) {
            // Picking the platform already chosen on the other side is refused with a toast and
            // leaves this side unchanged; the amount is still cleared below.
            if (!TextUtils.isEmpty(toPlatformId) && toPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.showToast(R.string.samePlatformSelected, requireContext());
            } else {

                this.fromPlatformId = presenter.getPlatforms().get(options1).getPlatformId();

                this.fromPlatformName = this.presenter.getPlatforms().get(options1).getPlatformName();

                // A main platform (isMain "1") counts as localCurrency; any other uses its own
                // currency.
                if ("1".equals(this.presenter.getPlatforms().get(options1).getIsMain())) {
                    fromCurrency = localCurrency;
                } else {
                    fromCurrency = this.presenter.getPlatforms().get(options1).getCurrency();
                }

                // Shows the name, then the balance to two decimals followed by the local icon from
                // AppConfig, whatever the platform's currency.
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s",
                        this.presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.formatFixed(2, this.presenter.getPlatforms().get(options1).getBalance())
                                + AppConfig.currencyIcon.getValue(requireContext())));

                    // A rate is fetched only once both sides have a currency, and it names the
                    // non-local side, or fromCurrency when neither is local; e.g. local source to
                    // another currency calls fetchExchangeRate(toCurrency).
                    if ((!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency))) {
                        //交叉币种的汇率需要转换
                        if (!fromCurrency.equals(toCurrency)) {
                            if (fromCurrency.equals(localCurrency)) {
                                presenter.fetchExchangeRate(toCurrency);
                            } else {
                                presenter.fetchExchangeRate(fromCurrency);
                            }
                        } else {
                            // Matching currencies need no rate, so the label goes back to the
                            // local icon.
                            mBinding.tvCurrency.setText(AppConfig.currencyIcon.getValue(requireContext()));
                        }
                    }
            }
        } else if (type == 2) {
            // Mirror of the source branch for the target side, checked against fromPlatformId.
            if (!TextUtils.isEmpty(fromPlatformId) && fromPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.showToast(R.string.samePlatformSelected, requireContext());
            } else {

                this.toPlatformId = presenter.getPlatforms().get(options1).getPlatformId();

                this.toPlatformName = this.presenter.getPlatforms().get(options1).getPlatformName();

                if ("1".equals(this.presenter.getPlatforms().get(options1).getIsMain())) {
                    toCurrency = localCurrency;
                } else {
                    toCurrency = this.presenter.getPlatforms().get(options1).getCurrency();
                }

                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s",
                        this.presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.formatFixed(2, this.presenter.getPlatforms().get(options1).getBalance())
                                + AppConfig.currencyIcon.getValue(requireContext())));

                    if ((!TextUtils.isEmpty(fromCurrency) && !TextUtils.isEmpty(toCurrency))) {
                        //交叉币种的汇率需要转换
                        if (!fromCurrency.equals(toCurrency)) {
                            if (fromCurrency.equals(localCurrency)) {
                                presenter.fetchExchangeRate(toCurrency);
                            } else {
                                presenter.fetchExchangeRate(fromCurrency);
                            }
                        } else {
                            mBinding.tvCurrency.setText(AppConfig.currencyIcon.getValue(requireContext()));
                        }
                    }
            }
        }
        // Clearing the amount fires afterTextChanged, which runs updateSubmitButton again on an
        // empty field, so the button ends disabled until a new amount is typed.
        updateSubmitButton();
        mBinding.etAmount.setText("");
        mBinding.tvConvertedAmount.setText(R.string.convertHint);
    }

    /**
     * Pick handler for the other currency mode: sets only id, name and label, tracks no currency,
     * fetches no rate, and leaves the typed amount alone.
     */
    private void onPlatformPickedSimple(int type, TextView textView,
                                        int options1, int option2, int options3, View v1) {
        if (type == 1) {
            if (!TextUtils.isEmpty(toPlatformId) && toPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.showToast(R.string.samePlatformSelected, requireContext());
            } else {

                this.fromPlatformId = presenter.getPlatforms().get(options1).getPlatformId();

                this.fromPlatformName = this.presenter.getPlatforms().get(options1).getPlatformName();

                // The balance goes through formatMoney with no currency icon here.
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s",
                        this.presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.formatMoney(this.presenter.getPlatforms().get(options1).getBalance())));

            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(fromPlatformId) && fromPlatformId.equals(presenter.getPlatforms().get(options1).getPlatformId())) {
                ToastUtils.showToast(R.string.samePlatformSelected, requireContext());
            } else {

                this.toPlatformId = presenter.getPlatforms().get(options1).getPlatformId();

                this.toPlatformName = this.presenter.getPlatforms().get(options1).getPlatformName();

                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s",
                        this.presenter.getPlatforms().get(options1).getPlatformName(),
                        MoneyUtils.formatMoney(this.presenter.getPlatforms().get(options1).getBalance())));
            }
        }
        // Needed because, unlike the local handler, nothing here touches the amount field to
        // trigger the text watcher.
        updateSubmitButton();
    }

    @Override
    public void onDestroyView() {
        // The adapter is released and the presenter's subscriptions are cancelled, so no response
        // reaches this view after it is gone.
        super.onDestroyView();
        if (platformAdapter != null) {
            platformAdapter.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Limits the digits typed after the decimal point; the amount field uses it with 2.
     */
    public static class DecimalInputFilter implements InputFilter {

        private final int maxDecimals;

        public DecimalInputFilter(int maxDecimals) {
            this.maxDecimals = maxDecimals;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source means a deletion, which is always allowed.
            if (source.toString().isEmpty()) {
                return null;
            }
            String[] split = dest.toString().split("\\.");
            // Only insertions after an existing point are limited; split drops trailing empty
            // strings, so "12." counts as having no fraction yet and passes.
            if (split.length > 1 && dstart > dest.toString().indexOf('.')) {
                int len = split[1].length();
                // With maxDecimals 2: dest "12.34" plus "5" at the end gives len 2 and removeLen
                // 1, and the subsequence from 0 to max(0, 0) is empty, so the key is refused; dest
                // "12.3" gives removeLen 0 and "5" is accepted.
                int removeLen = len + 1 - maxDecimals;
                if (removeLen > 0) {
                    return source.subSequence(start, Math.max(start, end - removeLen));
                }
            }
            // Null keeps the source as typed.
            return null;
        }
    }
}
