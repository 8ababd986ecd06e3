package com.alpha.common.ui.activity.personalCenter.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alpha.book.R;
import com.alpha.common.ui.fragment.PromoAgentTestSupport;
import com.alpha.origin.entity.personal.GiftGroup;
import com.alpha.origin.entity.personal.GiftItem;

import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.GiftPaths;

/** The gift centre: tasks listed with their unclaimed counts, a claim, the claim rules and the SMS check. */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimTest {

    private static final String PHONE = "13800138000";

    private Context context;
    private final Recorder view = new Recorder();
    private GiftPresenter presenter;

    @Before
    public void setUp() throws Exception {
        context = PromoAgentTestSupport.start();
        PromoAgentTestSupport.signInWithPhone(context, "gift01", PHONE);
        presenter = new GiftPresenter(context, view);
        presenter.onCreate(null);
    }

    @After
    public void tearDown() {
        PromoAgentTestSupport.stop();
    }

    @Test
    public void listedTaskIsClaimedOnceAndASecondClaimIsRefused() throws Exception {
        presenter.loadGifts(1, 100, false);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> view.groups != null));
        assertEquals(2, view.total);
        assertEquals("每日任务礼金", view.groups.get(0).getTitle());
        assertEquals(1, view.groups.get(0).getUngetTotal());

        presenter.claimCourtesy(0, "G1", "G1-1", "", null);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> view.items != null));
        assertEquals(1, view.successes);
        assertEquals(8.0, view.balance, 0.001);
        assertEquals("2", view.items.get(0).getStatus());

        presenter.claimCourtesy(0, "G1", "G1-1", "", null);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> "该礼金已领取，不可重复领取".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, view.successes);
    }

    @Test
    public void unfinishedTaskCannotBeClaimed() throws Exception {
        presenter.claimCourtesy(0, "G1", "G1-2", "", null);
        assertTrue(PromoAgentTestSupport.waitUntil(() -> "任务未完成，暂不可领取".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, view.successes);
    }

    @Test
    public void phoneCheckedTaskIsClaimedWithTheSmsCode() throws Exception {
        Activity screen = openVerification();
        screen.findViewById(R.id.send_code_button).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> GiftPaths.smsSentTo(PHONE) != null));

        ((EditText) screen.findViewById(R.id.code_input)).setText(GiftPaths.smsSentTo(PHONE));
        screen.findViewById(R.id.submit_card).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Intent result = Shadows.shadowOf(screen).getResultIntent();
        assertEquals(5.0, result.getDoubleExtra("value", 0), 0.001);
        assertEquals(1, result.getIntExtra("position", 0));
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheScreenStays() throws Exception {
        Activity screen = openVerification();
        screen.findViewById(R.id.send_code_button).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> GiftPaths.smsSentTo(PHONE) != null));

        ((EditText) screen.findViewById(R.id.code_input)).setText("000000".equals(GiftPaths.smsSentTo(PHONE)) ? "111111" : "000000");
        screen.findViewById(R.id.submit_card).performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    /** Leaving the screen during the resend lockout, e.g. to read the SMS, still lets the lockout end. */
    @Test
    public void theResendLockoutEndsWhenTheScreenWasLeftAndResumed() throws Exception {
        ActivityController<ReceiveVerificationActivity> controller = verification().setup();
        View send = controller.get().findViewById(R.id.send_code_button);
        send.performClick();
        assertTrue(PromoAgentTestSupport.waitUntil(() -> !send.isEnabled()));

        controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(301, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
    }

    private Activity openVerification() {
        return verification().setup().get();
    }

    private ActivityController<ReceiveVerificationActivity> verification() {
        Intent intent = new Intent(context, ReceiveVerificationActivity.class);
        intent.putExtra("id", "G2-1");
        intent.putExtra("targetId", "G2");
        intent.putExtra("type", "");
        intent.putExtra("position", 1);
        return Robolectric.buildActivity(ReceiveVerificationActivity.class, intent);
    }

    /** Keeps what the presenter shows. */
    private static final class Recorder implements GiftView {
        int total;
        List<GiftGroup> groups;
        List<GiftItem> items;
        double balance = -1;
        int successes;

        @Override
        public void onGiftsLoaded(int total, List<GiftGroup> data, double userPrize, double userBetting, double userRecharge, boolean showLoading) {
            this.total = total;
            this.groups = data;
        }

        @Override
        public void setBalance(double prize) {
            balance = prize;
        }

        @Override
        public void setTotalAmount(double betting) {
        }

        @Override
        public void setTotalLabel(double recharge) {
        }

        @Override
        public void showSuccessDialog() {
            successes++;
        }

        @Override
        public void decrementUnget(int pos) {
        }

        @Override
        public void onChildListLoaded(int pos, List<GiftItem> data) {
            items = data;
        }
    }
}
