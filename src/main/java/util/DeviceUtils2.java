/*
 * Three kinds of answer: system and hardware queries such as configuration, Build fields and
 * services; login state from AppConfig; and build flags that all go through one private helper.
 * Many public methods are aliases of another method here, and similar-looking names often read
 * separate keys. For example, isOverseas and isOverseasMode are independent, and isGolden and
 * isGoldBuild read different keys. When changing a variant, the key string inside each method is
 * what counts, not the method's name.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import core.AppConfig;
import utils.PrefsUtils;

/**
 * What kind of device, user and build the app runs as. Device and screen questions are answered
 * from the system; login questions from {@link AppConfig}. The build's variant and skin switches
 * (which main, login and register screens show, themes, regions, channels) are boolean settings in
 * the app's default preferences under the method's name ("isVGolden" and "isvWhiteBlue" for the
 * golden and white-blue builds); a setting not stored is on only for the one the build names in
 * the string resource build_variant.
 */
public class DeviceUtils2 {

    private DeviceUtils2() {
    }

    /**
     * The stored boolean wins. With nothing stored, the default is true only when the key equals
     * the build_variant resource. Example: if build_variant is "isVGolden", isGolden is true and
     * every other flag false, until a value is saved for them.
     */
    private static boolean flag(Context context, String name) {
        return PrefsUtils.prefs(context).getBoolean(name, name.equals(context.getString(com.alpha.book.R.string.build_variant)));
    }

    public static boolean assumeIOS(Context context) {
        // The flag key assumeIOS, defaulting from build_variant like every flag.
        return flag(context, "assumeIOS");
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean hasThemedHeader(Context context) {
        return flag(context, "hasThemedHeader");
    }

    public static boolean isAgent(Context context) {
        // Compares the stored userType with the literal "10". equals on the literal side gives
        // false, not a crash, when nothing is stored.
        return "10".equals(AppConfig.userType.get(context));
    }

    public static boolean isAgentUser(Context context) {
        // Alias of isAgent.
        return isAgent(context);
    }

    public static boolean isAltBackground(Context context) {
        return flag(context, "isAltBackground");
    }

    public static boolean isAltLanguage(Context context) {
        return flag(context, "isAltLanguage");
    }

    public static boolean isAltSkin(Context context) {
        return flag(context, "isAltSkin");
    }

    public static boolean isAltStyle(Context context) {
        return flag(context, "isAltStyle");
    }

    public static boolean isAlternateTheme(Context context) {
        // The build flag that DeviceUtils.isAlternateTheme forwards to.
        return flag(context, "isAlternateTheme");
    }

    public static boolean isAppSkin(Context context) {
        return flag(context, "isAppSkin");
    }

    public static boolean isAreaCodeEnabled(Context context) {
        // An independent flag, not derived from any region flag.
        return flag(context, "isAreaCodeEnabled");
    }

    public static boolean isBannerStyle(Context context) {
        return flag(context, "isBannerStyle");
    }

    public static boolean isBannerStyleAlt(Context context) {
        return flag(context, "isBannerStyleAlt");
    }

    public static boolean isBlackTheme(Context context) {
        return flag(context, "isBlackTheme");
    }

    public static boolean isChannelFour(Context context) {
        return flag(context, "isChannelFour");
    }

    public static boolean isChannelOne(Context context) {
        return flag(context, "isChannelOne");
    }

    public static boolean isChannelThree(Context context) {
        return flag(context, "isChannelThree");
    }

    public static boolean isChannelTwo(Context context) {
        return flag(context, "isChannelTwo");
    }

    public static boolean isClassicSkin(Context context) {
        return flag(context, "isClassicSkin");
    }

    public static boolean isClassicStyle(Context context) {
        return flag(context, "isClassicStyle");
    }

    public static boolean isClassicTheme(Context context) {
        return flag(context, "isClassicTheme");
    }

    public static boolean isCompactLayout(Context context) {
        return flag(context, "isCompactLayout");
    }

    public static boolean isCompactMode(Context context) {
        return flag(context, "isCompactMode");
    }

    public static boolean isCompactSkin(Context context) {
        return flag(context, "isCompactSkin");
    }

    public static boolean isCreditWalletMode(Context context) {
        return flag(context, "isCreditWalletMode");
    }

    public static boolean isCurrencySwitchEnabled(Context context) {
        return flag(context, "isCurrencySwitchEnabled");
    }

    public static boolean isCustomTheme(Context context) {
        return flag(context, "isCustomTheme");
    }

    public static boolean isDF(Context context) {
        // isDF, isDfBuild, isDfChannel and isDfStyle read four separate keys.
        return flag(context, "isDF");
    }

    public static boolean isDarkMode(Context context) {
        // Masks uiMode to its night bits, so the result follows the system's current dark setting,
        // not any build flag.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkSkin(Context context) {
        return flag(context, "isDarkSkin");
    }

    public static boolean isDarkStyle(Context context) {
        return flag(context, "isDarkStyle");
    }

    public static boolean isDarkTheme(Context context) {
        // A build flag, unlike isDarkMode, which asks the system.
        return flag(context, "isDarkTheme");
    }

    public static boolean isDecimalMode(Context context) {
        return flag(context, "isDecimalMode");
    }

    public static boolean isDfBuild(Context context) {
        return flag(context, "isDfBuild");
    }

    public static boolean isDfChannel(Context context) {
        return flag(context, "isDfChannel");
    }

    public static boolean isDfStyle(Context context) {
        return flag(context, "isDfStyle");
    }

    public static boolean isElderMode(Context context) {
        return flag(context, "isElderMode");
    }

    public static boolean isEmulator(Context context) {
        // Matches common emulator fingerprints and model names from Build. A device reporting
        // other values reads as real.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    public static boolean isExchangeEnabled(Context context) {
        return flag(context, "isExchangeEnabled");
    }

    public static boolean isFeatureEnabled(Context context) {
        return flag(context, "isFeatureEnabled");
    }

    public static boolean isFifthSkin(Context context) {
        return flag(context, "isFifthSkin");
    }

    public static boolean isFirstSkin(Context context) {
        return flag(context, "isFirstSkin");
    }

    public static boolean isFoldDevice(Context context) {
        // Alias of isFoldable.
        return isFoldable(context);
    }

    public static boolean isFoldable(Context context) {
        // True only on API 30 or later with the hinge-angle sensor feature present. Older devices
        // always answer false.
        return Build.VERSION.SDK_INT >= 30 && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    public static boolean isForeignMode(Context context) {
        return flag(context, "isForeignMode");
    }

    public static boolean isFourthSkin(Context context) {
        return flag(context, "isFourthSkin");
    }

    public static boolean isGlobalMode(Context context) {
        return flag(context, "isGlobalMode");
    }

    public static boolean isGoldBuild(Context context) {
        // Reads the isGoldBuild key, which is separate from isVGolden behind isGolden.
        return flag(context, "isGoldBuild");
    }

    public static boolean isGolden(Context context) {
        // The key is isVGolden, not the method's name.
        return flag(context, "isVGolden");
    }

    public static boolean isGoldenBuild(Context context) {
        // Alias of isGolden, reading isVGolden.
        return isGolden(context);
    }

    public static boolean isGoldenChannel(Context context) {
        return flag(context, "isGoldenChannel");
    }

    public static boolean isGoldenStyle(Context context) {
        return flag(context, "isGoldenStyle");
    }

    public static boolean isGuest(Context context) {
        // Returns AppConfig's stored guest-mode setting.
        return AppConfig.guestMode.get(context);
    }

    public static boolean isHighDensity(Context context) {
        // At or above DENSITY_XHIGH, 320 dpi.
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    public static boolean isHighlightMode(Context context) {
        return flag(context, "isHighlightMode");
    }

    public static boolean isHuawei(Context context) {
        // Matches either manufacturer name, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice(Context context) {
        // Alias of isHuawei.
        return isHuawei(context);
    }

    public static boolean isInternational(Context context) {
        return flag(context, "isInternational");
    }

    public static boolean isInternationalMode(Context context) {
        // A separate key from isInternational.
        return flag(context, "isInternationalMode");
    }

    public static boolean isLandscape(Context context) {
        // Follows the current configuration, so it changes with rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeScreen(Context context) {
        // Alias of isTablet.
        return isTablet(context);
    }

    public static boolean isLightSkin(Context context) {
        return flag(context, "isLightSkin");
    }

    public static boolean isLightTheme(Context context) {
        return flag(context, "isLightTheme");
    }

    public static boolean isLiteEdition(Context context) {
        return flag(context, "isLiteEdition");
    }

    public static boolean isLiteStyle(Context context) {
        return flag(context, "isLiteStyle");
    }

    public static boolean isLocalCurrency(Context context) {
        return flag(context, "isLocalCurrency");
    }

    public static boolean isLocalized(Context context) {
        return flag(context, "isLocalized");
    }

    public static boolean isLocalizedMode(Context context) {
        return flag(context, "isLocalizedMode");
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in means AppConfig holds a non-empty token. A null or empty token counts as
        // logged out.
        return !TextUtils.isEmpty(AppConfig.token.get(context));
    }

    public static boolean isLongTemplate(Context context) {
        return flag(context, "isLongTemplate");
    }

    public static boolean isLowEnd(Context context) {
        // Alias of isLowEndDevice.
        return isLowEndDevice(context);
    }

    public static boolean isLowEndDevice(Context context) {
        // Asks ActivityManager whether the system marked the device as low-RAM.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }

    public static boolean isMainChannel(Context context) {
        return flag(context, "isMainChannel");
    }

    public static boolean isMainland(Context context) {
        return flag(context, "isMainland");
    }

    public static boolean isMember(Context context) {
        // Needs a token and no guest mode. A logged-in guest is not a member.
        return isLoggedIn(context) && !isGuest(context);
    }

    public static boolean isMultiLanguage(Context context) {
        return flag(context, "isMultiLanguage");
    }

    public static boolean isMultiTemplate(Context context) {
        return flag(context, "isMultiTemplate");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNightMode(Context context) {
        // Alias of isDarkMode, the system setting.
        return isDarkMode(context);
    }

    public static boolean isNightStyle(Context context) {
        // A build flag, unrelated to the system night setting.
        return flag(context, "isNightStyle");
    }

    public static boolean isNumericMode(Context context) {
        return flag(context, "isNumericMode");
    }

    public static boolean isOppo(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOtherBuild(Context context) {
        return flag(context, "isOtherBuild");
    }

    public static boolean isOverseas(Context context) {
        // The flag RegionUtils.isOverseas forwards to.
        return flag(context, "isOverseas");
    }

    public static boolean isOverseasMode(Context context) {
        // A separate key from isOverseas.
        return flag(context, "isOverseasMode");
    }

    public static boolean isPad(Context context) {
        // Alias of isTablet.
        return isTablet(context);
    }

    public static boolean isPcSkin(Context context) {
        return flag(context, "isPcSkin");
    }

    public static boolean isPhone(Context context) {
        // The negation of isTablet: anything under 600 dp smallest width counts as a phone.
        return !isTablet(context);
    }

    public static boolean isPreloadEdition(Context context) {
        return flag(context, "isPreloadEdition");
    }

    public static boolean isPreloadMode(Context context) {
        return flag(context, "isPreloadMode");
    }

    public static boolean isRateHintMode(Context context) {
        return flag(context, "isRateHintMode");
    }

    public static boolean isRegionA(Context context) {
        return flag(context, "isRegionA");
    }

    public static boolean isRegionB(Context context) {
        return flag(context, "isRegionB");
    }

    public static boolean isRegionC(Context context) {
        return flag(context, "isRegionC");
    }

    public static boolean isRegionD(Context context) {
        return flag(context, "isRegionD");
    }

    public static boolean isRegionE(Context context) {
        return flag(context, "isRegionE");
    }

    public static boolean isRegionSpecial(Context context) {
        return flag(context, "isRegionSpecial");
    }

    public static boolean isRemarkVersion(Context context) {
        return flag(context, "isRemarkVersion");
    }

    public static boolean isRestrictedMode(Context context) {
        return flag(context, "isRestrictedMode");
    }

    public static boolean isRtl(Context context) {
        // Reads the layout direction of the current configuration, which follows the locale.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLocale(Context context) {
        // Alias of isRtl.
        return isRtl(context);
    }

    public static boolean isSecondGoldenStyle(Context context) {
        return flag(context, "isSecondGoldenStyle");
    }

    public static boolean isSecondSkin(Context context) {
        return flag(context, "isSecondSkin");
    }

    public static boolean isSimpleInput(Context context) {
        return flag(context, "isSimpleInput");
    }

    public static boolean isSimpleMode(Context context) {
        return flag(context, "isSimpleMode");
    }

    public static boolean isSingleWallet(Context context) {
        return flag(context, "isSingleWallet");
    }

    public static boolean isSixthSkin(Context context) {
        return flag(context, "isSixthSkin");
    }

    public static boolean isSmallScreen(Context context) {
        // Uses the smallest width, so rotation does not change the answer. Under 360 dp counts as
        // small.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isSpecialLayout(Context context) {
        return flag(context, "isSpecialLayout");
    }

    public static boolean isStyleOne(Context context) {
        return flag(context, "isStyleOne");
    }

    public static boolean isStyleThree(Context context) {
        return flag(context, "isStyleThree");
    }

    public static boolean isStyleTwo(Context context) {
        return flag(context, "isStyleTwo");
    }

    public static boolean isSubAccount(Context context) {
        return flag(context, "isSubAccount");
    }

    public static boolean isTablet(Context context) {
        // At least 600 dp on the shorter side. isLargeScreen, isPad and isTabletMode all come down
        // to this test.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletMode(Context context) {
        // Alias of isTablet.
        return isTablet(context);
    }

    public static boolean isTesterUser(Context context) {
        return flag(context, "isTesterUser");
    }

    public static boolean isThemeEdition(Context context) {
        return flag(context, "isThemeEdition");
    }

    public static boolean isThemeEnabled(Context context) {
        return flag(context, "isThemeEnabled");
    }

    public static boolean isThemeFour(Context context) {
        return flag(context, "isThemeFour");
    }

    public static boolean isThemeOne(Context context) {
        return flag(context, "isThemeOne");
    }

    public static boolean isThemeThree(Context context) {
        return flag(context, "isThemeThree");
    }

    public static boolean isThemeTwo(Context context) {
        return flag(context, "isThemeTwo");
    }

    public static boolean isThemeTwoExcluded(Context context) {
        // Its own key, set apart from isThemeTwo.
        return flag(context, "isThemeTwoExcluded");
    }

    public static boolean isThemedSkin(Context context) {
        return flag(context, "isThemedSkin");
    }

    public static boolean isThirdSkin(Context context) {
        return flag(context, "isThirdSkin");
    }

    public static boolean isTransparentHeader(Context context) {
        return flag(context, "isTransparentHeader");
    }

    public static boolean isTrial(Context context) {
        // Alias of isGuest.
        return isGuest(context);
    }

    public static boolean isTv(Context context) {
        // Masks uiMode to its type bits and compares them with the television type.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isV2(Context context) {
        return flag(context, "isV2");
    }

    public static boolean isVGoldenBuild(Context context) {
        // Another alias of isGolden.
        return isGolden(context);
    }

    public static boolean isVg(Context context) {
        return flag(context, "isVg");
    }

    public static boolean isVisitor(Context context) {
        // Alias of isGuest.
        return isGuest(context);
    }

    public static boolean isVivo(Context context) {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivoDevice(Context context) {
        // Alias of isVivo.
        return isVivo(context);
    }

    public static boolean isVx(Context context) {
        return flag(context, "isVx");
    }

    public static boolean isWhiteBlue(Context context) {
        // The key is isvWhiteBlue, with a lower-case v.
        return flag(context, "isvWhiteBlue");
    }

    public static boolean isWhiteBlueBuild(Context context) {
        // Alias of isWhiteBlue.
        return isWhiteBlue(context);
    }

    public static boolean isWideSkin(Context context) {
        return flag(context, "isWideSkin");
    }

    public static boolean isWideScreen(Context context) {
        // Unlike isTablet, this uses the current width, so a phone turned to landscape may pass.
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static boolean isXBuild(Context context) {
        return flag(context, "isXBuild");
    }

    public static boolean isXChannel(Context context) {
        return flag(context, "isXChannel");
    }

    public static boolean isXStyle(Context context) {
        return flag(context, "isXStyle");
    }

    public static boolean needLogin(Context context) {
        // The negation of isLoggedIn: true whenever no token is stored.
        return !isLoggedIn(context);
    }

    public static boolean useAltBackground(Context context) {
        return flag(context, "useAltBackground");
    }

    public static boolean useBackgroundPoster(Context context) {
        return flag(context, "useBackgroundPoster");
    }

    public static boolean useChatCharge(Context context) {
        // useChatCharge and usesChatRecharge are separate keys.
        return flag(context, "useChatCharge");
    }

    public static boolean usePosterFlavor(Context context) {
        return flag(context, "usePosterFlavor");
    }

    public static boolean usesChatRecharge(Context context) {
        // A separate key from useChatCharge.
        return flag(context, "usesChatRecharge");
    }
}
