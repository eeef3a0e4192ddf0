/*
 * Tests the home feed of MainActivity against the seven posts ForumServer seeds. openFeed builds
 * the activity, finds the feed inside the home tab's load_more_layout and waits for the first page
 * of five rows. A negative drag on that layout loads the next page and a positive one refreshes.
 * Tests read bound rows through their view holders to check their contents and the detail screen
 * each tap starts.
 */
package com.zalnetro.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.home.view.HomeTabFragment;
import com.zalnetro.post.view.activity.LongPostDetailActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ForumServer;

/** The home feed: pages by cursor, refresh, its rows and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest extends AppTestSupport {

    private MainActivity main;
    private View layout;
    private RecyclerView feed;

    private void openFeed() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout = tab(main, HomeTabFragment.class).getView().findViewById(R.id.load_more_layout);
        feed = layout.findViewById(R.id.home_content_list);
        // The feed's first page holds five of the seven seeded posts, so five rows mean the first
        // load is done.
        waitUntil(() -> feed.getAdapter().getItemCount() == 5);
    }

    @Test
    public void feedLoadsMoreByCursorAndRefreshOrLoggingOutStartsOver() throws Exception {
        openFeed();
        // Five rows plus the remaining two make seven. A refresh starts over at five, and logging
        // out also restarts from the first page.
        drag(layout, -400);
        waitUntil(() -> feed.getAdapter().getItemCount() == 7);
        drag(layout, 400);
        waitUntil(() -> feed.getAdapter().getItemCount() == 5);
        drag(layout, -400);
        waitUntil(() -> feed.getAdapter().getItemCount() == 7);
        AccountManager.getInstance().logout();
        waitUntil(() -> feed.getAdapter().getItemCount() == 5);
    }

    @Test
    public void rowsShowTextOneImageAGridOrAVideoAndATapOpensThePostByItsLength() throws Exception {
        openFeed();
        drag(layout, -400);
        waitUntil(() -> feed.getAdapter().getItemCount() == 7);
        // Lays out the feed so all seven rows are bound and row() finds their view holders.
        layOut(layout);
        // newest first: 7 text, 6 text, 5 long HTML, 4 video, 3 three images, 2 one image, 1 text
        View text = row(0), html = row(2), video = row(3), grid = row(4), single = row(5);
        assertEquals(ForumServer.posts().get(7).content, text(text, R.id.sub_content));
        assertEquals("阿花", text(text, R.id.user_name));
        assertEquals("读书会", text(text, R.id.from));
        assertEquals(View.GONE, text.findViewById(R.id.content).getVisibility());
        assertEquals(true, text(html, R.id.sub_content).startsWith("福贵的一生"));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_area).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.image_area).getVisibility());
        assertEquals(3, ((RecyclerView) grid.findViewById(R.id.image_area)).getAdapter().getItemCount());
        View image = single.findViewById(R.id.portrait_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The single image keeps the 480x360 ratio: a width of 648 gives a height of 648 * 360 /
        // 480 = 486.
        assertEquals(image.getLayoutParams().width * 360 / 480, image.getLayoutParams().height);

        html.performClick();
        assertOpened(LongPostDetailActivity.class, 5);
        text.performClick();
        assertOpened(PostDetailActivity.class, 7);
        // Tapping the image opens post 2's detail, and tapping a grid cell opens post 3's detail,
        // not an image viewer.
        image.performClick();
        assertOpened(PostDetailActivity.class, 2);
        ((RecyclerView) grid.findViewById(R.id.image_area)).getChildAt(1).performClick();
        assertOpened(PostDetailActivity.class, 3);
    }

    /** Posts whose author's account is gone come without a user; an image may come with no width. */
    @Test
    public void postsWithoutAUserOrAnImageWidthAreShownAndOpen() throws Exception {
        openFeed();
        layOut(layout);
        assertEquals("阿花", text(row(0), R.id.user_name));
        ForumServer.posts().get(7).userId = 99;
        ForumServer.posts().get(2).userId = 99;
        ForumServer.posts().get(2).media.get(0).width = 0;
        drag(layout, 400); // the refresh binds row 0 again
        // Row 0 is post 7; with no account behind its author id, its user name is drawn empty.
        waitUntil(() -> text(row(0), R.id.user_name).isEmpty());
        row(0).performClick();
        assertOpened(PostDetailActivity.class, 7);

        drag(layout, -400);
        waitUntil(() -> feed.getAdapter().getItemCount() == 7);
        layOut(layout);
        View image = row(5).findViewById(R.id.portrait_image);
        // With no width, the single image of post 2 is drawn square.
        assertEquals(image.getLayoutParams().width, image.getLayoutParams().height);
        image.performClick();
        assertOpened(PostDetailActivity.class, 2);
    }

    private View row(int position) {
        // Throws if the position has no bound view holder, so callers lay the feed out first.
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertOpened(Class<?> screen, int postId) {
        assertEquals(postId, next(main, screen).getIntExtra("postId", -1));
    }
}
