/*
 * Shows a promotion code screen built from a list of AgentBonus items passed in the fragment
 * arguments. initView reads the arguments, picks header and poster images by matching substrings
 * of the appChannel string, fills account, code and link text from the first item, and starts QR
 * image generation off the main thread. expandCode and expandQrCode are the shared current
 * selection: the copy handlers read them, the switch dialog changes them on each row pick and
 * restores them on cancel. The generated QR bitmap and the current QR text are exposed through
 * getters once loading finishes.
 */
package app.expand;

import app.captcha.AppUtils;
import app.captcha.SpanBuilder;
import app.captcha.ViewUtils;

import com.alpha.book.R;

import app.adapter.AgentBonusAdapter;
import base.BaseBindingFragment;
import com.alpha.book.databinding.FragmentExpandCodeBinding;

import com.orhanobut.dialogplus.DialogPlus;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.origin.entity.agent.AgentBonus;

import core.AppConfig;
import span.SpanItem;
import qrcode.QrCodeGenerator;
import util.DeviceUtils2;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding4.view.RxView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Only tvSwitchCode uses this OnClickListener, set in initView; the other tappable views go
 * through throttled RxView click streams.
 */
public class ExpandCodeFragment extends BaseBindingFragment<FragmentExpandCodeBinding> implements View.OnClickListener {
    /**
     * Both stay null until expandList has at least one item; copy handlers and the switch dialog
     * read and overwrite them.
     */
    private String expandQrCode, expandCode;

    private DialogPlus popupDialog;
    /**
     * Taken from the "data" argument; stays null when there are no arguments, and index 0 is the
     * item shown by default.
     */
    private ArrayList<AgentBonus> expandList;
    /**
     * Null until the first QR generation succeeds; each later successful load replaces it.
     */
    private Bitmap qrBitmap;

    /**
     * strArr and iArr are parallel by index, so both must keep five entries; positions 1 and 3
     * ("100" and number) use textHighlight. Example: number "25" gives head, "100", middle, "25",
     * tail, with only "100" and "25" highlighted.
     */
    private SpannableStringBuilder buildNumberSpan(String number) {
        String[] strArr = {getString(R.string.numberTipHead), "100", getString(R.string.numberTipMiddle), number, getString(R.string.numberTipTail)};
        int[] iArr = {R.color.textNormal, R.color.textHighlight, R.color.textNormal, R.color.textHighlight, R.color.textNormal};

        ArrayList<SpanItem> arrayList = new ArrayList<>();
        for (int i = 0; i < strArr.length; i++) {
            SpanItem spanItem = new SpanItem();
            spanItem.setStr(strArr[i]);
            spanItem.setTextColorId(iArr[i]);
            arrayList.add(spanItem);
        }
        return SpanBuilder.build(arrayList, requireContext());
    }

    /**
     * Copying is gated on the link text being non-empty; tvLink is filled only when expandList has
     * items, so with no list nothing is copied and no toast appears.
     */
    private void onCopyIconClick(Object click) throws Exception {
        // 复制二维码文字
        if (!TextUtils.isEmpty(binding.tvLink.getText())) {
            AppUtils.copyToClipboard(requireActivity(), expandQrCode, false);
            ToastUtils.showRes(R.string.copySuccess, requireActivity());
        }
    }

    /**
     * Same action as the copy icon, bound to taps on the link text itself.
     */
    private void onLinkClick(Object click) throws Exception {
        // 复制二维码文字
        if (!TextUtils.isEmpty(binding.tvLink.getText())) {
            AppUtils.copyToClipboard(requireActivity(), expandQrCode, false);
            ToastUtils.showRes(R.string.copySuccess, requireActivity());
        }
    }

    /**
     * Copies whatever expandCode holds now, including a row picked in the open dialog but not yet
     * confirmed; it passes true as the last argument and shows no toast itself.
     */
    private void onCopyCodeClick(Object click) throws Exception {
        if (!TextUtils.isEmpty(expandCode)) {
            AppUtils.copyToClipboard(requireActivity(), !TextUtils.isEmpty(expandCode) ? expandCode : "", true);
        }
    }

    @Override
    public FragmentExpandCodeBinding inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentExpandCodeBinding.inflate(inflater, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        binding.tvSwitchCode.setOnClickListener(this);

        if (getArguments() != null) {
            // begin is used as a drawable resource id; the default 0 skips all poster and header
            // handling below.
            int begin = getArguments().getInt("begin", 0);
            String number = getArguments().getString("number", "");
            // An empty number hides tvNumber; several channel branches below also hide it even
            // when a number was given.
            if (!TextUtils.isEmpty(number)) {
                ViewUtils.setVisible(binding.tvNumber, true);
                binding.tvNumber.setText(buildNumberSpan(number));
            } else {
                ViewUtils.setVisible(binding.tvNumber, false);
            }
            if (begin > 0) {
                binding.ivHeader.setImageResource(begin);
                // For this channel, begin becomes the whole poster background and both code
                // buttons are hidden; tvSwitchCode's visibility is set again from SHOW_CODE_SWITCH
                // later in this method, so that later call decides it.
                if (requireContext().getString(R.string.appChannel).contains("jltx")) {
                    binding.layoutPoster.setBackgroundResource(begin);
                    binding.layoutExtra.setVisibility(View.GONE);

                    ViewUtils.setVisible(binding.tvSwitchCode, false);
                    ViewUtils.setVisible(binding.tvCopyCode, false);
                }
                // layoutPoster gets begin as background on both paths; the flag only chooses
                // whether begin also goes to ivPoster's background or to ivHeader's image.
                if (DeviceUtils2.useBackgroundPoster(requireContext())) {
                    binding.ivPoster.setBackgroundResource(begin);
                    binding.layoutPoster.setBackgroundResource(begin);
                } else {
                    binding.ivHeader.setImageResource(begin);
                    binding.layoutPoster.setBackgroundResource(begin);
                }
                // Branches are tested in order with contains, so the first matching substring
                // wins; each one hides layoutPoster, swaps in a fixed poster and clears the header
                // with resource 0. Only this first branch leaves tvNumber as it was.
                if (requireContext().getString(R.string.appChannel).contains("cx8347")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8347);
                    binding.ivHeader.setImageResource(0);
                } else if (requireContext().getString(R.string.appChannel).contains("sh8360")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8360);
                    binding.ivHeader.setImageResource(0);
                    ViewUtils.setVisible(binding.tvNumber, false);
                } else if (requireContext().getString(R.string.appChannel).contains("8358")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8358);
                    binding.ivHeader.setImageResource(0);
                    ViewUtils.setVisible(binding.tvNumber, false);
                } else if (requireContext().getString(R.string.appChannel).contains("8363")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8363);
                    binding.ivHeader.setImageResource(0);
                    ViewUtils.setVisible(binding.tvNumber, false);
                } else if (requireContext().getString(R.string.appChannel).contains("8364")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8364);
                    binding.ivHeader.setImageResource(0);
                    ViewUtils.setVisible(binding.tvNumber, false);
                } else if (requireContext().getString(R.string.appChannel).contains("lg8361")) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster8361);
                    binding.ivHeader.setImageResource(0);
                    ViewUtils.setVisible(binding.tvNumber, false);
                } else if (DeviceUtils2.usePosterFlavor(requireContext()) && getResources().getInteger(R.integer.posterFlavor) == 1) {
                    ViewUtils.setVisible(binding.layoutPoster, false);
                    binding.ivPoster.setImageResource(R.drawable.poster_flavor_bg);
                    binding.ivHeader.setImageResource(R.drawable.poster_flavor_header);
                }
            }

            // The "pic" value acts only as a flag: any positive value shows the fixed expand_pic
            // drawable.
            if (getArguments().getInt("pic", 0) > 0) {
                binding.ivPic.setImageResource(R.drawable.expand_pic);
            }

            // Null when the "data" key is absent, which leaves every field filled below untouched.
            expandList = getArguments().getParcelableArrayList("data");
        }
        // With a null or empty list, account, code, link and QR keep their layout defaults and
        // expandCode and expandQrCode stay null.
        if (expandList != null && !expandList.isEmpty()) {
            binding.tvAccount.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.accountLabel), AppConfig.ACCOUNT.get(requireActivity())));
            expandCode = expandList.get(0).getExpandCode();// 默认展示当期推广码


            binding.tvExpandCode.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.expandCodeLabel), expandList.get(0).getExpandCode()));// 默认展示当期推广码
            expandQrCode = expandList.get(0).getExpandQrCode();// 默认展示当期推广二维码
            // Asynchronous: qrBitmap and the QR image are still unset when initView returns.
            loadQrCode(expandList.get(0).getExpandQrCode());
            binding.tvLink.setText(AppConfig.LINK_TEXT.get(requireContext()));
        }

        // 复制文字
        RxView.clicks(binding.ivCopy)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onCopyIconClick);

        // 复制二维码文字
        RxView.clicks(binding.tvLink)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onLinkClick);

        // 复制推广码
        RxView.clicks(binding.tvCopyCode)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(this::onCopyCodeClick);

        // Runs after the channel branches, so this config value decides tvSwitchCode's visibility
        // even for the channel that hid it earlier.
        ViewUtils.setVisible(binding.tvSwitchCode, AppConfig.SHOW_CODE_SWITCH.get(requireActivity()));

        // Applied last in initView, so this channel's text colors, button backgrounds and copy
        // icon tint replace whatever the layout set.
        if (requireContext().getString(R.string.appChannel).contains("8350")) {
            binding.tvTitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvSubtitle.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvExpandCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvSwitchCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvHint.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));
            binding.tvCopyCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.text8350));

            binding.tvCopyCode.setBackgroundResource(R.drawable.button_bg8350);
            binding.tvSwitchCode.setBackgroundResource(R.drawable.button_bg8350);

            ImageViewCompat.setImageTintList(binding.ivCopy, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.text8350)));
        }
    }

    /**
     * Null or empty input returns at once and leaves the current image and qrBitmap unchanged;
     * otherwise the bitmap is built on a new thread at 280dp converted to pixels and delivered on
     * the main thread.
     */
    @SuppressLint("CheckResult")
    private void loadQrCode(String str) {
        if (TextUtils.isEmpty(str)) return;
        Observable.<Bitmap>create(emitter -> {
                    // Emits a single bitmap and never completes; an exception thrown by the
                    // generator reaches the error consumer below.
                    emitter.onNext(QrCodeGenerator.create(str, (int) ViewUtils.dp2px(280, requireActivity())));
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Stored before the binding check, so getQrBitmap returns the new bitmap even
                    // when the image view can no longer be updated.
                    this.qrBitmap = bitmap;
                    if (binding != null && binding.ivQrCode != null)
                        binding.ivQrCode.setImageBitmap(bitmap);
                }, throwable -> {
                    // Generation failed; the previous image and qrBitmap stay in place.
                });
    }

    /**
     * Picking a row changes only expandCode and expandQrCode, so the copy actions use the picked
     * values right away; cancel restores the previous values. The shown code and the QR image
     * refresh only on confirm.
     */
    private void showExpandListDialog(ArrayList<AgentBonus> data) {
        // Captured before any row pick so the cancel button can restore both values.
        final String previousCode = expandCode;
        final String previousQrCode = expandQrCode;
        @SuppressLint("InflateParams")
        View customView = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_expand_list, null);
        RecyclerView rvExpand = customView.findViewById(R.id.rvExpand);
        rvExpand.setHasFixedSize(true);
        // 创建默认的线性LayoutManager
        rvExpand.setItemAnimator(new DefaultItemAnimator());
        rvExpand.setLayoutManager(new LinearLayoutManager(requireActivity()));
        AgentBonusAdapter adapter = new AgentBonusAdapter();
        // Preselects the current code so the highlighted row matches what the screen shows.
        if (expandCode != null) {
            adapter.setSelectedCode(expandCode);
        }
        adapter.setData(data);
        // A pick updates the shared fields at once and redraws the whole list to move the
        // highlight; the link text is reset from config, which does not depend on the row.
        adapter.setOnItemClickListener(position -> {
            expandCode = adapter.getItem(position).getExpandCode();
            expandQrCode = adapter.getItem(position).getExpandQrCode();
            adapter.setSelectedIndex(position);
            adapter.setSelectedCode(expandCode);
            adapter.notifyDataSetChanged();
            binding.tvLink.setText(AppConfig.LINK_TEXT.get(requireContext()));
        });
        rvExpand.setAdapter(adapter);

        com.orhanobut.dialogplus.ViewHolder params = new com.orhanobut.dialogplus.ViewHolder(customView);
        // Fixed 250dp content height; with setCancelable(false), taps outside the dialog do not
        // close it, and the dismiss listener clears popupDialog.
        int h = ViewUtils.dp2pxInt(250, requireActivity());
        popupDialog = DialogPlus.newDialog(requireActivity())
                .setContentHolder(params)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(false)
                .setContentHeight(h)
                .setOnDismissListener(dialog -> popupDialog = null)
                .setOnClickListener((dialog, view) -> {
                    // Cancel puts back the values captured when the dialog opened, undoing any row
                    // picks.
                    if (view.getId() == R.id.btnCancel) {
                        expandCode = previousCode;
                        expandQrCode = previousQrCode;
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }
                    } else if (view.getId() == R.id.btnConfirm) {
                        // Confirm keeps the picked values and refreshes the shown code and QR
                        // image; if the picked item's QR text is empty, loadQrCode returns early
                        // and the previous image remains.
                        if (popupDialog != null) {
                            popupDialog.dismiss();
                        }
                        binding.tvExpandCode.setText(String.format(Locale.SIMPLIFIED_CHINESE, "%s%s", getString(R.string.expandCodeLabel), expandCode));
                        loadQrCode(expandQrCode);
                    }
                })
                .setExpanded(true)
                .create();
        popupDialog.show();
    }

    /**
     * Null before the first generation finishes, or when there was no list to load from.
     */
    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    /**
     * Returns the current QR text, which reflects an unconfirmed pick while the dialog is open.
     */
    public String getExpandQrCode2() {
        return expandQrCode;
    }

    @Override
    public void onClick(View v) {
        // Opens the picker only when there is a non-empty list; otherwise the tap does nothing.
        if (v.getId() == binding.tvSwitchCode.getId()) {
            if (expandList != null && !expandList.isEmpty()) {
                showExpandListDialog(expandList);
            }
        }
    }
}
