/*
 * Lets a logged-in user move an amount from one platform (the source) to another (the target),
 * converting between currencies when they differ. initView wires the presenter, a three-column
 * platform grid, the amount box and a throttled confirm button. Tapping the source or target row
 * opens an OptionPicker over presenter.getPlatforms(). A pick fills that side's id, name and
 * currency and, when the two currencies differ, asks the presenter for a rate that comes back
 * through onExchangeInfoLoaded. Confirm opens CreditConfirmDialog, whose confirmation returns
 * through onConfirmTransfer to presenter.submitTransfer. The loaded flag stops refreshPlatforms
 * from reloading a list that is already shown.
 */
package app.recharge;

import base.BaseBindingFragment;
import adapter.PlatformAdapter;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;
import app.chess.transfer.BalanceView;
import transfer.CreditConfirmDialog;
import app.chess.transfer.PresenterBase;
import app.chess.transfer.TransferPresenter;
import com.alpha.book.databinding.TransferBinding;

import picker.OptionPicker;

import builder.OptionPickerBuilder;

import com.alpha.book.R;

import com.jakewharton.rxbinding4.view.RxView;

import util.DeviceUtils2;
import util.MoneyUtils;
import util.ToastUtils;

import core.AppConfig;

import listener.ItemClickListener;

import com.alpha.origin.entity.charge.ChargeInfo;
import com.alpha.origin.entity.chess.PlatformInfo;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TransferFragment extends BaseBindingFragment<TransferBinding> implements BalanceView, CreditConfirmDialog.OnConfirmListener, ItemClickListener, View.OnClickListener {
    /**
     * Created in initRecycler and released in onDestroyView; callbacks null-check it because they
     * can arrive before initView or after release.
     */
    private PlatformAdapter adapter; // 适配器
    /**
     * A new picker is built on every showPlatformPicker call; the custom layout's buttons confirm
     * or dismiss whichever picker is current.
     */
    private OptionPicker<PlatformInfo> pickerPopup; // 弹窗
    /**
     * Created in initView; holds the platform list that picker callbacks read by index.
     */
    private PresenterBase presenter;
    /**
     * Source side, set by picker mode 1; reset to "" by onPlatformsRefreshed and
     * clearTransferForm.
     */
    private String platformId; // 平台ID
    private String platformName; // 平台名称
    /**
     * Source currency: mainCurrency when the platform's isMain is "1", otherwise the platform's
     * own currency.
     */
    private String currency; // 货币类型
    /**
     * Target side, set by picker mode 2, with the same currency rule as the source.
     */
    private String selectedPlatformId; // 所选平台ID
    private String selectedPlatformName; // 所选平台名称
    private String selectedCurrency; // 货币类型
    /**
     * True after the list is refreshed or the form cleared, false after resetView or resetLoading;
     * while true, refreshPlatforms does not reload.
     */
    private boolean loaded = false;
    /**
     * Read from AppConfig in initView; the picker will not open while it is empty.
     */
    private String mainCurrency;
    /**
     * Last rate received; kept until a newer non-null one arrives.
     */
    private ChargeInfo exchangeRateInfo;

    /**
     * Writes the converted amount under the input, but only once a positive rate is known. An
     * empty box shows the hint and makes the label visible again. Equal currencies show the hint.
     * Otherwise the text is "amount+scur≈amount×rate", followed by the main currency, because each
     * branch appends whichever side equals mainCurrency. Example: "100" at rate 6.5 gives "100" +
     * scur + "≈" + formatMoney(2, 650.0) + mainCurrency. If neither side is the main currency,
     * nothing is written. A failed parse, such as ".", is caught and the old text stays.
     */
    private void updateConvertedAmount(Editable editable) {
        if (exchangeRateInfo != null && exchangeRateInfo.getExchangeRate() > 0) {
            if (!TextUtils.isEmpty(editable.toString())) {
                if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(selectedCurrency) && !TextUtils.isEmpty(mainCurrency)) {
                    if (currency.equals(selectedCurrency)) {
                        binding.tvExchangeAmount.setText(getString(R.string.exchange_amount_hint));
                    } else {
                        // On light, non-low-end devices the label is filled directly; dark-mode or
                        // low-end devices fill it only if they are foldable.
                        if (!DeviceUtils2.isDarkMode(requireContext()) && !DeviceUtils2.isLowEndDevice(requireContext())) {
                            if (currency.equals(mainCurrency)) {
                                try {
                                    binding.tvExchangeAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", editable.toString(), exchangeRateInfo.getScur(), MoneyUtils.formatMoney(2, Double.parseDouble(editable.toString()) * exchangeRateInfo.getExchangeRate()), currency));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (selectedCurrency.equals(mainCurrency)) {
                                try {
                                    binding.tvExchangeAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", editable.toString(), exchangeRateInfo.getScur(), MoneyUtils.formatMoney(2, Double.parseDouble(editable.toString()) * exchangeRateInfo.getExchangeRate()), selectedCurrency));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (DeviceUtils2.isFoldable(requireContext())) {
                                if (currency.equals(mainCurrency)) {
                                    try {
                                        binding.tvExchangeAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", editable.toString(), exchangeRateInfo.getScur(), MoneyUtils.formatMoney(2, Double.parseDouble(editable.toString()) * exchangeRateInfo.getExchangeRate()), currency));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (selectedCurrency.equals(mainCurrency)) {
                                    try {
                                        binding.tvExchangeAmount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s≈%s%s", editable.toString(), exchangeRateInfo.getScur(), MoneyUtils.formatMoney(2, Double.parseDouble(editable.toString()) * exchangeRateInfo.getExchangeRate()), selectedCurrency));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }  else {
                                ViewUtils.setVisible(binding.tvExchangeAmount, false);
                            }
                        }
                    }
                }
            } else {
                ViewUtils.setVisible(binding.tvExchangeAmount, true);
                binding.tvExchangeAmount.setText(getString(R.string.exchange_amount_hint));
            }
        }
    }

    /**
     * Changes only the button's look; the button stays enabled, and submitCredit checks
     * isInputValid again before acting.
     */
    private void updateConfirmButton() {
        if (isInputValid()) {
            if (DeviceUtils2.isDarkMode(requireContext())) {
                binding.btnConfirm.setBackgroundResource(R.drawable.confirm_btn2);
            } else {
                binding.btnConfirm.setBackgroundResource(R.drawable.confirm_btn2_light);
            }
            binding.btnConfirm.setTextColor(ContextCompat.getColor(requireContext(), R.color.highlight));
        } else {
            binding.btnConfirm.setBackgroundResource(R.drawable.btn_enable_bg);
            binding.btnConfirm.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_disabled));
        }
    }

    private void initRecycler() {
        binding.rvPlatforms.setHasFixedSize(true);
        binding.rvPlatforms.setItemAnimator(new DefaultItemAnimator());
        // Each grid tap reaches onItemSelected and each removal reaches onItemRemoved, because the
        // fragment is the adapter's listener.
        binding.rvPlatforms.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        adapter = new PlatformAdapter();
        adapter.setOnItemClickListener(this);
        binding.rvPlatforms.setAdapter(adapter);
    }

    /**
     * Parses the amount once for the zero check and again for the dialog, so "0.00" is rejected
     * with a toast before any dialog opens. The dialog is added as a child fragment with
     * commitAllowingStateLoss, so committing after state is saved does not throw. Parse errors are
     * caught and printed.
     */
    private void submitCredit(Object o) {
        if (isInputValid()) {
            try {
                if (Double.parseDouble(binding.etAmount.getText().toString()) == 0) {
                    ToastUtils.showToast(R.string.amount_zero_tip, requireContext());
                    return;
                }
                CreditConfirmDialog dialog = CreditConfirmDialog.newInstance(platformName, selectedPlatformName, Double.parseDouble(binding.etAmount.getText().toString()));
                dialog.setConfirmListener(this);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(dialog, "tg_chess_credit_confirm");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The login token decides the mode: without one, every input is disabled. With one, platforms
     * load at once only on dark-mode, low-end or tablet devices; other devices wait for
     * refreshPlatforms. Dark mode then recolours the content, dividers and amount text.
     */
    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        mainCurrency = AppConfig.mainCurrency.getValue(requireContext());
        binding.tvCurrencyIcon.setText(AppConfig.localCurrency.getValue(requireContext()));
        binding.layoutFromPlatform.setOnClickListener(this);
        binding.layoutToPlatform.setOnClickListener(this);
        presenter = new TransferPresenter(requireContext(), this);
        initRecycler();
        // 防止确认按钮被连续点击
        RxView.clicks(binding.btnConfirm).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> submitCredit(o));
        // The 9-character limit counts the decimal point too, so "12345.678" already fills it.
        binding.etAmount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        binding.etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the programmatic setText calls in
                // onPlatformPicked, resetView and the refresh handlers.
                updateConfirmButton();
                updateConvertedAmount(editable);
            }
        });

        if (TextUtils.isEmpty(AppConfig.loginState.getToken(requireContext()))) {
            binding.layoutFromPlatform.setEnabled(false);
            binding.layoutToPlatform.setEnabled(false);
            binding.btnConfirm.setEnabled(false);
            binding.etAmount.setEnabled(false);
        } else {
           if (DeviceUtils2.isDarkMode(requireContext()) || DeviceUtils2.isLowEndDevice(requireContext()) || DeviceUtils2.isTablet(requireContext())) {
               presenter.loadPlatforms(true);
           }
        }

        if (DeviceUtils2.isDarkMode(requireContext())) {
            binding.layoutContent.setBackgroundResource(R.color.dark_background);
            binding.separator.setBackgroundResource(R.color.dark_divider);
            binding.divider.setBackgroundResource(R.color.dark_divider);
            binding.tvCurrencyIcon.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
            binding.etAmount.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
            binding.tvExchangeAmount.setTextColor(AppUtils.getAttrAccentColor(requireContext()));
            // Index 0 of getCompoundDrawables is the left drawable; it is tinted only when one is
            // set.
            if (binding.tvExchangeAmount.getCompoundDrawables()[0] != null) {
                binding.tvExchangeAmount.getCompoundDrawables()[0].setTint(AppUtils.getAttrTintColor(requireContext()));
            }
        }
    }

    /**
     * i is 1 for the source and 2 for the target; i1 indexes presenter.getPlatforms(). Picking the
     * platform already chosen on the other side shows a toast and keeps the old choice. When both
     * currencies are known and differ, the rate is fetched for the non-main side: source main M
     * and target X fetch X; source X and target M fetch X; with neither main, the source currency
     * is fetched. Equal currencies restore the local currency icon.
     */
    private void onPlatformPicked(int i, TextView textView, int i1, int i2, int i3, View view) {
        if (i == 1) {
            if (!TextUtils.isEmpty(selectedPlatformId) && selectedPlatformId.equals(presenter.getPlatforms().get(i1).getPlatformId())) {
                ToastUtils.showToast(R.string.same_platform_tip, requireContext());
            } else {

                platformId = presenter.getPlatforms().get(i1).getPlatformId();
                platformName = presenter.getPlatforms().get(i1).getPlatformName();

                if ("1".equals(presenter.getPlatforms().get(i1).getIsMain())) {
                    currency = mainCurrency;
                } else {
                    currency = presenter.getPlatforms().get(i1).getCurrency();
                }

                // The label shows the name, seven spaces, then the balance formatted by MoneyUtils
                // with the local currency symbol appended.
                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(i1).getPlatformName(), MoneyUtils.formatMoney(2, presenter.getPlatforms().get(i1).getBalance()) + AppConfig.localCurrency.getValue(requireContext())));

                if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(selectedCurrency)) {
                    if (!currency.equals(selectedCurrency)) {
                        if (currency.equals(mainCurrency)) {
                            presenter.fetchExchangeRate(selectedCurrency);
                        } else {
                            presenter.fetchExchangeRate(currency);
                        }

                    } else {
                        binding.tvCurrencyIcon.setText(AppConfig.localCurrency.getValue(requireContext()));
                    }
                }
            }
        } else if (i == 2) {
            if (!TextUtils.isEmpty(platformId) && platformId.equals(presenter.getPlatforms().get(i1).getPlatformId())) {
                ToastUtils.showToast(R.string.same_platform_tip, requireContext());
            } else {
                selectedPlatformId = presenter.getPlatforms().get(i1).getPlatformId();
                selectedPlatformName = presenter.getPlatforms().get(i1).getPlatformName();

                if ("1".equals(presenter.getPlatforms().get(i1).getIsMain())) {
                    selectedCurrency = mainCurrency;
                } else {
                    selectedCurrency = presenter.getPlatforms().get(i1).getCurrency();
                }

                textView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s       %s", presenter.getPlatforms().get(i1).getPlatformName(), MoneyUtils.formatMoney(2, presenter.getPlatforms().get(i1).getBalance())+ AppConfig.localCurrency.getValue(requireContext())));

                if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(selectedCurrency)) {
                    if (!currency.equals(selectedCurrency)) {
                        if (currency.equals(mainCurrency)) {
                            presenter.fetchExchangeRate(selectedCurrency);
                        } else {
                            presenter.fetchExchangeRate(currency);
                        }

                    } else {
                        binding.tvCurrencyIcon.setText(AppConfig.localCurrency.getValue(requireContext()));
                    }
                }
            }
        }

        // Runs for both modes and for rejected picks: it clears the amount and restores the hint,
        // so any earlier conversion text is dropped.
        updateConfirmButton();
        binding.etAmount.setText("");
        binding.tvExchangeAmount.setText(R.string.exchange_amount_hint);
    }

    /**
     * Wired to the picker layout's submit button; confirmSelection runs before dismiss so the pick
     * is delivered before the popup closes.
     */
    private void onDepositClicked(View v) {
        pickerPopup.confirmSelection();
        pickerPopup.dismiss();
    }

    private void onWithdrawClicked(View v) {
        pickerPopup.dismiss();
    }

    /**
     * Styles the custom picker layout and binds its buttons; deposit is the view with id
     * btn_picker_submit and withdraw the one with id btn_picker_cancel.
     */
    private void showPlatformHint(View v) {
        v.findViewById(R.id.picker_top_bar).setBackgroundResource(R.color.picker_accent);
        TextView deposit = v.findViewById(R.id.btn_picker_submit);
        deposit.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text));
        TextView withdraw = v.findViewById(R.id.btn_picker_cancel);
        withdraw.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text));

        RelativeLayout btnLayout = v.findViewById(R.id.picker_button_bar);
        btnLayout.setBackgroundResource(R.color.highlight);

        TextView string = v.findViewById(R.id.tv_picker_title);
        string.setText(getString(R.string.select_platform_title));
        string.setTextColor(ContextCompat.getColor(requireContext(), R.color.picker_text));

        deposit.setOnClickListener(v1 -> onDepositClicked(v1));

        withdraw.setOnClickListener(v2 -> onWithdrawClicked(v2));
    }

    /**
     * If no list is loaded yet, it starts a load and returns, so the user must tap again. An empty
     * mainCurrency returns without any message. The selection callback captures mode i and the
     * TextView to label.
     */
    private void showPlatformPicker(TextView textView, int i) {
        if (presenter.getPlatforms() == null || TextUtils.isEmpty(mainCurrency)) {
            if (presenter.getPlatforms() == null) {
                presenter.loadPlatforms(true);
            }
            return;
        }
        pickerPopup = (new OptionPickerBuilder(requireContext(), (option1, option2, options3, v) -> onPlatformPicked(i, textView, option1, option2, options3, v)).setLayoutRes(R.layout.layout_platform_picker, v -> showPlatformHint(v))
                .setCancelColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                .setSubmitColor(ContextCompat.getColor(requireContext(), R.color.picker_submit))
                .setTitleColor(ContextCompat.getColor(requireContext(), R.color.picker_accent))
                .setTextColorCenter(ContextCompat.getColor(requireContext(), R.color.highlight))
                .build());
        pickerPopup.setPicker(presenter.getPlatforms());
        pickerPopup.show();
    }

    @Override
    public TransferBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return TransferBinding.inflate(inflater, container, false);
    }


    /**
     * Checks only that the amount is non-empty and that both ids are non-empty; the numeric and
     * zero checks happen in submitCredit.
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(binding.etAmount.getText())) {
            return false;
        }
        if (TextUtils.isEmpty(platformId)) {
            return false;
        }
        return !TextUtils.isEmpty(selectedPlatformId);
    }

    /**
     * Copies the incoming list and, by position, gives the i-th entry the currency and currency
     * icon of the i-th stored platform plus the local currency icon. The loop runs to the stored
     * list's size. The merged list then replaces the presenter's list and is pushed to the grid.
     */
    @Override
    public void onPlatformsLoaded(List<PlatformInfo> platformInfos) {
        ArrayList<PlatformInfo> list = new ArrayList<>(platformInfos);
        for (int i = 0; i < presenter.getPlatforms().size(); i++) {
            list.get(i).setCurrency(presenter.getPlatforms().get(i).getCurrency());
            list.get(i).setCurrencyIcon(presenter.getPlatforms().get(i).getCurrencyIcon());
            list.get(i).setLocalCurrencyIcon(AppConfig.localCurrency.getValue(requireContext()));
        }
        presenter.updatePlatforms(list);
        if (adapter != null) {
            adapter.setData(presenter.getPlatforms());
        }
    }

    /**
     * Re-enables the inputs, marks the list loaded and clears both choices and their labels;
     * currency fields and exchangeRateInfo keep their values.
     */
    @Override
    public void onPlatformsRefreshed(List<PlatformInfo> platformInfos) {
        ViewUtils.setVisible(binding.rvPlatforms, true);
        binding.layoutFromPlatform.setEnabled(true);
        binding.layoutToPlatform.setEnabled(true);
        binding.btnConfirm.setEnabled(true);
        loaded = true;
        binding.etAmount.setEnabled(true);
        binding.etAmount.setText("");
        platformId = "";
        platformName = "";
        binding.tvFromPlatform.setText("");
        selectedPlatformId = "";
        selectedPlatformName = "";
        binding.tvToPlatform.setText("");
        if (adapter != null) {
            adapter.setData(platformInfos);
        }
    }

    /**
     * Same reset as onPlatformsRefreshed without touching the grid data.
     */
    @Override
    public void clearTransferForm() {
        ViewUtils.setVisible(binding.rvPlatforms, true);
        binding.layoutFromPlatform.setEnabled(true);
        binding.layoutToPlatform.setEnabled(true);
        binding.btnConfirm.setEnabled(true);
        loaded = true;
        binding.etAmount.setEnabled(true);
        binding.etAmount.setText("");
        platformId = "";
        platformName = "";
        binding.tvFromPlatform.setText("");
        selectedPlatformId = "";
        selectedPlatformName = "";
        binding.tvToPlatform.setText("");
    }

    /**
     * Called from the confirm dialog; it re-reads the amount text at that moment and submits it
     * with the source and target ids.
     */
    @Override
    public void onConfirmTransfer() {
        try {
            presenter.submitTransfer(Double.parseDouble(binding.etAmount.getText().toString()), platformId, selectedPlatformId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local platformId comes from the adapter row; the field of the same name is left
     * unchanged. Out-of-range positions are ignored.
     */
    @Override
    public void onItemSelected(int position) {
        if (adapter != null && adapter.getItemCount() > position) {
            String platformId = adapter.getItem(position).getPlatformId();
            presenter.refreshBalance(platformId);
        }
    }

    /**
     * Ignored in guest mode. Otherwise the row is removed and the grid is then reset from the
     * presenter's list.
     */
    @Override
    public void onItemRemoved(int i) {
        if (!AppConfig.guestMode.isEnabled(requireContext())) {
            if (presenter.getPlatforms() != null) {
                adapter.removeItem(i);
                adapter.setData(presenter.getPlatforms());
            } else {
                ToastUtils.showToast(R.string.operation_unavailable_tip, requireContext());
            }
        }
    }

    /**
     * Lets the next refreshPlatforms call reload the list.
     */
    public void resetLoading() {
        loaded = false;
    }

    /**
     * Hides the keyboard first so the picker is not covered, then opens it in mode 1 for the
     * source row or mode 2 for the target row.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == binding.layoutFromPlatform.getId()) {
            AppUtils.hideSoftInput(requireContext(), binding.etAmount);
            showPlatformPicker(binding.tvFromPlatform, 1);
        } else if (v.getId() == binding.layoutToPlatform.getId()) {
            AppUtils.hideSoftInput(requireContext(), binding.etAmount);
            showPlatformPicker(binding.tvToPlatform, 2);
        }
    }

    /**
     * Does nothing while binding is null. Setting "0" goes through the TextWatcher before the
     * inputs are disabled, and clearing loaded lets the next refresh reload.
     */
    public void resetView() {
        if (binding == null) {
            return;
        }

        binding.etAmount.setText("0");
        binding.btnConfirm.setEnabled(false);
        binding.layoutFromPlatform.setEnabled(false);
        binding.layoutToPlatform.setEnabled(false);
        binding.etAmount.setEnabled(false);
        ViewUtils.setVisible(binding.rvPlatforms, false);
        loaded = false;
    }

    /**
     * Reloads only when attached, not in guest mode, visible, logged in and not yet loaded; guests
     * get a toast instead. toggle is passed to loadPlatforms unchanged.
     */
    public void refreshPlatforms(boolean toggle) {
        if (!isAdded()) {
            return;
        }
        if (!AppConfig.guestMode.isEnabled(requireContext())) {
            if (isVisible() && !TextUtils.isEmpty(AppConfig.loginState.getToken(requireContext()))) {
                if (!loaded) {
                    presenter.loadPlatforms(toggle);
                }
            }
        } else {
            ToastUtils.showToast(R.string.operation_unavailable_tip, requireContext());
        }
    }

    /**
     * Releases the adapter and stops the presenter after the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.release();
        }
        if (presenter != null) presenter.onDestroy();

    }

    /**
     * presenter is created in initView, so this relies on initView having run before the first
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * A null result is ignored and the previous rate stays in use; otherwise the rate is stored
     * and its icon replaces the currency symbol.
     */
    @Override
    public void onExchangeInfoLoaded(ChargeInfo chargeInfo) {
        if (chargeInfo != null) {
            exchangeRateInfo = chargeInfo;
            binding.tvCurrencyIcon.setText(chargeInfo.getIcon());
        }
    }
}
