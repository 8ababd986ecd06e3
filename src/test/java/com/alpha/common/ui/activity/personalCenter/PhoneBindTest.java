/*
 * Tests phone binding on MyPhoneNumberActivity. setUp signs in a fresh account and types PHONE.
 * The tests then send a code and submit it, submit without having sent a code, or pick an area
 * code from the wheel picker. PersonalPaths.smsSentTo reads back the code the local server issued,
 * so the test can type in the real value.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.personalInfo.MyPhoneNumberActivity;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;
import server.PersonalPaths;
import utils.PrefsUtils;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    private static final String PHONE = "13800138000";
    private Context context;
    private MyPhoneNumberActivity screen;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "phone01");
        // Each test gets a new screen with the phone field already filled.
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
        // Waits both for the server to have recorded a code for PHONE and for the screen's toast,
        // since either can arrive first.
        PersonalTestSupport.idleUntil(() -> PersonalPaths.smsSentTo(PHONE) != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送至 " + PHONE, ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.smsCode)).setText(PersonalPaths.smsSentTo(PHONE));
        screen.findViewById(R.id.submit).performClick();
        View bound = screen.findViewById(R.id.boundLayout);
        // The bound layout becomes visible only once the server has accepted the code.
        PersonalTestSupport.idleUntil(() -> bound.getVisibility() == View.VISIBLE);
        // The shown number keeps its first three and last four digits with four stars between; the
        // full number is stored in AppConfig.phoneNumber.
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

    @Test
    public void theAreaCodePickersConfirmAppliesThePickedCode() {
        // The international flag and the area-code list are stored before the second screen is
        // built; the screen from setUp was built without them.
        PrefsUtils.editor(context).putBoolean("isInternational", true).commit();
        // The AREA_CODE system setting the home screen keeps (the seed's list).
        AppConfig.areaCodeConfig.set("{\"areaCode\": [\"+86\", \"+852\", \"+853\"]}", context);
        MyPhoneNumberActivity international = Robolectric.buildActivity(MyPhoneNumberActivity.class).setup().get();
        TextView areaCode = international.findViewById(R.id.areaCode);
        // The first code in the list is shown by default.
        assertEquals("+86", areaCode.getText().toString());

        areaCode.performClick();
        View confirm = international.findViewById(R.id.btnSubmit);
        // The confirm button's grandparent is the picker's root view, and its second child wraps
        // the wheel, so this depends on the picker's view layout.
        ViewGroup picker = (ViewGroup) confirm.getParent().getParent();
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setCurrentItem(1);
        confirm.performClick();
        assertEquals("+852", areaCode.getText().toString());
    }
}
