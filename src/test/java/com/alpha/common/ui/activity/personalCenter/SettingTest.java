package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import core.AppConfig;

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
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTestSupport.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("", AppConfig.LOGIN.load(context));
    }

    @Test
    public void switchingAccountOpensTheLoginThatLeadsToTheMainScreen() {
        utils.PrefsUtils.editor(context).putBoolean("isXStyle", true).commit();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.account_item).performClick();
        android.content.Intent login = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.alpha.book.ui.activity.login.LoginTokenActivity.class.getName(), login.getComponent().getClassName());
        com.alpha.book.ui.activity.login.LoginTokenActivity page = Robolectric.buildActivity(com.alpha.book.ui.activity.login.LoginTokenActivity.class, login).setup().get();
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
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        org.robolectric.shadows.ShadowActivity shadowList = org.robolectric.Shadows.shadowOf(list);
        org.robolectric.Shadows.shadowOf(screen).receiveResult(pick, shadowList.getResultCode(), shadowList.getResultIntent());
        assertEquals("USDT", ((android.widget.TextView) screen.findViewById(com.alpha.book.R.id.currency_text)).getText().toString());
        assertEquals("USDT", core.AppConfig.CURRENCY.load(context));
    }

    @Test
    public void openingTheSettingsChecksTheVersionAgainstTheServers() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String latest = screen.getString(com.alpha.book.R.string.latest_version_tip);
        PersonalTestSupport.idleUntil(() -> latest.equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(latest, String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(android.view.View.GONE, screen.findViewById(com.alpha.book.R.id.new_version_dot).getVisibility());
    }

    @Test
    public void aLanguageFromTheServersListIsKept() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(com.alpha.book.R.id.language_item).performClick();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        com.alpha.common.ui.activity.personalCenter.setting.LanguageActivity list = Robolectric.buildActivity(com.alpha.common.ui.activity.personalCenter.setting.LanguageActivity.class, pick).setup().get();
        android.view.ViewGroup rows = (android.view.ViewGroup) ((android.view.ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        PersonalTestSupport.idleUntil(() -> rows.getChildCount() > 1);
        String language = ((android.widget.TextView) rows.getChildAt(1)).getText().toString();
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(language, core.AppConfig.LANGUAGE.load(context));
    }
}
