package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityChat;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.activity.login.LoginActivity;
import com.alpha.book.ui.activity.personalCenter.rewardDetail.RewardDetailActivity;
import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.agentCenter.report.PersonalReportActivity;
import com.alpha.common.ui.activity.gameRecord.GameRecordActivity;
import com.alpha.common.ui.activity.helpCenter.help.HelpCenterActivity;
import com.alpha.common.ui.activity.personalCenter.accountDetail.AccountDetailActivity;
import com.alpha.common.ui.activity.personalCenter.infoNotice.InfoNoticeActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.BasicInfoActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.PersonalInfoActivity;
import com.alpha.common.ui.activity.personalCenter.setting.SettingActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import core.AppConfig;
import server.PersonalPaths;

/**
 * The account tab of the main screen: login from it, the nickname, phone and real name the login
 * answer carries, its menu rows, the signed-in member's balance, and the daily sign-in once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "tabuser");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    private static Dialog signCalendar() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.real_sign_button) != null).findFirst().orElse(null);
    }

    /** Opens the main screen's account tab, shows its balance, then opens its sign calendar; returns the calendar's sign button. */
    private static TextView openSignCalendar() throws Exception {
        MainActivityX main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        Fragment account = PersonalTestSupport.accountTab(main);
        assertNotNull(account);
        TextView balance = account.requireView().findViewById(R.id.balance_text);
        PersonalTestSupport.idleUntil(() -> balance.getText().toString().contains("0.00"));
        assertTrue(balance.getText().toString().contains("0.00"));

        account.requireView().findViewById(R.id.sign_text).performClick();
        // the home tab's pop-ups may be on show too: the calendar is the dialog with the sign button
        PersonalTestSupport.idleUntil(() -> signCalendar() != null);
        Dialog calendar = signCalendar();
        assertNotNull(calendar);
        return calendar.findViewById(R.id.real_sign_button);
    }

    @Test
    public void theAccountTabShowsTheBalanceAndSignsInOnceADay() throws Exception {
        TextView signButton = openSignCalendar();
        signButton.performClick();
        PersonalTestSupport.idleUntil(() -> "已簽到".equals(signButton.getText().toString()));
        assertEquals("已簽到", signButton.getText().toString());
        assertTrue(!signButton.isClickable());
    }

    /** A member who signed in earlier today finds the calendar's sign button done and not tappable. */
    @Test
    public void aMemberSignedTodayFindsTheCalendarsSignButtonNotTappable() throws Exception {
        PersonalTestSupport.post(context, "user/sign", "{}");
        TextView signButton = openSignCalendar();
        assertEquals("已簽到", signButton.getText().toString());
        assertFalse(signButton.isClickable());
    }

    /** Logs in as tabuser from the tab's login button, through the login screen. */
    private static void logIn(MainActivityX main, View account) throws Exception {
        account.findViewById(R.id.login_button).performClick();
        LoginActivity login = StartSupport.logIn(main, "tabuser", PersonalTestSupport.PASSWORD);
        PersonalTestSupport.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** Signing out in the settings and in again from the tab, in one run, brings the tab's menu rows back. */
    @Test
    public void signingOutAndInAgainRebuildsTheMenu() throws Exception {
        MainActivityX main = PersonalTestSupport.launch(context);
        View account = PersonalTestSupport.accountTab(main).requireView();
        account.findViewById(R.id.setting_button).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.logout_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PersonalTestSupport.idleUntil(settings::isFinishing);
        RecyclerView menu = account.findViewById(R.id.menu_list);
        assertEquals(0, menu.getAdapter().getItemCount());

        logIn(main, account);
        PersonalTestSupport.accountTab(main);
        assertEquals(8, menu.getChildCount());
    }

    /** Signed out, the tab offers login; the login screen's answer fills the tab and the profile screens. */
    @Test
    public void afterLoginFromTheLauncherTheTabShowsTheAccountAndEachRowOpensItsScreen() throws Exception {
        String phone = "13812345678";
        PersonalTestSupport.post(context, "user/updateNickName", "{\"nickName\":\"小明\"}");
        PersonalTestSupport.post(context, "user/updateName", "{\"newRealname\":\"张三丰\"}");
        PersonalTestSupport.post(context, "user/sendBindPhoneCode", "{\"phoneNumber\":\"" + phone + "\"}");
        PersonalTestSupport.post(context, "user/bindPhone", "{\"phoneNumber\":\"" + phone + "\",\"smsPhoneCode\":\"" + PersonalPaths.smsSentTo(phone) + "\"}");
        core.AppConfig.token.set("", context);

        MainActivityX main = PersonalTestSupport.launch(context);
        View account = PersonalTestSupport.accountTab(main).requireView();
        assertTrue(account.findViewById(R.id.guest_layout).isShown());
        assertEquals("登录", ((TextView) account.findViewById(R.id.login_button)).getText().toString());
        logIn(main, account);
        account = PersonalTestSupport.accountTab(main).requireView();
        assertEquals("小明", ((TextView) account.findViewById(R.id.nickname_text)).getText().toString());

        // The next start from the launcher keeps the account; each menu row opens the screen its label names.
        main = PersonalTestSupport.launch(context);
        account = PersonalTestSupport.accountTab(main).requireView();
        assertEquals("小明", ((TextView) account.findViewById(R.id.nickname_text)).getText().toString());

        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("个人资料", PersonalInfoActivity.class);
        screens.put("游戏记录", GameRecordActivity.class);
        screens.put("账变记录", AccountDetailActivity.class);
        screens.put("消息公告", InfoNoticeActivity.class);
        screens.put("推广收益", PersonalReportActivity.class);
        screens.put("邀请好友", AgentCenterActivity.class);
        screens.put("返水", RewardDetailActivity.class);
        screens.put("在线客服", HelpCenterActivity.class);
        RecyclerView menu = account.findViewById(R.id.menu_list);
        assertEquals(screens.size(), menu.getChildCount());
        Intent personalInfo = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            String label = ((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString();
            menu.getChildAt(i).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(label, screens.get(label).getName(), started.getComponent().getClassName());
            personalInfo = i == 0 ? started : personalInfo;
        }

        // The real name and phone of the login answer show on the basic information screen.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, personalInfo).setup().get();
        info.findViewById(R.id.basicInfo).performClick();
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, basic.findViewById(R.id.layoutRealName).getVisibility());
        assertEquals("**丰", ((TextView) basic.findViewById(R.id.tvRealName)).getText().toString());
        assertEquals(View.VISIBLE, basic.findViewById(R.id.layoutPhone).getVisibility());
        assertEquals("138****5678", ((TextView) basic.findViewById(R.id.tvPhone)).getText().toString());
    }

    /** After a login in the chat build's 我的, its header and then the agent centre's header name the signed-in account. */
    @Test
    public void afterLoginTheChatBuildsMineHeaderAndTheAgentCentreNameTheAccount() throws Exception {
        AppConfig.token.set("", context);
        AppConfig.USER_ID.set("", context);
        Activity splash = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
        AppConfig.chatModeEnabled.set(true, context);
        MainActivityChat chat = (MainActivityChat) StartSupport.next(splash);
        View mine = StartSupport.selectTab(chat, StartSupport.tabBar(chat.getWindow().getDecorView()), 2).requireView();
        mine.findViewById(R.id.tv_btn_login).performClick();
        LoginActivity login = StartSupport.logIn(chat, "tabuser", PersonalTestSupport.PASSWORD);
        PersonalTestSupport.idleUntil(login::isFinishing);
        assertEquals("tabuser", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());

        AppConfig.chatModeEnabled.set(false, context);
        MainActivityX main = PersonalTestSupport.launch(context);
        RecyclerView menu = PersonalTestSupport.accountTab(main).requireView().findViewById(R.id.menu_list);
        PersonalTestSupport.idleUntil(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("邀请好友".equals(((TextView) menu.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }
        AgentCenterActivity agents = Robolectric.buildActivity(AgentCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("tabuser", ((TextView) agents.findViewById(R.id.user_name_text)).getText().toString());
    }
}
