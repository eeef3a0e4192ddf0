/*
 * Base class for the app's Robolectric tests. Before each test, setUp resets ForumServer to its
 * seed. After each test, clearProcessState clears static state that libraries hold for the
 * process. Tests build activities and then call waitUntil, which pumps the main looper while
 * background requests finish and post back. The other helpers read views, started intents, tab
 * fragments and the badge, log users in, wire FileDownloader's service into this process, and send
 * touch drags. Several of them read the latest toast, dialog or started intent, so each call must
 * come right after the action it checks.
 */
package com.zalnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zalnetro.communitymanage.view.activity.CommunityManageInfoActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.utils.StoragePaths;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.ForumServer;

/**
 * Shared set-up of the app's tests: the stand-in forum server, started once per JVM and reset to
 * its seed before each test, a way to wait for the app's background requests, and the helpers
 * that several test classes use. The app runs with its real Application in one JVM, so what the
 * libraries keep for the process is put back around each test: LeakCanary's record of its one
 * install, ButterKnife's click debouncing, the default EventBus, FileDownloader's service.
 */
public abstract class AppTestSupport {

    @Before
    public void setUp() {
        // start comes before reset, and every test begins from the same seed, so ids asserted
        // across classes hold whatever earlier tests changed; for example, the next created circle
        // is id 5.
        ForumServer.start();
        ForumServer.reset();
        // ButterKnife's click debouncing is one flag for the process, set on again by a post to the
        // main looper: a test that ends before that post runs leaves it off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void clearProcessState() throws Exception {
        // LeakCanary's field is cleared by reflection through the class name, so the Application's
        // install in the next test is not skipped as already done.
        ReflectionHelpers.setStaticField(Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals"), "installedRefWatcher", null);
        // screens left open stay subscribed to the default EventBus: the next test gets a new one
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // FileDownloader keeps its service connection for the process; the next test binds anew
        FileDownloader.getImpl().unBindService();
    }

    /**
     * Runs the main looper, its clock going on in 20 ms steps, until the condition holds
     * (requests run on background threads and post their results to it; frames and animations
     * need the clock); fails after 10 s.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 10 s limit is wall time, not looper time: each pass moves the clock 20 ms and then
        // sleeps 20 ms for background threads to post, so there are at most about 250 passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked only after an idle, so even a condition that already holds
            // costs one 20 ms clock step; an exception it throws ends the test.
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    /**
     * Runs what is already due on the main looper without moving its clock; tests call it between
     * taps so that ButterKnife's posted re-enable of clicks runs before the next tap.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for this toast, then clears the toasts so that the next wait needs a new one. */
    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset, a second wait for the same text would pass at once on the old toast.
        ShadowToast.reset();
    }

    /**
     * Logs the seeded user with this phone in through AccountManager (password 123456) and waits
     * until the app has had its login broadcast.
     */
    protected static void logIn(String phone) throws Exception {
        // The flag is atomic because the receiver sets it and waitUntil reads it; the receiver is
        // registered before login starts, so a broadcast sent during login is not missed.
        AtomicBoolean in = new AtomicBoolean();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                in.set(true);
            }
        }, new IntentFilter("com.meal.grab.LOGIN.SUCCESS"));
        // Success is judged only by the broadcast, so a failed login shows up as waitUntil's 10 s
        // failure.
        AccountManager.getInstance().login(phone, "123456", null, null);
        waitUntil(in::get);
    }

    /**
     * Emulated storage, and FileDownloader's service bound through its own binder. The app's
     * storage paths are fixed once per process: the storage is where an earlier test left them.
     */
    protected static void prepareDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // Taking the parent twice makes downloadDir's grandparent the external storage root; for
        // example, /sd/a/b gives /sd.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(StoragePaths.downloadDir).getParent().getParent());
        // The service is created in this process and its binder is registered with its component
        // for bindService, so FileDownloader's bind reaches this instance.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getClass()), service.onBind(new Intent()));
        // one process here: the service took the snapshot flow that is the app's side, hand it back
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /**
     * Both text overloads cast to TextView: a view of another type throws ClassCastException, and
     * a missing id throws NullPointerException.
     */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The screen this screen (or the app) started last, which must be of the expected class. */
    protected static Intent next(ContextWrapper from, Class<?> expected) {
        // Reading the intent removes it from the queue, so each start can be read once; if nothing
        // was started, next is null and the test fails with NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The main screen's fragment of the given tab (created once its page is in reach). */
    protected static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Only fragments the manager holds at this moment are searched, and the first of the type
        // wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    /** The main screen's unread badge (the message category rows hold views of the same id). */
    protected static TextView badge(MainActivity main) {
        // Going two parents up from the home tab limits the search to that subtree, so a
        // message_count in the category rows is not found first.
        return ((View) main.findViewById(R.id.home_tab).getParent().getParent()).findViewById(R.id.message_count);
    }

    /** The circle hub (CommunityManageInfoActivity) of this circle, once its name has arrived. */
    protected static CommunityManageInfoActivity hub(int circleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityManageInfoActivity.class).putExtra("circleId", circleId);
        CommunityManageInfoActivity hub = Robolectric.buildActivity(CommunityManageInfoActivity.class, intent).setup().get();
        // Waits until the shown name equals the seeded name for this id, which means the hub's
        // request has returned; the id must exist in the seed.
        waitUntil(() -> text(hub, R.id.community_name).equals(ForumServer.circles().get(circleId).name));
        return hub;
    }

    /** Lays the view out 720 px wide and tall enough for all its content. */
    protected static void layOut(View view) {
        // Both specs are EXACTLY, so the view gets 720 by 20000 px whatever its content asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 20000);
    }

    /**
     * Lays the refresh layout out tall enough for its whole content and drags a finger over it:
     * down (dy > 0) from its top to refresh, up (dy < 0) from its bottom to load more.
     */
    protected static void drag(View layout, int dy) {
        layOut(layout);
        // A drag down starts 10 px from the top and a drag up starts 10 px from the 20000 px
        // bottom; a dy of 0 counts as up.
        float y = dy > 0 ? 10 : 19990;
        long t = SystemClock.uptimeMillis();
        // Three points serve four events, because Math.min clamps index 3 to 2: down, a move a
        // quarter of the way, a move to the end, and up at the end; for dy 400: 10, 110, 410, 410.
        float[] path = {y, y + dy / 4f, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 10 ms apart in event time and all at x 360, the middle of the 720 px
            // width.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 360, path[Math.min(i, 2)], 0));
        }
    }
}
