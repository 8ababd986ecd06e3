/*
 * Checks that the login-log screen lists the one sign-in made during set-up. setUp registers a
 * fresh account on the local GameServer, the activity then loads its log asynchronously, and the
 * test waits for the RecyclerView to fill before it reads the first row's IP text.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.loginLog.LoginLogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginLogTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "log01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void theLoginLogListsTheSignIn() throws InterruptedException {
        LoginLogActivity screen = Robolectric.buildActivity(LoginLogActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter is filled from a network answer, so the main looper is pumped until at least
        // one row exists or five seconds pass.
        PersonalTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // RecyclerView creates its row views only during a measure and layout pass; without it
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("127.0.0.1", ((TextView) list.getChildAt(0).findViewById(R.id.loginIp)).getText().toString());
    }
}
