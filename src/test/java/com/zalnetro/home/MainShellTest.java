/*
 * Drives MainActivity through Robolectric and checks the shell around its pages. Tapping each
 * bottom tab must move the ViewPager to that tab's page, set the shared title and darken only that
 * tab's label. The network banner must follow the connectivity state that the system
 * ConnectivityManager reports.
 */
package com.zalnetro.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main shell: the bottom tabs and the network banner. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppTestSupport {

    @Test
    public void bottomTabsSwitchPageTitleAndStyling() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.community_tab, R.id.message_tab, R.id.mine_tab, R.id.home_tab};
        int[] texts = {R.id.community_text, R.id.message_text, R.id.mine_text, R.id.home_text};
        // Page indexes line up with the tabs by position. Home is page 0 and is clicked last, so
        // the pager has to move back from page 3 rather than simply stay on the page it started
        // on.
        int[] pages = {1, 2, 3, 0};
        String[] titles = {"圈子", "消息", "我的", "首页"};
        ViewPager pager = main.findViewById(R.id.view_content);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(titles[i], text(main, R.id.title));
            for (int j = 0; j < texts.length; j++) {
                // The clicked tab's label must be 0xFF333333 and the other three 0xFF808080.
                // Checking all four labels each round catches a previously selected label that
                // keeps its dark colour.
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
        // The shadow edits the NetworkInfo object the manager hands out, so the activity reads the
        // new state from that same object.
        shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        // The banner is checked only after the main looper has run a second's worth of queued and
        // delayed work. Only then is the activity expected to have reacted to the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
