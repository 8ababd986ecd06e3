/*
 * Starts GameServer on a local port, points AppConfig's api host and ApiClient at it and makes
 * RxJava's IO scheduler run work on the subscribing thread; stop removes that override and shuts
 * the server down.
 */
package com.alpha.common.ui.activity.betting;

import android.content.Context;

import com.alpha.origin.network.ApiClient;

import org.robolectric.RuntimeEnvironment;

import core.AppConfig;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import server.GameServer;

/** The betting tests' set-up: the server stand-in and the app pointed at it. */
final class BettingTestSupport {

    private BettingTestSupport() {
    }

    static Context start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = GameServer.start();
        AppConfig.apiHost.set("http://127.0.0.1:" + port, context);
        ApiClient.init(context);
        // With trampoline in place of the IO pool, work subscribed on io() runs on the thread that
        // subscribes, so the tests' looper polling sees results without racing a pool thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return context;
    }

    static void stop() {
        // Clears the scheduler override so later tests get RxJava's normal schedulers.
        RxJavaPlugins.reset();
        GameServer.stop();
    }
}
