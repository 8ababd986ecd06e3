/*
 * Tracks each activity's lifecycle state through the callbacks registered in onCreate, and after
 * each test drives whatever is still open down to destroyed. The callbacks keep open current.
 * afterTest reads it newest first and steps each activity through pause, stop and destroy from
 * wherever it stands.
 */
package com.alpha.book;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * The app under the tests (robolectric.properties names it): MyApplication, whose screens a test leaves open are
 * closed after it (paused, stopped and destroyed, as leaving them does), so that their running requests, timers and
 * event subscriptions reach no later test in the same JVM.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    /**
     * The states are ordered, with a higher value further up the lifecycle, so afterTest's >=
     * checks run every step down from the recorded one.
     */
    private static final int CREATED = 1;
    private static final int STARTED = 2;
    private static final int RESUMED = 3;

    /**
     * LinkedHashMap keeps creation order, because putting an existing key again does not move it;
     * afterTest reverses that order.
     */
    private final Map<Activity, Integer> open = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        // Registered before super.onCreate, so it is in place before any of MyApplication's own
        // start-up runs.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                open.put(activity, CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                open.put(activity, STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                open.put(activity, RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing drops back to STARTED and stopping to CREATED, so each entry always
                // holds the last step reached.
                open.put(activity, STARTED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                open.put(activity, CREATED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroyed activities leave the map, so afterTest never closes one twice.
                open.remove(activity);
            }
        });
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Copied to a list because the callbacks above change open while activities close;
        // reversed so the newest activity is closed first.
        List<Activity> left = new ArrayList<>(open.keySet());
        Collections.reverse(left);
        for (Activity activity : left) {
            Integer state = open.get(activity);
            // An activity destroyed while an earlier one was closing has already left the map and
            // is skipped.
            if (state == null) {
                continue;
            }
            // RESUMED runs pause, stop and destroy; STARTED runs stop and destroy; CREATED runs
            // destroy only.
            if (state >= RESUMED) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state >= STARTED) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
    }
}
