package com.alpha.book;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The README's start command (mvn -B -q test -Dtest=AppStart): boots the manifest's launcher under
 * Robolectric against the server stand-in, follows the screens the app opens, and prints each one
 * and the main screen's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = StartSupport.startServer();
        try {
            Activity activity = StartSupport.controller(StartSupport.launcherIntent(context)).setup().get();
            Activity last = activity;
            // Stops once no further screen is opened, or after five screens, so a cycle of screens
            // cannot loop forever.
            for (int n = 0; activity != null && n < 5; n++) {
                System.out.println("[screen] " + activity.getClass().getName() + " " + StartSupport.visibleTexts(activity.getWindow().getDecorView()));
                // last keeps the final non-null screen, because activity becomes null when the
                // chain ends.
                last = activity;
                activity = StartSupport.next(activity);
            }
            CommonTabLayout tabs = StartSupport.tabBar(last.getWindow().getDecorView());
            // The last screen may have no tab bar, in which case tabs is null and no tab is
            // printed.
            for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
                Fragment shown = StartSupport.selectTab((FragmentActivity) last, tabs, i);
                // Prints "none" when selecting the tab shows no fragment.
                System.out.println("[tab " + i + "] " + tabs.getTitleView(i).getText() + " -> " + (shown == null ? "none" : shown.getClass().getName()));
            }
        } finally {
            GameServer.stop();
        }
    }
}
