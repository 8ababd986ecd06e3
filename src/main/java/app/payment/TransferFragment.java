/*
 * Shows a transfer form whose layout and submit path depend on a mode from the fragment arguments:
 * mode 0 takes a decimal amount limited by AmountInputFilter, modes 1 to 3 take whole numbers, set
 * a transfer type and need a chosen bank or account entry. Every amount edit runs
 * updateSubmitState, which toggles an over-limit notice and dims or enables confirm via
 * isInputValid. Confirm passes the amount to the presenter, which calls back the TransferView
 * methods here. The password dialog's onSuccess submits, and onActivityResult resumes after the
 * screens opened with request codes 1, 7 and 8.
 */
package app.payment;

import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.BankAccountAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.FragmentTransferBinding;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import password.PasswordDialog;

import com.alpha.common.ui.activity.personalCenter.bindBankCard.BindBankCardActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.takeCash.WithdrawAddAccountActivity;
import com.alpha.common.ui.activity.yubao.YuBaoTransferSuccessActivity;
import com.alpha.origin.entity.homepage.BankAccount;
import com.alpha.origin.entity.homepage.DigiccyInfo;
import com.alpha.origin.entity.homepage.WithdrawConfig;

import listener.ItemClickListener;

import core.AppConfig;

import util.MoneyUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;

/**
 * 转账页
 **/
public class TransferFragment extends BaseBindingFragment<FragmentTransferBinding> implements TransferView,
        PasswordDialog.Callback, TextWatcher, View.OnClickListener, ItemClickListener {
    /**
     * Selects layout and submit path, 0 for the decimal transfer and 1 to 3 for the card and
     * account variants; read from the "code" argument, defaulting to 0.
     */
    private int mode;
    /**
     * Time of the last accepted fund-password click in milliseconds; 0 means none yet.
     */
    private long lastClickTime;
    /**
     * Also the figure shown in the hint and filled in by the all button.
     */
    private double amount = 0; //传进来的金额

    /**
     * Read from the "data" argument and only shown, followed by a percent sign, in mode 0's label.
     */
    private double balance;
    /**
     * updateSubmitState uses the smaller of this and amount as the limit.
     */
    private double maxAmount; //可转出的总申请额度
    private TransferPresenter presenter;
    /**
     * Sent with card submissions: "00" in mode 1, "02" in mode 2, "01" in mode 3, and null in mode
     * 0.
     */
    private String transferType;
    /**
     * User bank id of the highlighted card, set by onItemClick and submitted by onSuccess in modes
     * 1 to 3.
     */
    private String selectedBankId;
    /**
     * Gates isInputValid in modes 1 to 3 and decides whether the next button opens an add-account
     * screen.
     */
    private boolean hasBankCards = false;
    /**
     * Mirrors the tip's visibility from setTipVisible; while true, modes 1 to 3 cannot submit.
     */
    private boolean hasTip = false;
    /**
     * True until showBankCards first runs; refreshType only asks the presenter while it is true.
     */
    private boolean awaitingCards = true;
    private BankAccountAdapter adapter;
    private AlertDialog dialog;

    /**
     * Fragments need a public no-argument constructor for recreation; the real values arrive from
     * the arguments in onCreate.
     */
    public TransferFragment() {
        mode = 0;
        amount = 0.0;
        adapter = new BankAccountAdapter();
    }

    @Override
    public FragmentTransferBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentTransferBinding.inflate(inflater, container, false);
    }

    @Override
    @SuppressLint("CheckResult")
    public void initView() {
        binding.allButton.setOnClickListener(this);
        // The presenter only exists from here on, which is why refreshType checks it for null.
        presenter = new PaymentPresenter(requireContext(), this);
        awaitingCards = true;

        // Each branch builds its hint from amount; modes 1 to 3 cast it to int, so an amount of
        // 123.99 is hinted as 123.
        switch (mode) {
            case 0:
                ViewUtils.setVisible(binding.nextButton, false);
                ViewUtils.setVisible(binding.nextHint, false);
                binding.amountInput.setFilters(new InputFilter[]{new AmountInputFilter(2)});
                binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), String.valueOf(MoneyUtils.format(amount))));
                binding.amountLabel.setText(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.transfer_rate_format), "(" + MoneyUtils.format(balance) + "%)"));
                break;
            case 1:
                transferType = "00";
                ViewUtils.setVisible(binding.accountIcon, true);
                binding.accountIcon.setImageResource(R.drawable.ic_bank_card);
                binding.accountPrompt.setText(R.string.bind_bank_card_prompt);
                ViewUtils.setVisible(binding.nextButton, true);
                ViewUtils.setVisible(binding.nextHint, true);
                binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), String.valueOf((int) amount)));
                binding.amountLabel.setText(getString(R.string.transfer_amount_label));
                break;
            case 2:
                transferType = "02";
                ViewUtils.setVisible(binding.accountIcon, true);
                binding.accountIcon.setImageResource(R.drawable.ic_wallet_account);
                binding.accountPrompt.setText(R.string.add_wallet_account);
                ViewUtils.setVisible(binding.nextButton, true);
                ViewUtils.setVisible(binding.nextHint, true);
                binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), String.valueOf((int) amount)));
                binding.amountLabel.setText(getString(R.string.transfer_amount_label));
                break;
            case 3:
                transferType = "01";
                ViewUtils.setVisible(binding.accountIcon, true);
                binding.accountIcon.setImageResource(R.drawable.ic_payment_account);
                binding.accountPrompt.setText(R.string.add_payment_account);
                ViewUtils.setVisible(binding.nextButton, true);
                ViewUtils.setVisible(binding.nextHint, true);
                binding.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.amountInput.setHint(String.format(Locale.SIMPLIFIED_CHINESE, getString(R.string.amount_hint_format), String.valueOf((int) amount)));
                binding.amountLabel.setText(getString(R.string.transfer_amount_label));
                break;
            default:
                break;
        }
        // From here every edit, including text set by the all button, runs updateSubmitState.
        binding.amountInput.addTextChangedListener(this);

        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap submits once.
        RxView.clicks(binding.confirmButton).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onConfirmClick);

        RxView.clicks(binding.nextButton).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onNextClick);

        // Confirm starts dimmed; updateSubmitState raises it to full opacity once the input is
        // valid.
        binding.confirmButton.setAlpha(0.3f);
    }

    /**
     * Acts only while no account is bound: types "01" and "02" open the add-account screen with
     * the type and the presenter's real-name flag, "00" opens card binding, both with request code
     * 8 so onActivityResult can switch to account mode.
     */
    private void onNextClick(Object ignored) throws Exception {
        //下一步 没有绑定账户时跳转绑定
        if (!hasBankCards) {
            Bundle bundle = new Bundle();
            switch (transferType) {
                case "01":
                case "02":
                    bundle.putString("type", transferType);
                    bundle.putBoolean("name", presenter.hasRealName());
                    Intent withdraw = new Intent(requireContext(), WithdrawAddAccountActivity.class);
                    withdraw.putExtras(bundle);
                    startActivityForResult(withdraw, 8);
                    requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    break;
                case "00":
                    Intent bind = new Intent(requireContext(), BindBankCardActivity.class);
                    bind.putExtras(bundle);
                    startActivityForResult(bind, 8);
                    requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks the presenter to load data for the current type, but only before the card list has
     * arrived, only once initView has created the presenter, and only in modes 1 to 3 where a type
     * is set.
     */
    public void refreshType() {
        if (!awaitingCards) {
            return;
        }
        if (presenter != null && mode != 0) {
            presenter.setTransferType(transferType);
        }
    }

    /**
     * The raw amount text goes to the presenter along with the passed-in amount as the available
     * figure.
     */
    private void onConfirmClick(Object ignored) throws Exception {
        if (isInputValid()) {
            presenter.submitAmount(binding.amountInput.getText().toString().trim(), amount);
        }
    }

    /**
     * Checks in order: non-empty text, a number above zero, then for modes 1 to 3 a bound account
     * and no visible tip; "0.00" fails the positive check and "." fails parsing.
     */
    @Override
    public boolean isInputValid() {
        //金额必须填
        if (TextUtils.isEmpty(binding.amountInput.getText().toString().trim())) {
            return false;
        }
        //金额大于0
        try {
            if (Double.parseDouble(binding.amountInput.getText().toString()) <= 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }

        //银行卡转账
        if (mode != 0) {
            if (!hasBankCards) {
                return false;
            }
            return !hasTip;
        }
        return true;
    }

    @Override
    public void showTransferInfo(List<BankAccount> bankCardList, List<DigiccyInfo> digiccyList,
                                 String data, WithdrawConfig config) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    /**
     * The over-limit notice compares against the smaller of maxAmount and amount: with max 500 and
     * amount 300, typing 400 shows it and 250 hides it. It is only updated while the session value
     * is non-empty and does not affect the button, which follows isInputValid alone.
     */
    private void updateSubmitState() {
        String amountString = binding.amountInput.getText().toString().trim();
        if (!TextUtils.isEmpty(amountString) && !TextUtils.isEmpty(AppConfig.session.get(requireContext()))) {
            double amountVal;
            try {
                amountVal = Double.parseDouble(amountString);
            } catch (NumberFormatException e) {
                // Unparseable text counts as 0, so it never shows the over-limit notice.
                amountVal = 0;
            }
            if (amountVal > Math.min(maxAmount, amount)) {
                binding.overLimitText.setVisibility(View.VISIBLE);
            } else {
                binding.overLimitText.setVisibility(View.GONE);
            }
        }

        //禁用提交按钮
        if (isInputValid()) {
            binding.confirmButton.setBackgroundResource(R.drawable.bg_button_enabled);
            binding.confirmButton.setAlpha(1);
        } else {
            binding.confirmButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public void setTipVisible(boolean isTip, SpannableStringBuilder builder) {
        // Storing the flag lets isInputValid block submission while a tip shows; the text is
        // replaced only when a tip is shown with non-empty content.
        this.hasTip = isTip;
        ViewUtils.setVisible(binding.tipText, isTip);
        ViewUtils.setVisible(binding.tipIcon, isTip);
        if (isTip && !TextUtils.isEmpty(builder)) {
            binding.tipText.setText(builder);
        }
    }

    @Override
    public void showTips(SpannableStringBuilder builder) {

    }

    @Override
    public void showBankCards(List<BankAccount> list) {
        // Any answer, even an empty list, ends the waiting period so refreshType stops asking.
        awaitingCards = false;
        if (list != null && list.size() > 0) {
            showBankCardList(list);
        } else {
            setBankMode(false);
        }
    }

    /**
     * Sets hasBankCards and swaps the add-account prompt for the icon and arrow; called with false
     * for an empty list and with true after an account is added.
     */
    private void setBankMode(boolean isBank) {
        hasBankCards = isBank;
        ViewUtils.setVisible(binding.accountPrompt, !isBank);
        ViewUtils.setVisible(binding.accountIcon, isBank);
        ViewUtils.setVisible(binding.accountArrow, isBank);
    }

    @Override
    public void showPasswordHint() {
        showHintDialog(R.string.fund_password_title, R.string.fund_password_message);
    }

    @Override
    public void navigateToSuccess() {
        Bundle bundle = new Bundle();
        // The success screen's type maps mode 0 to 1, 1 to 2, 2 to 4 and 3 to 3; the value sent is
        // the trimmed amount text, or "0" when empty.
        switch (mode) {
            case 0:
                bundle.putInt("type", 1);
                break;
            case 1:
                bundle.putInt("type", 2);
                break;
            case 2:
                bundle.putInt("type", 4);
                break;
            case 3:
                bundle.putInt("type", 3);
                break;
            default:
                break;
        }
        bundle.putString("value", !TextUtils.isEmpty(binding.amountInput.getText()) ? binding.amountInput.getText().toString().trim() : "0");
        Intent intent = new Intent(requireContext(), YuBaoTransferSuccessActivity.class);
        intent.putExtras(bundle);
        // Request code 7 makes onActivityResult pass the result up to the host activity.
        startActivityForResult(intent, 7);
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    @Override
    public void onItemClick(int position) {
        // The id and the adapter highlight are set together so the submitted id matches the
        // highlighted row.
        selectedBankId = adapter.getItem(position).getUserBankId();
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showPasswordInput() {
        // The dialog reports the password back through onSuccess because this fragment is its
        // callback; commitAllowingStateLoss lets the transaction run even after state is saved, at
        // the cost of the dialog not being restored.
        PasswordDialog dialog = new PasswordDialog();
        dialog.setCallback(this);
        Bundle bundle = new Bundle();
        bundle.putString("value", binding.amountInput.getText().toString().trim());
        dialog.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(dialog, "send_rp_pwd");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public void onClick(View v) {
        // Fills in the passed-in amount, formatted in mode 0 and truncated to an integer
        // otherwise, then moves the cursor to the end.
        if (v.getId() == binding.allButton.getId()) {
            if (mode == 0) {
                binding.amountInput.setText(MoneyUtils.format(amount));
            } else {
                binding.amountInput.setText(String.valueOf((int) amount));
            }
            binding.amountInput.setSelection(binding.amountInput.getText().length());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These values drive initView's branch, hints and label, so they must be set before it
        // runs.
        if (getArguments() != null) {
            mode = getArguments().getInt("code", 0);
            amount = getArguments().getDouble("value");
            balance = getArguments().getDouble("data");
            maxAmount = getArguments().getDouble("max");
        }
    }

    @Override
    public void onSuccess(String passwd) {
        if (mode == 0) {
            presenter.submitWithPassword(Double.parseDouble(binding.amountInput.getText().toString().trim()), passwd);
        } else {
            presenter.submitWithBankCard(selectedBankId, binding.amountInput.getText().toString().trim(), passwd, transferType);
        }
    }

    /**
     * Its only caller passes a non-empty list, so selecting position 0 always preselects the first
     * card and sets selectedBankId.
     */
    private void showBankCardList(List<BankAccount> list) {
        hasBankCards = true;
        ViewUtils.setVisible(binding.accountPrompt, false);
        ViewUtils.setVisible(binding.accountIcon, false);
        ViewUtils.setVisible(binding.accountArrow, false);

        ViewUtils.setVisible(binding.nextButton, false);
        ViewUtils.setVisible(binding.nextHint, false);

        ViewUtils.setVisible(binding.bankList, true);
        binding.bankList.setItemAnimator(new DefaultItemAnimator());
        binding.bankList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.setList(list);
        adapter.setOnItemClickListener(this);
        binding.bankList.setAdapter(adapter);
        onItemClick(0);
    }

    /**
     * Confirm opens fund-password setup and cancel only dismisses; the dialog is kept in a field
     * so both handlers can close it.
     */
    private void showHintDialog(int title, int msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_two_button, null);
        TextView titleTxt = view.findViewById(R.id.tv_title);
        titleTxt.setText(title);
        TextView subTxt = view.findViewById(R.id.tv_content);
        subTxt.setText(msg);
        Button next = view.findViewById(R.id.btn_confirm);
        next.setText(R.string.go_to_set);
        next.setOnClickListener(this::onFundPasswordClick);
        View cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this::onCancelDialog);

        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    private void onFundPasswordClick(View view) {
        // Accepts the first click and any click more than a second after the last accepted one;
        // clicks at 5000 and 5600 ms open the screen once.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(requireContext(), FundPasswordActivity.class);
            startActivityForResult(intent, 1);
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void onCancelDialog(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results equal to -1, the value of Activity.RESULT_OK, are handled; other results
        // leave the screen as is.
        if (resultCode != -1) {
            return;
        }
        // Code 1 follows fund-password setup and opens password entry directly; 7 forwards the
        // success result and closes the host; 8 follows adding an account, turns on account mode
        // and sends the type to the presenter without refreshType's gate.
        switch (requestCode) {
            case 1:
                showPasswordInput();
                break;
            case 7: {
                requireActivity().setResult(-1, data);
                requireActivity().finish();
                break;
            }
            case 8:
                setBankMode(true);
                presenter.setTransferType(transferType);
                break;
            default:
                break;
        }
    }

    /**
     * Limits digits after the decimal point to decimalDigits by trimming inserted text rather than
     * rejecting it outright.
     */
    public static class AmountInputFilter implements InputFilter {
        private final int decimalDigits;

        /**
         * 构造方法.
         *
         * @param decimalDigits 小数点后的位数.
         */
        public AmountInputFilter(int decimalDigits) {
            this.decimalDigits = decimalDigits;
        }

        @Override
        public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
            // 验证删除等按键.
            if ("".equals(charSequence.toString())) {
                // Returning null keeps the change exactly as typed.
                return null;
            }
            // 验证输入金额的小数位数.
            String text = spanned.toString();
            String[] textArray = text.split("\\.");
            // Applies only when the existing text already has digits after a point and the
            // insertion lands to its right; with 2 places "12.3" accepts "4" (1 + 1 - 2 = 0) but
            // "12.34" gets "5" trimmed away (excess 1). Text ending in a bare point splits into
            // one part, so its first decimal digit is not checked.
            if (textArray.length > 1 && dstart > text.indexOf('.')) {
                // 输入后超出的小数位数.
                int dotValue = 1 + textArray[1].length() - decimalDigits;
                if (dotValue > 0) {
                    return charSequence.subSequence(start, Math.max(start, end - dotValue));
                }
            }
            return null;
        }
    }
}
