/*
 * Lets the user change the fund password by entering the current one, a new one and a
 * confirmation, each in a four-digit grid. Every change in any grid repaints the submit button,
 * and a throttled click stream on that button runs the checks: the new entry must match the
 * confirmation, pass the simplicity test where it applies and pass any enabled rule. Both old and
 * new passwords are then encoded and handed to the presenter, which is told of each lifecycle step
 * and reports back through onSuccess to close the screen.
 */
package com.alpha.common.ui.activity.personalCenter.fundPassword;

import mvp.FundPwdModifyPresenter;
import mvp.FundPwdModifyPresenterImpl;
import mvp.FundPwdModifyView;

import com.alpha.book.R;

import app.base.BaseActivity;

import app.dialog.PasswordRules;

import com.alpha.book.databinding.FundPwdModifyBinding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alpha.common.widget.gridPassword.GridPasswordView;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import util.PasswordEncoder;
import util.ToastUtils;

public class FundPwdModifyActivity extends BaseActivity implements FundPwdModifyView, View.OnClickListener
{
    /**
     * Built in onCreate; onSubmit and every lifecycle override dereference it.
     */
    private FundPwdModifyPresenter presenter;
    private FundPwdModifyBinding binding;

    /**
     * Switches only the background drawable; onSubmit repeats isInputValid rather than relying on
     * this state.
     */
    private void updateSubmitButton()
    {
        if(isInputValid())
            binding.submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
        else
            binding.submitButton.setBackgroundResource(R.drawable.submit_disabled_background);
    }

    /**
     * Repaints on every change reported by any of the three grids, so the button follows each edit
     * rather than only completed entries.
     */
    private void setupPasswordListeners()
    {
        binding.oldPasswordInput.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener()
        {
            @Override
            public void onPasswordChanged(String text)
            {
                updateSubmitButton();
            }

            @Override
            public void onPasswordCompleted(String text)
            {
            }
        });

        binding.newPasswordInput.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener()
        {
            @Override
            public void onPasswordChanged(String text)
            {
                updateSubmitButton();
            }

            @Override
            public void onPasswordCompleted(String text)
            {
            }
        });

        binding.confirmPasswordInput.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener()
        {
            @Override
            public void onPasswordChanged(String text)
            {
                updateSubmitButton();
            }

            @Override
            public void onPasswordCompleted(String text)
            {
            }
        });
    }

    /**
     * True only when all three grids hold exactly four characters. The old password is never
     * compared with the new one in this class.
     */
    private boolean isInputValid()
    {
        if(TextUtils.isEmpty(binding.oldPasswordInput.getPassWord()))
            return false;
        if(TextUtils.isEmpty(binding.newPasswordInput.getPassWord()))
            return false;
        if(TextUtils.isEmpty(binding.confirmPasswordInput.getPassWord()))
            return false;
        if(binding.oldPasswordInput.getPassWord().length() != 4)
            return false;
        if(binding.newPasswordInput.getPassWord().length() != 4)
            return false;
        if(binding.confirmPasswordInput.getPassWord().length() != 4)
            return false;
        return true;
    }

    /**
     * Flags a digit run of three or more if any three adjacent digits repeat or step by one up or
     * down, e.g. 5556 or 6543, or if a run of four or more, after adjacent duplicates are
     * collapsed, steps by one throughout: 3344 becomes 34 and is flagged, while 3434 is not.
     */
    private boolean isSimplePassword(String password)
    {
        if(TextUtils.isEmpty(password) || password.length() < 3)
            return false;

        // 匹配连续数字序列
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("\\d{3,}");
        java.util.regex.Matcher matcher = pattern.matcher(password);

        while(matcher.find())
        {
            String sequence = matcher.group();

            // 检查重复、递增、递减序列
            for(int i = 0; i <= sequence.length() - 3; i++)
            {
                char c1 = sequence.charAt(i);
                char c2 = sequence.charAt(i + 1);
                char c3 = sequence.charAt(i + 2);

                // 重复序列：111, 222, 333等
                if(c1 == c2 && c2 == c3)
                    return true;

                // 递增序列：123, 234, 345等
                if(c2 == c1 + 1 && c3 == c2 + 1)
                    return true;

                // 递减序列：321, 432, 543等
                if(c2 == c1 - 1 && c3 == c2 - 1)
                    return true;
            }

            // 检查长序列规律
            if(sequence.length() >= 4)
            {
                // 去除重复数字后检查规律
                StringBuilder cleaned = new StringBuilder();
                cleaned.append(sequence.charAt(0));
                for(int i = 1; i < sequence.length(); i++)
                    if(sequence.charAt(i) != sequence.charAt(i - 1))
                        cleaned.append(sequence.charAt(i));

                String cleanStr = cleaned.toString();
                // A run such as 4444 collapses to one character and is skipped here; the triple
                // check has already returned true for it.
                if(cleanStr.length() >= 2)
                {
                    boolean isIncreasing = true;
                    boolean isDecreasing = true;

                    for(int i = 0; i < cleanStr.length() - 1; i++)
                    {
                        if(cleanStr.charAt(i + 1) != cleanStr.charAt(i) + 1)
                            isIncreasing = false;
                        if(cleanStr.charAt(i + 1) != cleanStr.charAt(i) - 1)
                            isDecreasing = false;
                    }

                    if(isIncreasing || isDecreasing)
                        return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = FundPwdModifyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.oldPasswordInput.setOnClickListener(this);
        binding.newPasswordInput.setOnClickListener(this);
        binding.confirmPasswordInput.setOnClickListener(this);
        presenter = new FundPwdModifyPresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);
        setupPasswordListeners();
        // throttleFirst lets one tap through per 1000 ms window and drops the rest; the unkept
        // Disposable is why CheckResult is suppressed.
        RxView.clicks(binding.submitButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmit);
    }

    /**
     * Every grid is deactivated before checking. Incomplete input returns silently; a mismatch, a
     * simple new password or a rule failure each shows a message and stops before the presenter is
     * called.
     */
    private void onSubmit(Object object) throws Exception
    {
        binding.oldPasswordInput.setActive(false);
        binding.newPasswordInput.setActive(false);
        binding.confirmPasswordInput.setActive(false);
        if(isInputValid())
        {
            if(!binding.newPasswordInput.getPassWord().equals(binding.confirmPasswordInput.getPassWord()))
            {
                ToastUtils.showToast(R.string.passwordMismatch, FundPwdModifyActivity.this);
                return;
            }
            String baseUrl = getString(R.string.baseUrl);
            // The simplicity check applies only when the base URL resource contains this fixed
            // substring, and only to the new password.
            if(baseUrl.contains("8355") && isSimplePassword(binding.newPasswordInput.getPassWord()))
            {
                ToastUtils.showToast(R.string.passwordTooSimple, FundPwdModifyActivity.this);
                return;
            }

            // 校验密码规则（如果规则开关已开启）
            if(PasswordRules.isRuleEnabled(this))
            {
                // Null means the new password satisfies the enabled rules; otherwise the returned
                // text is shown as the message.
                String ruleMessage = PasswordRules.getRuleMessage(binding.newPasswordInput.getPassWord());
                if(ruleMessage != null)
                {
                    ToastUtils.showMessage(ruleMessage, this);
                    return;
                }
            }

            // 密码编码后再提交
            String encryptedOldPwd = PasswordEncoder.encode(binding.oldPasswordInput.getPassWord());
            String encryptedNewPwd = PasswordEncoder.encode(binding.newPasswordInput.getPassWord());
            presenter.updatePassword(encryptedOldPwd, encryptedNewPwd);
        }
    }

    @Override
    public void onDestroy()
    {
        // Teardown notifies the presenter before super, while setup callbacks notify it after
        // super.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop()
    {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onSuccess()
    {
        // Unlike the set-password screen, no result code is set, so a caller waiting for a result
        // gets the default.
        finish();
    }

    @Override
    public void onClick(View v)
    {
        // Tapping a grid makes it the only active one and then clears it, so the user retypes that
        // entry from empty while the other grids keep their text.
        if(v.getId() == binding.backButton.getId())
            finish();

        else if(v.getId() == binding.oldPasswordInput.getId())
        {
            binding.oldPasswordInput.setActive(true);
            binding.newPasswordInput.setActive(false);
            binding.confirmPasswordInput.setActive(false);
            binding.oldPasswordInput.clear();
        }

        else if(v.getId() == binding.newPasswordInput.getId())
        {
            binding.oldPasswordInput.setActive(false);
            binding.newPasswordInput.setActive(true);
            binding.confirmPasswordInput.setActive(false);
            binding.newPasswordInput.clear();
        }

        else if(v.getId() == binding.confirmPasswordInput.getId())
        {
            binding.oldPasswordInput.setActive(false);
            binding.newPasswordInput.setActive(false);
            binding.confirmPasswordInput.setActive(true);
            binding.confirmPasswordInput.clear();
        }
    }
}
