/*
 * A base fragment that inflates a typed view binding, runs subclass setup, and tracks whether the
 * view exists. It also offers helpers that start activities with a fixed enter/exit animation
 * pair, and several dialogs that let the user pick a template. Each dialog first derives the
 * preselected entry from stored boolean preference flags, then lets DeviceUtils2 checks override
 * that choice. On confirm it rewrites the flags so the same entry would be derived next time, or
 * opens CommonWebViewActivity for the last entry. In the lifecycle, onAttach wraps the context,
 * onCreateView sets both binding fields before initView and ready, and onDestroyView clears ready,
 * then the bindings.
 */
package base;

import com.alpha.book.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.expansion.util.ChannelUtils;


import util.DeviceUtils2;
import utils.PrefsUtils;
import util.ToastUtils;

/**
 * Subclasses supply the binding type B and implement inflateBinding and initView. onCreateView is
 * final, so view creation always goes through those two hooks, in that order.
 */
public abstract class BaseBindingFragment<B extends ViewBinding> extends Fragment {
    /**
     * Set in onCreateView before initView runs and nulled in onDestroyView, so it is only usable
     * between those two callbacks; code running after the view is destroyed sees null.
     */
    protected B binding;
    /** The same binding, under the name some subclasses use. */
    protected B mBinding;
    /**
     * True only while a view exists: set after initView returns and cleared first thing in
     * onDestroyView, so code can test it before touching binding.
     */
    protected boolean ready = false;

    /**
     * Launches the given intent from the host activity and then applies the page_enter/page_exit
     * pair; overridePendingTransition has to follow the start call directly to affect that
     * transition. requireActivity throws if the fragment is not attached.
     */
    protected void startActivityWithTransition(Intent intent) {
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * Builds an explicit intent for the class with no extras, then starts it with the same
     * animation pair as the other launch helpers.
     */
    protected void startActivityByClass(Class<? extends android.app.Activity> targetActivity) {
        Intent intent = new Intent(requireActivity(), targetActivity);
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * A null bundle is allowed and simply means no extras are added; the template dialogs use this
     * to open the web view with its url and mode flag.
     */
    protected void startActivityWithBundle(Class<? extends android.app.Activity> targetActivity, Bundle bundle) {
        Intent intent = new Intent(requireActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        requireActivity().startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * The request is issued on the host activity, not the fragment, so the result for requestCode
     * comes back through the activity's onActivityResult.
     */
    protected void startActivityForResultWithTransition(Intent intent, int requestCode) {
        requireActivity().startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * Same as startActivityForResultWithTransition, but it builds the explicit intent itself and
     * adds the bundle's extras only when the bundle is non-null.
     */
    protected void startActivityForResultWithBundle(Class<? extends android.app.Activity> targetActivity, int requestCode, Bundle bundle) {
        Intent intent = new Intent(requireActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        requireActivity().startActivityForResult(intent, requestCode);
        requireActivity().overridePendingTransition(R.anim.page_enter, R.anim.page_exit);
    }

    /**
     * Offers nine entries. Eight map to combinations of the isV2, isVx, isVGolden, isvWhiteBlue
     * and isVg flags, and the ninth opens a web page instead of changing flags. Confirming writes
     * a full flag set so that reading it back picks the same index.
     */
    public void showStyleDialog(Context context) {
        final String[] styles = {"经典风格", "娱乐城风格", "电子风格", "体育风格", "国际黑金风格", "国际娱乐城风格", "国际电子风格", "国际体育风格", "U8版本"};
        // A one-element array, so the click lambdas can change the selection while the variable
        // stays effectively final; it stays 0 when no condition below matches.
        final int[] currentStyleIndex = {0};

        // Order matters because the first true branch wins. Example: with isVx and isVg both true,
        // index 1 fails (it needs isVg off), 2 and 3 fail, 4 fails (it needs isVx off), then index
        // 5 matches, which is exactly what case 5 below writes.
        if (PrefsUtils.prefs(context).getBoolean("isV2", false))
            currentStyleIndex[0] = 0;
        else if (PrefsUtils.prefs(context).getBoolean("isVx", false) && !PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 1;
        else if (PrefsUtils.prefs(context).getBoolean("isVGolden", false) && !PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 2;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false) && !PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 3;
        else if (PrefsUtils.prefs(context).getBoolean("isVg", false) && !PrefsUtils.prefs(context).getBoolean("isVx", false) && !PrefsUtils.prefs(context).getBoolean("isVGolden", false) && !PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false))
            currentStyleIndex[0] = 4;
        else if (PrefsUtils.prefs(context).getBoolean("isVx", false) && PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 5;
        else if (PrefsUtils.prefs(context).getBoolean("isVGolden", false) && PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 6;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false) && PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 7;

        // The same chain evaluated against DeviceUtils2; it replaces the preference-based index
        // only when one of its branches is true, otherwise the value from the preferences stays.
        if (DeviceUtils2.isV2(context))
            currentStyleIndex[0] = 0;
        else if (DeviceUtils2.isVx(context) && !DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 1;
        else if (DeviceUtils2.isGolden(context) && !DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 2;
        else if (DeviceUtils2.isWhiteBlue(context) && !DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 3;
        else if (DeviceUtils2.isVg(context) && !DeviceUtils2.isVx(context) && !DeviceUtils2.isGolden(context) && !DeviceUtils2.isWhiteBlue(context))
            currentStyleIndex[0] = 4;
        else if (DeviceUtils2.isVx(context) && DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 5;
        else if (DeviceUtils2.isGolden(context) && DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 6;
        else if (DeviceUtils2.isWhiteBlue(context) && DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 7;

        // The theme wrapper styles the dialog from the activity. The single-choice listener only
        // updates the held index, and nothing is written until the positive button is pressed.
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.alertTheme))
                .setTitle("选择模板")
                .setSingleChoiceItems(styles, currentStyleIndex[0], (dialog1, which) -> currentStyleIndex[0] = which)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                    // Each flag case writes all five flags, so leftovers from an earlier choice
                    // cannot make the read chain above land on a different index.
                    switch (currentStyleIndex[0]) {
                        case 0:
                            PrefsUtils.editor(context).putBoolean("isV2", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            break;
                        case 1:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            break;
                        case 2:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", true).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            break;
                        case 3:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            break;
                        case 4:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 5:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 6:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", true).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 7:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        // Opens the web view with a fixed url and the is_u8_mode extra, then
                        // returns early, so no flags change and no template toast is shown.
                        case 8:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://mobile.portal.example/#/");
                            bundle.putBoolean("is_u8_mode", true);
                            startActivityWithBundle(CommonWebViewActivity.class, bundle);
                            dialog1.dismiss();
                            return;
                    }
                    // Reached only by the flag-writing cases, after their writes.
                    ToastUtils.show(R.string.templateChanged, context);
                    dialog1.dismiss();
                }).create();
        dialog.show();
        boldDialogTitle(dialog);
    }

    /**
     * Five entries: four flag combinations, now including isDF and newWhiteBlue, and a last entry
     * that opens the web page. Each flag case also sets isVg to false.
     */
    public void showLotteryDialog(Context context) {
        final String[] styles = {"经典彩票", "大发彩票","蓝白版本","娱乐城风格","U8版本"};
        final int[] currentStyleIndex = {0};

        // With isDF set but isVg also on, the isDF branch fails, and unless isvWhiteBlue (without
        // isVg) or isVx is set, the index stays 0. The writes below always clear isVg, so a choice
        // made here reads back to its own index.
        if (PrefsUtils.prefs(context).getBoolean("isV2", false))
            currentStyleIndex[0] = 0;
        else if (PrefsUtils.prefs(context).getBoolean("isDF", false) && !PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 1;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false) && !PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 2;
        else if (PrefsUtils.prefs(context).getBoolean("isVx", false))
            currentStyleIndex[0] = 3;

        // Device checks replace the preference result only when one matches; the DF branch
        // likewise requires the device isVg check to be false.
        if (DeviceUtils2.isV2(context))
            currentStyleIndex[0] = 0;
        else if (DeviceUtils2.isDF(context) && !DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 1;
        else if (DeviceUtils2.isWhiteBlue(context) && !DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 2;
        else if (DeviceUtils2.isVx(context))
            currentStyleIndex[0] = 3;

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.alertTheme))
                .setTitle("选择模板")
                .setSingleChoiceItems(styles, currentStyleIndex[0], (dialog1, which) -> currentStyleIndex[0] = which)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                    // Every flag case writes all seven flags, clearing isVGolden and newWhiteBlue
                    // even though the read chain never checks them, so state from the other
                    // dialogs does not survive a choice here.
                    switch (currentStyleIndex[0]) {
                        case 0:
                            PrefsUtils.editor(context).putBoolean("isV2", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isDF", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            PrefsUtils.editor(context).putBoolean("newWhiteBlue", false).apply();
                            break;
                        case 1:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isDF", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            PrefsUtils.editor(context).putBoolean("newWhiteBlue", false).apply();
                            break;
                        case 2:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            PrefsUtils.editor(context).putBoolean("isDF", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            PrefsUtils.editor(context).putBoolean("newWhiteBlue", false).apply();
                            break;
                        case 3:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isDF", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", false).apply();
                            PrefsUtils.editor(context).putBoolean("newWhiteBlue", false).apply();
                            break;
                        // The web entry bypasses the flag writes and the toast by returning after
                        // dismiss.
                        case 4:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://mobile.portal.example/#/");
                            bundle.putBoolean("is_u8_mode", true);
                            startActivityWithBundle(CommonWebViewActivity.class, bundle);
                            dialog1.dismiss();
                            return;
                    }
                    ToastUtils.show(R.string.templateChanged, context);
                    dialog1.dismiss();
                }).create();
        dialog.show();
        boldDialogTitle(dialog);
    }

    /**
     * Three flag entries over isV2, isVx and isvWhiteBlue plus the web entry; other flags such as
     * isVg or isVGolden are neither read nor written here.
     */
    public void showVersionDialog(Context context) {
        final String[] styles = {"经典风格", "娱乐城风格", "体育风格","U8版本"};
        final int[] currentStyleIndex = {0};

        // The first true flag in the order isV2, isVx, isvWhiteBlue decides; with none set, the
        // first entry stays selected.
        if (PrefsUtils.prefs(context).getBoolean("isV2", false))
            currentStyleIndex[0] = 0;
        else if (PrefsUtils.prefs(context).getBoolean("isVx", false))
            currentStyleIndex[0] = 1;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false))
            currentStyleIndex[0] = 2;

        // Overrides the preference result only when one of the device checks is true.
        if (DeviceUtils2.isV2(context))
            currentStyleIndex[0] = 0;
        else if (DeviceUtils2.isVx(context))
            currentStyleIndex[0] = 1;
        else if (DeviceUtils2.isWhiteBlue(context))
            currentStyleIndex[0] = 2;

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.alertTheme))
                .setTitle("选择模板")
                .setSingleChoiceItems(styles, currentStyleIndex[0], (dialog1, which) -> currentStyleIndex[0] = which)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                    // Each case sets exactly one of the three flags true and the others false,
                    // matching the read order above.
                    switch (currentStyleIndex[0]) {
                        case 0:
                            PrefsUtils.editor(context).putBoolean("isV2", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            break;
                        case 1:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            break;
                        case 2:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            break;
                        // Same web entry as in the other dialogs, placed at the last index of this
                        // shorter list.
                        case 3:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://mobile.portal.example/#/");
                            bundle.putBoolean("is_u8_mode", true);
                            startActivityWithBundle(CommonWebViewActivity.class, bundle);
                            dialog1.dismiss();
                            return;
                    }
                    ToastUtils.show(R.string.templateChanged, context);
                    dialog1.dismiss();
                }).create();
        dialog.show();
        boldDialogTitle(dialog);
    }

    /**
     * Here the first entry corresponds to isVx rather than isV2, and every flag case sets isVg to
     * true.
     */
    public void showEntertainmentDialog(Context context) {
        final String[] styles = {"娱乐城风格", "电子风格", "体育风格", "黑金风格","U8版本"};
        final int[] currentStyleIndex = {0};

        // Since isVg is true after any choice in this dialog, it is tested last. Example: after
        // choosing index 3 only isVg is true, so the first three tests fail and index 3 is
        // selected again.
        if (PrefsUtils.prefs(context).getBoolean("isVx", false))
            currentStyleIndex[0] = 0;
        else if (PrefsUtils.prefs(context).getBoolean("isVGolden", false))
            currentStyleIndex[0] = 1;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false))
            currentStyleIndex[0] = 2;
        else if (PrefsUtils.prefs(context).getBoolean("isVg", false))
            currentStyleIndex[0] = 3;

        // Device checks win when any of them is true, in the same order as the preference chain.
        if (DeviceUtils2.isVx(context))
            currentStyleIndex[0] = 0;
        else if (DeviceUtils2.isGolden(context))
            currentStyleIndex[0] = 1;
        else if (DeviceUtils2.isWhiteBlue(context))
            currentStyleIndex[0] = 2;
        else if (DeviceUtils2.isVg(context))
            currentStyleIndex[0] = 3;

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.alertTheme))
                .setTitle("选择模板")
                .setSingleChoiceItems(styles, currentStyleIndex[0], (dialog1, which) -> currentStyleIndex[0] = which)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                    // isV2 is neither read nor written in this dialog.
                    switch (currentStyleIndex[0]) {
                        case 0:
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 1:
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", true).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 2:
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 3:
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVg", true).apply();
                            break;
                        case 4:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://mobile.portal.example/#/");
                            bundle.putBoolean("is_u8_mode", true);
                            startActivityWithBundle(CommonWebViewActivity.class, bundle);
                            dialog1.dismiss();
                            return;
                    }
                    ToastUtils.show(R.string.templateChanged, context);
                    dialog1.dismiss();
                }).create();
        dialog.show();
        boldDialogTitle(dialog);
    }

    /**
     * Same shape as showVersionDialog with isVGolden added as a fourth flag entry; isVg is left
     * untouched.
     */
    public void showModeDialog(Context context) {
        final String[] styles = {"经典风格", "娱乐城风格", "电子风格", "体育风格","U8版本"};
        final int[] currentStyleIndex = {0};

        // isV2 is checked first. Example: with isV2 and isVx both true, index 0 is selected.
        if (PrefsUtils.prefs(context).getBoolean("isV2", false))
            currentStyleIndex[0] = 0;
        else if (PrefsUtils.prefs(context).getBoolean("isVx", false))
            currentStyleIndex[0] = 1;
        else if (PrefsUtils.prefs(context).getBoolean("isVGolden", false))
            currentStyleIndex[0] = 2;
        else if (PrefsUtils.prefs(context).getBoolean("isvWhiteBlue", false))
            currentStyleIndex[0] = 3;

        // Overrides the preference result only when a device check matches, in the same order.
        if (DeviceUtils2.isV2(context))
            currentStyleIndex[0] = 0;
        else if (DeviceUtils2.isVx(context))
            currentStyleIndex[0] = 1;
        else if (DeviceUtils2.isGolden(context))
            currentStyleIndex[0] = 2;
        else if (DeviceUtils2.isWhiteBlue(context))
            currentStyleIndex[0] = 3;

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(requireActivity(), R.style.alertTheme))
                .setTitle("选择模板")
                .setSingleChoiceItems(styles, currentStyleIndex[0], (dialog1, which) -> currentStyleIndex[0] = which)
                .setNegativeButton(R.string.cancel, (dialog1, which) -> dialog1.dismiss())
                .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                    // Each case turns on one of the four flags and the other three off, so the
                    // read order can only land on the chosen index.
                    switch (currentStyleIndex[0]) {
                        case 0:
                            PrefsUtils.editor(context).putBoolean("isV2", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            break;
                        case 1:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", true).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            break;
                        case 2:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", true).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", false).apply();
                            break;
                        case 3:
                            PrefsUtils.editor(context).putBoolean("isV2", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVx", false).apply();
                            PrefsUtils.editor(context).putBoolean("isVGolden", false).apply();
                            PrefsUtils.editor(context).putBoolean("isvWhiteBlue", true).apply();
                            break;
                        // Returns before the toast, leaving all flags as they were.
                        case 4:
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://mobile.portal.example/#/");
                            bundle.putBoolean("is_u8_mode", true);
                            startActivityWithBundle(CommonWebViewActivity.class, bundle);
                            dialog1.dismiss();
                            return;
                    }
                    ToastUtils.show(R.string.templateChanged, context);
                    dialog1.dismiss();
                }).create();
        dialog.show();
        boldDialogTitle(dialog);
    }


    // Makes the title bold by reaching into AlertDialog's private controller fields.
    private void boldDialogTitle(AlertDialog dialog) {
        // Makes two reflective reads: the dialog's mAlert controller, then that controller's
        // mTitleView. Callers run this after show(), once the dialog has built its views, so the
        // title view field holds the view.
        try {
            java.lang.reflect.Field mAlertField = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(dialog);

            java.lang.reflect.Field mTitleViewField;

            // Looked up on the runtime class of the controller object, since its type is not
            // referenced directly here.
            mTitleViewField = mAlert.getClass().getDeclaredField("mTitleView");
            mTitleViewField.setAccessible(true);
            TextView titleView = (TextView) mTitleViewField.get(mAlert);
            // Passing null keeps the current typeface family and applies only the bold style.
            titleView.setTypeface(null, Typeface.BOLD);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            // Lookup or access failures are only printed, so the dialog stays usable with a
            // normal-weight title.
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreateView with the same inflater and container. Its return value becomes
     * binding and mBinding, and its root is the fragment's view.
     */
    public abstract B inflateBinding(LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Runs once per view creation, after both binding fields are set and before ready is true.
     */
    public abstract void initView();


    @Override
    public void onAttach(@NonNull Context context) {
        // The host context is passed through ChannelUtils.wrap, and the wrapped context goes to
        // the superclass call instead of the original.
        Context wrapContext = ChannelUtils.wrap(context);
        super.onAttach(wrapContext);
    }

    @Override
    public final View onCreateView(@Nullable final LayoutInflater inflater,
                                   @Nullable final ViewGroup container,
                                   @Nullable final Bundle savedInstanceState) {
        // The subclass decides how to inflate and whether to attach to container; the result is
        // then copied into mBinding, so both names refer to the same object.
        binding = inflateBinding(inflater, container);
        mBinding = binding;
        View view = binding.getRoot();
        initView();
        // Set only after initView returns, so checks of ready inside initView see false.
        ready = true;
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so nothing treats the view as live while it is torn
        // down.
        ready = false;
        super.onDestroyView();
        // The bindings are released after super.onDestroyView, so view references are not kept
        // while the fragment outlives its view.
        binding = null;
        mBinding = null;
    }

    // Swaps "tgtest" for "tgdemoi18ntest" only when the bool flag is set, the flavor name matches and "isVg" is on.
    public String adjustDemoText(Context context, String orig) {
        // && binds tighter than ?:, so all three conditions together choose the branch. Example:
        // "a.tgtest.b" becomes "a.tgdemoi18ntest.b", and every occurrence is replaced. Otherwise
        // orig is returned as is, even when null.
        return context.getResources().getBoolean(R.bool.demoSwitch) && context.getString(R.string.flavorName).contains("yanli")
                && PrefsUtils.prefs(context).getBoolean("isVg", false) ? orig.replace("tgtest", "tgdemoi18ntest") : orig;
    }
}
