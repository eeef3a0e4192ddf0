package com.zalnetro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.user.AccountManager;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main shell: the bottom tabs and the network banner. Also the small helpers of the home and
 * message tests (a tab's fragment, logging in through AccountManager, pulling a refresh layout).
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppTestSupport {

    @Test
    public void bottomTabsSwitchPageTitleAndStyling() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.community_tab, R.id.message_tab, R.id.mine_tab, R.id.home_tab};
        int[] texts = {R.id.community_text, R.id.message_text, R.id.mine_text, R.id.home_text};
        int[] pages = {1, 2, 3, 0};
        String[] titles = {"圈子", "消息", "我的", "首页"};
        ViewPager pager = main.findViewById(R.id.view_content);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.title)).getText().toString());
            for (int j = 0; j < texts.length; j++) {
                assertEquals(i == j ? 0xFF333333 : 0xFF808080, ((TextView) main.findViewById(texts[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void networkBannerShowsWhileOfflineAndHidesOnceOnline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = main.findViewById(R.id.network_error);
        assertEquals(View.GONE, banner.getVisibility());
        NetworkInfo network = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** The main screen's fragment of the given tab (created once its page is in reach). */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    /** Logs the seeded user with this phone in through AccountManager (password 123456). */
    public static void logIn(String phone) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        AccountManager.getInstance().login(phone, "123456", "", new AccountManager.LoginCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitUntil(done::get);
    }

    /** Lays the view out 720 px wide and tall enough for all its content. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 20000);
    }

    /**
     * Lays the refresh layout out tall enough for its whole content and drags a finger over it:
     * down (dy > 0) from its top to refresh, up (dy < 0) from its bottom to load more.
     */
    public static void drag(View layout, int dy) {
        layOut(layout);
        float y = dy > 0 ? 10 : 19990;
        long t = SystemClock.uptimeMillis();
        float[] path = {y, y + dy / 4f, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 360, path[Math.min(i, 2)], 0));
        }
    }
}
