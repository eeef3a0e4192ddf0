package com.zalnetro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import standin.ForumServer;

/**
 * Shared set-up of the app's tests: the stand-in forum server, started once per JVM and reset to
 * its seed before each test, and a way to wait for the app's background requests.
 * The app runs with its real Application; LeakCanary allows one install per process, so its
 * record of the install is cleared after each test for the next one to start the app again.
 */
public abstract class AppTestSupport {

    @Before
    public void startServer() {
        ForumServer.start();
        ForumServer.reset();
    }

    @After
    public void clearLeakCanaryInstall() throws Exception {
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals").getDeclaredField("installedRefWatcher");
        installed.setAccessible(true);
        installed.set(null, null);
    }

    /**
     * Runs the main looper, its clock going on in 20 ms steps, until the condition holds
     * (requests run on background threads and post their results to it; frames and animations
     * need the clock); fails after 10 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }
}
