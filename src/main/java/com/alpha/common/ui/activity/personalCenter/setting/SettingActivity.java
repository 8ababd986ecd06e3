/*
 * Runs the settings screen: it builds the view from a view binding, sends every row and button
 * click to one onClick dispatcher, and shows or hides rows by region checks, stored login flags
 * and string resources. Login state, account switching, logout, the version check and the default
 * currency label go through the presenter, which calls back into this activity as its SettingView.
 * The presenter, the disposables and the repository are created in onCreate before anything uses
 * them. The language and currency pickers share one result launcher, and a chosen currency is
 * saved to AppConfig and announced on EventBus.
 */
package com.alpha.common.ui.activity.personalCenter.setting;

import app.captcha.StatusBarUtils;
import app.captcha.ActivityLayoutHelper;
import app.captcha.AppUtils;
import app.captcha.ViewUtils;

import io.reactivex.rxjava3.core.SingleObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;
import util.CacheDir;

import app.base.BaseActivity;

import com.alpha.book.databinding.SettingBinding;

import mvp.SettingPresenter;
import mvp.SettingView;
import mvp.SettingPresenterImpl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.common.service.AppUpdateService;
import com.alpha.common.ui.activity.ChooseCurrencyActivity;
import com.alpha.common.ui.activity.personalCenter.opinion.OpinionFeedbackActivity;
import com.alpha.expansion.util.ChannelUtils;
import com.alpha.origin.entity.homepage.BankOption;
import com.alpha.origin.entity.homepage.AppVersionInfo;
import com.alpha.origin.entity.homepage.CurrencyInfo;

import core.AppConfig;
import core.SettingItem;

import event.CurrencyChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;


import io.reactivex.rxjava3.schedulers.Schedulers;

import repository.DataRepository;
import repository.RepositoryFactory;

import dialog.CleanCacheDialog;

import util.DeviceUtils2;
import utils.ActivityNavigator;
import utils.CurrencyUtils;
import util.ToastUtils;

import dialog.ActionDialog;

/**
 * Serves as the presenter's view, as the clean-cache dialog's listener and as the click listener
 * for every clickable row.
 */
public class SettingActivity extends BaseActivity implements SettingView, CleanCacheDialog.CleanCacheListener, View.OnClickListener {

    private SettingBinding binding;
    private SettingPresenter presenter;
    private DataRepository dataRepository;
    /**
     * Holds the subscription from loadCurrencyName, so that clearing it in onDestroy disposes a
     * pending bank-list request before its callbacks can touch the binding.
     */
    private CompositeDisposable disposables;

    /**
     * Registered as a field initialiser because AndroidX only accepts registerForActivityResult
     * before the activity is started; the language and currency pickers both use it, and
     * handleCurrencyResult tells them apart by result code.
     */
    private final ActivityResultLauncher<Intent> pickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleCurrencyResult(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter, disposables and repository must exist before presenter.init and
        // loadCurrencyName run below.
        presenter = new SettingPresenterImpl(this, this);
        disposables = new CompositeDisposable();
        dataRepository = RepositoryFactory.create(this);
        presenter.init(savedInstanceState);
        binding.backButton.setOnClickListener(this);
        binding.logoutButton.setOnClickListener(this);
        binding.accountItem.setOnClickListener(this);
        binding.aboutItem.setOnClickListener(this);
        binding.feedbackItem.setOnClickListener(this);
        binding.lineSwitchItem.setOnClickListener(this);
        binding.servicePhoneText.setOnClickListener(this);
        binding.preferencesItem.setOnClickListener(this);
        binding.clearCacheItem.setOnClickListener(this);
        binding.versionItem.setOnClickListener(this);
        binding.systemSettingsItem.setOnClickListener(this);
        binding.languageItem.setOnClickListener(this);
        binding.currencyItem.setOnClickListener(this);

        // The system settings row shows only when all five region checks are false, while the
        // language and currency rows show only in region A.
        ViewUtils.setVisible(binding.systemSettingsItem, !DeviceUtils2.isRegionA(this) && !DeviceUtils2.isRegionB(this) && !DeviceUtils2.isRegionC(this) && !DeviceUtils2.isRegionD(this) && !DeviceUtils2.isRegionE(this));
        ViewUtils.setVisible(binding.languageItem, DeviceUtils2.isRegionA(this));
        ViewUtils.setVisible(binding.currencyItem, DeviceUtils2.isRegionA(this));
        //纯色分割线
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_line);
        if (drawable != null) {
            drawable.setTint(Color.parseColor("#dddddd"));
            binding.settingsContainer.setDividerDrawable(drawable);
        }
        if (DeviceUtils2.isRegionA(this)) {
            loadCurrencyName(this);
        }
        // The logout tint is applied only when region C is true and region D is false.
        if (!DeviceUtils2.isRegionD(this)) {
            if(DeviceUtils2.isRegionC(this)){
                binding.logoutButton.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.button_tint), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // With only %s conversions on strings the fixed locale does not change the output; the
        // text is the version prefix followed directly by the version name.
        binding.versionText.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.version_prefix), AppUtils.getVersionName(this)));
        SettingItem CURRENCY = AppConfig.CURRENCY;
        // A stored value equal to the default_currency string is shown as "CNY"; any other value
        // is shown as CurrencyUtils resolves it.
        String currencyName = CURRENCY.load(this).equals(getString(R.string.default_currency)) ? "CNY" : CurrencyUtils.resolveCurrency(CURRENCY.load(this));
        binding.currencyText.setText(currencyName);
        // NOTIFY is the flag that showVersionInfo saves, so the dot also reflects the result of an
        // earlier check.
        ViewUtils.setVisible(binding.newVersionDot, AppConfig.NOTIFY.load(this));
        ViewUtils.setVisible(binding.feedbackItem, !TextUtils.isEmpty(AppConfig.LOGIN.load(this)) && !AppConfig.GUEST.load(this));
        int themeId = R.string.app_code;
        // Runs after the feedback visibility rule above, so for these app codes the feedback row
        // stays hidden even for a logged-in user.
        if (getString(themeId).contains("lg8361") || getString(themeId).contains("ds8363")) {
            ViewUtils.setVisible(binding.aboutItem, false);
            ViewUtils.setVisible(binding.feedbackItem, false);
        }
        //客服电话
        int phone = R.string.service_phone;
        // When the service_phone string is empty, the whole phone layout is hidden, so the dial
        // click below cannot be reached.
        if (!TextUtils.isEmpty(getString(phone))) {
            ViewUtils.setVisible(binding.servicePhoneLayout, true);
            binding.servicePhoneText.setText(getString(phone));
        } else {
            ViewUtils.setVisible(binding.servicePhoneLayout, false);
        }
        // Walks the cache directory synchronously while the screen is being created; see
        // calculateDirectorySize.
        updateCacheSize();

        // 设置浅色状态栏
        StatusBarUtils.setLightStatusBar(this, true);

        // 应用edge-to-edge布局
        ActivityLayoutHelper.applyEdgeToEdge(this, findViewById(android.R.id.content));

        // The title bar height is 44dp plus the status bar height, because edge-to-edge layout
        // draws under the status bar. For example, at density 3 with a 72px status bar the height
        // is 132 + 72 = 204px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(44, this) + StatusBarUtils.getStatusBarHeight(this));
        binding.titleBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        // Disposes the bank-list request before the presenter and the activity are torn down.
        disposables.clear();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        presenter.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Language and theme are read again on every resume, so values changed in the language or
        // preferences screens show on return.
        SettingItem LANGUAGE = AppConfig.LANGUAGE;
        if (!TextUtils.isEmpty(LANGUAGE.load(this))) {
            //当前选择的语言
            binding.languageText.setText(LANGUAGE.load(this));
        } else {
            //默认选择跟随系统
            binding.languageText.setText(R.string.follow_system);
        }
        binding.themeText.setText(AppUtils.getCurrentTheme(this).getNameRes());
        // Uses the same five-region condition as the system settings row; only then do the title
        // bar and logout button take the current theme's drawable.
        if (!DeviceUtils2.isRegionA(this) && !DeviceUtils2.isRegionB(this) && !DeviceUtils2.isRegionC(this) && !DeviceUtils2.isRegionD(this) && !DeviceUtils2.isRegionE(this)) {
            binding.titleBar.setBackgroundResource(AppUtils.getCurrentTheme(this).getIconRes());
            binding.logoutButton.setBackgroundResource(AppUtils.getCurrentTheme(this).getIconRes());
        }
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    public void setCommonBackgroundDefault() {
        binding.logoutButton.setBackgroundResource(R.drawable.bg_button_default);
    }

    @Override
    public void setBackgroundGrey() {
        binding.logoutButton.setBackgroundResource(R.drawable.bg_button_grey);
    }

    @Override
    public void refreshLoginState() {
        presenter.refresh();
    }

    /**
     * Fetches the bank list on the io scheduler and handles it on the main thread. The first
     * option whose code contains the channel string sets the currency label, and the loop stops
     * there. An empty list or an error asks the presenter for the default. A non-empty list with
     * no match leaves the label as it was.
     */
    private void loadCurrencyName(Context context) {
        dataRepository.getBankList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<BankOption>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void onSuccess(List<BankOption> bankOptions) {
                if (bankOptions.size() != 0) {
                    for (BankOption bankOption : bankOptions) {
                        String channel = ChannelUtils.getChannel(context);
                        if (bankOption.getCode() != null && bankOption.getCode().contains(channel)) {
                            binding.currencyNameText.setText(bankOption.getName());
                            return;
                        }
                    }
                } else {
                    presenter.showDefaultCurrency();
                }
            }

            @Override
            public void onError(Throwable error) {
                presenter.showDefaultCurrency();
            }
        });
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * 币种
     */
    @Override
    public void showCurrencyName(String currencyName) {
        binding.currencyNameText.setText(currencyName);
    }

    @Override
    public void showVersionInfo(AppVersionInfo appVersionInfo) {
        // Compares the installed version code with the server build parsed as an int. For example,
        // installed 120 with build "125" saves NOTIFY true, shows the dot and opens a cancellable
        // update dialog. Build "120" saves false and shows the latest-version toast. A non-numeric
        // build throws NumberFormatException, which hides the dot without changing the stored
        // flag.
        int versionCode = AppUtils.getVersionCode(this);
        if (!TextUtils.isEmpty(appVersionInfo.getBuild())) {
            try {
                if (versionCode < Integer.parseInt(appVersionInfo.getBuild())) {
                    AppConfig.NOTIFY.save(true, this);
                    ViewUtils.setVisible(binding.newVersionDot, true);
                    showUpdateDialog(false, appVersionInfo.getVersion(),appVersionInfo.getSoftUrl());
                } else {
                    AppConfig.NOTIFY.save(false, this);
                    ViewUtils.setVisible(binding.newVersionDot, false);
                    ToastUtils.showToast(R.string.latest_version_tip, this);
                }
            } catch (Exception e) {
                ViewUtils.setVisible(binding.newVersionDot, false);
            }
        } else {
            ViewUtils.setVisible(binding.newVersionDot, false);
        }
    }

    @Override
    public void updateCacheSize() {
        // When CacheDir.get returns null, the cache size text keeps its layout value.
        if (CacheDir.get(this) != null) {
            try {
                long dirSize = calculateDirectorySize(CacheDir.get(this));
                binding.cacheSizeText.setText(formatSize(dirSize));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id with a binding view's id; a click on any
        // other view does nothing.
        if (v.getId() == binding.backButton.getId()) {
            close();
        } else if (v.getId() == binding.logoutButton.getId()) {
            // Logout is ignored when no login value is stored, so no dialog appears for a
            // logged-out user.
            if (TextUtils.isEmpty(AppConfig.LOGIN.load(this))) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.logout_dialog_title);
            builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onLogoutConfirmed(dialogInterface, i));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> onLogoutCancelled(dialog, which));
            builder.setCancelable(true);
            builder.show();
        } else if (v.getId() == binding.accountItem.getId()) {
            presenter.switchAccount();
        } else if (v.getId() == binding.aboutItem.getId()) {
            //关于我们
            openActivity(AboutUsActivity.class);
        } else if (v.getId() == binding.feedbackItem.getId()) {
            //意见反馈
            openActivity(OpinionFeedbackActivity.class);
        } else if (v.getId() == binding.lineSwitchItem.getId()) {
            //线路问题
            openActivity(LineSwitchActivity.class);
        } else if (v.getId() == binding.servicePhoneText.getId()) {
            //客服中心
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; a device without a dialer throws
                // ActivityNotFoundException, which is caught.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getString(R.string.service_phone)));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == binding.preferencesItem.getId()) {
            //偏好设置
            openActivity(PreferencesActivity.class);
        } else if (v.getId() == binding.clearCacheItem.getId()) {
            //清理缓存
            CleanCacheDialog cleanCacheDialog = CleanCacheDialog.newInstance();
            cleanCacheDialog.setListener(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // commitAllowingStateLoss keeps a click that arrives after state has been saved from
            // throwing IllegalStateException, at the cost of the dialog possibly not being
            // restored.
            fragmentTransaction.add(cleanCacheDialog, "tg_setting_clean_up_cache");
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == binding.versionItem.getId()) {
            getResources().getBoolean(R.bool.debug_mode);
            // 检查更新: the presenter's version check, as on opening
            presenter.init(null);
        } else if (v.getId() == binding.systemSettingsItem.getId()) {
            //系统设置
            Intent systemSettingsIntent = ActivityNavigator.getSystemSettingsIntent(this);
            // The intent is started only when some activity resolves it.
            if (systemSettingsIntent.resolveActivity(getPackageManager()) != null) {
                startIntentSafely(systemSettingsIntent);
            }
        } else if (v.getId() == binding.languageItem.getId()) {
            //语言
            pickerLauncher.launch(new Intent(this, LanguageActivity.class));
        } else if (v.getId() == binding.currencyItem.getId()) {
            //币种
            pickerLauncher.launch(new Intent(this, ChooseCurrencyActivity.class));
        }
    }

    private void onLogoutCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        presenter.logout();
        dialogInterface.dismiss();
    }

    /**
     * Adds up file lengths recursively through subdirectories. A directory whose listFiles returns
     * null adds 0, and an exception ends that directory's loop but keeps the sum gathered so far.
     */
    private long calculateDirectorySize(File directory) {
        long size = 0;
        try {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += calculateDirectorySize(file);
                    } else {
                        size += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Binary units: each step is 1024 times the one before.
     */
    private static final double KB = 1024.0;
    private static final double MB = KB * KB;
    private static final double GB = MB * KB;
    private static final double TB = GB * KB;

    /**
     * Chooses the largest unit whose value is at least 1 and below 1024, then rounds half-up to
     * two decimals. For example, 500 bytes gives "0KB", 1536 bytes gives 1.5 and so "1.50KB", and
     * 5242880 bytes gives 5120 KB, which is too large, then 5 MB and so "5.00MB".
     */
    private static String formatSize(double dirSize) {
        double capacity;
        double val;
        String res;
        BigDecimal bd;
        // 小于1KB
        if ((val = dirSize / KB) < 1) {
            res = "0KB";
        }
        // 小于1MB，精确到KB
        else if ((val = dirSize / KB) < KB) {
            capacity = val;

            // Building the BigDecimal from Double.toString rounds the decimal text, so 1.005
            // becomes 1.01 rather than following the double's binary expansion.
            bd = new BigDecimal(Double.toString(capacity));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            res = bd.toPlainString() + "KB";
        }

        // 小于1GB，精确到MB
        else if ((val = dirSize / MB) < KB) {
            capacity = val;
            bd = new BigDecimal(Double.toString(capacity));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            res =  bd.toPlainString() + "MB";
        }
        // 小于1TB，精确到GB
        else if ((val = dirSize / GB) < KB) {
            capacity = val;
            bd = new BigDecimal(Double.toString(capacity));
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            res =  bd.toPlainString() + "GB";
        } else {
            capacity = dirSize / TB;
            bd = new BigDecimal(capacity);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            res =  bd.toPlainString() + "TB";
        }
        return res;
    }

    /**
     * RESULT_OK only clears the loading state. Code 111 carries the chosen currency under
     * "Currency_key". Any other result code is ignored.
     */
    private void handleCurrencyResult(ActivityResult result) {
        switch (result.getResultCode()) {
            case Activity.RESULT_OK:
                setLoadingState(false);
                break;
            case 111:
                Intent data = result.getData();
                if (data != null) {
                    CurrencyInfo info = data.getParcelableExtra("Currency_key");
                    // Applies the choice only when its code differs from the stored currency as
                    // CurrencyUtils resolves it, so picking the current currency saves nothing and
                    // posts no event.
                    if (!info.getCur().equals(CurrencyUtils.resolveCurrency(AppConfig.CURRENCY.load(this)))) {
                        applyCurrency(info);
                    }
                }
                break;
        }
    }

    private void onUpdateCancelled(ActionDialog actionDialog, View view) {
        actionDialog.dismiss();
    }

    private void onUpdateConfirmed(String version,String url,ActionDialog actionDialog, View view) {
        AppUpdateService.startUpdate(this, version,url);
        actionDialog.dismiss();
    }

    /**
     * hasBack true makes the dialog non-cancellable and leaves out the later button, which forces
     * the update. This screen passes false, so the user can dismiss it.
     */
    private void showUpdateDialog(boolean hasBack, String version,String url) {
        ActionDialog actionDialog = new ActionDialog(this);
        actionDialog.setCancelable(!hasBack);
        actionDialog.setTitle(R.string.update_dialog_title);
        actionDialog.setPositiveButton(R.string.update_now, view -> onUpdateConfirmed(version,url,actionDialog, view));
        if (!hasBack) {
            actionDialog.setNegativeButton(R.string.update_later, view -> onUpdateCancelled(actionDialog, view));
        }
        actionDialog.show();
    }

    /**
     * Stores the currency code and icon, updates the label, then notifies EventBus subscribers.
     */
    private void applyCurrency(CurrencyInfo info) {
        SettingItem CURRENCY = AppConfig.CURRENCY;
        CURRENCY.init(this);

        SettingItem CURRENCY_ICON = AppConfig.CURRENCY_ICON;
        CURRENCY_ICON.init(this);
        //币种
        CURRENCY.save(info.getCur(), this);
        CURRENCY_ICON.save(info.getIcon(), this);
        binding.currencyText.setText(info.getCur());
        // Posted after both saves, so any subscriber that reads AppConfig.CURRENCY while handling
        // the event sees the new value.
        EventBus.getDefault().post(new CurrencyChangedEvent());
    }
}
