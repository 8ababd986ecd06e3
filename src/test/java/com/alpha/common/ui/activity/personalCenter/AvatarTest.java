/*
 * Checks the avatar picker, ChangeUserIconActivity, against the personal test server with avatar01
 * signed in. Picking a grid cell shows a preview, and saving stores the picked path in
 * AppConfig.userAvatar and closes the screen. Saving with nothing picked leaves the screen open
 * and shows the server's message.
 */
package com.alpha.common.ui.activity.personalCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.common.ui.activity.personalCenter.changeUserIcon.ChangeUserIconActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import core.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = PersonalTestSupport.start();
        PersonalTestSupport.signIn(context, "avatar01");
    }

    @After
    public void tearDown() {
        PersonalTestSupport.stop();
    }

    @Test
    public void aPickedAvatarIsSavedAndTheScreenCloses() throws InterruptedException {
        ChangeUserIconActivity screen = Robolectric.buildActivity(ChangeUserIconActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.iconRecycler);
        // The three icons arrive from the server, so the test waits for the adapter to hold them
        // before laying out.
        PersonalTestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        // An exact measure and layout make the grid create view holders. Without them,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 500, 800);
        // Position 1 is the icon whose path is head/2.png, as the saved value checked below shows.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previewLayout).getVisibility());
        screen.findViewById(R.id.saveButton).performClick();
        PersonalTestSupport.idleUntil(() -> "head/2.png".equals(AppConfig.userAvatar.get(context)));
        // Runs main-looper tasks posted up to 3 seconds ahead before isFinishing is checked.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("head/2.png", AppConfig.userAvatar.get(context));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savingWithoutPickingShowsTheServersMessage() throws InterruptedException {
        ChangeUserIconActivity screen = Robolectric.buildActivity(ChangeUserIconActivity.class).setup().get();
        screen.findViewById(R.id.saveButton).performClick();
        // Waits for any toast, since the refusal comes back from the server.
        PersonalTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
