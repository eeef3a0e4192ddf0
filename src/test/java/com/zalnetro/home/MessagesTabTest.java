/*
 * Logs in as 小明, opens the messages tab of MainActivity and checks the category list against the
 * notices held by ForumServer. It checks the system row, two circle rows, each row's unread count,
 * and the tab badge holding their sum. It then follows a tap into the intent that starts
 * MessageDetailActivity. After that it adds a system notice and pulls to refresh, then logs out to
 * see the list shrink to the system entry alone.
 */
package com.zalnetro.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.home.view.MessageTabFragment;
import com.zalnetro.message.view.MessageDetailActivity;
import com.zalnetro.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

/** The messages tab: the system entry, the notice categories, the unread badge, a tap, reloads. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest extends AppTestSupport {

    @Test
    public void showsTheSystemEntryThenTheCategoriesWithTheirUnreadTotalOnTheBadge() throws Exception {
        logIn("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_tab).performClick();
        RecyclerView list = tab(main, MessageTabFragment.class).getView().findViewById(R.id.message_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        layOut(list);
        // 小明: one unread system notice; in 摄影爱好者 a reply and a like, in 读书会 a join request and a comment
        assertRow(list.getChildAt(0), "系统通知", "1");
        assertRow(list.getChildAt(1), "摄影爱好者", "2");
        assertRow(list.getChildAt(2), "读书会", "2");
        TextView badge = badge(main);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Badge 5 is the sum of the three row counts: 1 + 2 + 2.
        assertEquals("5", badge.getText().toString());

        list.getChildAt(2).performClick();
        Intent next = next(main, MessageDetailActivity.class);
        // The extras carry the circle row's id and itemType 2, with isSysMessage false because
        // this is a circle row rather than the system entry.
        assertEquals(2, next.getIntExtra("itemId", -1));
        assertEquals(2, next.getIntExtra("itemType", -1));
        assertEquals(false, next.getBooleanExtra("isSysMessage", true));
        assertEquals("读书会", next.getStringExtra("title"));

        ForumServer.systemNotice("新功能", "圈子支持长帖了", null);
        drag(tab(main, MessageTabFragment.class).getView().findViewById(R.id.load_more_layout), 400);
        // One more unread system notice after the pull raises the badge from 5 to 6.
        waitUntil(() -> "6".equals(badge.getText().toString()));
        AccountManager.getInstance().logout();
        // logged out: only the system notices, all unread
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && "3".equals(badge.getText().toString()));
    }

    static void assertRow(View row, String title, String count) {
        assertEquals(title, text(row, R.id.category_name));
        TextView unread = row.findViewById(R.id.message_count);
        // A null count means the row must hide its counter entirely, not show zero.
        assertEquals(count == null ? View.GONE : View.VISIBLE, unread.getVisibility());
        if (count != null) assertEquals(count, unread.getText().toString());
    }
}
