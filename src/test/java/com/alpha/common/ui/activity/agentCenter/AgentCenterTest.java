/*
 * Each test signs in as agent01 and opens agent-centre screens with Robolectric, checking them
 * against what the local server returns. A screen is reached by clicking its button, checking the
 * started intent with open, and building the activity from that same intent. Sub-accounts are made
 * through the real add-user form (openAddUser, fill). Their effect is checked by logging in over
 * HTTP with login, or by reading a report screen's list into plain strings with rows and render.
 * Server answers come off the main thread, so every read first waits with
 * PromoAgentTestSupport.waitUntil.
 */
package com.alpha.common.ui.activity.agentCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.agentCenter.agentNextLevelReportDF.AgentNextLevelReportActivityDF;
import com.alpha.common.ui.activity.agentCenter.agentReportDF.AgentReportActivityDF;
import com.alpha.common.ui.activity.agentCenter.angecyReport.AgencyReportActivity;
import com.alpha.common.ui.activity.agentCenter.commission.AgentCommissionActivity;
import com.alpha.common.ui.activity.agentCenter.explain.AgentExplainActivity;
import com.alpha.common.ui.activity.agentCenter.extension.AgentExtensionActivity;
import com.alpha.common.ui.activity.agentCenter.agent.AgentCenterActivity;
import com.alpha.common.ui.activity.agentCenter.manage.AddUserActivity;
import com.alpha.common.ui.activity.agentCenter.manage.AgentManageActivity;
import com.alpha.common.ui.activity.agentCenter.myCommission.MyCommissionActivity;
import com.alpha.common.ui.activity.agentCenter.qrCode.MyQRCodeActivity;
import com.alpha.common.ui.activity.agentCenter.report.AgentReportActivity;
import com.alpha.common.ui.activity.agentCenter.report.PersonalReportActivity;
import com.alpha.common.ui.activity.agentCenter.subordinateReport.SubordinateReportActivity;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.alpha.common.ui.fragment.qrCode.HomeMyQRCodeFragment;
import com.alpha.origin.entity.agent.AgentName;
import com.alpha.origin.entity.agent.AgentRebate;
import com.alpha.origin.entity.agent.AgentTeam;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import captcha.CaptchaGenerator;
import common.BaseListAdapter;
import prefs.AppPrefs;
import util.PasswordEncoder;

/** The agent centre: the hub and its invite link, adding a sub-account, and the sub-screens' data from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AgentCenterTest {

    /**
     * The application context from set-up, used for the platform preference, string resources and
     * the clipboard.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // start runs before signIn, and every test then acts as agent01.
        context = PromoAgentTestSupport.start();
        PromoAgentTestSupport.signIn(context, "agent01");
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one.
        PromoAgentTestSupport.stop();
    }

    @Test
    public void theHubShowsTheInviteLinkAndCopiesIt() throws Exception {
        AgentCenterActivity hub = Robolectric.buildActivity(AgentCenterActivity.class).setup().get();
        TextView link = hub.findViewById(R.id.expand_qr_code_text);
        // The link is filled only once the server's answer arrives, so the test waits for
        // non-empty text. The link itself is the assertion message, so a failure shows what the
        // view held.
        assertTrue(PromoAgentTestSupport.waitUntil(() -> link.getText().length() > 0));
        // The link must point at the local server's register page on PromoAgentTestSupport.port
        // and carry an expandCode parameter.
        assertTrue(link.getText().toString(), link.getText().toString().startsWith("http://127.0.0.1:" + PromoAgentTestSupport.port + "/register?expandCode="));

        hub.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy must put exactly the link view's text as the first item of the primary clip.
        assertEquals(link.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theQrEntryOpensTheQrCodePage() {
        AgentCenterActivity hub = Robolectric.buildActivity(AgentCenterActivity.class).setup().get();
        // The page is built from the intent the click started, so any extras the hub put on it
        // reach the page.
        Intent next = open(hub, R.id.my_qr_code_button, MyQRCodeActivity.class);
        MyQRCodeActivity page = Robolectric.buildActivity(MyQRCodeActivity.class, next).setup().get();
        // The QR page hosts HomeMyQRCodeFragment directly in its content frame.
        assertTrue(page.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof HomeMyQRCodeFragment);
    }

    @Test
    public void theDafaPlatformGetsItsOwnMenu() {
        // The preference is set before the hub is built, so the hub's set-up already sees DAFA.
        AppPrefs.PLATFORM.set("DAFA", context);
        AgentCenterActivity hub = Robolectric.buildActivity(AgentCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.dafa_menu_layout).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.default_menu_layout).getVisibility());
        // open asserts that each DF entry starts its own DF report activity.
        open(hub, R.id.agent_report_df_item, AgentReportActivityDF.class);
        open(hub, R.id.next_level_report_df_item, AgentNextLevelReportActivityDF.class);
    }

    @Test
    public void theRebateRangeRunsFromNoRebateToTheAgentsOwn() throws Exception {
        AddUserActivity form = openAddUser();
        // The range runs from 1800, no rebate, up to the agent's own 1900, and is shown once the
        // agent's data has loaded.
        assertEquals("1800", text(form, R.id.min_bonus_group));
        assertEquals("1900", text(form, R.id.max_bonus_group));
        SeekBar bar = form.findViewById(R.id.ratio_seek_bar);
        // Fifty steps spread over 1800 to 1900, so each step is worth 2; 50 is the agent's full
        // 1900.
        assertEquals(50, bar.getMax());
        // A new account starts 1% below the agent.
        assertEquals(40, bar.getProgress());
        // Progress 40 gives 1800 + 40 × 2 = 1880, which the label shows in full-width brackets at
        // its end.
        assertTrue(text(form, R.id.ratio_text), text(form, R.id.ratio_text).endsWith("（1880）"));
    }

    @Test
    public void anAllDigitAccountShowsTheAccountRule() throws Exception {
        AddUserActivity form = openAddUser();
        // The password mixes letters and digits, so the account is the only part that breaks a
        // rule.
        fill(form, "12345678", "abc12345");
        // Clearing earlier toasts makes the latest toast the one this click raises.
        ShadowToast.reset();
        form.findViewById(R.id.submit_button).performClick();
        // The refusal shows the common_password_requirements string.
        assertEquals(context.getString(R.string.common_password_requirements), ShadowToast.getTextOfLatestToast());
        // The account was never created: its credentials do not log in.
        assertFalse(login("12345678", "abc12345"));
    }

    @Test
    public void anAddedAccountLogsInAndIsADirectSubordinate() throws Exception {
        AddUserActivity form = openAddUser();
        fill(form, "sub12345", "abc12345");
        ((SeekBar) form.findViewById(R.id.ratio_seek_bar)).setProgress(50);
        // The bar was just moved to its maximum of 50, so the new account gets the agent's full
        // 1900, as the manage list confirms below.
        form.findViewById(R.id.submit_button).performClick();
        // The form closes once the server has accepted the account; waiting on isFinishing makes
        // sure the account exists before login tries it.
        assertTrue(PromoAgentTestSupport.waitUntil(form::isFinishing));
        assertTrue(login("sub12345", "abc12345"));

        // The first row must be the new account with rebate 1900 and zero balance; the rest of the
        // row is not checked.
        String direct = rows(AgentManageActivity.class).get(0);
        assertTrue(direct, direct.startsWith("sub12345 返点 1900 余额 0.00 "));
    }

    @Test
    public void eachReportOfTheHubShowsTheNewSubAccount() throws Exception {
        // The bar is left at its default of 40, so this account's rebate is 1880, as
        // SubordinateReportActivity shows below.
        AddUserActivity form = openAddUser();
        fill(form, "sub67890", "abc12345");
        form.findViewById(R.id.submit_button).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(form::isFinishing));

        // rows builds each report screen fresh and waits for its first data, so the screens are
        // checked one after another against the same server state.
        assertTrue(rows(AgentNextLevelReportActivityDF.class).get(0).startsWith("sub67890 "));
        assertTrue(rows(AgentCommissionActivity.class).stream().anyMatch(r -> r.startsWith("sub67890 ")));
        assertTrue(rows(AgencyReportActivity.class).get(0).startsWith("团队人数 1 "));
        assertTrue(rows(AgentExtensionActivity.class).get(0).contains("/register?expandCode="));
        assertEquals(2, rows(AgentExplainActivity.class).size());
        assertTrue(rows(SubordinateReportActivity.class).get(0).startsWith("sub67890 返点 1880 余额 0.00 "));
        assertEquals("团队人数 1", rows(AgentReportActivity.class).get(0));
        // The sixth row pairs the 1900 level with 5.0%.
        assertEquals("1900 返点 5.0%", rows(MyCommissionActivity.class).get(5));
        // Only a sub-account was added, so agent01's own bet, win, rebate and profit figures are
        // all zero.
        assertEquals("agent01 投注 0.00 中奖 0.00 返点 0.00 盈亏 0.00", rows(PersonalReportActivity.class).get(0));
    }

    /**
     * Opens the form the way a user would and waits until the agent's maximum rebate has loaded,
     * because the range labels and the bar come from it.
     */
    private AddUserActivity openAddUser() throws Exception {
        AgentCenterActivity hub = Robolectric.buildActivity(AgentCenterActivity.class).setup().get();
        Intent next = open(hub, R.id.add_user_button, AddUserActivity.class);
        AddUserActivity form = Robolectric.buildActivity(AddUserActivity.class, next).setup().get();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> text(form, R.id.max_bonus_group).length() > 0));
        return form;
    }

    /**
     * The captcha field gets the CaptchaGenerator singleton's current code, so the form's captcha
     * check passes.
     */
    private static void fill(AddUserActivity form, String account, String password) {
        ((EditText) form.findViewById(R.id.account_input)).setText(account);
        ((EditText) form.findViewById(R.id.password_input)).setText(password);
        ((EditText) form.findViewById(R.id.captcha_input)).setText(CaptchaGenerator.getInstance().getCode());
    }

    /**
     * Clicks the button, asserts that an activity of the expected class was started, and returns
     * that intent. getNextStartedActivity takes the intent out of Robolectric's queue, so each
     * click is read only once.
     */
    private static Intent open(Activity from, int button, Class<?> expected) {
        from.findViewById(button).performClick();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows a report screen shows, each with its blanks made single spaces. */
    private static List<String> rows(Class<? extends Activity> screen) throws Exception {
        Activity page = Robolectric.buildActivity(screen).setup().get();
        // The screen's root layout is child 0 of the content frame, and its child 1 is taken as
        // the list. Every report screen read here must therefore put its list at that index.
        ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        View list = content.getChildAt(1);
        List<String> out = new ArrayList<>();
        // ListView screens hold plain strings. Each whitespace run becomes one space, so "团队人数
        // 1" reads "团队人数 1".
        if (list instanceof ListView) {
            ListView lines = (ListView) list;
            assertTrue(PromoAgentTestSupport.waitUntil(() -> lines.getAdapter().getCount() > 0));
            for (int i = 0; i < lines.getAdapter().getCount(); i++) {
                out.add(((String) lines.getAdapter().getItem(i)).replaceAll("\\s+", " "));
            }
        } else {
            // The other screens use a RecyclerView whose BaseListAdapter holds entity objects, and
            // render turns each of them into text.
            BaseListAdapter<?, ?> adapter = (BaseListAdapter<?, ?>) ((RecyclerView) list).getAdapter();
            assertTrue(PromoAgentTestSupport.waitUntil(() -> adapter.getItemCount() > 0));
            for (Object item : adapter.getItems()) {
                out.add(render(item));
            }
        }
        return out;
    }

    /**
     * Joins a known entity's fields with single spaces. For example, an AgentTeam for sub67890
     * gives "sub67890 " followed by its agent level. Any other type falls back to String.valueOf,
     * that is, its toString.
     */
    private static String render(Object item) {
        if (item instanceof AgentName) {
            return ((AgentName) item).getName() + " " + ((AgentName) item).getValue();
        }
        if (item instanceof AgentRebate) {
            return ((AgentRebate) item).getUserCode() + " " + ((AgentRebate) item).getBuyMoney() + " " + ((AgentRebate) item).getRebateSum();
        }
        if (item instanceof AgentTeam) {
            return ((AgentTeam) item).getUserCode() + " " + ((AgentTeam) item).getAgentLevel();
        }
        return String.valueOf(item);
    }

    /** Logs in on the stand-in as the login screen would. */
    private static boolean login(String userCode, String password) throws Exception {
        // Posts to the same login path the app uses on the local server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PromoAgentTestSupport.port + "/book/api/v2/user/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The password goes through PasswordEncoder.encode, as the app sends it, inside a JSON
            // body built by concatenation.
            out.write(("{\"userCode\":\"" + userCode + "\",\"password\":\"" + PasswordEncoder.encode(password) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Success means the body contains "code":0; any other code gives false. An HTTP error
            // status makes getInputStream throw instead of returning false.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0");
        }
    }
}
