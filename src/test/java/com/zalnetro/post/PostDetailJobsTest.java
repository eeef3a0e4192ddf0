/*
 * Drives the post detail screen under Robolectric against a local forum server whose data
 * (`posts()`, `circles()`) the tests read and change directly, both to set up cases and to check
 * what the screen sent. The helpers open the screen by post id and wait until the author name has
 * loaded. They reach comment rows by adapter position, send text through the keyboard's send
 * action, and tap items in the post menu dialog. Each test logs in first with one of the account
 * phone numbers, because membership and ownership decide which controls the screen shows.
 * `SharePopupManager` is a singleton that outlives a screen, so the share tests clear its info
 * before they start.
 */
package com.zalnetro.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.circles;
import static standin.ForumServer.posts;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalnetro.AppTestSupport;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.community.view.dialog.ApplyJoinDialog;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.share.SharePopupManager;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.views.pictureviewer.PictureViewActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Posts;

/** The short post screen (PostDetailActivity) against the stand-in server; users and posts: see Seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PostDetailJobsTest extends AppTestSupport {
    /**
     * Login phone numbers of accounts the server already holds; a test picks one to choose a
     * member, an owner or an applicant.
     */
    static final String MING = "13800000001", HUA = "13800000002", JIA = "13800000004";

    /** A JSON body for the app's ApiService, as the screens build it. */
    static RequestBody body(Object... kv) {
        // Reads the arguments as key, value pairs: body("postId", 1, "content", "x") gives
        // {"postId":1,"content":"x"}, a repeated key keeps its last value, and an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        // Gson writes the `Integer` values as JSON numbers, not strings; `HashMap` gives no fixed
        // key order, which the JSON does not need.
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(m));
    }

    static PostDetailActivity open(int postId) throws Exception {
        // Shortcut for the detail screen; the generic overload also serves other screens that take
        // the same "postId" extra.
        return open(PostDetailActivity.class, postId);
    }

    static <T extends Activity> T open(Class<T> screen, int postId) throws Exception {
        // `setup()` runs create, start and resume, so the screen has already sent its detail
        // request when this returns.
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("postId", postId)).setup().get();
        // Returns only once the author name is non-empty, so callers see a loaded post rather than
        // the empty layout.
        waitUntil(() -> text(a, R.id.user_name).length() > 0);
        return a;
    }

    /** The comment tree's row at this position, or its child view. */
    static View row(Activity a, int position, int id) throws Exception {
        RecyclerView list = a.findViewById(R.id.comment_list);
        // `findViewHolderForAdapterPosition` gives null until that position is bound and laid out,
        // so the wait covers rows that arrive after a request.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 stands for the whole row, which tests tap to reply to that comment.
        return id == 0 ? item : item.findViewById(id);
    }

    static String rowText(Activity a, int position, int id) throws Exception {
        return ((TextView) row(a, position, id)).getText().toString();
    }

    /** Types the text and sends it with the keyboard's send key. */
    static void send(Activity a, String content) {
        EditText edit = a.findViewById(R.id.comment_edit);
        edit.setText(content);
        // Fires the field's editor action as the keyboard's send key would; no send button is
        // pressed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static void menu(Activity a, int item) {
        // The pull button opens the menu as a dialog; the item must be present in that latest
        // dialog, or `findViewById` returns null and the click throws.
        a.findViewById(R.id.pull).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void shortPostShowsThePostAndItsPicturesOpenInTheViewer() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(3);
        assertEquals("小明同学", text(a, R.id.user_name));
        assertEquals("周末的三张随拍", text(a, R.id.message));
        assertEquals("0", text(a, R.id.like_num));
        assertEquals(View.GONE, vis(a, R.id.is_good));
        assertEquals(View.VISIBLE, vis(a, R.id.image_area));
        // The indicator shows the current page over the picture count: the first of three pictures
        // reads "1/3".
        assertEquals("1/3", text(a, R.id.indicator));
        ((ViewPager) a.findViewById(R.id.view_pager)).getChildAt(0).performClick();
        // Tapping a page starts the picture viewer; its intent carries the picture URLs in order
        // as the "images" list.
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals(posts().get(3).media.get(0).url, viewer.getStringArrayListExtra("images").get(0));

        // The viewer is built from the very intent the detail screen started, so it sees the same
        // extras.
        PictureViewActivity v = Robolectric.buildActivity(PictureViewActivity.class, viewer).setup().get();
        assertEquals("1/3", text(v, R.id.indicator));
        v.findViewById(R.id.next).performClick();
        assertEquals("2/3", text(v, R.id.indicator));
        ViewPager pages = v.findViewById(R.id.view_pager);
        pages.setCurrentItem(2); // a swipe
        assertEquals("3/3", text(v, R.id.indicator));
        // On the last page the next button hides; previous stays available.
        assertEquals(View.GONE, vis(v, R.id.next));
        v.findViewById(R.id.previous).performClick();
        assertEquals("2/3", text(v, R.id.indicator));
        // the host runs the download service process, Robolectric does not
        prepareDownloads();
        // The pager's child order need not follow page order, so the saved file name below is
        // matched against several names rather than one.
        pages.getChildAt(pages.getChildCount() - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        // The toast appears only after the save finishes off the main thread, hence the wait
        // instead of a direct check.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("文件已保存至.*/image/[234]\\.png"));
        pages.getChildAt(0).performClick();
        // A single tap on a picture closes the viewer.
        assertTrue(v.isFinishing());
    }

    @Test
    public void videoPostPlaysBehindItsCoverAndGoesFullScreenAndBack() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(4);
        assertEquals(View.VISIBLE, vis(a, R.id.video_area));
        ViewGroup video = a.findViewById(R.id.video_view);
        // The video container holds the player as its first child and the cover image as its
        // second.
        VideoView player = (VideoView) video.getChildAt(0);
        assertEquals(posts().get(4).media.get(1).url, shadowOf(player).getVideoPath());
        // Tapping the cover starts playback and hides the cover.
        video.getChildAt(1).performClick(); // the cover
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.getChildAt(1).getVisibility());

        // the platform's player hands the controller its anchor once the video is prepared
        MediaController controller = ReflectionHelpers.getField(player, "mMediaController");
        controller.setAnchorView(player);
        // The controller's last child is the full-screen toggle, labelled "全屏"; each tap flips
        // between full screen and the normal layout.
        View bar = controller.getChildAt(controller.getChildCount() - 1);
        assertEquals("全屏", ((TextView) bar).getText().toString());
        bar.performClick();
        // The window flag is tested with a bitwise AND because other flags may be set alongside
        // it.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue(video.getLayoutParams().width > video.getLayoutParams().height); // sized for landscape
        assertEquals(View.GONE, vis(a, R.id.content_area));
        // A second tap restores the content area and portrait orientation.
        bar.performClick();
        assertEquals(View.VISIBLE, vis(a, R.id.content_area));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        // Enters full screen again so the following back press has a full screen to leave.
        bar.performClick();
        a.onBackPressed(); // leaves full screen first, then the screen
        assertEquals(View.VISIBLE, vis(a, R.id.content_area));
        assertEquals(false, a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void membershipGateShowsNonMembersTheJoinTipApplicantsTheWaitAndMembersTheComments() throws Exception {
        // Logged out, the post's circle cannot be a member's, so the join tip names that circle
        // and the comments and writing box stay hidden.
        AccountManager.getInstance().logout();
        PostDetailActivity a = open(1);
        assertTrue(text(a, R.id.not_join_tip).contains("摄影爱好者"));
        assertEquals("申请加入圈子", text(a, R.id.join_community));
        assertEquals(View.GONE, vis(a, R.id.comment_list));
        assertEquals(View.GONE, vis(a, R.id.write_comment));
        assertEquals(View.INVISIBLE, vis(a, R.id.pull));
        a.findViewById(R.id.like).performClick();
        // A like needs an account, so the tap leads to the login screen instead of a request.
        next(a, LoginActivity.class);

        logIn(MING);
        a = open(7); // 读书会, 小明's
        // A member sees the writing box and the post menu, and the join area is hidden.
        assertEquals(View.VISIBLE, vis(a, R.id.write_comment));
        assertEquals(View.VISIBLE, vis(a, R.id.pull));
        assertEquals(View.GONE, vis(a, R.id.join_community_area));

        logIn(JIA); // whose request to join 读书会 waits
        a = open(7);
        assertEquals("申请已发出，等待确认", text(a, R.id.join_community));
        // An applicant whose request is pending is still not a member, so the writing box stays
        // hidden.
        assertEquals(View.GONE, vis(a, R.id.write_comment));
    }

    @Test
    public void commentsShowAsATreeAndNewCommentsAndRepliesGoInPlace() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(1);
        assertEquals("光线很不错", rowText(a, 0, R.id.message));
        assertEquals("拍得真好，下次带上我！", rowText(a, 1, R.id.message));
        assertEquals("好呀，周末一起去", rowText(a, 2, R.id.message));
        // Two counts differ: the header counts top-level comments (2) while the toolbar counts all
        // comments including replies (3).
        assertEquals("评论(2)", text(a, R.id.comment_count));
        assertEquals("3", text(a, R.id.comment_num));

        a.findViewById(R.id.comment).performClick();
        send(a, "我也想去");
        waitUntil(() -> "评论(3)".equals(text(a, R.id.comment_count)));
        // A new top-level comment goes in at position 0, moving the earlier rows down by one.
        assertEquals("我也想去", rowText(a, 0, R.id.message));
        assertEquals("4", text(a, R.id.comment_num));
        // The input is cleared after a successful send.
        assertEquals("", text(a, R.id.comment_edit));

        row(a, 2, R.id.reply).performClick(); // 小明's comment, now second
        send(a, "约起来");
        waitUntil(() -> "5".equals(text(a, R.id.comment_num)));
        // A reply is placed directly under the comment it answers, so it takes position 3 while
        // the rows below move down.
        assertEquals("约起来", rowText(a, 3, R.id.message));
        // Tapping a whole row, rather than its reply button, makes that row's comment the reply
        // target.
        row(a, 4, 0).performClick(); // 阿花's reply
        send(a, "好的");
        waitUntil(() -> "6".equals(text(a, R.id.comment_num)));
        // The reply to a reply is shown under the same top-level comment and names both authors.
        assertEquals("小明同学 回复 阿花", rowText(a, 3, R.id.user_name));
        // The sixth stored comment points at the tapped reply's author and keeps item 1, so it
        // stays within the first thread.
        Posts.Comment last = posts().comments(1).get(5);
        assertEquals(2, last.toUserId);
        assertEquals(1, last.itemId);
        // Replies add to the total but not to the top-level count, which stays at 3.
        assertEquals("评论(3)", text(a, R.id.comment_count));
    }

    @Test
    public void commentListLoadsMorePagesUntilTheEnd() throws Exception {
        logIn(MING);
        for (int i = 0; i < 10; i++) {
            // Saves ten more top-level comments through the API before the screen opens, so post 1
            // holds 13 rows in all.
            ApiFactory.getApiService().saveComment(body("postId", 1, "itemId", 1, "itemType", 0, "content", "第" + i + "条")).blockingFirst();
        }
        PostDetailActivity a = open(1);
        RecyclerView list = a.findViewById(R.id.comment_list);
        // The first page shows 10 of the 13 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        drag(a.findViewById(R.id.load_more), -400);
        // Dragging the load-more area up fetches the next page, which holds the remaining three
        // rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        drag(a.findViewById(R.id.load_more), -400);
        // With every row loaded, another drag finds nothing more and only shows the end toast.
        waitToast("已经到头了");
    }

    @Test
    public void likesToggleThePostAndACommentFromTheAnswer() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(1); // liked by 小明 and 老王
        // The count starts at 2 because the logged-in user already likes the post, so the first
        // tap removes that like.
        assertEquals("2", text(a, R.id.like_num));
        a.findViewById(R.id.like).performClick();
        waitToast("取消点赞");
        assertEquals("1", text(a, R.id.like_num));
        // The icon is checked through the drawable's resource id, which Robolectric records when
        // the image is set.
        assertEquals(R.drawable.like_unselect_icon, shadowOf(((android.widget.ImageView) a.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.like).performClick();
        waitToast("点赞成功");
        assertEquals("2", text(a, R.id.like_num));

        row(a, 1, R.id.like).performClick(); // 小明's comment, liked by 阿花
        // The comment's count rises from 1 to 2 and the server records both likers.
        waitUntil(() -> "2".equals(rowText(a, 1, R.id.like_num)));
        assertEquals(2, posts().comments(1).get(0).likedBy.size());
    }

    @Test
    public void aLikeLeavesWhatTheBoxAnswersAndItsAnswerGoesToWhatWasLiked() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(1);
        // Liking a comment must not make that comment the reply target of the writing box.
        row(a, 1, R.id.like).performClick(); // 小明's comment is liked, not answered
        waitUntil(() -> "2".equals(rowText(a, 1, R.id.like_num)));
        send(a, "顶一下");
        waitUntil(() -> "评论(3)".equals(text(a, R.id.comment_count)));
        // The text sent after the like is stored as a top-level comment, item type 0, not as a
        // reply.
        assertEquals(0, posts().comments(1).get(3).itemType);

        View comment = row(a, 1, 0);
        // The post's like is tapped, then a comment row, before the like's answer comes back.
        a.findViewById(R.id.like).performClick(); // the post's like, then a comment row before its answer
        comment.performClick();
        // The answer still toggles the post's like, not the comment tapped in between, so the
        // post's count falls from 2 to 1.
        waitToast("取消点赞");
        assertEquals("1", text(a, R.id.like_num));
    }

    @Test
    public void postMenuActionsReachTheServerWithTheirOwnToasts() throws Exception {
        // The circle owner sees the moderation items in the menu for another member's post.
        logIn(HUA); // owner of 摄影爱好者; post 3 is 小明's
        PostDetailActivity a = open(3);
        menu(a, R.id.set_good);
        waitToast("设置精华帖成功");
        assertEquals(View.VISIBLE, vis(a, R.id.is_good));
        assertEquals(1, posts().get(3).isGood);
        a.findViewById(R.id.pull).performClick();
        // Once the post is marked good, the menu hides "set good" and offers "remove good".
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.set_good).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_good).performClick();
        waitToast("取消精华帖成功");
        assertEquals(0, posts().get(3).isGood);
        menu(a, R.id.forbid_poster);
        waitToast("设置禁言成功");
        // The ban is stored as an end time in the future for the post's author in circle 1.
        assertTrue(circles().member(1, 1).banEnd > System.currentTimeMillis());
        menu(a, R.id.delete);
        waitToast("删除帖子成功");
        // Deletion sets a flag on the server's post; it does not remove the record.
        assertTrue(posts().get(3).deleted);

        logIn(MING); // a member reports
        a = open(1);
        // A plain member's menu offers a report, which the server stores against the post's id.
        menu(a, R.id.report);
        waitToast("举报成功");
        assertEquals(1, posts().reports.get(0).itemId);
    }

    @Test
    public void shareCopiesTheLinkWeChatNeedsItsClientAndTheCountFollowsTheShare() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(3);
        // Clears share info left from an earlier screen; `share()` then waits until this post's
        // info arrives.
        SharePopupManager.getInstance().setShareInfo(null);
        share(a).findViewById(R.id.share_to_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server's base URL followed by "share/post/" and the post id.
        assertEquals(standin.ForumServer.url() + "share/post/3", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        share(a).findViewById(R.id.share_to_weixin).performClick();
        waitToast("您的设备上没有安装客户端，请先安装客户端后再进行分享");
        // A share that does not go out leaves the forward count unchanged.
        assertEquals("0", text(a, R.id.forward_num));

        // with the client installed the share goes out to it, and the post counts it
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The package's signature is the one the WeChat SDK itself checks, so the SDK treats the
        // client as installed.
        weChat.signatures = new Signature[] {new Signature(weChatSignature())};
        shadowOf(a.getPackageManager()).installPackage(weChat);
        share(a).findViewById(R.id.share_to_weixin).performClick();
        waitUntil(() -> "1".equals(text(a, R.id.forward_num)));
        // The server counts the share, and the screen shows the new count once the server answers.
        assertEquals(1, posts().get(3).shareCount);
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Opens the share popup and waits for the share info. */
    static View share(Activity a) throws Exception {
        a.findViewById(R.id.forward).performClick();
        // Polls the singleton's private field, which is set only when the share info this screen
        // requested arrives.
        waitUntil(() -> ReflectionHelpers.getField(SharePopupManager.getInstance(), "shareInfo") != null);
        // The popup is the latest window Robolectric recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void joinSendsTheRequestAndTheCircleButtonOpensTheCircle() throws Exception {
        logIn(JIA);
        PostDetailActivity a = open(1);
        a.findViewById(R.id.join_community).performClick();
        // `idle()` lets the fragment transaction that shows the join dialog complete before the
        // dialog is looked up by its tag.
        idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(ApplyJoinDialog.class.getName());
        ((EditText) d.getView().findViewById(R.id.introduction)).setText("我也爱拍照");
        d.getView().findViewById(R.id.confirm).performClick();
        // After the request is sent, the tip switches to the pending message.
        waitUntil(() -> "申请已发出，等待确认".equals(text(a, R.id.not_join_tip)));
        assertEquals("我也爱拍照", circles().member(1, 4).intro);

        a.findViewById(R.id.check_community).performClick();
        Intent circle = next(a, CommunityInfoActivity.class);
        // The circle button opens the post's circle by its id, 1 here.
        assertEquals(1, circle.getIntExtra("communityId", 0));
    }

    @Test
    public void failuresShowTheirMessages() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(1);
        // Marking the post deleted on the server makes each later request for it fail.
        posts().get(1).deleted = true;
        a.findViewById(R.id.like).performClick();
        waitToast("操作失败");
        send(a, "还在吗");
        waitToast("评论失败");
        // Built without `open()`, because `open()` waits for an author name that a failed load
        // never shows.
        Robolectric.buildActivity(PostDetailActivity.class, new Intent(a, PostDetailActivity.class).putExtra("postId", 1)).setup();
        waitToast("帖子详情失败");
    }

    @Test
    public void copyBeforeTheLinkArrivesSaysSoAndAPictureThatIsGoneStillLetsTheShareGoOut() throws Exception {
        logIn(MING);
        PostDetailActivity a = open(1);
        // the post has no pictures: its share picture is the circle's cover, gone from the server
        circles().get(1).image = standin.ForumServer.url() + "files/circle/gone.png";
        // a share has cleared the link, and copy is tapped before the post's link comes
        SharePopupManager.getInstance().setShareInfo(null);
        // Opens the popup without waiting for the share info, so the copy tap finds none and shows
        // its toast.
        a.findViewById(R.id.forward).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_to_copy).performClick();
        assertEquals("分享信息未空", ShadowToast.getTextOfLatestToast());

        // Even with the circle's cover missing from the server, the share still goes as far as the
        // client check.
        share(a).findViewById(R.id.share_to_weixin).performClick();
        waitToast("您的设备上没有安装客户端，请先安装客户端后再进行分享");
    }

    /** The WeChat client's signing certificate, as the SDK's check (WXApiImplComm) holds it. */
    static String weChatSignature() throws Exception {
        // The bytes are read as ISO-8859-1 so each byte becomes one character and any hex text
        // stored in the class survives intact for the pattern.
        byte[] check = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class").readAllBytes();
        Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(check, StandardCharsets.ISO_8859_1));
        // The result of `find()` is not checked; without a match, `group()` throws
        // `IllegalStateException`.
        m.find();
        return m.group();
    }
}
