/*
 * Runs the GeTui push flow through its receiving service. The push SDK's `PushManager` plays the
 * push server, and `runPushEvents` drains every service start it causes, running only those of
 * `GeTuiReceiveMsgService` as the system would. One test follows the client id into `WxConfig` and
 * then to the server at login. The others deliver JSON payloads and check the notifications, their
 * tap intents and the acknowledgement lines the service logs. A payload's "type" and "pageType"
 * choose the screen a tap opens: a web page, the home page, a post or a circle.
 */
package com.zalnetro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.base.WxConfig;
import com.zalnetro.community.view.activity.CommunityInfoActivity;
import com.zalnetro.post.view.activity.PostDetailActivity;
import com.zalnetro.user.AccountManager;
import com.zalnetro.user.view.LoginActivity;
import com.zalnetro.web.WebActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.ForumServer;

/**
 * GeTui push as MainActivity sets it up: the client id, transmitted messages that become
 * notifications, and the command results. The stand-in's PushManager plays the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Notifications posted by the service land in this manager, where the shadow lists them.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void theClientIdReachesTheAppAndIsSentAtLogin() throws Exception {
        AccountManager.getInstance().logout();
        // Building the main screen registers with the push SDK; running the service starts that
        // follow delivers the client id.
        Robolectric.buildActivity(MainActivity.class).setup();
        runPushEvents();
        String cid = PushManager.getInstance().getClientid(app);
        assertEquals(cid, WxConfig.pushClientId);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("13800000002");
        ((EditText) login.findViewById(R.id.user_password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        // Login sends the stored client id, and the server saves it on the account.
        assertEquals(cid, ForumServer.accounts().byPhone("13800000002").getuiCid);
    }

    @Test
    public void aTransmittedMessageIsAcknowledgedAndBecomesANotificationOfThePost() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The payload has "type" 2 and "pageType" 2, which the assertions below expect to open a
        // post, with the string "id" "2" as its post id.
        push("task-1", "msg-1", "{\"type\":2,\"title\":\"新回复\",\"content\":\"有人回复了你的帖子\",\"id\":\"2\",\"pageType\":2}");

        Notification shown = onlyNotification();
        assertEquals("新回复", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("有人回复了你的帖子", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent is what the notification's pending intent would start when tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PostDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(2, tap.getIntExtra("postId", 0));
        // the receipt went back to the push server, whose answer is logged
        assertEquals(1, logged("taskid = task-1\nactionid = 90001\nresult = ok"));
    }

    @Test
    public void eachKindOfPushOpensItsScreenAndIncompleteOnesShowNothing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // "type" 1 carries a URL, and its notification opens that URL in the web screen.
        push("t1", "m1", "{\"type\":1,\"title\":\"活动\",\"content\":\"点开看看\",\"url\":\"" + ForumServer.url() + "files/x.html\"}");
        Intent web = tap("活动");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(ForumServer.url() + "files/x.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        push("t2", "m2", "{\"type\":2,\"title\":\"首页\",\"content\":\"新内容\",\"id\":\"0\",\"pageType\":1}");
        Intent home = tap("首页");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // A home-page push passes its "id" as the "page" extra: "0" selects the first page.
        assertEquals(0, home.getIntExtra("page", -1));
        push("t3", "m3", "{\"type\":2,\"title\":\"圈子\",\"content\":\"圈子有新帖\",\"id\":\"3\",\"pageType\":3}");
        Intent circle = tap("圈子");
        assertEquals(CommunityInfoActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(3, circle.getIntExtra("communityId", 0));
        // Three complete payloads give three notifications.
        assertEquals(3, shadowOf(notifications).size());

        // no content, an id that is a number instead of a string, no task id: nothing is shown
        push("t4", "m4", "{\"type\":2,\"title\":\"只有标题\",\"id\":\"2\",\"pageType\":2}");
        push("t5", "m5", "{\"type\":2,\"title\":\"标题\",\"content\":\"内容\",\"id\":2,\"pageType\":2}");
        push("", "m6", "{\"type\":1,\"title\":\"标题\",\"content\":\"内容\",\"url\":\"http://x\"}");
        assertEquals(3, shadowOf(notifications).size());
        // all but the one without a task id were acknowledged
        assertEquals(5, logged("actionid = 90001"));
    }

    /** The push server sends a transmitted message; the events it starts are run. */
    private void push(String taskId, String messageId, String payload) {
        // Delivery must be accepted by the SDK; a rejected one would start no service to run.
        assertTrue(PushManager.getInstance().deliverTransmitMessage("appid", taskId, messageId, payload.getBytes(StandardCharsets.UTF_8)));
        runPushEvents();
    }

    /** Runs each start of the app's push intent service, as the system would. */
    private void runPushEvents() {
        // Each call removes one recorded service start, so the loop empties the queue; starts of
        // other services are consumed without being run.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(GeTuiReceiveMsgService.class.getName())) {
                // Each start runs in a fresh service instance with start id 1, as a separate
                // system delivery would.
                Robolectric.buildService(GeTuiReceiveMsgService.class, started).create().startCommand(0, 1);
            }
        }
    }

    private Notification onlyNotification() {
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // Fails unless exactly one notification was posted.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The intent that tapping the notification with this title starts. */
    private Intent tap(String title) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // Returns the first notification whose title matches; titles are unique within each
            // test.
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // Reaching here means no notification had this title.
        throw new AssertionError("no notification " + title);
    }

    /** How many of the service's log lines hold this text. */
    private static int logged(String text) {
        int count = 0;
        // Only lines under the service's tag are counted, so logging from other classes cannot
        // change the result.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GeTuiReceiveMsgService")) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }
}
