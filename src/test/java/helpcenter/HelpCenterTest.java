package helpcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.CommonWebViewActivity;
import com.alpha.common.ui.activity.customerService.CustomerServiceGlobalActivity;
import com.alpha.common.ui.activity.helpCenter.detail.HelpDetailActivity;
import com.alpha.common.ui.activity.helpCenter.help.HelpCenterActivity;
import com.alpha.origin.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import core.AppConfig;
import server.GameServer;

/** The help centre's list and essay page, and customer service's links, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppConfig.apiHost.set("http://127.0.0.1:" + GameServer.start(), context);
        ApiClient.init(context);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void helpListShowsTheSeedEssaysAndAnEssayOpens() throws Exception {
        Activity list = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        idleUntil(() -> rows.getChildCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("如何充值", ((TextView) rows.getChildAt(0).findViewById(R.id.helpTitle)).getText().toString());

        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(HelpDetailActivity.class, next).setup().get();
        TextView content = page.findViewById(R.id.helpDetailContent);
        idleUntil(() -> content.getText().length() > 0);
        assertEquals("进入个人中心，点击充值，选择支付方式后输入金额提交。", content.getText().toString());
    }

    /** Leaving the help centre while its list is still loading: the late answer reaches no view that is gone. */
    @Test
    public void leavingTheHelpCentreWhileItsListLoadsLeavesNoAnswerBehind() throws Exception {
        // The request goes out only when the test lets the io work run, after the screen is gone.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        // An error in a main-thread answer, which would end the app on a device, is kept here.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ActivityController<HelpCenterActivity> controller = Robolectric.buildActivity(HelpCenterActivity.class).setup();
            controller.pause().stop().destroy();
            io.triggerActions();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(controller.get().isDestroyed());
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void customerServiceOpensItsLink() throws Exception {
        Activity screen = Robolectric.buildActivity(CustomerServiceGlobalActivity.class).setup().get();
        ViewGroup links = screen.findViewById(R.id.serviceLinks);
        idleUntil(() -> links.getChildCount() > 0);
        View link = links.getChildAt(0);
        assertEquals("在线客服", ((TextView) link).getText().toString());

        link.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").startsWith("http://127.0.0.1:"));
    }
}
