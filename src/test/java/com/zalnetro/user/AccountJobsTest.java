/*
 * Robolectric tests that drive the account screens by building activities, clicking their views
 * and typing into their fields, then check the shared AccountManager singleton, ForumServer's
 * account records, toasts and sent broadcasts. Robolectric only records the intent when one screen
 * starts another, so each test builds the next activity from that recorded intent and passes any
 * result back by hand with receiveResult. Login state and the y_id captcha cookie live in
 * process-wide state, so they are reset before every test. The helpers at the end read the captcha
 * cookie, country list rows, recorded broadcasts and rendered pixels.
 */
package com.zalnetro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.laojiang.imagepickers.ImageCropActivity;
import com.laojiang.imagepickers.ImagePickerActivity;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.base.WxConfig;
import com.zalnetro.home.view.MineTabFragment;
import com.zalnetro.cookie.CookieStore;
import com.zalnetro.settings.view.activity.SettingsActivity;
import com.zalnetro.settings.view.activity.UserAgreementActivity;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.user.view.RegisterActivity;
import com.zalnetro.user.view.RegisterCountrySelectedActivity;
import com.zalnetro.user.view.UserInfoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.ForumServer;

/**
 * The account jobs from their screens against the stand-in server: register, log in, the session,
 * the profile's avatar, settings (feedback, log out) and the user agreement; then the rules and
 * failure paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    @Before
    public void loggedOut() {
        // Every test starts logged out, and none inherits another test's y_id. captchaShown
        // accepts any y_id that differs from the previous one, and the first call passes null, so
        // a leftover cookie could be returned before the new captcha arrives.
        AccountManager.getInstance().logout();
        CookieStore.removeCookie("y_id");
    }

    @Test
    public void registerWithCaptchaCountryAndSmsCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Waits for the first captcha and its cookie. ForumServer.captchaCode then gives the
        // answer for that y_id, so the test can type a correct code.
        String captcha = ForumServer.captchaCode(captchaShown(reg, null));

        reg.findViewById(R.id.user_phone_country_field).performClick();
        // The click only records the intent. The picker is built from that same intent, so
        // receiveResult below can match it back to the request that RegisterActivity made.
        Intent pick = shadowOf(reg).getNextStartedActivity();
        RegisterCountrySelectedActivity countries = Robolectric.buildActivity(RegisterCountrySelectedActivity.class, pick).setup().get();
        // Clicks list position 1, which is the row just under the first header; the country label
        // check below shows what it picked. The click alone should finish the picker.
        countryList(countries).performItemClick(null, 1, 1);
        assertTrue(countries.isFinishing());
        // Plays the picker's result back into RegisterActivity as onActivityResult would, using
        // the result code and intent the picker set.
        shadowOf(reg).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("中国香港 +852", text(reg, R.id.user_phone_country));

        type(reg, R.id.user_phone, "13900000009");
        type(reg, R.id.pic_validate_input, captcha);
        reg.findViewById(R.id.send_num_validate_code).performClick();
        waitToast("验证码发送成功,请查收");
        // After a successful send, the button's label turns into a countdown, which is checked
        // right away.
        assertEquals("59秒重新发送", text(reg, R.id.send_num_validate_code));

        type(reg, R.id.number_validate_input, ForumServer.smsCode("13900000009"));
        type(reg, R.id.user_password, "pw2024");
        type(reg, R.id.user_nick_name, "新人");
        reg.findViewById(R.id.commit_btn).performClick();
        // The commit is answered asynchronously. Waiting for finish makes the toast and result
        // code below final.
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The result code RegisterActivity hands back to its caller, checked as the literal it
        // sets.
        assertEquals(90908, shadowOf(reg).getResultCode());
        // The server record must carry the nickname, the password and the dialling code from the
        // country picked earlier.
        Accounts.User user = ForumServer.accounts().byPhone("13900000009");
        assertEquals("新人", user.name);
        assertEquals("pw2024", user.password);
        assertEquals("+852", user.country);
    }

    @Test
    public void logInFromTheMineTabStoresTheUserAndTheTabShowsIt() throws Exception {
        // The controller is kept so pause().resume() can later re-run MainActivity's resume path,
        // which refreshes the Mine tab.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.mine_tab).performClick();
        View mine = tab(main, MineTabFragment.class).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin).getVisibility());
        mine.findViewById(R.id.login).performClick();
        Intent open = next(main, LoginActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_password, "654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password is refused by the server; the screen must stay open for another try.
        waitToast("账号或密码错误");
        assertFalse(login.isFinishing());

        // Set only for the successful login, so the client id sent with it can be checked on user
        // 1's getuiCid below. It is cleared again at once so no later test sends it.
        WxConfig.pushClientId = "cid-test";
        type(login, R.id.user_password, "123456");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        WxConfig.pushClientId = null;
        AccountManager account = AccountManager.getInstance();
        assertEquals("小明", account.getUser().name);
        assertEquals(1, account.getUserId());
        // The token is persisted in prefs under user_token, which is what
        // startUpRefreshRestoresTheSessionFromTheStoredToken relies on.
        assertEquals(account.getToken(), account.prefs.get("user_token", ""));
        assertEquals("cid-test", ForumServer.accounts().get(1).getuiCid);
        assertTrue(sent("com.meal.grab.LOGIN.SUCCESS"));

        // The same fragment view as before; only the resume refresh should switch it from the
        // logged-out layout to the logged-in one.
        mainController.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.logined).getVisibility());
        assertEquals("小明", text(mine, R.id.user_name));
        // The same login view now opens UserInfoActivity instead of LoginActivity.
        mine.findViewById(R.id.login).performClick();
        next(main, UserInfoActivity.class);
    }

    @Test
    public void startUpRefreshRestoresTheSessionFromTheStoredToken() throws Exception {
        AccountManager account = AccountManager.getInstance();
        String token = ForumServer.accounts().token("13800000002");
        // Only a token is stored. isLoggedIn already answers true from it, while no user has been
        // loaded yet.
        account.prefs.put("user_token", token);
        assertTrue(account.isLoggedIn());
        assertNull(account.getUser());

        // loadLoginState fetches the user for the stored token. The wait is on user_id reaching 2,
        // the id of the account holding this phone.
        account.loadLoginState();
        waitUntil(() -> account.prefs.get("user_id", -1) == 2);
        assertEquals("阿花", account.getUser().name);
        assertEquals(token, account.getToken());
    }

    /**
     * NATIVE graphics is needed so bitmaps hold real pixels and View.draw renders them; centre()
     * reads colours from those pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedCroppedUploadedShownAndKept() throws Exception {
        logIn("13800000001");
        // The storage permission is granted first, so the click below is expected to start the
        // image picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小明", text(info, R.id.user_info_nick));
        // The server's image before the upload, kept so the later wait can tell when it has been
        // replaced.
        String seeded = ForumServer.accounts().get(1).image;

        info.findViewById(R.id.rl_user_info_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "red.png");
        // The crop screen keeps the centre square. For 300×200 the side is 200, the sample size
        // stays 1 because 200/2 is below 800, and no scaling happens, so the crop is a 200×200 red
        // square.
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaDataBean> picked = new ArrayList<>();
        picked.add(new MediaDataBean(MediaDataBean.TYPE_IMAGE, photo.getPath()));
        // The picker's answer is faked as a one-item list of MediaDataBean under
        // RESULT_IMAGE_BEANS.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(ImagePickerActivity.RESULT_IMAGE_BEANS, picked));

        // UserInfoActivity reacts by starting the crop screen with the picked file's path in
        // EXTRA_SOURCE.
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(photo.getPath(), crop.getStringExtra(ImageCropActivity.EXTRA_SOURCE));
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // The crop screen has no view ids. Child 0 of the content frame is its vertical root; the
        // root's child 1 is the button row, whose child 1 is the confirm button (child 0 is
        // cancel).
        ViewGroup buttons = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(1)).getChildAt(1).performClick();
        // Confirm wrote the JPEG and set RESULT_OK with its path; that result is handed back to
        // UserInfoActivity.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ImageView avatar = info.findViewById(R.id.user_info_pic);
        // Thresholds rather than exact red, because the crop is saved as a JPEG at quality 90.
        // centre() returns 0 until the image is laid out and drawn, and red 0 keeps the wait
        // going.
        waitUntil(() -> Color.red(centre(avatar)) > 200 && Color.blue(centre(avatar)) < 50);

        // The server keeps it as the user's image, and the Mine tab shows it.
        waitUntil(() -> !seeded.equals(ForumServer.accounts().get(1).image)
                && ForumServer.accounts().get(1).image.equals(AccountManager.getInstance().getUser().image));
        // A fresh MainActivity is built after the upload, so the Mine tab draws the user's new
        // image.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mine_tab).performClick();
        ImageView mine = tab(main, MineTabFragment.class).getView().findViewById(R.id.head_portrait);
        waitUntil(() -> Color.red(centre(mine)) > 200 && Color.blue(centre(mine)) < 50);
    }

    @Test
    public void settingsFromTheMineTabSendsFeedbackAndLogsOut() throws Exception {
        logIn("13800000001");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.mine_tab).performClick();
        tab(main, MineTabFragment.class).getView().findViewById(R.id.rl_mine_settings).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

        // Empty feedback is refused before any request is made, so the toast is read right away
        // without waiting.
        settings.findViewById(R.id.settings_feedback_commit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(settings, R.id.settings_feedback_input, "希望增加夜间模式");
        settings.findViewById(R.id.settings_feedback_commit).performClick();
        waitToast("反馈已提交,谢谢");
        // A successful submission clears the input.
        assertEquals("", text(settings, R.id.settings_feedback_input));

        // Drops the broadcasts sent so far, including the one from logIn, so the check below only
        // sees what logging out sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        settings.findViewById(R.id.settings_logout).performClick();
        // Logging out completes at once: toast, finish, cleared user and broadcast are all checked
        // without waiting.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getUser());
        assertTrue(sent("com.meal.grab.LOGOUT.SUCCESS"));
        // The resume refresh is what switches the tab back to its logged-out layout.
        mainController.pause().resume();
        assertEquals(View.VISIBLE, tab(main, MineTabFragment.class).getView().findViewById(R.id.unlogin).getVisibility());

        // Logged out, the server refuses the feedback: the failure text shows.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // This screen is built directly, with no intent, after the logout, so its request goes out
        // without a session.
        type(again, R.id.settings_feedback_input, "再试一次");
        again.findViewById(R.id.settings_feedback_commit).performClick();
        waitToast("反馈提交失败,请稍后再试");
    }

    @Test
    public void userAgreementOpensFromRegistrationAndShowsTheText() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.user_agreement).performClick();
        Intent open = next(reg, UserAgreementActivity.class);
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, open).setup().get();
        assertEquals("用户协议", text(agreement, R.id.title));
        // The agreement text has no id. It is child 0 of the view that follows the title bar in
        // their common parent, so a change to that layout's child order breaks this lookup.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) agreement.findViewById(R.id.title_bar).getParent()).getChildAt(1);
        assertEquals(agreement.getString(R.string.user_agreement_content), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void registerChecksFieldsInOrderAndEachFailureFetchesANewCaptcha() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The y_id of the first captcha, used below to tell when a new one has arrived.
        String yId = captchaShown(reg, null);
        View send = reg.findViewById(R.id.send_num_validate_code);
        View commit = reg.findViewById(R.id.commit_btn);
        // Each local check below fails synchronously with a toast, so no waiting is needed. The
        // order is phone, captcha, SMS code, password and nickname; send and commit word the
        // empty-phone message differently.
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        commit.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_phone, "13800000001");
        send.performClick();
        assertEquals("请输图片验证码", ShadowToast.getTextOfLatestToast());
        commit.performClick();
        assertEquals("请输图片验证码", ShadowToast.getTextOfLatestToast());
        // Any text passes the local check; "x" reaches the server only later, as a wrong captcha.
        type(reg, R.id.pic_validate_input, "x");
        commit.performClick();
        assertEquals("短信验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.number_validate_input, "x");
        commit.performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_password, "123456");
        commit.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.user_nick_name, "小明二号");

        // A wrong captcha: the server's message, and a new captcha.
        send.performClick();
        waitToast("图片验证码错误");
        // A server-side failure must bring a captcha with a new y_id, and the test continues with
        // that one.
        yId = captchaShown(reg, yId);

        // The code goes out; a second send waits for the countdown, which ends after 60 s.
        type(reg, R.id.pic_validate_input, ForumServer.captchaCode(yId));
        send.performClick();
        waitToast("验证码发送成功,请查收");
        // A second send while the countdown runs is refused locally.
        send.performClick();
        assertEquals("请稍后再发送验证码", ShadowToast.getTextOfLatestToast());
        // Advances the main looper's clock by 60 s, so every pending countdown tick runs and the
        // label returns to its initial text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", text(reg, R.id.send_num_validate_code));

        // A wrong SMS code: the message, both codes cleared, a new captcha.
        commit.performClick();
        // The SMS code is still "x", so the server refuses it.
        waitToast("短信验证码错误");
        assertEquals("", text(reg, R.id.pic_validate_input));
        assertEquals("", text(reg, R.id.number_validate_input));
        yId = captchaShown(reg, yId);

        // Both codes right, but the phone is taken.
        type(reg, R.id.pic_validate_input, ForumServer.captchaCode(yId));
        // The correct SMS code for this phone, so the remaining refusal can only come from the
        // phone already being registered.
        type(reg, R.id.number_validate_input, ForumServer.smsCode("13800000001"));
        commit.performClick();
        waitToast("该手机号已注册");
        // The registration is refused and the screen stays open.
        assertFalse(reg.isFinishing());
        // A new captcha comes even after this refusal; its y_id is not needed again.
        captchaShown(reg, yId);
        // The existing account with this phone is left unchanged.
        assertEquals("小明", ForumServer.accounts().byPhone("13800000001").name);

        // A captcha the server fails to give: the user is told.
        ForumServer.breakEndpoint("logins/getpiccode");
        reg.findViewById(R.id.btn_refresh_validate_img).performClick();
        waitToast("获取图片验证码失败");
    }

    @Test
    public void countryListGroupsRowsUnderTheirHeaders() {
        RegisterCountrySelectedActivity countries = Robolectric.buildActivity(RegisterCountrySelectedActivity.class).setup().get();
        ListView list = countryList(countries);
        // Position 0 has a header and position 7 does not, while 8 does, so the first group holds
        // rows 0 to 7.
        assertEquals("常用", header(list, 0));
        assertNull(header(list, 7));
        assertEquals("A", header(list, 8));
        assertNull(header(list, 9));
        // The Z group begins two rows from the end.
        assertEquals("Z", header(list, list.getCount() - 2));
    }

    // ---- helpers ----

    /** Waits for a captcha picture shown with a new y_id cookie stored; returns that y_id. */
    private static String captchaShown(RegisterActivity reg, String previousYId) throws Exception {
        ImageView image = reg.findViewById(R.id.validate_image);
        // All parts must hold at once: a picture is set, the cookie holds a y_id other than the
        // previous one, and ForumServer knows a code for it.
        waitUntil(() -> image.getDrawable() != null && yId() != null && !yId().equals(previousYId)
                && ForumServer.captchaCode(yId()) != null);
        return yId();
    }

    private static String yId() {
        String header = CookieStore.getCookieHeader();
        // The regex keeps the value of y_id. For example, "a=1; y_id=abc; b=2" gives "abc". When
        // the header holds no y_id nothing matches, and the whole header comes back unchanged.
        return header == null ? null : header.replaceAll(".*y_id=([^;]*).*", "$1");
    }

    private static ListView countryList(RegisterCountrySelectedActivity countries) {
        // The sticky header view wraps the real ListView as its first child.
        return (ListView) ((ViewGroup) countries.findViewById(R.id.sticky_list_header_list_view)).getChildAt(0);
    }

    /** The header text drawn above the row, or null when the row has none. */
    private static String header(ListView list, int position) {
        // Passing no convertView makes the adapter build a fresh row. A row with a header holds
        // the header view plus the row, so a single child means no header.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(position, null, list);
        return row.getChildCount() == 1 ? null : text(row.getChildAt(0), R.id.phone_country_select_list_header_text);
    }

    private static boolean sent(String action) {
        // Robolectric records every broadcast sent since start-up or since the last
        // clearBroadcastIntents.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    private static int centre(ImageView view) {
        // Before the image is set or the view is laid out, this returns 0, whose red part is 0, so
        // a colour wait keeps polling.
        if (view.getDrawable() == null || view.getWidth() == 0) return 0;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view into a bitmap of its own size and reads the middle pixel. This needs
        // NATIVE graphics to give real colours.
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /**
     * Sets the text directly, with no key events. Text watchers still see the change, and the
     * activity reads the new value when a button is clicked.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
