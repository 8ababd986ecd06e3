/*
 * Covers the personal info screens for a signed-in account: the two states of the fund-password
 * row, the masked profile fields, and the bank-card list reached from the profile. Values go into
 * AppConfig before a screen is built. The bank card instead comes from a request to the local
 * server, so the profile and card screens fetch it asynchronously and the test waits for it.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPasswordActivity;
import com.alpha.common.ui.activity.personalCenter.fundPassword.FundPwdModifyActivity;
import com.alpha.common.ui.activity.personalCenter.myBankCard.MyBankCardActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.BasicInfoActivity;
import com.alpha.common.ui.activity.personalCenter.personalInfo.PersonalInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "info01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void settingTheFundPasswordTurnsTheRowIntoModify() {
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView state = screen.findViewById(R.id.fundPasswordState);
        // With no fund password set, the row offers to set one, and tapping it opens
        // FundPasswordActivity.
        assertEquals(context.getString(R.string.setFundPassword), state.getText().toString());
        screen.findViewById(R.id.fundPassword).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(FundPasswordActivity.class.getName(), opened.getComponent().getClassName());
        // Delivering RESULT_OK back, as a finished set-password screen would, switches the row's
        // text to modify without rebuilding the screen.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        assertEquals(context.getString(R.string.modifyFundPassword), state.getText().toString());
    }

    @Test
    public void aSetFundPasswordOpensTheModifyScreen() {
        // Marking the fund password as set before building the screen makes the same row open the
        // modify screen directly.
        AppConfig.fundPasswordSet.setBooleanValue(true, context);
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        screen.findViewById(R.id.fundPassword).performClick();
        assertEquals(FundPwdModifyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProfileMasksNamePhoneAndCard() throws Exception {
        // Binds a card on the server so that the profile's card number and the card list have data
        // to load.
        PersonalTestSupport.post(context, "user/bandingBankInfo", "{\"bankNo\":\"6222020012345678\",\"bankName\":\"工商银行\"}");
        AppConfig.REAL_NAME.set("张三丰", context);
        AppConfig.PHONE.set("13812345678", context);
        AppConfig.SHOW_PHONE_NUMBER.setBooleanValue(true, context);
        BasicInfoActivity screen = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        TextView bankNo = screen.findViewById(R.id.tvBankNo);
        // The card number comes from the server, so the test waits until the text view is
        // non-empty.
        PersonalTestSupport.idleUntil(() -> bankNo.getText().length() > 0);
        // Masking as asserted: the three-character name keeps only its last character behind two
        // stars; the eleven-digit phone keeps its first three and last four digits around four
        // stars; the sixteen-digit card keeps its first four and last four digits around eight
        // stars.
        assertEquals("**丰", ((TextView) screen.findViewById(R.id.tvRealName)).getText().toString());
        assertEquals("138****5678", ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("6222********5678", bankNo.getText().toString());

        screen.findViewById(R.id.layoutBankCard).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBankCardActivity.class.getName(), opened.getComponent().getClassName());
        MyBankCardActivity cards = Robolectric.buildActivity(MyBankCardActivity.class, opened).setup().get();
        // The card list is found by position as the second child of the content view's root
        // layout, so changing that layout's child order breaks this lookup.
        ViewGroup page = (ViewGroup) ((ViewGroup) cards.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) page.getChildAt(1);
        PersonalTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        // Each row's text is the bank name, two spaces, four stars, a space and the card's last
        // four digits.
        assertEquals("工商银行  **** 5678", list.getAdapter().getItem(0));
    }
}
