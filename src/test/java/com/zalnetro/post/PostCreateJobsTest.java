/*
 * Drives PostCreateActivity for circle 1 and checks what ForumServer stores on publish. The
 * activity asks for the image picker as soon as it starts, so each test first answers or cancels
 * that request. pick answers it by taking the next started-for-result intent and returning
 * MediaDataBean results. file and picture supply real bytes in the cache directory, copied from a
 * seeded post's picture, for the uploads. The stored showType follows the media: 0 for text only,
 * 1 for one picture, 2 for several and 3 for a video.
 */
package com.zalnetro.post;

import static com.zalnetro.post.PostDetailJobsTest.MING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.ForumServer.posts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.laojiang.imagepickers.ImagePickerActivity;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.post.view.activity.PostCreateActivity;
import com.zalnetro.user.AccountManager;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import standin.Posts;

/** Writing a post (PostCreateActivity) in 摄影爱好者: text, pictures or a video, then publish. */
@RunWith(RobolectricTestRunner.class)
public class PostCreateJobsTest extends AppTestSupport {

    @Before
    public void allowReadingStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static PostCreateActivity compose() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostCreateActivity.class)
                .putExtra("communityId", 1).putExtra("communityName", "摄影爱好者");
        // setup runs the activity through create, start and resume, so the picker request is
        // already recorded when this returns.
        return Robolectric.buildActivity(PostCreateActivity.class, i).setup().get();
    }

    /** The picker's answer: media of this type (0 image, 1 video) at these paths. */
    static void pick(Activity a, int type, String... paths) {
        // Takes the oldest pending request, so calls must follow the order in which the activity
        // asked for the picker.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<MediaDataBean> beans = new ArrayList<>();
        for (String p : paths) beans.add(new MediaDataBean(type, p));
        // The result is returned against the same intent the activity started, which lets the
        // shadow route it back to onActivityResult with the matching request code.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImageBeans", beans));
    }

    static String file(String name, byte[] bytes) throws Exception {
        return Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name).toPath(), bytes).toString();
    }

    /** A picture as the server drew it for the seed. */
    static byte[] picture() throws Exception {
        // Reads the bytes from the seeded picture's URL, so the uploaded files hold an image the
        // server itself produced.
        return new URL(posts().get(2).media.get(0).url).openStream().readAllBytes();
    }

    @Test
    public void textPostPublishesAndShowsInTheFeed() throws Exception {
        logIn(MING);
        PostCreateActivity a = compose();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // A fresh post may take up to 9 pictures; cancelling leaves a text-only post.
        assertEquals(9, picker.intent.getIntExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 0));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        ((EditText) a.findViewById(R.id.message)).setText("第一次发帖");
        // Five characters typed against the 200 limit.
        assertEquals("(5/200)", text(a, R.id.text_count));
        a.findViewById(R.id.release).performClick();
        waitToast("发帖成功");
        assertTrue(a.isFinishing());
        Posts.Post p = posts().get(8);
        assertEquals("第一次发帖", p.content);
        assertEquals(0, p.showType);

        // A freshly built MainActivity must show the new post at the top of the home feed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.home_content_list);
        waitUntil(() -> feed.getChildCount() > 0);
        assertEquals("第一次发帖", text(feed.getChildAt(0), R.id.sub_content));
    }

    @Test
    public void picturesUploadOneByOneAndThePostNamesThem() throws Exception {
        logIn(MING);
        String one = file("one.png", picture()), two = file("two.png", picture());
        PostCreateActivity a = compose();
        pick(a, 0, one, two);
        RecyclerView grid = a.findViewById(R.id.image_content);
        // The grid holds two pictures plus the add tile, 3 items in all.
        assertEquals(3, grid.getAdapter().getItemCount());
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.remove).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.image).performClick(); // the add tile
        // With one picture left the picker is limited to 9 − 1 = 8.
        assertEquals(8, shadowOf(a).peekNextStartedActivityForResult().intent.getIntExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 0));
        pick(a, 0, one);
        a.findViewById(R.id.release).performClick();
        waitToast("发帖成功");
        Posts.Post p = posts().get(8);
        assertEquals(2, p.media.size());
        assertEquals(2, p.showType);
        // Order survives the removal: two.png comes first, then the re-picked one.png; two
        // pictures give showType 2.
        assertTrue(p.media.get(0).url.endsWith("two.png"));

        a = compose();
        pick(a, 0, one);
        a.findViewById(R.id.release).performClick();
        waitUntil(() -> posts().get(9) != null);
        // A single picture publishes with showType 1.
        assertEquals(1, posts().get(9).showType);
    }

    @Test
    public void aVideoShowsItsFrameAndPublishesAsAVideo() throws Exception {
        logIn(MING);
        // The clip holds only a few bytes; its size, duration and frame come from the metadata
        // registered next.
        String clip = file("clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // what the host's media framework reads from the clip: size, length and the middle frame
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "180");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // Frame times are in microseconds, so 1_000_000 is the 1 s midpoint of the 2000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(clip, 1000_000, Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        PostCreateActivity a = compose();
        pick(a, 0, file("one.png", picture()));
        RecyclerView grid = a.findViewById(R.id.image_content);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.image).performClick();
        // The video is picked from the add tile while a picture is already in the grid.
        pick(a, 1, clip);
        assertEquals(View.VISIBLE, vis(a, R.id.video_content));
        a.findViewById(R.id.close).performClick(); // drops the picture with the video
        assertEquals(View.GONE, vis(a, R.id.video_content));
        idle();
        a.findViewById(R.id.release).performClick();
        // With both the video and the picture gone the post is empty, and this toast is read at
        // once without waiting.
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.image).performClick();
        // With no picture left the limit is back to 9.
        assertEquals(9, shadowOf(a).peekNextStartedActivityForResult().intent.getIntExtra(ImagePickerActivity.EXTRA_MAX_COUNT, 0));
        pick(a, 1, clip);
        a.findViewById(R.id.release).performClick();
        waitToast("发帖成功");
        Posts.Post p = posts().get(8);
        assertEquals(3, p.showType);
        // A video post is stored with showType 3 and its media marked as video.
        assertTrue(p.media.get(0).video);
    }

    @Test
    public void emptyRefusedAndFailedUploadsSayWhy() throws Exception {
        logIn(MING);
        PostCreateActivity a = compose();
        a.findViewById(R.id.release).performClick();
        assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());

        logIn("13800000004"); // 路人甲 is not in 摄影爱好者
        a = compose();
        ((EditText) a.findViewById(R.id.message)).setText("路过");
        a.findViewById(R.id.release).performClick();
        // The server refuses a post from a non-member, and the release button reads 发布 again
        // afterwards.
        waitToast("发帖失败");
        assertEquals("发布", text(a, R.id.release));

        AccountManager.getInstance().logout();
        a = compose();
        pick(a, 0, file("three.png", picture()));
        a.findViewById(R.id.release).performClick();
        // While logged out the picture upload fails, and the screen reports the upload failure
        // rather than a post failure.
        waitToast("资源上传失败");
    }
}
