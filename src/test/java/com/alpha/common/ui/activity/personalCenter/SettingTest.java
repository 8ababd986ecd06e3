/*
 * Tests SettingActivity for a fresh account: log-out through a confirm dialog, switching account
 * into LoginTokenActivity, picking a currency and a language from their list screens, and the
 * update flow. Robolectric records the intents instead of starting anything, so child screens are
 * built by hand from those intents and their results are passed back with receiveResult. The
 * update test restarts GameServer with an edited seed file, serves the download from a JDK
 * HttpServer, runs AppUpdateService, and then checks the install intent through the file provider.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.common.service.AppUpdateService;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import core.AppConfig;

/** The settings screen: log-out, switching account, currency, language, and checking for and installing an update. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "setter01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void logOutAfterConfirmingClearsTheLoginAndCloses() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.logout_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the positive button confirms the log-out; the screen then finishes
        // asynchronously, hence the wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTestSupport.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // An empty LOGIN value shows that the stored login was cleared.
        assertEquals("", AppConfig.LOGIN.load(context));
    }

    @Test
    public void switchingAccountOpensTheLoginThatLeadsToTheMainScreen() {
        // With isXStyle set before the screen is built, backing out of the login page leads to
        // MainActivityX, as asserted below.
        utils.PrefsUtils.editor(context).putBoolean("isXStyle", true).commit();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.account_item).performClick();
        android.content.Intent login = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.alpha.book.ui.activity.login.LoginTokenActivity.class.getName(), login.getComponent().getClassName());
        com.alpha.book.ui.activity.login.LoginTokenActivity page = Robolectric.buildActivity(com.alpha.book.ui.activity.login.LoginTokenActivity.class, login).setup().get();
        // Pressing back on the login page both starts the main screen and finishes the login page.
        page.onBackPressed();
        assertEquals(com.alpha.book.ui.activity.MainActivityX.class.getName(),
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCurrencyPickedFromTheListIsShownAndKept() {
        core.AppConfig.currencyName.set("USDT", context);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.currency_item).performClick();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        com.alpha.common.ui.activity.ChooseCurrencyActivity list = Robolectric.buildActivity(com.alpha.common.ui.activity.ChooseCurrencyActivity.class, pick).setup().get();
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The list's content root holds one row per currency, two here; the second row is expected
        // to yield USDT.
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        org.robolectric.shadows.ShadowActivity shadowList = org.robolectric.Shadows.shadowOf(list);
        // Passes the list's own result code and intent back to the settings screen, which then
        // shows and stores the picked currency.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick, shadowList.getResultCode(), shadowList.getResultIntent());
        assertEquals("USDT", ((android.widget.TextView) screen.findViewById(com.alpha.book.R.id.currency_text)).getText().toString());
        assertEquals("USDT", core.AppConfig.CURRENCY.load(context));
    }

    @Test
    public void openingTheSettingsChecksTheVersionAgainstTheServers() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String latest = screen.getString(com.alpha.book.R.string.latest_version_tip);
        // String.valueOf turns a missing toast into "null", so equals is never called on null; the
        // wait ends once the up-to-date tip is shown.
        PersonalTestSupport.idleUntil(() -> latest.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(latest, String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The standard seed offers no newer build, so the new-version dot stays hidden.
        assertEquals(android.view.View.GONE, screen.findViewById(com.alpha.book.R.id.new_version_dot).getVisibility());
    }

    @Test
    public void aLanguageFromTheServersListIsKept() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.language_item).performClick();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        com.alpha.common.ui.activity.personalCenter.setting.LanguageActivity list = Robolectric.buildActivity(com.alpha.common.ui.activity.personalCenter.setting.LanguageActivity.class, pick).setup().get();
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The languages load asynchronously, so the test waits until a second row exists and picks
        // that row.
        PersonalTestSupport.idleUntil(() -> rows.getChildCount() > 1);
        String language = ((android.widget.TextView) rows.getChildAt(1)).getText().toString();
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        // The text of the picked row is what is stored as LANGUAGE.
        assertEquals(language, core.AppConfig.LANGUAGE.load(context));
    }

    /** Taps the button with this text in a dialog over this screen shown after the first `shown` ones, once one holds
     * it (the main screen's own pop-ups come up beside it, in the order their answers arrive). */
    private static void tapInNewDialog(Activity screen, int shown, String text) throws InterruptedException {
        // A list rather than a local variable, because the lambda may only capture effectively
        // final variables but must record the matches.
        ArrayList<View> found = new ArrayList<>();
        PersonalTestSupport.idleUntil(() -> {
            List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Dialogs before index shown existed before the action under test, so they are
            // skipped; the loop stops at the first dialog with a match.
            for (int i = shown; i < dialogs.size() && found.isEmpty(); i++) {
                // Only dialogs whose context wraps this screen count, which filters out pop-ups
                // belonging to the main screen.
                if (((android.content.ContextWrapper) dialogs.get(i).getContext()).getBaseContext() == screen) {
                    dialogs.get(i).getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                }
            }
            return !found.isEmpty();
        });
        // If no matching dialog appears within the wait, found is empty and get(0) throws, failing
        // the test.
        found.get(0).performClick();
    }

    @Test
    public void checkingForUpdatesDownloadsTheNewVersionAndInstallsItThroughTheProvider() throws Exception {
        // A newer build on offer, whose download this test serves.
        byte[] apk = "new version".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port on the loopback interface; a backlog of 0 uses
        // the system default.
        HttpServer downloads = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        downloads.createContext("/app.apk", exchange -> {
            // The content length is the exact byte count, which the provider's reported size is
            // compared against later.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        downloads.start();
        // Reads the seed file relative to the working directory and edits its appVersion so the
        // offered build is 2 and its download URL points at this test's server.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "server", "seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("appVersion").addProperty("build", "2");
        seed.getAsJsonObject("appVersion").addProperty("softUrl", "http://127.0.0.1:" + downloads.getAddress().getPort() + "/app.apk");
        Path seedFile = Files.createTempFile("seed", ".json");
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server from setUp is stopped so that it restarts with the edited seed named by the
        // standin.seed property; the property is cleared right after start so later tests get the
        // normal seed.
        PersonalTestSupport.stop();
        System.setProperty("standin.seed", seedFile.toString());
        try {
            PersonalTestSupport.start();
            // A second account signs in on the restarted server, replacing the session from setUp.
            PersonalTestSupport.signIn(context, "setter02");
        } finally {
            System.clearProperty("standin.seed");
        }
        try {
            // The full launch path runs the main screen's own start-up, including its pop-ups,
            // which is why tapInNewDialog filters by screen.
            MainActivityX main = PersonalTestSupport.launch(context);
            PersonalTestSupport.accountTab(main).requireView().findViewById(com.alpha.book.R.id.setting_button).performClick();
            // Opening the settings offers the update once; later closes it, and 检查更新 offers it again.
            int shown = ShadowDialog.getShownDialogs().size();
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            tapInNewDialog(screen, shown, screen.getString(com.alpha.book.R.string.update_later));
            shown = ShadowDialog.getShownDialogs().size();
            // Tapping the version row checks again and shows the update offer anew.
            screen.findViewById(com.alpha.book.R.id.version_item).performClick();
            tapInNewDialog(screen, shown, screen.getString(com.alpha.book.R.string.update_now));

            Intent download = shadowOf(screen).getNextStartedService();
            assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
            // handleIntent runs the service's work synchronously on the test thread, so the
            // download has finished when it returns.
            Robolectric.buildIntentService(AppUpdateService.class, download).handleIntent();
            // The started install intent is read from the main screen's shadow.
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The authority is the app's file provider, so the installer is handed a content URI
            // rather than a file path.
            assertEquals("com.alpha.book.fileprovider", install.getData().getAuthority());
            // The provider serves the downloaded file under that address.
            try (Cursor file = context.getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(file.moveToFirst());
                // The reported size equals the number of bytes served, showing that the whole
                // download was written.
                assertEquals(apk.length, file.getLong(file.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            }
        } finally {
            // The download server is stopped even when an assertion fails; 0 means it stops
            // without waiting.
            downloads.stop(0);
        }
    }
}
