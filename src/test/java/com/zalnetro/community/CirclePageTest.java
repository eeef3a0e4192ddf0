/*
 * Drives the circle page under Robolectric against the data ForumServer seeds and records. open
 * builds the page for a circle id, tab finds a tab's post list fragment by its isGood argument,
 * and list, waitRows and row reach into that fragment's RecyclerView. Each test first logs in or
 * out, because the join and post buttons and the post menu depend on the viewer's role. It then
 * reads or taps views and checks the next started screen, a toast, or the records ForumServer
 * holds. Some tests change ForumServer's posts before opening the page, so the page loads the
 * changed data.
 */
package com.zalnetro.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.base.http.RequestBodies;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.community.view.dialog.ApplyJoinDialog;
import com.zalnetro.community.view.fragement.CommunityPostListFragment;
import com.zalnetro.communitymanage.view.activity.CommunityManageInfoActivity;
import com.zalnetro.post.view.activity.LongPostDetailActivity;
import com.zalnetro.post.view.activity.PostCreateActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

/** Jobs 1-5 of the circles: the circle page, its post tabs, the post menu, applying to join, writing a post. */
@RunWith(RobolectricTestRunner.class)
public class CirclePageTest extends AppTestSupport {

    /**
     * Passes the circle id in the communityId extra and runs the activity through setup. It waits
     * for the essence tab (1) to have a view, so callers can use list(a, 0) or list(a, 1) at once
     * without meeting a null fragment or view.
     */
    static CommunityInfoActivity open(int circleId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityInfoActivity.class).putExtra("communityId", circleId);
        CommunityInfoActivity a = Robolectric.buildActivity(CommunityInfoActivity.class, intent).setup().get();
        waitUntil(() -> tab(a, 1) != null && tab(a, 1).getView() != null);
        return a;
    }

    /** The post list fragment of the "all" (0) or "essence" (1) tab. */
    static Fragment tab(CommunityInfoActivity a, int tab) {
        // Tabs are told apart by their isGood argument, not by their order in the fragment
        // manager: true is the essence tab, false is the all tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityPostListFragment && f.getArguments().getBoolean("isGood") == (tab == 1)) return f;
        }
        // Null until the page has added that fragment, which is why open polls on it.
        return null;
    }

    static RecyclerView list(CommunityInfoActivity a, int tab) {
        // Dereferences the fragment and its view directly, so it throws if either is missing; call
        // it only after open has returned.
        return tab(a, tab).getView().findViewById(R.id.list_view);
    }

    static void waitRows(RecyclerView list, int n) throws Exception {
        // Needs exactly n items and at least one laid-out child, because row reads view holders,
        // and findViewHolderForAdapterPosition returns null for positions not yet laid out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && list.getChildCount() > 0);
    }

    /**
     * An id of 0 returns the whole row, which tests click to open a post; any other id finds that
     * child inside the row. The view holder at pos must already be bound, or the null holder makes
     * this throw.
     */
    static View row(RecyclerView list, int pos, int id) {
        View item = list.findViewHolderForAdapterPosition(pos).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void circlePageShowsTheCircleAndFadesItsTitleBar() throws Exception {
        // Logged out, the viewer is a visitor: join shows, and posting is INVISIBLE rather than
        // GONE.
        AccountManager.getInstance().logout();
        CommunityInfoActivity a = open(1);
        assertEquals("摄影爱好者", text(a, R.id.community_name));
        assertEquals("3个", text(a, R.id.community_member_count));
        assertEquals("用镜头记录生活，分享你的每一张好照片。", text(a, R.id.community_description));
        assertTrue(text(a, R.id.community_create_time).length() > 0);
        assertEquals(View.VISIBLE, vis(a, R.id.join_community));
        assertEquals(View.INVISIBLE, vis(a, R.id.post_message));
        // Only "not visible" is checked for the hub button, so either GONE or INVISIBLE passes.
        assertNotEquals(View.VISIBLE, vis(a, R.id.title_action));

        waitRows(list(a, 0), 4);
        View bar = a.findViewById(R.id.title_bar);
        // ColorDrawable alpha runs from 0 to 255, so scrolling to half the description area's top
        // should land near the midpoint of 127 or 128; the 100 to 160 window allows for layout
        // offsets.
        int top = a.findViewById(R.id.community_desc_area).getTop();
        ((NestedScrollView) a.findViewById(R.id.scroll_view)).scrollTo(0, top / 2);
        int alpha = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue("half way the bar is half opaque: " + alpha, alpha > 100 && alpha < 160);
        // between the two icon fades, scrolling down swaps the icons to the dark ones
        assertEquals(R.mipmap.title_back, shadowOf(((ImageView) a.findViewById(R.id.title_back)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void postRowsShowEachKindOfMedia() throws Exception {
        AccountManager.getInstance().logout();
        RecyclerView all = list(open(1), 0); // posts 4 (video), 3 (3 images), 2 (one 480x360 image), 1 (text)
        waitRows(all, 4);
        assertEquals(View.VISIBLE, row(all, 0, R.id.video_area).getVisibility());
        assertEquals(View.GONE, row(all, 0, R.id.image_area).getVisibility());
        assertEquals(3, ((RecyclerView) row(all, 1, R.id.image_area)).getAdapter().getItemCount());
        View single = row(all, 2, R.id.portrait_image);
        // Single-image width is three fifths of the screen width, with integer division first. For
        // a 1080-pixel screen that is 1080 / 5 * 3 = 648, and the 480x360 image then gets a height
        // of 648 * 360 / 480 = 486.
        int w = ScreenUtil.getScreenWidth(all.getContext()) / 5 * 3;
        assertEquals(w, single.getLayoutParams().width);
        assertEquals(w * 360 / 480, single.getLayoutParams().height);
        for (int id : new int[]{R.id.video_area, R.id.image_area, R.id.portrait_image, R.id.menu}) {
            assertEquals(View.GONE, row(all, 3, id).getVisibility()); // no menu for non-members
        }
        // A text-only post keeps its sub_content line visible while every media area and the menu
        // are gone.
        assertEquals(View.VISIBLE, row(all, 3, R.id.sub_content).getVisibility());
    }

    /** A post whose author's account is gone comes without a user; an image may come with no width. */
    @Test
    public void postsWithoutAUserOrAnImageWidthAreShownAndOpen() throws Exception {
        AccountManager.getInstance().logout();
        // Post 1 gets an author id that no seeded account has, and post 2's only image loses its
        // width, before the page loads them.
        ForumServer.posts().get(1).userId = 99;
        ForumServer.posts().get(2).media.get(0).width = 0;
        CommunityInfoActivity a = open(1);
        RecyclerView all = list(a, 0);
        waitRows(all, 4);
        View single = row(all, 2, R.id.portrait_image);
        // With no width the single image falls back to a square, instead of the 360 / 480 ratio
        // the previous test checks.
        assertEquals(single.getLayoutParams().width, single.getLayoutParams().height);
        // Row 3 is post 1, the post without a user; tapping it must still open its detail with the
        // right id.
        row(all, 3, 0).performClick();
        assertEquals(1, next(a, PostDetailActivity.class).getIntExtra("postId", 0));
    }

    @Test
    public void buttonsFollowTheViewersRoleAndTheCirclesSettings() throws Exception {
        logIn("13800000001"); // 小明: member of 1 (all post), owner of 4 (not audited)
        CommunityInfoActivity a = open(1);
        assertEquals(View.INVISIBLE, vis(a, R.id.join_community));
        assertEquals(View.VISIBLE, vis(a, R.id.post_message));
        assertEquals(View.VISIBLE, vis(a, R.id.title_action));
        // The owned but unaudited circle hides posting as GONE, unlike the INVISIBLE a visitor
        // gets.
        assertEquals(View.GONE, vis(open(4), R.id.post_message));

        logIn("13800000002"); // 阿花: member of 2, where only managers post
        assertEquals(View.GONE, vis(open(2), R.id.post_message));

        logIn("13800000004"); // 路人甲: a waiting request in 2 is no membership
        a = open(2);
        assertEquals(View.VISIBLE, vis(a, R.id.join_community));
        assertEquals(View.INVISIBLE, vis(a, R.id.post_message));

        // An id with no seeded circle: building the page must not crash, and the failed load is
        // reported with a toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityInfoActivity.class).putExtra("communityId", 99);
        Robolectric.buildActivity(CommunityInfoActivity.class, intent).setup();
        waitToast("圈子信息获取失败");
    }

    @Test
    public void postTabsListThePostsAndOpenTheirDetail() throws Exception {
        AccountManager.getInstance().logout();
        CommunityInfoActivity a = open(2); // 读书会: a short post (7) over a long one (5), no essence
        RecyclerView all = list(a, 0);
        waitRows(all, 2);
        assertEquals("这周读完了《百年孤独》，有人一起讨论吗？", ((TextView) row(all, 0, R.id.sub_content)).getText().toString());
        // Post 7 is short and opens PostDetailActivity, while post 5 is long and opens
        // LongPostDetailActivity, so the target screen is chosen per post.
        row(all, 0, 0).performClick();
        assertEquals(7, next(a, PostDetailActivity.class).getIntExtra("postId", 0));
        row(all, 1, 0).performClick();
        assertEquals(5, next(a, LongPostDetailActivity.class).getIntExtra("postId", 0));

        // Tapping the essence tab moves the pager to page 1. Its list is empty for this circle, so
        // the empty view shows its text instead of rows.
        a.findViewById(R.id.essence).performClick();
        TextView empty = tab(a, 1).getView().findViewById(R.id.empty_view);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有帖子哦～", empty.getText().toString());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
    }

    private static void post(String text) {
        // Saves a post to circle 1 as the logged-in user through the app's own API client, and
        // blocks on blockingFirst until the reply arrives, so the post exists before the page asks
        // for posts.
        ApiFactory.getApiService().savePost(RequestBodies.fromJson("{\"circleId\":1,\"type\":0,\"showType\":0,\"content\":\"" + text + "\"}")).blockingFirst();
    }

    @Test
    public void pullRefreshesAndScrollingToTheEndLoadsTheNextPage() throws Exception {
        logIn("13800000001");
        // 17 new posts plus the 4 seeded ones make 21, one more than the first page of 20. The
        // first load therefore shows 20 rows, and reaching the end fetches the 21st.
        for (int i = 0; i < 17; i++) post("第" + i + "帖");
        CommunityInfoActivity a = open(1);
        RecyclerView all = list(a, 0);
        waitRows(all, 20);
        NestedScrollView scroll = a.findViewById(R.id.scroll_view);
        // Scrolling the scroll view by its content's full height reaches the bottom, which is what
        // starts loading the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        waitRows(all, 21);

        // Back at the top, one more post is saved, and the pull on load_more refreshes. The list
        // drops the second page and shows a fresh first page of 20 rows with the new post on top.
        scroll.scrollTo(0, 0);
        post("新帖");
        drag(a.findViewById(R.id.load_more), 600);
        waitUntil(() -> all.getAdapter().getItemCount() == 20
                && "新帖".equals(((TextView) row(all, 0, R.id.sub_content)).getText().toString()));
    }

    /**
     * The dialog is taken as the latest one Robolectric has seen, so the menu click on the row
     * must come first and must open a dialog.
     */
    private static void menu(RecyclerView list, int pos, int item) {
        row(list, pos, R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void postMenuActsForOwnerAndManagersAndReportsForMembers() throws Exception {
        logIn("13800000002"); // 阿花, owner of 1: rows are 4, 3, 2 (essence), 1
        CommunityInfoActivity a = open(1);
        RecyclerView all = list(a, 0), essence = list(a, 1);
        waitRows(all, 4);
        // Post 2 is the only essence post at the start, so the essence tab begins with one row.
        waitRows(essence, 1);

        assertEquals(View.VISIBLE, row(all, 3, R.id.menu).getVisibility());
        // Row 3 is post 1. Marking it essence makes the essence tab reload to two rows, and the
        // row in the all tab shows its badge.
        menu(all, 3, R.id.set_good);
        waitUntil(() -> essence.getAdapter().getItemCount() == 2);
        assertEquals(1, ForumServer.posts().get(1).isGood);
        assertEquals(View.VISIBLE, row(all, 3, R.id.is_good).getVisibility());

        menu(all, 2, R.id.remove_good); // the essence tab follows
        waitUntil(() -> essence.getAdapter().getItemCount() == 1);
        assertEquals(0, ForumServer.posts().get(2).isGood);
        assertEquals(View.GONE, row(all, 2, R.id.is_good).getVisibility());

        menu(essence, 0, R.id.remove_good); // from the essence tab: the row goes, the other tab reloads
        waitUntil(() -> essence.getAdapter().getItemCount() == 0 && row(all, 3, R.id.is_good).getVisibility() == View.GONE);
        assertEquals(0, ForumServer.posts().get(1).isGood);

        menu(all, 2, R.id.forbid_poster); // post 2 is 老王's
        waitToast("禁言成功");
        // A ban is stored on the poster's membership in circle 1 as an end time in milliseconds,
        // which must lie after the current time.
        assertTrue(ForumServer.circles().member(1, 3).banEnd > System.currentTimeMillis());

        // Row 0 is post 4. Deleting it flags it as deleted on the server and leaves the rows as
        // posts 3, 2 and 1.
        menu(all, 0, R.id.delete);
        waitRows(all, 3);
        assertTrue(ForumServer.posts().get(4).deleted);

        menu(all, 2, R.id.forbid_poster); // post 1 is her own: the owner cannot be banned
        waitToast("禁言失败");

        logIn("13800000001"); // 小明, a member: report only
        a = open(1);
        RecyclerView member = list(a, 0);
        // The reopened page still shows three rows, because post 4 stays deleted.
        waitRows(member, 3);
        row(member, 0, R.id.menu).performClick();
        // A member's menu has no essence item, so findViewById returns null for it.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.set_good));
        ShadowDialog.getLatestDialog().findViewById(R.id.report).performClick();
        waitToast("举报成功");
        // Row 0 is now post 3, so the first stored report names item 3.
        assertEquals(3, ForumServer.posts().reports.get(0).itemId);

        AccountManager.getInstance().logout(); // a stale screen whose user logged out
        menu(member, 0, R.id.report);
        waitToast("举报失败");
    }

    /** Taps join and returns the view of the ApplyJoinDialog it shows. */
    private static View applyDialog(CommunityInfoActivity a, View join) throws Exception {
        join.performClick();
        // The dialog is looked up by the activity's class name used as the fragment tag. The wait
        // also needs the dialog's view, because the test types into it right away.
        String tag = CommunityInfoActivity.class.getName();
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) instanceof ApplyJoinDialog
                && a.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void applyingToJoinSendsTheIntroAndNotifiesTheOwner() throws Exception {
        logIn("13800000004"); // 路人甲 applies to 1, which needs approval
        CommunityInfoActivity a = open(1);
        TextView join = a.findViewById(R.id.join_community);
        View dialog = applyDialog(a, join);
        ((EditText) dialog.findViewById(R.id.introduction)).setText("喜欢拍照");
        dialog.findViewById(R.id.confirm).performClick();
        // The join button changing to the waiting text is the sign that the request was accepted;
        // the toast is checked only after that.
        waitUntil(() -> "申请已发送，等待圈主确认".equals(join.getText().toString()));
        assertEquals(a.getString(R.string.apply_join_community_success), ShadowToast.getTextOfLatestToast());
        assertEquals("喜欢拍照", ForumServer.circles().member(1, 4).intro);
        // While the request waits, user 4's role in circle 1 stays -1, so the request alone grants
        // no membership.
        assertEquals(-1, ForumServer.circles().role(1, 4));
        standin.Notices.Notice toOwner = ForumServer.notices().of(2, false, 2, 1).get(0); // 阿花's, about circle 1
        assertEquals(3001, toOwner.eventType); // a join request
        assertTrue(toOwner.content.contains("喜欢拍照"));

        // applying twice is refused
        applyDialog(a, join).findViewById(R.id.confirm).performClick();
        // The second request for the same circle is refused with the fail string from resources.
        waitToast(a.getString(R.string.apply_join_community_fail));

        // Once logged out, tapping join starts the login screen instead of opening the dialog.
        AccountManager.getInstance().logout();
        join.performClick();
        next(a, LoginActivity.class);
    }

    @Test
    public void postButtonOpensTheEditorForThisCircleAndMoreOpensTheHub() throws Exception {
        logIn("13800000001");
        CommunityInfoActivity a = open(1);
        a.findViewById(R.id.post_message).performClick();
        Intent next = next(a, PostCreateActivity.class);
        // The editor gets both the id and the name of this circle, both taken from the loaded
        // circle.
        assertEquals(1, next.getIntExtra("communityId", 0));
        assertEquals("摄影爱好者", next.getStringExtra("communityName"));

        a.findViewById(R.id.title_action).performClick();
        // The hub reads the id from a circleId extra, not from communityId.
        assertEquals(1, next(a, CommunityManageInfoActivity.class).getIntExtra("circleId", 0));
    }
}
