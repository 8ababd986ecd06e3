package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alpha.book.R;
import com.alpha.book.StartSupport;
import com.alpha.book.ui.activity.MainActivityX;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.personal.PersonalCenterFragment;

/** The account tab of the main screen: the signed-in member's balance, and the daily sign-in once a day. */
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

    /** Opens the main screen and taps its last tab, the account tab; returns the tab's page. */
    private static Fragment openAccountTab(MainActivityX main) {
        CommonTabLayout tabs = StartSupport.tabBar(main.getWindow().getDecorView());
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tabs.getTabCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalCenterFragment && f.isAdded() && !f.isHidden()).findFirst().orElse(null);
    }

    private static Dialog signCalendar() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.real_sign_button) != null).findFirst().orElse(null);
    }

    @Test
    public void signedOutTheAccountTabOffersLoginAndRegister() {
        core.AppConfig.token.set("", context);
        MainActivityX main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        Fragment account = openAccountTab(main);
        assertNotNull(account);
        assertTrue(account.requireView().findViewById(R.id.guest_layout).isShown());
        account.requireView().findViewById(R.id.login_button).performClick();
        assertEquals(com.alpha.book.ui.activity.login.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountTabShowsTheBalanceAndSignsInOnceADay() throws Exception {
        MainActivityX main = Robolectric.buildActivity(MainActivityX.class).setup().get();
        Fragment account = openAccountTab(main);
        assertNotNull(account);
        TextView balance = account.requireView().findViewById(R.id.balance_text);
        PersonalTestSupport.idleUntil(() -> balance.getText().toString().contains("0.00"));
        assertTrue(balance.getText().toString().contains("0.00"));

        account.requireView().findViewById(R.id.sign_text).performClick();
        // the home tab's pop-ups may be on show too: the calendar is the dialog with the sign button
        PersonalTestSupport.idleUntil(() -> signCalendar() != null);
        Dialog calendar = signCalendar();
        assertNotNull(calendar);
        TextView signButton = calendar.findViewById(R.id.real_sign_button);
        signButton.performClick();
        PersonalTestSupport.idleUntil(() -> "已簽到".equals(signButton.getText().toString()));
        assertEquals("已簽到", signButton.getText().toString());
        assertTrue(!signButton.isClickable());
    }
}
