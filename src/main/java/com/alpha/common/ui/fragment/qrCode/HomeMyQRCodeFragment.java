/*
 * Shows the signed-in user's promotion QR codes as swipeable pages, and offers copy, share and
 * save actions for them. initView picks the page artwork from the build flavor and the device
 * template. When a login state is stored, initView also asks the presenter for the code list, and
 * onQrCodeListLoaded then fills qrCodeList and rebuilds the pager through setupPager. The click
 * handling, the QR dialog and image saving all read the page at the pager's current index from the
 * fragments list, so they only act once that list has been built. Each time the fragment is shown
 * again, onHiddenChanged switches between a cached banner layout and the normal header.
 */
package com.alpha.common.ui.fragment.qrCode;

import app.captcha.AppUtils;
import app.captcha.ImageLoader;
import app.captcha.StatusBarUtils;
import app.captcha.ViewUtils;

import base.BaseBindingFragment;

import com.alpha.book.databinding.FragmentHomeQrCodeBinding;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import com.alpha.book.R;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.promotion.PromotionDetailActivityV2;
import com.alpha.origin.entity.agent.AgentBonus;
import com.alpha.origin.entity.homepage.HomeBannerEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.AppConfig;

import qrcode.QrCodeGenerator;
import app.expand.ExpandCodeFragment;
import app.expand.ExpandCodePresenter;
import app.expand.QrCodePresenter;
import app.expand.QrCodeView;
import app.expand.QrDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import util.DeviceUtils2;
import util.ToastUtils;

import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Acts as the presenter's view, as the QR dialog's listener, and as the single click handler for
 * every button bound in initView.
 */
@SuppressLint("CheckResult")
public class HomeMyQRCodeFragment extends BaseBindingFragment<FragmentHomeQrCodeBinding> implements QrCodeView, QrDialogFragment.QrDialogListener, View.OnClickListener {

    /**
     * Created in initView. onDestroy and the Rx subscriptions below use it, so they depend on
     * initView having run first.
     */
    private QrCodePresenter presenter;
    /**
     * Holds one page per entry of beginResIds and is rebuilt by setupPager. onClick and
     * onSaveQrImage index it with the pager's current item.
     */
    private final ArrayList<ExpandCodeFragment> fragments = new ArrayList<>();
    private HomePagerAdapter pagerAdapter;
    /**
     * Holds the latest non-empty list from the presenter. Its first entry supplies the shown
     * number, the share text and the fallback QR content.
     */
    private final ArrayList<AgentBonus> qrCodeList = new ArrayList<>();
    /**
     * Runs parallel with picResIds: page i uses beginResIds[i] and picResIds[i], so picResIds
     * needs at least as many entries as this array.
     */
    private int[] beginResIds;
    private int[] picResIds;

    // 是否缓存了横幅配置
    private boolean hasUserQrConfig() {
        // A missing or empty cached string counts as having no banner configuration.
        String cfg = AppConfig.qrPageBanner.get(requireContext());
        return !TextUtils.isEmpty(cfg);                  // 有配置就 true
    }


    @Override
    public FragmentHomeQrCodeBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentHomeQrCodeBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        // Every button routes to onClick, which tells them apart by view id.
        binding.titleView.setOnClickListener(this);
        binding.btnShowQr.setOnClickListener(this);
        binding.btnCopyLink.setOnClickListener(this);
        binding.btnWechat.setOnClickListener(this);
        binding.btnQq.setOnClickListener(this);
        binding.btnWeibo.setOnClickListener(this);
        binding.btnFacebook.setOnClickListener(this);
        binding.btnTwitter.setOnClickListener(this);
        binding.btnTelegram.setOnClickListener(this);
        binding.btnLine.setOnClickListener(this);
        binding.btnWhatsapp.setOnClickListener(this);
        binding.btnSkype.setOnClickListener(this);
        binding.btnWechatAlt.setOnClickListener(this);
        binding.btnQqAlt.setOnClickListener(this);
        binding.btnWeiboAlt.setOnClickListener(this);
        binding.btnSms.setOnClickListener(this);
        binding.btnDouyin.setOnClickListener(this);
        binding.btnKuaishou.setOnClickListener(this);
        // 顶部占位高度与状态栏一致
        ViewGroup.LayoutParams layoutParams = binding.statusBarSpace.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(requireContext());
        binding.statusBarSpace.setLayoutParams(layoutParams);
        // The list is requested only when the login state string is non-empty. Logged-out users
        // therefore never get pages, and the dialog, copy and save actions find no page to act on.
        presenter = new ExpandCodePresenter(requireContext(), this);
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext())))
            presenter.loadQrCodes(1, 100, false, true);

        // The "jltx" flavor check runs first, so it wins over the multi-template setting. It gives
        // five pages, hides the optional layout and sets its own button text.
        if (requireContext().getString(R.string.app_flavor).contains("jltx")) {
            beginResIds = new int[]{R.drawable.qr_begin_long, R.drawable.qr_begin_long, R.drawable.qr_begin_long, R.drawable.qr_begin_long, R.drawable.qr_begin_long};
            picResIds = new int[]{R.drawable.qr_pic_jltx_1, R.drawable.qr_pic_jltx_1, R.drawable.qr_pic_jltx_2, R.drawable.qr_pic_jltx_3, R.drawable.qr_pic_jltx_4};
            binding.optionalLayout.setVisibility(View.GONE);
            binding.btnShowQr.setText(getText(R.string.qr_button_text_jltx));
        } else if (!DeviceUtils2.isMultiTemplate(requireContext())) {
            // Single-template builds get exactly one page, and the first flavor substring that
            // matches picks the start image. For example, a flavor containing "8363" gives
            // beginResIds {qr_begin_8363} and picResIds {qr_pic_default}. Because the checks run
            // in order, "8358" is tested before the others.
            if (getString(R.string.app_flavor).contains("8358"))
                beginResIds = new int[]{R.drawable.qr_begin_8358};
            else if (getString(R.string.app_flavor).contains("8363"))
                beginResIds = new int[]{R.drawable.qr_begin_8363};
            else if (getString(R.string.app_flavor).contains("8364"))
                beginResIds = new int[]{R.drawable.qr_begin_8364};
            else if (getString(R.string.app_flavor).contains("lg8361"))
                beginResIds = new int[]{R.drawable.qr_begin_8361};
            else {
                // When no flavor substring matches, the start image is chosen by whether the
                // device uses the long template or the normal one.
                if (DeviceUtils2.isLongTemplate(requireContext()))
                    beginResIds = new int[]{R.drawable.qr_begin_long};
                else
                    beginResIds = new int[]{R.drawable.qr_begin_normal};
            }
            picResIds = new int[]{R.drawable.qr_pic_default};
        } else {
            // Multi-template builds get eight pages, and both arrays are eight entries long.
            beginResIds = new int[]{R.drawable.qr_begin_multi_1, R.drawable.qr_begin_multi_2, R.drawable.qr_begin_multi_3, R.drawable.qr_begin_multi_4, R.drawable.qr_begin_multi_5, R.drawable.qr_begin_multi_6, R.drawable.qr_begin_multi_7, R.drawable.qr_begin_multi_8};
            picResIds = new int[]{R.drawable.qr_pic_multi_1, R.drawable.qr_pic_multi_1, R.drawable.qr_pic_multi_2, R.drawable.qr_pic_multi_3, R.drawable.qr_pic_multi_4, R.drawable.qr_pic_multi_5, R.drawable.qr_pic_multi_6, R.drawable.qr_pic_multi_7};
        }
        // Exactly one share layout is visible, except for the "jltx" flavor, which hides both.
        // onHiddenChanged repeats this same choice when it restores the normal layout.
        if (DeviceUtils2.isMultiTemplate(requireContext())) {
            ViewUtils.setVisible(binding.shareLayoutMulti, true);
            ViewUtils.setVisible(binding.shareLayoutSingle, false);
        } else {
            ViewUtils.setVisible(binding.shareLayoutMulti, false);
            ViewUtils.setVisible(binding.shareLayoutSingle, true);

            if (requireContext().getString(R.string.app_flavor).contains("jltx")) {
                ViewUtils.setVisible(binding.shareLayoutMulti, false);
                ViewUtils.setVisible(binding.shareLayoutSingle, false);
            }
        }
        // For the transparent-header style, both the spacer and the header drop their backgrounds.
        if (DeviceUtils2.isTransparentHeader(requireContext())) {
            binding.statusBarSpace.setBackgroundResource(android.R.color.transparent);
            binding.headerLayout.setBackgroundResource(android.R.color.transparent);
        }
    }

    /**
     * Parses the cached banner JSON into a HomeBannerEntity. The image and its click handler are
     * set only when both the entity and its context picture URL are non-null.
     */
    private void loadContextPic() {
        String cachedJson = AppConfig.qrPageBanner.get(requireContext());
        if (TextUtils.isEmpty(cachedJson)) return;   // ⭐防止空串
        try {
            HomeBannerEntity entity =
                    new Gson().fromJson(cachedJson, new TypeToken<HomeBannerEntity>() {
                    }.getType());

            if (entity != null && entity.getContextPicUrl() != null) {
                ImageLoader.load(binding.ivBanner, entity.getContextPicUrl(), requireContext());
                binding.ivBanner.setOnClickListener(v -> onPromotionClick(entity, v));
            }
        } catch (Exception e) {
            // A parse failure is printed and swallowed, which leaves the banner view as it was.
            e.printStackTrace();
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // The title view is registered, but a click on it does nothing.
        if (v.getId() == binding.titleView.getId()) {
        } else if (v.getId() == binding.btnShowQr.getId()) {
            // Checks that the current index falls inside the fragments list, so nothing happens
            // before the pager has been built.
            if (fragments.size() > binding.viewPager.getCurrentItem() && binding.viewPager.getCurrentItem() > -1 && fragments.get(binding.viewPager.getCurrentItem()) != null) {
                // Fast path: the current page already has a rendered bitmap and a link, so the
                // dialog reuses both.
                if (fragments.get(binding.viewPager.getCurrentItem()).getQrBitmap() != null && !TextUtils.isEmpty(fragments.get(binding.viewPager.getCurrentItem()).getExpandQrCode2())) {
                    QrDialogFragment fragment = QrDialogFragment.newInstance(binding.viewPager.getCurrentItem(), fragments.get(binding.viewPager.getCurrentItem()).getExpandQrCode2());
                    fragment.setListener(this);
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(fragment, "tg_qr_code");
                    // commitAllowingStateLoss does not run the transaction at once. For that
                    // reason the bitmap is handed to the dialog after a 400 ms delay on the main
                    // thread instead of right away.
                    fragmentTransaction.commitAllowingStateLoss();
                    // The timer re-reads the page at the current index when it fires, so a swipe
                    // within those 400 ms gives the dialog the newer page's bitmap. Its disposable
                    // goes to the presenter, whose onDestroy is called from this fragment's
                    // onDestroy.
                    presenter.addDisposable(Observable.just(1).delay(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                                fragment.setQrBitmap(fragments.get(binding.viewPager.getCurrentItem()).getQrBitmap());
                            }));
                } else {
                    // Slow path: on an io thread, this encodes the first list entry's code into a
                    // bitmap sized from 280 dp; it uses that entry, not the current page's code.
                    // It then shows the dialog with the current page's link on the main thread.
                    Observable.<Bitmap>create(emitter -> {
                                emitter.onNext(QrCodeGenerator.encode(qrCodeList.get(0).getExpandQrCode(), (int) ViewUtils.dp2px(280, requireActivity())));
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bitmap -> {
                                QrDialogFragment fragment = QrDialogFragment.newInstance(binding.viewPager.getCurrentItem(), fragments.get(binding.viewPager.getCurrentItem()).getExpandQrCode2());
                                fragment.setListener(this);
                                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                                fragmentTransaction.add(fragment, "tg_qr_code");
                                fragmentTransaction.commitAllowingStateLoss();
                                presenter.addDisposable(Observable.just(1).delay(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> fragment.setQrBitmap(bitmap)));
                            });
                }
            }
        } else if (v.getId() == binding.btnCopyLink.getId()) {
            // Copies the current page's link, or an empty string when the index is out of range or
            // the link is empty. The success toast shows in both cases.
            AppUtils.copyToClipboard(requireContext(),
                    fragments.size() > binding.viewPager.getCurrentItem() && !TextUtils.isEmpty(fragments.get(binding.viewPager.getCurrentItem()).getExpandQrCode2()) ? fragments.get(binding.viewPager.getCurrentItem()).getExpandQrCode2() : "",
                    false);
            ToastUtils.showRes(R.string.copy_success, requireContext());
        } else if (v.getId() == binding.btnWechat.getId() || v.getId() == binding.btnWechatAlt.getId()) {
            // These first six share targets use the system share sheet when
            // AppUtils.useSystemShare() says so. Otherwise each one opens its app by package name,
            // or shows a toast saying the app is not installed.
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.tencent.mm")) {
                AppUtils.launchApp(requireContext(), "com.tencent.mm");
            } else {
                ToastUtils.showRes(R.string.wechat_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnQq.getId() || v.getId() == binding.btnQqAlt.getId()) {
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.tencent.mobileqq")) {
                AppUtils.launchApp(requireContext(), "com.tencent.mobileqq");
            } else {
                ToastUtils.showRes(R.string.qq_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnWeibo.getId() || v.getId() == binding.btnWeiboAlt.getId()) {
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.sina.weibo")) {
                AppUtils.launchApp(requireContext(), "com.sina.weibo");
            } else {
                ToastUtils.showRes(R.string.weibo_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnSms.getId()) {
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.android.mms")) {
                AppUtils.launchApp(requireContext(), "com.android.mms");
            } else {
                ToastUtils.showRes(R.string.sms_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnDouyin.getId()) {
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.ss.android.ugc.aweme")) {
                AppUtils.launchApp(requireContext(), "com.ss.android.ugc.aweme");
            } else {
                ToastUtils.showRes(R.string.douyin_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnKuaishou.getId()) {
            if (AppUtils.useSystemShare()) {
                shareText(buildShareText());
            } else if (AppUtils.isAppInstalled(requireContext(), "com.smile.gifmaker")) {
                AppUtils.launchApp(requireContext(), "com.smile.gifmaker");
            } else {
                ToastUtils.showRes(R.string.kuaishou_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnFacebook.getId()) {
            // The remaining buttons skip the system share sheet; they only launch the app or show
            // a toast.
            if (AppUtils.isAppInstalled(requireContext(), "com.facebook.katana")) {
                AppUtils.launchApp(requireContext(), "com.facebook.katana");
            } else {
                ToastUtils.showRes(R.string.facebook_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnTwitter.getId()) {
            if (AppUtils.isAppInstalled(requireContext(), "com.twitter.android")) {
                AppUtils.launchApp(requireContext(), "com.twitter.android");
            } else {
                ToastUtils.showRes(R.string.twitter_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnTelegram.getId()) {
            // Two package names are tried in order before the toast reports that the app is
            // missing.
            if (AppUtils.isAppInstalled(requireContext(), "org.telegram.messenger")) {
                AppUtils.launchApp(requireContext(), "org.telegram.messenger");
            } else if (AppUtils.isAppInstalled(requireContext(), "org.telegram.messenger.web")) {
                AppUtils.launchApp(requireContext(), "org.telegram.messenger.web");
            } else {
                ToastUtils.showRes(R.string.telegram_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnLine.getId()) {
            if (AppUtils.isAppInstalled(requireContext(), "jp.naver.line.android")) {
                AppUtils.launchApp(requireContext(), "jp.naver.line.android");
            } else {
                ToastUtils.showRes(R.string.line_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnWhatsapp.getId()) {
            if (AppUtils.isAppInstalled(requireContext(), "com.whatsapp")) {
                AppUtils.launchApp(requireContext(), "com.whatsapp");
            } else {
                ToastUtils.showRes(R.string.whatsapp_not_installed, requireContext());
            }
        } else if (v.getId() == binding.btnSkype.getId()) {
            if (AppUtils.isAppInstalled(requireContext(), "com.skype.raider")) {
                AppUtils.launchApp(requireContext(), "com.skype.raider");
            } else {
                ToastUtils.showRes(R.string.skype_not_installed, requireContext());
            }
        }
    }

    /**
     * Sends plain text through the system chooser. Passing null gives the chooser no custom title.
     */
    private void shareText(String s) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, s);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
    }

    /**
     * When logged in, the text carries the first loaded code, or nothing if no list has arrived
     * yet. When logged out, it carries the stored default number. For a code "X" the result is
     * prefix + "X" + suffix, both taken from the string resources.
     */
    private String buildShareText() {
        String numberText = "";
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext()))) {
            if (qrCodeList != null && !qrCodeList.isEmpty())
                numberText = qrCodeList.get(0).getExpandQrCode();
        } else {
            numberText = AppConfig.defaultNumber.get(requireContext());
        }
        StringBuilder sb = new StringBuilder();
        String content = sb.append(requireContext().getString(R.string.share_text_prefix)).append(numberText).append(requireContext().getString(R.string.share_text_suffix)).toString();
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned in initView, so this call relies on the view having been set up
        // before the fragment is destroyed.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible is handled; hiding the fragment does nothing here.
        if (hidden) {
        } else {
            // Layout switching applies only to the transparent-header style and the two banner
            // styles. Every other style keeps what initView set.
            if (DeviceUtils2.isTransparentHeader(requireContext())
                    || DeviceUtils2.isBannerStyle(requireContext())
                    || DeviceUtils2.isBannerStyleAlt(requireContext())) {
                // When a banner is cached, the banner replaces the header, the status-bar spacer
                // and both share layouts.
                if (hasUserQrConfig()) {
                    ViewUtils.setVisible(binding.bannerLayout, true);
                    loadContextPic();
                    ViewUtils.setVisible(binding.statusBarSpace, false);
                    ViewUtils.setVisible(binding.shareLayoutSingle, false);
                    ViewUtils.setVisible(binding.shareLayoutMulti, false);
                    ViewUtils.setVisible(binding.statusBarSpace, false);
                    ViewUtils.setVisible(binding.headerLayout, false);
                    // Logged-out users see the default number here. Logged-in users get theirs
                    // from onQrCodeListLoaded instead.
                    if (TextUtils.isEmpty(AppConfig.loginState.get(requireContext())))
                        showNumber(AppConfig.defaultNumber.get(requireContext()));
                } else {
                    // Without a banner, the layout goes back to initView's choice of share layout.
                    // That includes the "jltx" case, which hides both layouts.
                    ViewUtils.setVisible(binding.bannerLayout, false);
                    ViewUtils.setVisible(binding.statusBarSpace, true);
                    if (DeviceUtils2.isMultiTemplate(requireContext())) {
                        ViewUtils.setVisible(binding.shareLayoutSingle, false);
                        ViewUtils.setVisible(binding.shareLayoutMulti, true);
                    } else {
                        ViewUtils.setVisible(binding.shareLayoutSingle, true);
                        ViewUtils.setVisible(binding.shareLayoutMulti, false);

                        if (requireContext().getString(R.string.app_flavor).contains("jltx")) {
                            ViewUtils.setVisible(binding.shareLayoutMulti, false);
                            ViewUtils.setVisible(binding.shareLayoutSingle, false);
                        }
                    }
                    ViewUtils.setVisible(binding.statusBarSpace, true);
                    ViewUtils.setVisible(binding.headerLayout, true);
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onQrCodeListLoaded(int totalSize, List<AgentBonus> qrCodeList, String bankUrl, boolean add) {
        // A null or empty result is ignored, so the existing pages and list stay as they were.
        // totalSize and add are not used.
        if (qrCodeList != null && !qrCodeList.isEmpty()) {
            // Clearing before addAll replaces the list's contents, so a refresh never piles new
            // entries on top of earlier ones.
            this.qrCodeList.clear();
            ViewUtils.setVisible(binding.emptyLayout, false);
            this.qrCodeList.addAll(qrCodeList);
            // setupPager reads qrCodeList, so it must run after the list has been filled.
            setupPager(bankUrl);
            if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext())))
                showNumber(qrCodeList.get(0).getExpandQrCode());
        }
    }

    @SuppressLint("CheckResult")
    private void showNumber(String number) {
        binding.tvNumber.setText(number);
        // Clicks on the number text and on the copy button are throttled to one per second. Both
        // copy the number captured by this call, not the view's current text, and they copy only
        // when that text is not empty.
        RxView.clicks(binding.tvNumber).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (!TextUtils.isEmpty(binding.tvNumber.getText())) {
                AppUtils.copyToClipboard(requireActivity(), number, false);
                ToastUtils.showRes(R.string.copy_success, requireActivity());
            }
        });
        RxView.clicks(binding.btnCopyNumber).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (!TextUtils.isEmpty(binding.tvNumber.getText())) {
                AppUtils.copyToClipboard(requireActivity(), number, false);
                ToastUtils.showRes(R.string.copy_success, requireActivity());
            }
        });
    }

    private void setupPager(String bankUrl) {
        // Clears and rebuilds every page, so each call creates fresh fragment instances and a new
        // adapter.
        fragments.clear();
        for (int i = 0; i < beginResIds.length; i++) {
            Fragment fragment = new ExpandCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("begin", beginResIds[i]);
            bundle.putInt("pic", picResIds[i]);
            // Every page gets the same code list, and the same bankUrl stored under "number"; only
            // the two image ids differ between pages.
            bundle.putParcelableArrayList("data", qrCodeList);
            bundle.putString("number", bankUrl);
            fragment.setArguments(bundle);
            fragments.add((ExpandCodeFragment) fragment);
        }
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());
        // Keeps one page on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(1);
        binding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onSaveQrImage() {
        // When the current index is out of range, nothing happens.
        if (fragments.size() > binding.viewPager.getCurrentItem())
            if (fragments.get(binding.viewPager.getCurrentItem()) != null) {
                Observable.<Boolean>create(emitter -> {
                            // Captures the current page and saves it on an io thread. A null
                            // capture emits nothing and only completes, so no toast shows.
                            Bitmap bitmap = AppUtils.captureFragment(fragments.get(binding.viewPager.getCurrentItem()));
                            if (bitmap != null) {
                                Boolean saved = AppUtils.saveBitmapToGallery(requireContext(), bitmap);
                                emitter.onNext(saved);
                            }
                            emitter.onComplete();
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // The disposable goes to the presenter, the same way as the dialog
                                // timers in onClick.
                                presenter.addDisposable(disposable);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Shows a success or failure toast on the main thread, depending
                                // on what saving the bitmap to the gallery returned.
                                if (aBoolean) {
                                    ToastUtils.showText(getString(R.string.save_success), requireContext());
                                } else {
                                    ToastUtils.showRes(R.string.save_failed, requireContext());
                                }
                            }

                            // An error ends the stream without any message to the user.
                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
    }

    /**
     * Reloads the list for logged-in users. It makes the same call as initView, except that the
     * last flag is false.
     */
    public void refreshQrCodes() {
        if (!TextUtils.isEmpty(AppConfig.loginState.get(requireContext())))
            presenter.loadQrCodes(1, 100, false, false);
    }

    /**
     * Serves the prebuilt pages from fragments instead of creating them in getItem. Its count
     * follows the list's size, which setupPager sets before creating the adapter.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        public HomePagerAdapter(@NonNull FragmentManager fm) {
            // With this behavior only the current page reaches the resumed state; the other pages
            // stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles.
            return "";
        }
    }

    /**
     * The clicked view is not used; the banner's content type decides the action.
     */
    private void onPromotionClick(HomeBannerEntity banner, View v) {
        openPromotion(banner, banner.getContentType());
    }

    private void openPromotion(HomeBannerEntity banner, int type) {
        // Content type 1 opens the promotion detail screen with the banner content under "data".
        // Type -1 opens the web view with the target URL and an empty title. Type 3 posts a
        // RefreshEvent with sub index 1 on the default EventBus. Any other type is ignored.
        switch (type) {
            case 1:
                Bundle data = new Bundle();
                data.putString("data", banner.getContent());
                startActivityWithBundle(PromotionDetailActivityV2.class, data);
                break;
            case -1:
                Bundle data2 = new Bundle();
                data2.putString("title", "");
                data2.putString("url", banner.getTargetUrl());
                startActivityWithBundle(CommonWebViewActivity.class, data2);
                break;
            case 3:
                RefreshEvent event = new RefreshEvent(3);
                event.setSubIndex(1);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }
}
