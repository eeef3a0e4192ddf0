/*
 * Checks how the app answers its own browsable link. Only links to host "open" resolve, and they
 * resolve to exactly one activity, `WapJumpAppTransferActivity`. That activity passes control to
 * `MainActivity` and finishes itself. Started without a link, it waits until one arrives as a new
 * intent.
 */
package com.zalnetro.relay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's link (zalnetro://open...) opened from a web page leads into the app. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppsLinkOpensTheMainScreen() {
        // The browsable category matches what a browser adds, so the manifest filter must accept
        // it for the link to resolve.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zalnetro://open/post?id=2")).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(link, 0);
        assertEquals(1, found.size());
        // Exactly one activity answers, so a chooser never appears.
        assertEquals(WapJumpAppTransferActivity.class.getName(), found.get(0).activityInfo.name);

        WapJumpAppTransferActivity relay = Robolectric.buildActivity(WapJumpAppTransferActivity.class, link).setup().get();
        next(relay, MainActivity.class);
        assertTrue(relay.isFinishing());
    }

    @Test
    public void onlyTheAppsLinkLeadsOnAndAStartWithoutOneWaitsForIt() {
        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("zalnetro://share/post?id=2")).addCategory(Intent.CATEGORY_BROWSABLE);
        // A link to another host matches no activity at all.
        assertTrue(app.getPackageManager().queryIntentActivities(other, 0).isEmpty());

        ActivityController<WapJumpAppTransferActivity> relay = Robolectric.buildActivity(WapJumpAppTransferActivity.class).setup();
        // Without link data, nothing is started and the activity stays open.
        assertNull(shadowOf(relay.get()).getNextStartedActivity());
        assertFalse(relay.get().isFinishing());
        // it is single-task: the link arrives as a new intent
        relay.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalnetro://open")));
        // The link delivered through `onNewIntent` leads on to the main screen, just as a start
        // with the link does.
        next(relay.get(), MainActivity.class);
        assertTrue(relay.get().isFinishing());
    }
}
