package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import server.PersonalPaths;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    private static final String PHONE = "13800138000";
    private Context context;
    private MyPhoneNumberActivity screen;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "phone01");
        screen = Robolectric.buildActivity(MyPhoneNumberActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.phoneInput)).setText(PHONE);
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void aPhoneIsBoundWithTheSmsCodeItWasSent() throws InterruptedException {
        screen.findViewById(R.id.sendCode).performClick();
        PersonalTestSupport.idleUntil(() -> PersonalPaths.smsSentTo(PHONE) != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送至 " + PHONE, ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.smsCode)).setText(PersonalPaths.smsSentTo(PHONE));
        screen.findViewById(R.id.submit).performClick();
        View bound = screen.findViewById(R.id.boundLayout);
        PersonalTestSupport.idleUntil(() -> bound.getVisibility() == View.VISIBLE);
        assertEquals("138****8000", ((TextView) screen.findViewById(R.id.boundPhone)).getText().toString());
        assertEquals(PHONE, AppConfig.phoneNumber.get(context));
    }

    @Test
    public void aCodeTypedBeforeAnyWasSentShowsTheScreensMessage() {
        ((EditText) screen.findViewById(R.id.smsCode)).setText("123456");
        screen.findViewById(R.id.submit).performClick();
        assertEquals(context.getString(R.string.codeNotSent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bindForm).getVisibility());
    }
}
