/*
 * Lets the user set a four-digit fund password by typing it twice into two grid inputs, then
 * checks it and hands an encoded form to the presenter. Grid listeners repaint the submit button,
 * and a throttled click stream on that button runs the checks in order: matching entries, the
 * simplicity test, then the optional password rules. The presenter is built in onCreate and told
 * of each lifecycle step; it reports back through onSuccess, which closes the screen with an OK
 * result. Static members also offer a tip dialog, shown on another activity, whose confirm button
 * opens this screen after a static click-time debounce.
 */
package com.alpha.common.ui.activity.personalCenter.fundPassword;

import mvp.FundPasswordPresenter;
import mvp.FundPasswordPresenterImpl;
import mvp.FundPasswordView;

import com.alpha.book.R;

import app.base.BaseActivity;

import app.dialog.PasswordRules;

import com.alpha.book.databinding.FundPasswordBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alpha.common.widget.gridPassword.GridPasswordView;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding4.view.RxView;

import util.PasswordEncoder;
import util.ToastUtils;

public class FundPasswordActivity extends BaseActivity implements FundPasswordView, View.OnClickListener
{
    /**
     * Created in onCreate; every lifecycle override and onSubmit dereference it, so none of them
     * may run before onCreate.
     */
    private FundPasswordPresenter presenter;
    private FundPasswordBinding binding;

    /**
     * Only swaps the button's background between the enabled and disabled drawables; the button
     * stays clickable either way, and onSubmit runs isInputValid again itself.
     */
    private void updateSubmitButton()
    {
        if(isInputValid())
            binding.submitButton.setBackgroundResource(R.drawable.submit_enabled_background);
        else
            binding.submitButton.setBackgroundResource(R.drawable.submit_disabled_background);
    }

    /**
     * Repaints the submit button only when a grid reports completion, not on each keystroke, so
     * the drawable reflects the state at the last completed entry.
     */
    private void setupPasswordListeners()
    {
        binding.passwordInput.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener()
        {
            @Override
            public void onPasswordChanged(String text)
            {
            }

            @Override
            public void onPasswordCompleted(String text)
            {
                updateSubmitButton();
            }
        });

        binding.confirmPasswordInput.setOnPasswordChangedListener(new GridPasswordView.PasswordChangedListener()
        {
            @Override
            public void onPasswordChanged(String text)
            {
            }

            @Override
            public void onPasswordCompleted(String text)
            {
                updateSubmitButton();
            }
        });
    }

    /**
     * Static, so the one-second debounce in openPasswordSetting spans every caller and every
     * dialog instance; zero means no click has been accepted yet.
     */
    private static long lastClickTime;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = FundPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.backButton.setOnClickListener(this);
        binding.passwordInput.setOnClickListener(this);
        binding.confirmPasswordInput.setOnClickListener(this);
        presenter = new FundPasswordPresenterImpl(this, this);
        presenter.onCreate(savedInstanceState);
        setupPasswordListeners();
        // throttleFirst passes the first tap and drops any further taps in the next 1000 ms, so a
        // double tap submits once. The Disposable returned by subscribe is not kept, which is what
        // the CheckResult suppression above covers.
        RxView.clicks(binding.submitButton)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmit);
    }

    /**
     * True only when both grids hold exactly four characters; the emptiness checks come first so
     * an empty grid returns false before its length is read. It does not compare the two entries;
     * onSubmit does that.
     */
    private boolean isInputValid()
    {
        if(TextUtils.isEmpty(binding.passwordInput.getPassWord()))
            return false;
        if(TextUtils.isEmpty(binding.confirmPasswordInput.getPassWord()))
            return false;
        if(binding.passwordInput.getPassWord().length() != 4)
            return false;
        if(binding.confirmPasswordInput.getPassWord().length() != 4)
            return false;
        return true;
    }

    /**
     * Flags a password containing a run of at least three digits in which three adjacent digits
     * repeat (111), climb (123) or fall (321) by one. Runs of four or more are also tested after
     * collapsing adjacent duplicates: 1122 becomes 12, which climbs, so it is flagged although
     * neither 112 nor 122 is; 1212 stays 1212 and passes. Steps compare char codes, so 890 does
     * not climb because '9' + 1 is not '0'. Input shorter than three characters returns false.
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
                // A window of three adjacent characters; the loop bound keeps i + 2 inside the
                // run.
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
                // A run like 1111 collapses to a single character and is skipped here; the triple
                // check above has already returned true for it.
                if(cleanStr.length() >= 2)
                {
                    boolean isIncreasing = true;
                    boolean isDecreasing = true;

                    // Both flags start true and each step can clear one; a two-character cleaned
                    // string such as 12 keeps only isIncreasing.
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

    /**
     * Deactivates both grids first so neither stays active whatever the outcome. Incomplete input
     * ends silently; each failed check shows a toast and returns, so the presenter is called only
     * when the entries match, pass the simplicity test where it applies and pass any enabled rule.
     */
    private void onSubmit(Object object) throws Exception
    {
        binding.passwordInput.setActive(false);
        binding.confirmPasswordInput.setActive(false);
        if(isInputValid())
        {
            if(!binding.passwordInput.getPassWord().equals(binding.confirmPasswordInput.getPassWord()))
            {
                ToastUtils.showToast(R.string.passwordMismatch, FundPasswordActivity.this);
                return;
            }
            String baseUrl = getString(R.string.baseUrl);
            // The simplicity check runs only when the base URL resource contains this fixed
            // substring; otherwise simple passwords move on to the rule check.
            if(baseUrl.contains("8355") && isSimplePassword(binding.passwordInput.getPassWord()))
            {
                ToastUtils.showToast(R.string.passwordTooSimple, FundPasswordActivity.this);
                return;
            }

            // 校验密码规则（如果规则开关已开启）
            if(PasswordRules.isRuleEnabled(this))
            {
                // A null message means the password meets the rules; any other value is shown to
                // the user as it is.
                String ruleMessage = PasswordRules.getRuleMessage(binding.passwordInput.getPassWord());
                if(ruleMessage != null)
                {
                    ToastUtils.showMessage(ruleMessage, this);
                    return;
                }
            }

            // 密码编码后再提交
            String encryptedFundPwd = PasswordEncoder.encode(binding.passwordInput.getPassWord());
            presenter.submitPassword(encryptedFundPwd);
        }
    }

    /**
     * Opens this activity with custom transition animations and closes the tip dialog, but only if
     * more than 1000 ms have passed since the last accepted call: a tap at t is taken, one at t +
     * 500 is ignored, one at t + 1200 is taken.
     */
    private static void openPasswordSetting(Activity activity, View v)
    {
        if(lastClickTime == 0 || (System.currentTimeMillis() - lastClickTime) > 1000)
        {
            lastClickTime = System.currentTimeMillis();
            Intent intent = new Intent(activity, FundPasswordActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            //dismiss
            dismissDialog(v);
        }
    }

    /**
     * Closes whichever dialog showPasswordTipDialog built last; the view argument is not read.
     */
    private static void dismissDialog(View v)
    {
        //dismiss
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Holds only the most recent tip dialog, so showing a second one replaces the reference to the
     * first.
     */
    private static AlertDialog dialog;

    /**
     * Builds the tip dialog on the given activity from the tip_dialog layout: confirm goes through
     * openPasswordSetting, cancel only dismisses, and because the dialog is cancelable a back
     * press can also close it.
     */
    public static void showPasswordTipDialog(Activity activity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.tip_dialog, null);
        TextView title = layout.findViewById(R.id.dialogTitle);
        title.setText(R.string.fundPasswordTipTitle);
        TextView msg = layout.findViewById(R.id.dialogMessage);
        msg.setText(R.string.fundPasswordTipMessage);
        Button yes = layout.findViewById(R.id.dialogConfirm);
        yes.setText(R.string.fundPasswordTipConfirm);
        yes.setOnClickListener(v -> openPasswordSetting(activity, v));
        View back = layout.findViewById(R.id.dialogCancel);
        back.setOnClickListener(v -> dismissDialog(v));
        builder.setView(layout);
        builder.setCancelable(true);
        dialog = builder.create();
        // getWindow may return null, so the background colour is applied only when a window
        // exists.
        if(dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialogBackground);
        dialog.show();
    }

    @Override
    public void onSuccess()
    {
        // RESULT_OK tells an activity that started this screen for a result that the password was
        // submitted successfully.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy()
    {
        // Teardown callbacks notify the presenter before super and setup callbacks after super, so
        // the presenter only runs while the activity is fully set up.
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
    public void onClick(View v)
    {
        // A tap on a grid clears it and makes it the only active grid, so re-entering always
        // starts from an empty field.
        if(v.getId() == binding.backButton.getId())
            finish();

        else if(v.getId() == binding.passwordInput.getId())
        {
            binding.passwordInput.clear();
            binding.passwordInput.setActive(true);
            binding.confirmPasswordInput.setActive(false);
        }

        else if(v.getId() == binding.confirmPasswordInput.getId())
        {
            binding.confirmPasswordInput.clear();
            binding.passwordInput.setActive(false);
            binding.confirmPasswordInput.setActive(true);
        }
    }
}
