/*
 * Opens notice categories from the messages tab into MessageDetailActivity and checks both the
 * screen and ForumServer state. Showing a category's notices marks them read for id 1, which
 * lowers that row's count and the tab badge. A tap routes by notice kind to
 * ApplyJoinUserListActivity or WebActivity. The list pages twenty at a time, and a pull down
 * starts over. The helpers are used in order: categories fills the list first, and open then taps
 * one of its rows and builds the detail activity from the intent that tap recorded.
 */
package com.zalnetro.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.communitymanage.view.activity.ApplyJoinUserListActivity;
import com.zalnetro.home.view.MessageTabFragment;
import com.zalnetro.message.view.MessageDetailActivity;
import com.zalnetro.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ForumServer;
import standin.Notices;

/** Message detail: the notices of a category, marked read as shown, paging, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest extends AppTestSupport {

    @Test
    public void shownNoticesAreMarkedReadLoweringTheTabsCountAndBadgeAndATapOpensTheirTarget() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = categories(main);

        // 读书会: a comment, then 路人甲's join request (no link)
        RecyclerView notices = open(main, categories.getChildAt(2), 2);
        assertEquals("读书会", text(notices.getRootView(), R.id.title));
        // The badge drops from 5 to 3 because the two 读书会 notices were shown.
        waitUntil(() -> "3".equals(badge(main).getText().toString()));
        for (Notices.Notice n : ForumServer.notices().of(1, false, 2, 2)) assertEquals(true, n.readBy.contains(1));
        layOut(categories);
        assertEquals(View.GONE, categories.getChildAt(2).findViewById(R.id.message_count).getVisibility());
        notices.getChildAt(1).performClick();
        // The join screen's intent is looked up on the application rather than on an activity, and
        // its communityId 2 matches the 读书会 row.
        Intent next = next(RuntimeEnvironment.getApplication(), ApplyJoinUserListActivity.class);
        assertEquals(2, next.getIntExtra("communityId", -1));

        // 系统通知: the rules (read before), then the welcome notice (unread, with a link)
        notices = open(main, categories.getChildAt(0), 2);
        // Only the welcome notice was unread here, so the badge goes from 3 to 2.
        waitUntil(() -> "2".equals(badge(main).getText().toString()));
        layOut(categories);
        assertEquals(View.GONE, categories.getChildAt(0).findViewById(R.id.message_count).getVisibility());
        // The detail marker shows only on the notice that carries a link.
        assertEquals(View.GONE, notices.getChildAt(0).findViewById(R.id.detail).getVisibility());
        assertEquals(View.VISIBLE, notices.getChildAt(1).findViewById(R.id.detail).getVisibility());
        notices.getChildAt(1).performClick();
        next = next(RuntimeEnvironment.getApplication(), WebActivity.class);
        assertEquals(ForumServer.notices().of(1, true, 0, 0).get(1).link, next.getStringExtra("url"));
    }

    @Test
    public void pagesLoadTwentyAtATimeEachMarkedReadAndRefreshStartsOver() throws Exception {
        logIn("13800000001");
        for (int i = 1; i <= 25; i++) ForumServer.systemNotice("通知" + i, "第" + i + "条系统通知", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView notices = open(main, categories(main).getChildAt(0), 20);
        View layout = notices.getRootView().findViewById(R.id.load_more);
        // There are 27 system notices: the two seeded ones plus 25 added. Before the screen
        // opened, 26 were unread (the 25 new ones plus the welcome notice), and marking the first
        // page of 20 read leaves 6.
        waitUntil(() -> unread() == 6);
        // Dragging up by 400 loads the remaining 7, which brings the list to 27 and unread to 0.
        // Dragging down by 400 reloads from the first page, so the count falls back to 20.
        drag(layout, -400);
        waitUntil(() -> notices.getAdapter().getItemCount() == 27);
        waitUntil(() -> unread() == 0);
        drag(layout, 400);
        waitUntil(() -> notices.getAdapter().getItemCount() == 20);
    }

    /** The messages tab's category list, filled and laid out. */
    private static RecyclerView categories(MainActivity main) throws Exception {
        main.findViewById(R.id.message_tab).performClick();
        RecyclerView categories = tab(main, MessageTabFragment.class).getView().findViewById(R.id.message_list);
        waitUntil(() -> categories.getAdapter().getItemCount() == 3);
        layOut(categories);
        return categories;
    }

    /** Taps the category row and opens the detail screen it starts; returns its list once filled. */
    private static RecyclerView open(MainActivity main, View row, int count) throws Exception {
        row.performClick();
        // Robolectric records started activities without launching them, so the detail activity is
        // built here from the recorded intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        RecyclerView notices = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get().findViewById(R.id.message_list);
        waitUntil(() -> notices.getAdapter().getItemCount() == count);
        layOut(notices);
        return notices;
    }

    private static int unread() {
        int n = 0;
        // Counts the notices returned by of(1, true, 0, 0) whose readBy lacks id 1.
        for (Notices.Notice x : ForumServer.notices().of(1, true, 0, 0)) if (!x.readBy.contains(1)) n++;
        return n;
    }
}
