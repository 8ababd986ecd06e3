/*
 * Checks MyApplication as Robolectric boots it. The app object is a MyApplication, its
 * main-process set-up has run, and that set-up has installed an RxJava error handler. The second
 * test checks how that handler sorts errors RxJava cannot deliver. To do so it swaps the current
 * thread's uncaught-exception handler for a recorder, feeds errors through RxJavaPlugins, and puts
 * the old handler back at the end.
 */
package com.alpha.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void bootsFromTheManifestAndRunsTheMainProcessSetUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(((MyApplication) app).isMainProcess());
        // RxJavaPlugins holds no error handler until one is set, so a non-null value shows the
        // main-process set-up installed it.
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }

    @Test
    public void undeliveredRxErrorsAreDroppedOrHandedToTheThreadsHandler() throws Throwable {
        List<Throwable> handed = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // The recorder replaces the thread's handler, so anything the error handler forwards lands
        // in handed, in call order, instead of ending the test.
        thread.setUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            // RxJava wraps errors that are not bugs (IOException ...) in UndeliverableException
            RxJavaPlugins.onError(new IOException("io"));
            RxJavaPlugins.onError(new InterruptedException("interrupted"));
            RxJavaPlugins.onError(new RuntimeException("other"));
            // None of the three reaches the thread: each arrives wrapped in an
            // UndeliverableException and is dropped.
            assertTrue(handed.isEmpty());

            NullPointerException npe = new NullPointerException("npe");
            IllegalArgumentException iae = new IllegalArgumentException("iae");
            IllegalStateException ise = new IllegalStateException("ise");
            // NullPointerException, IllegalArgumentException and IllegalStateException count as
            // bugs to RxJava, so onError passes them on unwrapped, and the handler forwards each
            // one as it is.
            RxJavaPlugins.onError(npe);
            RxJavaPlugins.onError(iae);
            RxJavaPlugins.onError(ise);
            NullPointerException wrapped = new NullPointerException("wrapped");
            // onError never wraps a NullPointerException, so the handler is called directly. This
            // checks that a bug inside an UndeliverableException is unwrapped: the cause, not the
            // wrapper, arrives at index 3.
            RxJavaPlugins.getErrorHandler().accept(new UndeliverableException(wrapped));

            assertEquals(4, handed.size());
            assertSame(npe, handed.get(0));
            assertSame(iae, handed.get(1));
            assertSame(ise, handed.get(2));
            assertSame(wrapped, handed.get(3));
        } finally {
            // Restoring the previous handler keeps the recorder from swallowing errors in later
            // tests on this thread.
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
