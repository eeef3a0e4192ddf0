/*
 * Tests the circles tab of MainActivity. openTab builds the activity, taps the tab and keeps the
 * created, joined and hot lists in fields that each test waits on and reads. Tests log in or out
 * while the tab is open, then check which sections show, what each cell says, and which screen a
 * tap starts. One test swaps ForumServer's answer for the recommend path to check how a reply
 * without data is shown.
 */
package com.zalnetro.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.community.view.activity.CommunityCreateActivity;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.home.view.CommunityTabFragment;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

/** The circles tab: created (with the create tile and audit badges), joined and hot circles. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTabTest extends AppTestSupport {

    private MainActivity main;
    private View tab;
    private RecyclerView created;
    private RecyclerView joined;
    private ListView hot;

    /**
     * Reassigns every field from a new activity, so each test must call this before touching the
     * lists.
     */
    private void openTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.community_tab).performClick();
        tab = tab(main, CommunityTabFragment.class).getView();
        created = tab.findViewById(R.id.gv_mine_community);
        joined = tab.findViewById(R.id.gv_join_community);
        hot = tab.findViewById(R.id.lv_hot_community);
    }

    @Test
    public void loggedInShowsCreatedWithTheCreateTileJoinedAndHotAndEachTapOpensItsScreen() throws Exception {
        logIn("13800000001");
        openTab();
        // For user 1: three created cells (two circles plus the create tile), one joined circle
        // and one hot circle.
        waitUntil(() -> created.getAdapter().getItemCount() == 3 && joined.getAdapter().getItemCount() == 1 && hot.getCount() == 1);
        // Lays the tab out so getChildAt returns cells to read and click.
        layOut(tab);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.i_created_community).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.i_joined_community).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.hot_community_head).getVisibility());
        // 小明 owns 跑步俱乐部 (waiting for its audit) and 读书会, and is a member of 摄影爱好者
        assertCell(created, 0, "跑步俱乐部", "正在审核");
        assertCell(created, 1, "读书会", null);
        assertCell(created, 2, "创建圈子", null);
        assertCell(joined, 0, "摄影爱好者", null);
        assertEquals("美食天地", text(hot.getChildAt(0), R.id.hot_community_name));

        // The last created cell is the create tile and starts CommunityCreateActivity; the other
        // cells start the circle page with their own circle id.
        created.getChildAt(2).performClick();
        next(main, CommunityCreateActivity.class);
        created.getChildAt(1).performClick();
        assertOpenedCircle(2);
        joined.getChildAt(0).performClick();
        assertOpenedCircle(1);
        // A ListView row is tapped through performItemClick with its view and position.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertOpenedCircle(3);

        // Circle 4 fails its audit on the server, and only a refresh of the tab brings the new
        // badge.
        ForumServer.auditCircle(4, false);
        drag(tab.findViewById(R.id.community_load_more_layout), 400);
        waitUntil(() -> "审核未通过".equals(text(created.getChildAt(0), R.id.circle_status)));
    }

    @Test
    public void loggingInShowsTheUsersSectionsAndLoggingOutHidesThemAndReloadsHot() throws Exception {
        AccountManager.getInstance().logout();
        openTab();
        // Logged out, the hot list holds three circles and both personal sections are GONE.
        waitUntil(() -> hot.getCount() == 3);
        assertEquals(View.GONE, tab.findViewById(R.id.i_created_community).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.i_joined_community).getVisibility());

        logIn("13800000001");
        // Logging in while the tab is open reloads it: the hot list shrinks to one circle and the
        // created list fills.
        waitUntil(() -> hot.getCount() == 1 && created.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.i_created_community).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.i_joined_community).getVisibility());

        layOut(tab);
        AccountManager.getInstance().logout();
        waitUntil(() -> hot.getCount() == 3);
        assertEquals(View.GONE, tab.findViewById(R.id.i_created_community).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.i_joined_community).getVisibility());
        // The create tile tapped after logout starts the login screen instead of the create
        // screen.
        created.getChildAt(2).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void aLoginThatLeavesNoHotCircleHidesTheirHeaderAndTheListStillLaysOut() throws Exception {
        AccountManager.getInstance().logout();
        openTab();
        waitUntil(() -> hot.getCount() == 3);
        layOut(tab);
        logIn("13800000002"); // 阿花 is in every audited circle: none is recommended to her
        waitUntil(() -> tab.findViewById(R.id.hot_community_head).getVisibility() == View.GONE);
        layOut(tab); // a ListView whose adapter changed without a notification throws here
        assertEquals(0, hot.getCount());
    }

    @Test
    public void aRefreshAnsweredWithoutDataEmptiesTheHotListAndTheNextFillsIt() throws Exception {
        AccountManager.getInstance().logout();
        openTab();
        waitUntil(() -> hot.getCount() == 3);
        View refresh = tab.findViewById(R.id.community_load_more_layout);
        String path = "zy-sns/v1/app/circle/recommend";
        // answer returns the handler it replaced, which is kept so the second answer call puts the
        // normal reply back.
        ForumServer.Handler recommend = ForumServer.answer(path, r -> Map.of("code", 0, "msg", "ok", "httpStatus", 200)); // no data
        drag(refresh, 400);
        // A reply with no data must empty the hot list and hide its header, not keep the old rows.
        waitUntil(() -> hot.getCount() == 0 && tab.findViewById(R.id.hot_community_head).getVisibility() == View.GONE);
        ForumServer.answer(path, recommend);
        drag(refresh, 400);
        waitUntil(() -> hot.getCount() == 3);
    }

    private static void assertCell(RecyclerView list, int position, String name, String badge) {
        View cell = list.getChildAt(position);
        assertEquals(name, text(cell, R.id.mine_community_name));
        TextView status = cell.findViewById(R.id.circle_status);
        // A null badge means the status view must be GONE; otherwise it must be visible and show
        // that text.
        assertEquals(badge == null ? View.GONE : View.VISIBLE, status.getVisibility());
        if (badge != null) assertEquals(badge, status.getText().toString());
    }

    private void assertOpenedCircle(int circleId) {
        assertEquals(circleId, next(main, CommunityInfoActivity.class).getIntExtra("communityId", -1));
    }
}
