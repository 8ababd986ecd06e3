/*
 * Checks the home pop-ups over a bare FragmentActivity, and the update offer over a full
 * MainActivityX. showAnnouncements gets notices from HomePagePresenter through a RecordingView and
 * shows them in HomeAnnouncementDialog. Ticking the box stops a second show on the same day, while
 * a date from yesterday does not. The line picker gets two addresses of a running GameServer; it
 * stores the picked line's name at once and its URL on confirm. LineSpeedPresenterImpl's best-line
 * choice is tested on fixed delays, and lowering the installed version code makes the update offer
 * appear.
 */
package com.alpha.common.ui.fragment.homePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alpha.book.R;
import com.alpha.book.ui.activity.MainActivityX;
import com.alpha.book.ui.fragment.homePage.HomeFragment;
import com.alpha.origin.entity.helpCenter.LineInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import core.AppConfig;
import dialog.ActionDialog;
import event.VersionNotifyEvent;
import server.GameServer;

/** The home pop-ups: announcements with "don't show today", the server line picker, the update offer. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    private Context context;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        context = HomeTestSupport.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        HomeTestSupport.stop();
    }

    /**
     * True when some TextView under view has exactly this text and is shown. A matching view that
     * is not shown returns false for that child only, so the search goes on to its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private HomeAnnouncementDialog showAnnouncements() throws Exception {
        HomeTestSupport.RecordingView view = new HomeTestSupport.RecordingView();
        // showProgress starts the home load, and the notices it reports are what the dialog is
        // given.
        new HomePagePresenter(context, view).showProgress();
        assertTrue(HomeTestSupport.waitUntil(() -> view.notices != null));
        HomeAnnouncementDialog dialog = HomeAnnouncementDialog.newInstance();
        dialog.setAnnouncements(view.notices);
        dialog.show(activity.getSupportFragmentManager(), "announcement");
        // Runs the show transaction so the dialog's view exists before it is read.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void announcementsShowInThePopUpAndTickingHidesThemForToday() throws Exception {
        HomeAnnouncementDialog dialog = showAnnouncements();
        assertTrue(shows(dialog.requireView(), "系统公告"));
        assertTrue(shows(dialog.requireView(), "维护通知"));

        // The box is ticked before the dismiss. The second show on the same day must then leave
        // the dialog not added.
        dialog.requireView().findViewById(R.id.no_show_check_box).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        HomeAnnouncementDialog again = showAnnouncements();
        assertFalse(again.isAdded());
    }

    @Test
    public void aTickFromAnEarlierDayDoesNotHideTheAnnouncements() throws Exception {
        // A date one day back, written into the same preferences file and key, must not suppress
        // today's show.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        context.getSharedPreferences("home_announcement_prefs", Context.MODE_PRIVATE).edit()
                .putString("no_show_date", yesterday).commit();
        HomeAnnouncementDialog dialog = showAnnouncements();
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());
    }

    private static LineInfo line(String name, String url) {
        LineInfo line = new LineInfo();
        line.setLineName(name);
        line.setLineUrl(url);
        return line;
    }

    @Test
    public void theLinePickerMeasuresEachLineAndSwitchesToThePickedOne() throws Exception {
        // Two addresses of the one server, one by IP and one by host name, so both lines can be
        // measured.
        int port = GameServer.start();
        ArrayList<LineInfo> lines = new ArrayList<>(Arrays.asList(
                line("线路一", "http://127.0.0.1:" + port), line("线路二", "http://localhost:" + port)));
        // Index 0 is passed as the starting selection.
        LineSelectDialogFragment dialog = LineSelectDialogFragment.newInstance(lines, 0);
        dialog.show(activity.getSupportFragmentManager(), "lines");
        ShadowLooper.idleMainLooper();
        // Waits for the best-line label before the rows are touched.
        assertTrue(HomeTestSupport.waitUntil(() -> shows(dialog.requireView(), "最佳线路")));

        RecyclerView list = dialog.requireView().findViewById(R.id.recycler_view);
        // Clicking row 1 stores its name in lineCache at once; lineSetting is checked only after
        // confirm is pressed.
        list.getChildAt(1).performClick();
        assertEquals("线路二", AppConfig.lineCache.get(context));
        dialog.requireView().findViewById(R.id.confirm_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:" + port, AppConfig.lineSetting.get(context));
    }

    @Test
    public void theLowestPositiveDelayIsTheBestLineAndTheFirstOfEqualOnesWins() throws Exception {
        // -1 is not positive and is skipped. 80 is the lowest and sits at positions 2 and 3, so
        // position 2 wins because it comes first.
        long[] delays = {-1, 120, 80, 80};
        ArrayList<LineInfo> lines = new ArrayList<>();
        for (long delay : delays) {
            LineInfo info = line("线路", "");
            info.setDelayMillis(delay);
            lines.add(info);
        }
        int[] best = {-1};
        // Only onBestLineChanged matters here; the per-line results are ignored.
        new LineSpeedPresenterImpl(context, new LineSpeedView() {
            @Override
            public void onLineSpeedResult(int position, long delayMillis) {
            }

            @Override
            public void onBestLineChanged(int position) {
                best[0] = position;
            }
        }).selectBestLine(lines);
        assertTrue(HomeTestSupport.waitUntil(() -> best[0] != -1));
        assertEquals(2, best[0]);
        assertTrue(lines.get(2).isBest());
        assertFalse(lines.get(3).isBest());
    }

    /** The home's update offers on show over this screen, which name the version (the chat tab's own version check
     * offers it under the bare title whenever its answer comes; main screens of earlier tests still hear the events). */
    private static List<Dialog> updateDialogs(Activity screen) {
        // Filters Robolectric's record of shown dialogs down to ActionDialogs that are still
        // showing, whose base context is this screen and whose view shows the versioned title.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ActionDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == screen
                        && shows(d.getWindow().getDecorView(), "发现新版本 1.0.0")).collect(Collectors.toList());
    }

    @Test
    public void theHomeOffersTheUpdateOnlyForANewerVersion() throws Exception {
        ActivityController<MainActivityX> screen = Robolectric.buildActivity(MainActivityX.class).setup();
        FragmentActivity main = screen.get();
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // the announcements wait for the version check: once they show, it found this version current
        assertTrue(HomeTestSupport.waitUntil(() -> home.getChildFragmentManager().findFragmentByTag("home_announcement") != null, 10000));
        // No offer appears while the installed build is current.
        assertEquals(0, updateDialogs(main).size());

        // With the installed version code set to 0, the server's version is newer; the event then
        // makes the home check again.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        EventBus.getDefault().post(new VersionNotifyEvent());
        assertTrue(HomeTestSupport.waitUntil(() -> updateDialogs(main).size() == 1));
        // Takes the screen through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }
}
