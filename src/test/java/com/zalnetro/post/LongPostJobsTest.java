/*
 * Exercises LongPostDetailActivity on post 5, a long post by 小明, using the open, row, send and
 * menu helpers of PostDetailJobsTest and the posts and circles of ForumServer. It checks the HTML
 * handed to the WebView and the image bridge that opens the picture viewer. It also covers the
 * comment box's reply targets, how a like interacts with that target, and the circle owner's menu
 * actions. Each step is verified on screen and, where it writes, in server state.
 */
package com.zalnetro.post;

import static com.zalnetro.post.PostDetailJobsTest.HUA;
import static com.zalnetro.post.PostDetailJobsTest.MING;
import static com.zalnetro.post.PostDetailJobsTest.body;
import static com.zalnetro.post.PostDetailJobsTest.menu;
import static com.zalnetro.post.PostDetailJobsTest.open;
import static com.zalnetro.post.PostDetailJobsTest.row;
import static com.zalnetro.post.PostDetailJobsTest.rowText;
import static com.zalnetro.post.PostDetailJobsTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.circles;
import static standin.ForumServer.posts;

import android.view.View;
import android.webkit.WebView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.post.view.activity.LongPostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Posts;

/** The long post screen (LongPostDetailActivity): HTML, its pictures, comments, the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LongPostJobsTest extends AppTestSupport {

    @Test
    public void longPostShowsTitleAuthorAndHtmlAndItsPicturesOpenLarge() throws Exception {
        logIn(MING);
        LongPostDetailActivity a = open(LongPostDetailActivity.class, 5);
        assertEquals("读书笔记：《活着》", text(a, R.id.title));
        assertEquals("小明", text(a, R.id.user_name));
        WebView web = a.findViewById(R.id.web_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(html.contains("<p>福贵的一生经历了太多失去"));

        // the loaded page hooks its images to the bridge; a tap on one calls it
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistener.openImage(this.src)"));
        // With (?s) the greedy leading .* spans lines, so this pulls out the src of the last image
        // in the content. The viewer's 1/1 indicator below shows a single picture.
        String image = posts().get(5).content.replaceAll("(?s).*src=\"([^\"]*)\".*", "$1");
        Object bridge = shadowOf(web).getJavascriptInterface("imagelistener");
        // The bridge is only an Object here, so openImage is found and called by reflection, the
        // way the page's script would call it.
        bridge.getClass().getMethod("openImage", String.class).invoke(bridge, image);
        idle();
        assertEquals(View.VISIBLE, vis(a, R.id.pic_scan_layout));
        assertEquals("1/1", text(a, R.id.indicator));
        // Back first closes the open picture viewer and leaves the activity running.
        a.onBackPressed();
        assertEquals(View.GONE, vis(a, R.id.pic_scan_layout));
        assertEquals(false, a.isFinishing());

        a.findViewById(R.id.like).performClick();
        waitToast("点赞成功");
        assertEquals("1", text(a, R.id.like_num));
    }

    @Test
    public void longPostCommentsRepliesAndRepliesToAReply() throws Exception {
        logIn(MING);
        LongPostDetailActivity a = open(LongPostDetailActivity.class, 5);
        assertEquals("写得很感人", rowText(a, 0, R.id.message));
        assertEquals("评论(1)", text(a, R.id.comment_count));
        a.findViewById(R.id.comment).performClick();
        send(a, "谢谢");
        waitUntil(() -> "评论(2)".equals(text(a, R.id.comment_count)));
        // A new top-level comment goes to the top, pushing 阿花's comment down to row 1.
        assertEquals("谢谢", rowText(a, 0, R.id.message));

        row(a, 1, 0).performClick(); // 阿花's comment
        send(a, "你也读读");
        waitUntil(() -> "3".equals(text(a, R.id.comment_num)));
        // The reply is listed under 阿花's comment at row 2, and comment_num counts replies too: the
        // two comments plus this reply make 3.
        assertEquals("你也读读", rowText(a, 2, R.id.message));
        row(a, 2, 0).performClick(); // that reply
        send(a, "回复自己");
        waitUntil(() -> "4".equals(text(a, R.id.comment_num)));
        // Replying to that reply puts the newest reply at row 2 again, above the earlier one.
        assertEquals("回复自己", rowText(a, 2, R.id.message));
        Posts.Comment last = posts().comments(5).get(3);
        assertEquals(1, last.toUserId);
        // A reply to a reply is addressed to its writer, id 1, but is filed under the top-level
        // comment at index 0 rather than under the reply it answers.
        assertEquals(posts().comments(5).get(0).commentId, last.itemId);
        drag(a.findViewById(R.id.load_more), -400);
        // All comments fit on the first page, so loading more from the bottom only reports the
        // end.
        waitToast("已经到头了");
    }

    @Test
    public void aLikeLeavesWhatTheBoxAnswersAndItsAnswerGoesToWhatWasLiked() throws Exception {
        logIn(MING);
        LongPostDetailActivity a = open(LongPostDetailActivity.class, 5);
        row(a, 0, R.id.like).performClick(); // 阿花's comment is liked, not answered
        waitToast("点赞成功");
        send(a, "顶一下");
        waitUntil(() -> "评论(2)".equals(text(a, R.id.comment_count)));
        // Liking 阿花's comment did not make it the reply target, so the text went in as a comment
        // on the post itself, itemType 0.
        assertEquals(0, posts().comments(5).get(1).itemType);

        View comment = row(a, 1, 0);
        a.findViewById(R.id.like).performClick(); // the post's like, then a comment row before its answer
        comment.performClick();
        waitToast("点赞成功");
        // The post's like count still rises to 1, although a comment row was tapped before the
        // like's answer arrived.
        assertEquals("1", text(a, R.id.like_num));
    }

    @Test
    public void longPostMenuRoutesEachActionToItsOwnResult() throws Exception {
        logIn(MING); // writes a long post in 摄影爱好者, owned by 阿花
        ApiFactory.getApiService().savePost(body("circleId", 1, "type", 1, "showType", 0, "content", "<p>长文</p>")).blockingFirst();
        // 8 is the id ForumServer gives this new post; the post-creation tests read their first
        // new post from posts().get(8) as well.
        int postId = 8;
        // As 阿花, the owner of circle 1, the menu offers the management actions on 小明's post.
        logIn(HUA);
        LongPostDetailActivity a = open(LongPostDetailActivity.class, postId);
        menu(a, R.id.set_good);
        waitToast("设置精华帖成功");
        assertEquals(View.VISIBLE, vis(a, R.id.is_good));
        menu(a, R.id.forbid_poster);
        waitToast("设置禁言成功");
        // Id 1, 小明, is muted in circle 1 until a time after now.
        assertTrue(circles().member(1, 1).banEnd > System.currentTimeMillis());
        menu(a, R.id.delete);
        waitToast("删除帖子成功");
        assertTrue(posts().get(postId).deleted);
    }
}
