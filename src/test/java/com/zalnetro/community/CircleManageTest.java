/*
 * Tests the circle screens against ForumServer. Each test logs in a seeded user by phone, drives
 * the create, hub or edit activity through taps, and checks toasts, started intents and the
 * circles stored on the server. Picking an image is answered by hand: the album or camera request
 * is taken from the activity's queue of starts for result, and its result is fed back. cropped
 * then answers the crop request that follows. Cover uploads run in the background, so tests poll
 * the private uploadedImage field before saving.
 */
package com.zalnetro.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.api.ApiFactory;
import com.zalnetro.community.model.CommunityEntity;
import com.zalnetro.community.view.activity.CommunityCreateActivity;
import com.zalnetro.community.view.activity.CommunityEditActivity;
import com.zalnetro.communitymanage.view.activity.CommunityManageActivity;
import com.zalnetro.communitymanage.view.activity.CommunityManageInfoActivity;
import com.zalnetro.communitymanage.view.activity.CommunityMemberActivity;
import com.zalnetro.home.model.CircleBean;
import com.zalnetro.share.SharePopupManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Circles;
import standin.ForumServer;

/** Jobs 6-8 of the circles: creating one, the circle hub, editing one. */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest extends AppTestSupport {

    /**
     * Writes a blank 300 by 200 PNG to the cache dir so pick and crop results point to a real
     * file; a name with a folder, such as crop/x, needs that folder to exist already.
     */
    private static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Hands the crop screen's result ("path") back for the crop the helper started. */
    private static void cropped(Activity a, File file) {
        // The crop must be the next start for result after the pick or camera result, and it must
        // name the image picker's crop activity.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.laojiang.imagepickers.ImageCropActivity", crop.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("path", file.getPath()));
    }

    @Test
    public void createCircleWithAnAlbumCoverGoesToReview() throws Exception {
        logIn("13800000004");
        CommunityCreateActivity a = Robolectric.buildActivity(CommunityCreateActivity.class).setup().get();
        View create = a.findViewById(R.id.create_circle_start);
        create.performClick();
        // Validation runs in order: a missing name is reported before a missing cover.
        assertEquals("请输入圈子的名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.create_circle_name)).setText("爬山小队");
        create.performClick();
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.create_circle_desc)).setText("周末一起爬山");
        // The counter is the description's length out of 200; the six characters entered give
        // (6/200).
        assertEquals("(6/200)", text(a, R.id.create_circle_desc_num));
        // A single tap sets the entry type that the server stores as 1, asserted below.
        a.findViewById(R.id.circle_add_on_off).performClick(); // anyone may join

        a.findViewById(R.id.create_circle_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_albums).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album result carries a file Uri; the activity must then start the crop before
        // cropped reads it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
        cropped(a, png("cover.png"));
        // Until the upload sets uploadedImage, create reports a missing cover, as
        // createSendsTheLastCoverChosen shows.
        waitUntil(() -> ReflectionHelpers.getField(a, "uploadedImage") != null); // the cover uploads in the background
        create.performClick();
        waitUntil(a::isFinishing);
        assertEquals("正在审核中，审核通过后会在我创建的圈子中看到", ShadowToast.getTextOfLatestToast());

        // The new circle is expected at id 5 in ForumServer, the next id after the seed.
        Circles.Circle c = ForumServer.circles().get(5);
        assertEquals("爬山小队", c.name);
        assertEquals("周末一起爬山", c.desc);
        assertEquals(1, c.entryType);
        assertTrue(c.image, c.image.endsWith("/cover.png"));
        // The created-circles call blocks on the test thread; right after creation the circle is
        // listed with status 0.
        CircleBean created = ApiFactory.getApiService().getCreatedCircles().blockingFirst().data.get(0);
        assertEquals("爬山小队", created.getName());
        assertEquals(0, created.getStatus());
    }

    /** A second cover replaces the first: create waits for its upload and sends it. */
    @Test
    public void createSendsTheLastCoverChosen() throws Exception {
        logIn("13800000004");
        CommunityCreateActivity a = Robolectric.buildActivity(CommunityCreateActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.create_circle_name)).setText("爬山小队");
        for (String cover : new String[]{"first.png", "second.png"}) {
            a.findViewById(R.id.create_circle_img).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_albums).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
            cropped(a, png(cover));
            // Only the first upload is awaited; choosing the second cover must clear
            // uploadedImage, since create then reports no cover.
            if (cover.equals("first.png")) waitUntil(() -> ReflectionHelpers.getField(a, "uploadedImage") != null);
        }
        a.findViewById(R.id.create_circle_start).performClick(); // the second upload is still running
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());
        // Once the second upload sets the field, create goes through and the server stores
        // second.png rather than first.png.
        waitUntil(() -> ReflectionHelpers.getField(a, "uploadedImage") != null);
        a.findViewById(R.id.create_circle_start).performClick();
        waitUntil(a::isFinishing);
        assertTrue(ForumServer.circles().get(5).image.endsWith("/second.png"));
    }

    @Test
    public void hubShowsTheCircleByRoleAndOpensItsScreens() throws Exception {
        logIn("13800000002"); // 阿花, owner of 1
        CommunityManageInfoActivity a = hub(1);
        assertEquals("摄影爱好者", text(a, R.id.community_name));
        assertEquals("用镜头记录生活，分享你的每一张好照片。", text(a, R.id.community_description));
        assertEquals("3个", text(a, R.id.community_member_count));
        assertEquals("阿花", text(a, R.id.nick));
        assertEquals(a.getString(R.string.delete_community), text(a, R.id.manager_circle_delete));
        // For the owner, manage, members, edit and invite show, and the public member list button
        // is hidden.
        for (int id : new int[]{R.id.manager_circle_manage, R.id.manager_circle_member, R.id.edit_community, R.id.invite}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, a.findViewById(R.id.scan_member).getVisibility());
        a.findViewById(R.id.manager_circle_member).performClick();
        Intent members = next(a, CommunityMemberActivity.class);
        assertEquals(1, members.getIntExtra("communityId", 0));
        // The owner's member screen gets role 2; a plain member's gets 0, checked below.
        assertEquals(2, members.getIntExtra("role", 0));
        // idle lets ButterKnife's debounce re-enable run so the next tap is not dropped; the same
        // holds for every idle between taps below.
        idle();
        a.findViewById(R.id.manager_circle_manage).performClick();
        assertEquals(1, ((CommunityEntity) next(a, CommunityManageActivity.class).getSerializableExtra("circle")).getCircle().getCircleId());
        idle();
        a.findViewById(R.id.edit_community).performClick();
        assertEquals("摄影爱好者", ((CommunityEntity) next(a, CommunityEditActivity.class).getSerializableExtra("communityInfo")).getCircle().getName());

        // Each logIn switches the account, and the hub is rebuilt so that it loads with the new
        // user's role.
        logIn("13800000001"); // 小明, a member of 1 whose list is public
        a = hub(1);
        assertEquals("小明同学", text(a, R.id.nick));
        assertEquals(a.getString(R.string.exit_community), text(a, R.id.manager_circle_delete));
        assertEquals(View.GONE, a.findViewById(R.id.invite).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.scan_member).getVisibility());
        a.findViewById(R.id.scan_member).performClick();
        assertEquals(0, next(a, CommunityMemberActivity.class).getIntExtra("role", -1));

        logIn("13800000002"); // 阿花, a member of 2, whose list is not public
        assertEquals(View.GONE, hub(2).findViewById(R.id.scan_member).getVisibility());

        logIn("13800000004"); // 路人甲, no member of 1: the exit button does nothing
        a = hub(1);
        // For a user who is not a member, the tap must open no dialog: the latest dialog is still
        // the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.manager_circle_delete).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nicknameIsEditedInTheHub() throws Exception {
        logIn("13800000001");
        CommunityManageInfoActivity a = hub(1);
        a.findViewById(R.id.manager_circle_nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nick = dialog.findViewById(R.id.nick);
        assertEquals("小明同学", nick.getText().toString());
        nick.setText("拍照的小明");
        dialog.findViewById(R.id.confirm).performClick();
        // The hub's nick text changes only after the server answers, and the server's record for
        // member 1 of circle 1 then holds the new name.
        waitUntil(() -> "拍照的小明".equals(text(a, R.id.nick)));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("拍照的小明", ForumServer.circles().member(1, 1).nickname);

        idle();
        a.findViewById(R.id.manager_circle_nick).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nick)).setText("");
        // An empty nickname ends in the failure toast.
        dialog.findViewById(R.id.confirm).performClick();
        waitToast("昵称修改失败");
    }

    /** Taps invite; returns the share popup once the circle's share info (POST circle/share) has reached it. */
    private static PopupWindow invite(CommunityManageInfoActivity a) throws Exception {
        // Clearing the share info first means the wait below can only pass on info fetched for
        // this tap; idle lets the previous tap's debounce end.
        SharePopupManager.getInstance().setShareInfo(null);
        idle();
        a.findViewById(R.id.invite).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // shareInfo is read by reflection from the singleton; the popup is returned only after the
        // info has arrived.
        waitUntil(() -> ReflectionHelpers.getField(SharePopupManager.getInstance(), "shareInfo") != null);
        return popup;
    }

    @Test
    public void inviteSharesTheCirclesLink() throws Exception {
        logIn("13800000002");
        CommunityManageInfoActivity a = hub(1);
        invite(a).getContentView().findViewById(R.id.share_to_copy).performClick();
        assertEquals(a.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is ForumServer's base URL plus share/circle/ and the id, and copying
        // adds one to the server's share count.
        assertEquals(ForumServer.url() + "share/circle/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(1, ForumServer.circles().get(1).shareCount);

        invite(a).getContentView().findViewById(R.id.share_to_weixin).performClick();
        // With no matching client installed under Robolectric, the share_to_weixin target ends in
        // the not-installed toast.
        waitToast("您的设备上没有安装客户端，请先安装客户端后再进行分享");
    }

    /** Taps exit/delete and confirms; returns the question asked. */
    private static String confirm(Activity a) {
        a.findViewById(R.id.manager_circle_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The question is read after confirm is tapped; the dialog's view still holds its text.
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        return ((TextView) dialog.findViewById(R.id.confirm_dialog_message)).getText().toString();
    }

    @Test
    public void membersExitAndTheOwnerDeletesTheCircle() throws Exception {
        logIn("13800000001");
        CommunityManageInfoActivity a = hub(1);
        // A member's button asks the exit question; after leaving, the app returns to MainActivity
        // and the server gives role -1 for user 1 in circle 1.
        assertEquals(a.getString(R.string.do_you_exit_community), confirm(a));
        waitToast("成功退出圈子");
        next(a, MainActivity.class);
        assertEquals(-1, ForumServer.circles().role(1, 1));
        idle();
        // The same hub still offers exit, but the server refuses it because the user is no longer
        // a member.
        confirm(a); // no longer a member
        waitToast("退出圈子失败");

        logIn("13800000003"); // 老王, a manager: the button offers deletion, the owner alone may
        confirm(hub(1));
        waitToast("删除圈子失败");
        idle();

        logIn("13800000002");
        a = hub(1);
        // Only the owner's delete succeeds, and it marks the circle removed rather than dropping
        // it from the server's list.
        assertEquals(a.getString(R.string.delete_community_confirm), confirm(a));
        waitToast("删除圈子成功");
        next(a, MainActivity.class);
        assertTrue(ForumServer.circles().get(1).removed);
    }

    @Test
    public void editCircleWithACameraCover() throws Exception {
        logIn("13800000002");
        CommunityManageInfoActivity hub = hub(1);
        hub.findViewById(R.id.edit_community).performClick();
        // The edit screen is built from the intent the hub started, so it opens with the circle's
        // current values.
        CommunityEditActivity a = Robolectric.buildActivity(CommunityEditActivity.class, next(hub, CommunityEditActivity.class)).setup().get();
        assertEquals("摄影爱好者", text(a, R.id.create_circle_name));
        // The seeded description is 19 characters long, so the counter reads (19/200).
        assertEquals("(19/200)", text(a, R.id.create_circle_desc_num));

        a.findViewById(R.id.create_circle_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // the camera permission is asked for first
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made on the shadow before the result is fed to onRequestPermissionsResult
        // with the recorded request code, so a later permission check also passes.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture result comes with no data, so the test writes a picture itself under
        // cache/crop, named by the output Uri's last segment, for the app to find.
        png("crop/" + out.getLastPathSegment());
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        cropped(a, png("new_cover.png"));

        ((EditText) a.findViewById(R.id.create_circle_name)).setText("摄影同好会");
        ((EditText) a.findViewById(R.id.create_circle_desc)).setText("一起拍照");
        // The counter follows the new text: four characters give (4/200).
        assertEquals("(4/200)", text(a, R.id.create_circle_desc_num));
        waitUntil(() -> ReflectionHelpers.getField(a, "uploadedImage") != null);
        a.findViewById(R.id.create_circle_save).performClick();
        waitToast("更新圈子成功");
        Circles.Circle c = ForumServer.circles().get(1);
        assertTrue(c.image, c.image.endsWith("/new_cover.png"));
        assertEquals("摄影同好会", c.name);
        assertEquals("一起拍照", c.desc);

        ((EditText) a.findViewById(R.id.create_circle_name)).setText("读书会"); // taken
        idle();
        // Saving a name another circle already holds is refused by the server and ends in the
        // failure toast.
        a.findViewById(R.id.create_circle_save).performClick();
        waitToast("更新圈子失败");
    }
}
