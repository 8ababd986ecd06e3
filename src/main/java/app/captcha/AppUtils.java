/*
 * Static helpers that Android screens call to open links, read and write the clipboard, save or
 * capture images, toggle the soft keyboard, resolve theme colours and look up package, version and
 * manifest data. Most methods stand alone and act only on the Context, Activity or View passed in.
 * The shared state they touch is kept outside the class: saveThemeColor writes the theme
 * preference that getSavedThemeId reads, both under the same string-resource key, and
 * handleClipboardCode reads the system clipboard and writes it back. Link opening runs through
 * openUrlFromEntity, which either hands a URL to the caller's listener or calls openUrl. openUrl
 * then picks the in-app web screen or an external browser from a boolean resource. Many short
 * methods are alias names that delegate here, so any change in behaviour belongs in the delegate.
 */
package app.captcha;

import com.alpha.book.R;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.origin.entity.homepage.CodeUrlInfo;
import core.AppConfig;
import event.RefreshEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import utils.ActivityNavigator;
import utils.MetaDataUtils;
import utils.PrefsUtils;
import util.ToastUtils;

/**
 * Only static members, plus the nested listener interface and ThemeColor enum; there is no
 * instance state.
 */
public class AppUtils {

    /**
     * openUrlFromEntity and the chooser dialog use this callback to return the chosen URL; when
     * the caller passes null, openUrl handles the URL instead.
     */
    public interface OnUrlSelectListener {
        void onUrlSelected(String url);
    }

    // 定义中文标点符号的Unicode值
    private static final char[] punctuationChars = {
            '」', '，' ,'。', '？', '…' ,'：','～','【', '＃', '、', '％', '＊','＆','＄','（',
            '‘','’','“','”','『','〔','｛','【','￥','￡','‖','〖','《','「','》','〗','】',
            '｝','〕','』','”','）','！','；','—'
    };

    /** Opens the gallery to pick one image; the result comes back to the activity with this request code. */
    public static void pickImage(Activity activity, int requestCode, Uri uri) {
        pickImageFromGallery(activity, requestCode, uri);
    }

    public static void pickImageFromGallery(Activity activity, int REQUEST_PICK_IMAGE, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_PICK,uri);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The useWebView boolean resource is read on every call, so a resource override switches
     * between the in-app screen and the browser without code changes. The title, url and type
     * extras must match the keys CommonWebViewActivity reads.
     */
    public static void openUrl(Context context, String url) {
        if (context.getResources().getBoolean(R.bool.useWebView)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getString(R.string.webViewTitle));
            bundle.putString("url", url);
            bundle.putBoolean("type",true);
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // openInBrowser does nothing for URLs that isValidUrl rejects, so this branch can end
            // silently.
            openInBrowser(context, url);
        }
    }

    /**
     * Starts the package's launcher activity. A package that is not installed, or has no launcher
     * entry, yields a null intent and nothing happens. Exceptions are only printed, so the caller
     * gets no failure signal.
     */
    public static void launchApp(Context context, String pkg) {
        Intent launchIntent;
        try {
            launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent != null) context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到系统相册
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        // The name is based on the current millisecond, e.g. IMG_<millis>.jpg, so two saves in the
        // same millisecond would produce the same display name.
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        OutputStream fos = null;
        try {
            // API 29 and later: insert a MediaStore row under the relative path Pictures, then
            // stream into the URI that insert returns, with no direct file path involved.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row, and that is reported as
                // failure.
                if (uri == null) return false;
                fos = context.getContentResolver().openOutputStream(uri);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                }
            } else {
                // Before API 29: write a file under the public Pictures directory, creating the
                // directory if needed, and open it through the ContentResolver by its file URI.
                String systemPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures";
                File appDir = new File(systemPath);
                if (!appDir.exists()) appDir.mkdirs();
                File file = new File(appDir, fileName);
                Uri uri = Uri.fromFile(file);
                fos = context.getContentResolver().openOutputStream(uri);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on both the success and the exception path; errors during close
            // are only printed and do not change the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean saveImage(Context context, Bitmap bitmap) {
        // Delegates to ImageSaver with a millisecond-based name and quality 75, passing null as
        // the fourth argument; a non-null return from save counts as success.
        return new ImageSaver().save(bitmap, context,System.currentTimeMillis()+".jpg", null, 75) != null;
    }

    /**
     * SHOW_FORCED asks the input method to show even when the user did not ask for it; a missing
     * input method service is ignored.
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Checks syntax only: java.net.URL needs a protocol it knows, such as http or https, and toURI
     * rejects characters that are illegal in a URI. A null url throws NullPointerException, which
     * is not caught here.
     */
    public static boolean isValidUrl(String url) {
        try {
            url = url.replace("|", "%7C");
            new URL(url).toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException e) {
            return false;
        }
    }

    public static void openInBrowser(Context context, String url) {
        try {
            if (isValidUrl(url)) {
                // Uri.parse gets the caller's original, unescaped string; the escaping above
                // affects only the check.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            // The toast appears only when startActivity throws, for example when no app handles
            // the URI. An invalid URL returns without any message.
            ToastUtils.show(R.string.openBrowserFailed, context);
            e.printStackTrace();
        }
    }

    /**
     * Turns on the decor view's drawing cache and returns the cached bitmap, which belongs to the
     * view. Copy it if it must outlive a rebuild or destruction of that cache. The cache stays
     * enabled afterwards.
     */
    public static Bitmap getActivityScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static Bitmap getFragmentScreenshot(Fragment fragment) {
        // The view is null before the fragment creates its view or after it is destroyed, and the
        // result is then null.
        View view = fragment.getView();
        if (view != null) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            return view.getDrawingCache();
        } else {
            return null;
        }
    }

    // Removes the ttcode parameter from the clipboard text and posts the code it carried
    public static void handleClipboardCode(Activity activity) {
        // Null when there is no clipboard service, no clip, or no text in the first item.
        String content = getClipboardText(activity);
        if (!TextUtils.isEmpty(content)) {
            // lastIndexOf picks the last occurrence; the contains check that follows makes sure
            // start is not -1 when it is used.
            int start = content.lastIndexOf("ttcode=");
            if (content.contains("ttcode=")) {
                String urlContent = content.substring(start + 7);
                String code;
                // When ttpaste= is present it ends the code, and everything from it onward is left
                // out of the code.
                if (urlContent.contains("ttpaste=")) {
                    code = urlContent.substring(0, urlContent.indexOf("ttpaste="));
                } else {
                    code = urlContent;
                }
                if (code.contains("&")) code = code.substring(0, code.indexOf("&"));
                if (content.contains("&ttcode=")) {
                    content = content.replace("&ttcode=" + code, "");
                } else {
                    content = content.replace("ttcode=" + code, "");
                }
                // The cleaned text is written back without a toast, so the parameter handled here
                // is not found again on the next call.
                copyToClipboard(activity, content, false);
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // "AB12-77" splits into code AB12 and sub-code 77, and any further parts
                        // are ignored. A code made only of dashes, such as "-", splits into an
                        // empty array, which is why the length check exists.
                        String[] codeArray = code.split("-");
                        if (codeArray.length > 0) {
                            RefreshEvent event = new RefreshEvent(1);
                            event.setType(1);
                            event.setCode(codeArray[0]);
                            if (codeArray.length > 1) {
                                event.setSubCode(codeArray[1]);
                            }
                            // Posted on the default EventBus without stickiness, so only
                            // subscribers registered at this moment receive it.
                            EventBus.getDefault().post(event);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An empty code with no stored token opens the login screen with argument 2.
                    // overridePendingTransition has to follow that start call to apply the custom
                    // animations.
                    if (TextUtils.isEmpty(AppConfig.instance.getToken(activity))) {
                        ActivityNavigator.startLogin(activity, 2);
                        activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
                    }
                }
            }
        }
    }

    public static void setSelectableForeground(Context context, View view) {
        // View.setForeground exists only from API 23, so older versions leave the view unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setClickable(true);
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackground};
            // Reads the theme's selectableItemBackground drawable for the resolved resource id and
            // uses it as the foreground. The TypedArray must be recycled after it is read.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(value.resourceId, attribute);
            view.setForeground(typedArray.getDrawable(0));
            typedArray.recycle();
        }
    }

    /**
     * Each constant ties a stored integer id to a name string, a style and a drawable. The ids are
     * -1, 0 to 8, 107 to 141 and 250, and all are distinct. All MORE_ colour entries share the
     * orange style and differ only in name and drawable. Changing an id detaches preferences
     * already saved with it.
     */
    public enum ThemeColor {
        CUSTOMER(-1, R.string.themeCustomer, R.style.themeRed, R.drawable.theme_customer), POPPY_RED(0, R.string.themePoppyRed, R.style.themePoppyRed, R.drawable.theme_poppy_red), CORAL(1, R.string.themeCoral, R.style.themeCoral, R.drawable.theme_coral),
        GREEN(2, R.string.themeGreen, R.style.themeGreen, R.drawable.theme_green), BLUE(3, R.string.themeBlue, R.style.themeBlue, R.drawable.theme_blue),
        GOLD(4, R.string.themeGold, R.style.themeGold, R.drawable.theme_gold),PURPLE(5, R.string.themePurple, R.style.themePurple, R.drawable.theme_purple),
        ORANGE(6, R.string.themeOrange, R.style.themeOrange, R.drawable.theme_orange),
        MORE_RED_1(107, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red1),
        MORE_RED_2(108, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red2),
        MORE_RED_3(109, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red3),
        MORE_RED_4(110, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red4),
        MORE_RED_5(111, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red5),
        MORE_RED_6(112, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red6),
        MORE_RED_7(113, R.string.themeMoreRed, R.style.themeOrange, R.drawable.theme_more_red7),
        MORE_PURPLE_1(114, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple1),
        MORE_PURPLE_2(115, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple2),
        MORE_PURPLE_3(116, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple3),
        MORE_PURPLE_4(117, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple4),
        MORE_PURPLE_5(118, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple5),
        MORE_PURPLE_6(119, R.string.themeMorePurple, R.style.themeOrange, R.drawable.theme_more_purple6),
        MORE_BLUE_1(120, R.string.themeMoreBlue, R.style.themeOrange, R.drawable.theme_more_blue1),
        MORE_BLUE_2(121, R.string.themeMoreBlue, R.style.themeOrange, R.drawable.theme_more_blue2),
        MORE_BLUE_3(122, R.string.themeMoreBlue, R.style.themeOrange, R.drawable.theme_more_blue3),
        MORE_BLUE_4(123, R.string.themeMoreBlue, R.style.themeOrange, R.drawable.theme_more_blue4),
        MORE_BLUE_5(124, R.string.themeMoreBlue, R.style.themeOrange, R.drawable.theme_more_blue5),
        MORE_GREEN_1(125, R.string.themeMoreGreen, R.style.themeOrange, R.drawable.theme_more_green1),
        MORE_GREEN_2(126, R.string.themeMoreGreen, R.style.themeOrange, R.drawable.theme_more_green2),
        MORE_GREEN_3(127, R.string.themeMoreGreen, R.style.themeOrange, R.drawable.theme_more_green3),
        MORE_GREEN_4(128, R.string.themeMoreGreen, R.style.themeOrange, R.drawable.theme_more_green4),
        MORE_YELLOW_1(129, R.string.themeMoreYellow, R.style.themeOrange, R.drawable.theme_more_yellow1),
        MORE_YELLOW_2(130, R.string.themeMoreYellow, R.style.themeOrange, R.drawable.theme_more_yellow2),
        MORE_YELLOW_3(131, R.string.themeMoreYellow, R.style.themeOrange, R.drawable.theme_more_yellow3),
        MORE_YELLOW_4(132, R.string.themeMoreYellow, R.style.themeOrange, R.drawable.theme_more_yellow4),
        MORE_YELLOW_5(133, R.string.themeMoreYellow, R.style.themeOrange, R.drawable.theme_more_yellow5),
        MORE_ORANGE_1(134, R.string.themeMoreOrange, R.style.themeOrange, R.drawable.theme_more_orange1),
        MORE_ORANGE_2(135, R.string.themeMoreOrange, R.style.themeOrange, R.drawable.theme_more_orange2),
        MORE_ORANGE_3(136, R.string.themeMoreOrange, R.style.themeOrange, R.drawable.theme_more_orange3),
        MORE_ORANGE_4(137, R.string.themeMoreOrange, R.style.themeOrange, R.drawable.theme_more_orange4),
        MORE_ORANGE_5(138, R.string.themeMoreOrange, R.style.themeOrange, R.drawable.theme_more_orange5),
        MORE_GRAY_1(139, R.string.themeMoreGray, R.style.themeOrange, R.drawable.theme_more_gray1),
        MORE_GRAY_2(140, R.string.themeMoreGray, R.style.themeOrange, R.drawable.theme_more_gray2),
        MORE_GRAY_3(141, R.string.themeMoreGray, R.style.themeOrange, R.drawable.theme_more_gray3),
        RED(7, R.string.themeRed, R.style.themeRed, R.drawable.theme_red), NOBLE_BLUE(8, R.string.themeNobleBlue,R.style.themeNobleBlue,R.drawable.theme_noble_blue),
        MORE(250, R.string.themeMore, R.style.themeMore, R.drawable.theme_more);

        /**
         * The value saveThemeColor stores. fromId returns the first constant in declaration order
         * whose id matches.
         */
        private final int id;
        private final int nameRes;
        private final int styleRes;
        private final int iconRes;

        public int getStyleRes() {
            return styleRes;
        }

        public int getId() {
            return id;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        /** The theme's drawable, which the promotion screen's toolbar takes as its background. */
        public int getBackgroundRes() {
            // Returns the same drawable as getIconRes; the enum has no separate background field.
            return iconRes;
        }

        ThemeColor(int id, int nameRes, int styleRes, int iconRes) {
            this.id = id;
            this.nameRes = nameRes;
            this.styleRes = styleRes;
            this.iconRes = iconRes;
        }

        /**
         * Linear scan over values(). fromId(107) returns MORE_RED_1, while an unknown or stale id
         * such as 999 falls back to POPPY_RED.
         */
        public static ThemeColor fromId(int id) {
            for (ThemeColor theme : values())
                if (id == theme.getId()) return theme;
            return POPPY_RED;
        }
    }

    public static boolean saveThemeColor(Context context, int id) {
        // Compares with the resolved theme rather than the raw stored int. If the stored id is
        // unknown it resolves to POPPY_RED with id 0, so saving 0 writes nothing and returns
        // false.
        int currentTheme = getCurrentTheme(context).getId();
        boolean should = id != currentTheme;
        if (should) {
            // apply() updates the in-memory preferences at once and writes to disk later, so
            // getSavedThemeId sees the new id straight away.
            PrefsUtils.getEditor(context).putInt(context.getString(R.string.themeColorKey), id).apply();
        }
        // True only when a new id was written, which lets callers decide whether the new theme
        // needs to be applied.
        return should;
    }

    /**
     * Null or empty names return false without a query. GET_UNINSTALLED_PACKAGES also matches
     * packages uninstalled with their data kept. Packages hidden by the platform's package
     * visibility rules throw NameNotFoundException and count as not installed.
     */
    public static boolean isPackageInstalled(final Context context, final String pkg) {
        if (TextUtils.isEmpty(pkg)) return false;
        try {
            context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(Context context, String text, boolean hasMessage) {
        ClipboardManager myClip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (myClip != null) {
            // Replaces the whole primary clip with plain text under the label "text"; the toast
            // appears only when hasMessage is true.
            ClipData myClipData = ClipData.newPlainText("text", text);
            myClip.setPrimaryClip(myClipData);
            if (hasMessage) ToastUtils.show(R.string.copiedToClipboard, context);
        }
    }

    @ColorInt
    public static int getAttrPrimaryColor(Context context) {
        return resolveThemeColor(R.attr.primaryColor, context);
    }

    @ColorInt
    public static int getAttrSecondaryColor(Context context) {
        return resolveThemeColor(R.attr.secondaryColor, context);
    }

    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is read, and toString drops any styling spans. On recent
                // Android versions an app without input focus receives no clip here.
                ClipData.Item item = clip.getItemAt(0);
                if (item != null && item.getText() != null) {
                    return item.getText().toString();
                }
            }
        }
        return null;
    }

    @ColorInt
    private static int resolveThemeColor(@AttrRes int attrRes, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrRes, value, true);
        return value.data;
    }

    /**
     * Matches this process's pid against the running app processes and returns that process's
     * name, or null when the service or a match is missing.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            if (mActivityManager.getRunningAppProcesses() != null
                    && !mActivityManager.getRunningAppProcesses().isEmpty()
                    && mActivityManager.getRunningAppProcesses().iterator().hasNext()) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess != null && appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }

    @ColorInt
    public static int getAttrAccentColor(Context context) {
        return resolveThemeColor(R.attr.accentColor, context);
    }

    /** The colour links and highlighted figures are drawn in: the theme's accent colour. */
    public static int getHighlightColor(Context context) {
        return getAttrAccentColor(context);
    }

    public static ThemeColor getCurrentTheme(Context context) {
        return ThemeColor.fromId(getSavedThemeId(context));
    }

    public static int getSavedThemeId(Context context) {
        // With nothing stored, the integer resource defaultThemeColor is used. The key string must
        // stay identical to the one saveThemeColor writes.
        return PrefsUtils.getPrefs(context)
                .getInt(context.getString(R.string.themeColorKey), context.getResources()
                        .getInteger(R.integer.defaultThemeColor));
    }

    public static String getHuaweiAppId(Context context) {
        // Returns whatever MetaDataUtils reads for this push client app-id key from the manifest
        // meta-data.
        return MetaDataUtils.getMetaData(context, "com.huawei.hms.client.appid");
    }

    @ColorInt
    public static int getAttrTintColor(Context context) {
        // Resolves the same accentColor attribute as getAttrAccentColor, so the tint and accent
        // colours always match.
        return resolveThemeColor(R.attr.accentColor, context);
    }

    /**
     * Width in pixels of the default display. It is 0 when there is no window manager or an
     * exception is thrown, so callers that divide by it must guard for zero.
     */
    public static int getScreenWidth(Context context) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.widthPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Joins the asset's lines with no line separators between them. Line breaks in JSON are
     * whitespace outside string literals, so the parsed result does not change. A missing asset or
     * any read error returns an empty string, and try-with-resources closes both the reader and
     * the stream.
     */
    public static String readDefaultGameJson(Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (
                InputStream inputStream = assetManager.open("third_game_default.json");
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return stringBuilder.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // 0 is returned only when the app's own package lookup fails.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The fallback is the literal text "not found" rather than null, so callers can show
            // it directly.
            return "not found";
        }
    }

    public static String getVivoPushApiKey(Context context) {
        // Same meta-data lookup as the app-id method above, under the push API key name.
        return MetaDataUtils.getMetaData(context, "com.vivo.push.api_key");
    }

    /**
     * Null info is ignored. multUrl is split on commas, each part is trimmed and blank parts are
     * dropped. "a.com, ,b.com" becomes two URLs and shows the chooser. " a.com ," becomes one URL
     * that is opened directly. "," leaves none, so getUrl is used, and an empty multUrl also falls
     * back to getUrl. Each path passes the URL to the listener when there is one, and otherwise to
     * openUrl.
     */
    public static void openUrlFromEntity(Context context, CodeUrlInfo info, OnUrlSelectListener onUrlSelectListener) {
        if (info == null) return;
        String multUrl = info.getMultUrl();
        if (!TextUtils.isEmpty(multUrl)) {
            String[] urlArray = multUrl.split(",");
            List<String> urlList = new ArrayList<>();
            for (String url : urlArray) {
                if (!TextUtils.isEmpty(url.trim())) {
                    urlList.add(url.trim());
                }
            }
            if (urlList.size() > 1) {
                // Without a listener the dialog receives a lambda that calls openUrl, so a pick
                // behaves the same as a single-URL entry.
                new dialog.ChooserDialog(
                        context,
                        urlList,
                        onUrlSelectListener == null ? url -> openUrl(context, url) : onUrlSelectListener)
                        .show();
            } else if (urlList.size() == 1) {
                String url = urlList.get(0);
                if (onUrlSelectListener != null) onUrlSelectListener.onUrlSelected(url);
                else AppUtils.openUrl(context, url);
            } else {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    if (onUrlSelectListener != null) onUrlSelectListener.onUrlSelected(info.getUrl());
                    else AppUtils.openUrl(context, info.getUrl());
                }
            }
        } else if (!TextUtils.isEmpty(info.getUrl())) {
            if (onUrlSelectListener != null) onUrlSelectListener.onUrlSelected(info.getUrl());
            else AppUtils.openUrl(context, info.getUrl());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Uses the view's window token; a view not attached to a window has no token, and the
            // keyboard is not hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Same as {@link #hideSoftInput}, under the name the send-red-packet screen calls. */
    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /**
     * The listed punctuation is checked first, so those characters return false even though their
     * blocks appear below. '，' and '—' return false, '中' returns true, and an unlisted mark such
     * as '•' from General Punctuation returns true. Only single BMP chars are examined, so
     * ideographs outside the BMP blocks listed are not matched.
     */
    public static boolean isChineseCharacter(char c) {

        for (char punctuation : punctuationChars) {
            if (punctuation == c) {
                return false;
            }
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || // 基本汉字
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || // 兼容汉字
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || // 扩展汉字A
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION || // 常用标点
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || // 中文标点
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS; // 全角字符
    }

    public static boolean isOppoDevice() {
        // Case-insensitive comparison with a fixed lowercase name; a null manufacturer string
        // gives false.
        String manufacturer = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(manufacturer);
    }

    /** Opens what a CodeUrlInfo points to; the login screens call openUrlFromEntity by these names. */
    public static void handleCodeUrl(Context context, CodeUrlInfo info, OnUrlSelectListener onUrlSelectListener) {
        openUrlFromEntity(context, info, onUrlSelectListener);
    }

    public static void openCodeUrl(Context context, CodeUrlInfo info, OnUrlSelectListener onUrlSelectListener) {
        // Another alias of openUrlFromEntity with the same behaviour.
        openUrlFromEntity(context, info, onUrlSelectListener);
    }

    /** Opens the customer-service link of a CodeUrlInfo; the promotion tab calls openUrlFromEntity by this name. */
    public static void openServicer(Context context, CodeUrlInfo info, OnUrlSelectListener onUrlSelectListener) {
        openUrlFromEntity(context, info, onUrlSelectListener);
    }

    /** The link colour of the Gold register form's agreement text: the theme's secondary colour. */
    public static int getThemeColor(Context context) {
        return getAttrSecondaryColor(context);
    }

    /** The odds text colour of the bet option cells: the theme's secondary colour, as the ball cells use. */
    public static int getTextColor(Context context) {
        return getAttrSecondaryColor(context);
    }

    /** Whether the share buttons hand the text to the system share sheet; this build opens the named app instead. */
    public static boolean useSystemShare() {
        return false;
    }

    /** Same as {@link #isPackageInstalled}, under the name the QR share screen calls. */
    public static boolean isAppInstalled(Context context, String pkg) {
        return isPackageInstalled(context, pkg);
    }

    /** Same as {@link #getFragmentScreenshot}, under the name the QR share screen calls. */
    public static Bitmap captureFragment(Fragment fragment) {
        return getFragmentScreenshot(fragment);
    }

    /** The bet screen's toolbar colour in the default skin. */
    @ColorInt
    public static int getToolbarColor(Context context) {
        // Reads a fixed colour resource rather than a theme attribute, so like the two methods
        // below it does not follow the selected ThemeColor.
        return androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_background);
    }

    /** The bet screen's countdown digits colour in the default skin. */
    @ColorInt
    public static int getCountdownColor(Context context) {
        return androidx.core.content.ContextCompat.getColor(context, R.color.countdown_time_text);
    }

    /** The bet button's colour in the default skin, once loading has ended. */
    @ColorInt
    public static int getBetButtonColor(Context context) {
        return androidx.core.content.ContextCompat.getColor(context, R.color.bet_button_background);
    }
}
