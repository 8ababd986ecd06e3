/*
 * Application class that sets up process-wide services and branches on which process it runs in.
 * In attachBaseContext it stops the runtime's finalizer watchdog through reflection when a feature
 * flag asks for it. In onCreate it compares the current process name with the package name. The
 * main process stores the instance, registers two activity lifecycle callbacks and initialises
 * analytics, vendor push settings and other SDKs. A ":web.game" process and any other process each
 * get their own WebView data-directory suffix on Android 9 and later. IM setup is gated by a
 * second, ActivityManager-based main-process check, and every process installs the global RxJava
 * error handler.
 */
package com.alpha.book;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import app.captcha.AppUtils;
import app.captcha.FeatureFlags;
import app.captcha.SdkInitializer;

import install.ImInitializer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import lifecycle.ActivityCallbacks;

import monitor.ActivityMonitor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.umeng.commonsdk.UMConfigure;

import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

import init.AppInitializer;

public class MyApplication extends MultiDexApplication {
    /**
     * Assigned only in the main package process during onCreate, so it stays null in every other
     * process.
     */
    private static Application instance;

    /**
     * Loads the hidden FinalizerWatchdogDaemon class and reads its singleton from the static
     * INSTANCE field. It then invokes stop, which is looked up on the superclass. Any reflection
     * failure is printed and ignored, and the watchdog keeps running.
     */
    private void stopFinalizerWatchdog() {
        try {
            Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method m = clazz.getSuperclass().getDeclaredMethod("stop");
            m.setAccessible(true);
            Field f = clazz.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            Object o = f.get(null);
            m.invoke(o);
        } catch (Throwable throwable) {
                throwable.printStackTrace();
        }
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the watchdog is stopped before any SDK
        // initialisation starts.
        if (FeatureFlags.needsWatchdogStop()) {
            stopFinalizerWatchdog();
        }
    }

    /**
     * 配置各厂商推送参数
     */
    private void configurePush() {
        PushConfig.Builder builder = new PushConfig.Builder();
        // A vendor is enabled only when its first value is non-empty: a string resource, or an
        // AppUtils lookup for Huawei and Vivo. A build without that value skips the vendor, and
        // the paired string resource supplies the second argument.
        if (!TextUtils.isEmpty(getApplicationContext().getString(2131887221))) {
            builder.enableMiPush(getApplicationContext().getString(2131887221), getApplicationContext().getString(2131887222));
        }
        if (!TextUtils.isEmpty(AppUtils.getHuaweiAppId(getApplicationContext()))) {
            builder.enableHWPush(true);
        }
        if (!TextUtils.isEmpty(getApplicationContext().getString(2131887441))) {
            builder.enableOppoPush(getApplicationContext().getString(2131887441), getApplicationContext().getString(2131887442));
        }
        if (!TextUtils.isEmpty(AppUtils.getVivoPushApiKey(getApplicationContext()))) {
            builder.enableVivoPush(true);
        }
        if (!TextUtils.isEmpty(getApplicationContext().getString(2131887377))) {
            builder.enableMeiZuPush(getApplicationContext().getString(2131887377), getApplicationContext().getString(2131887378));
        }
        // The config is installed once, after all vendors are checked. configurePush is called
        // only from the main-process branch of onCreate.
        RongPushClient.setPushConfig(builder.build());
    }

    private void registerRxErrorHandler() {
        // Errors that RxJava cannot deliver to any subscriber are routed to handleRxError instead
        // of the default handler.
        RxJavaPlugins.setErrorHandler(MyApplication::handleRxError);
    }

    /**
     * 处理异步管道中未送达的异常。
     * <p>
     * IO 异常与中断异常被忽略；NullPointerException、IllegalArgumentException 与
     * IllegalStateException 转交当前线程的异常处理器，其余异常忽略。
     * </p>
     *
     * @param error 异步管道中捕获到的异常
     */
    private static void handleRxError(Throwable error) throws Exception {
        if (error instanceof UndeliverableException) {
            // Unwraps the wrapper so the checks below test the real cause. A null cause matches
            // none of them and is dropped silently.
            error = error.getCause();
        }

        if (error instanceof IOException) {
            return;
        }
        if (error instanceof InterruptedException) {
            return;
        }

        if (error instanceof NullPointerException || error instanceof IllegalArgumentException) {
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            // If the thread has no uncaught handler, this throws NullPointerException out of the
            // error handler itself.
            Objects.requireNonNull(handler);
            handler.uncaughtException(Thread.currentThread(), error);
            return;
        }
        if (error instanceof IllegalStateException) {
            Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
            Objects.requireNonNull(handler);
            handler.uncaughtException(Thread.currentThread(), error);
        }
    }

    /**
     * 判断是否为主进程
     *
     * @return true：是主进程 false：非主进程
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this pid among the running app processes and compares its process name with the
        // package name. If the pid is not listed, the method returns false.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return getApplicationInfo().packageName.equals(processInfo.processName);
            }
        }
        return false;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // 获取当前进程名
        String processName = AppUtils.getCurrentProcessName(this);
        // 当前应用的包名
        String packageName = this.getPackageName();
        // 进程判断
        if (packageName.equals(processName)) {
            // Only the process whose name equals the package name runs this block. Push, analytics
            // and SDK setup are absent from other processes.
            instance = this;
            registerActivityLifecycleCallbacks(new ActivityCallbacks());
            registerActivityLifecycleCallbacks(new ActivityMonitor());
            UMConfigure.init(getBaseContext(), UMConfigure.DEVICE_TYPE_PHONE, "");
            configurePush();
            SdkInitializer.init(this);
            AppInitializer.init(getApplicationContext());
        } else if ((packageName + ":web.game").equals(processName)) {
            // web游戏进程
            // 将 Android 9.0 及以上版本的 WebView 目录进行隔离
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The suffix must be set before the process first uses a WebView, so it is set at
                // process start. Different suffixes keep this process's WebView data apart from
                // the main process.
                WebView.setDataDirectorySuffix("webGame");
            }
        } else {
            // 将 Android 9.0 及以上版本的 WebView 目录进行隔离
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix("otherWebView");
            }
        }
        // 仅在主进程中执行 IM 初始化
        if (isMainProcess()) {
            // Unlike the block above, this check goes through ActivityManager and can return false
            // if the pid is missing from the running-process list.
            ImInitializer.init(this);
        }
        // Runs in every process, after the process-specific setup.
        registerRxErrorHandler();
    }
}
