/*
 * Robolectric tests of app start and of the main shell. They find the launcher activity in the
 * manifest and advance the main looper's clock past the splash delay. The intent the splash starts
 * is then used to build MainActivity, whose home feed is awaited from ForumServer. They also check
 * how skip, destroy and back on the splash decide whether MainActivity is started. Last, they
 * check how MainActivity sets its title per page and its unread badge per count.
 */
package com.zalnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ForumServer;

/**
 * The start: the launcher's splash passes into the main screen, whose home tab fills from the
 * stand-in server; and the rules of the main shell's title and unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

    @Test
    public void launcherSplashPassesIntoMainWithTheFeed() throws Exception {
        // Queries the package manager for activities that answer MAIN/LAUNCHER in this package;
        // the first match must be WelcomeActivity, so moving the launcher entry in the manifest
        // fails here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(WelcomeActivity.class.getName(), found.get(0).activityInfo.name);

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 2900 ms of clock starts nothing, and 200 ms more (3100 ms in all) starts MainActivity,
        // so the splash delay must be over 2.9 s and at most 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = next(splash, MainActivity.class);

        // MainActivity is built from the intent the splash started, so whatever extras the splash
        // put in reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("首页", text(main, R.id.title));
        RecyclerView feed = main.findViewById(R.id.home_content_list);
        // The adapter fills when the background request posts its result to the main looper; the
        // second wait is for the RecyclerView to lay out a first row.
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        waitUntil(() -> feed.getChildCount() > 0);
        // The first row must show the content of post index 7 of ForumServer's seed, which ties
        // the feed's order to that seed.
        String newest = ForumServer.posts().get(7).content;
        assertEquals(newest, text(feed.getChildAt(0), R.id.sub_content));
    }

    @Test
    public void splashSkipOpensMainAtOnceAndBackLeavesTheAppClosed() {
        WelcomeActivity skipped = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Skip must start MainActivity with no clock advance at all and finish the splash.
        skipped.findViewById(R.id.tv_skip).performClick();
        next(skipped, MainActivity.class);
        assertEquals(true, skipped.isFinishing());

        // Destroying the splash must cancel its pending start: 4 s of clock, past the 3.1 s bound
        // above, starts nothing.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // the delayed start may come after back but before the splash is destroyed
        WelcomeActivity back = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Back alone, with the splash not yet destroyed, must also cancel the pending start.
        back.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(back).getNextStartedActivity());
    }

    @Test
    public void titleFollowsThePageAndTheBadgeShowsTheUnreadTotal() throws Exception {
        // Pages are selected through onPageSelected directly, with no swipe; pages 3 and 4 share
        // one title.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.title);
        String[] titles = {"首页", "圈子", "消息", "我的", "我的"};
        for (int page = 0; page < titles.length; page++) {
            main.onPageSelected(page);
            assertEquals(titles[page], title.getText().toString());
        }

        // the messages tab reports the seeded unread notices first
        TextView badge = badge(main);
        // Waiting here lets the messages tab report the seeded unread count first, so that a late
        // report cannot overwrite the counts set below.
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        main.updateMessageCount(5);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("5", badge.getText().toString());
        main.updateMessageCount(99);
        assertEquals("99", badge.getText().toString());
        // Counts 1 to 99 show as digits, 100 and up as "99+", and zero or a negative count hides
        // the badge.
        main.updateMessageCount(100);
        assertEquals("99+", badge.getText().toString());
        main.updateMessageCount(0);
        assertEquals(View.GONE, badge.getVisibility());
        main.updateMessageCount(-3);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
