/*
 * Produces launch screenshots: it logs a seeded user in, finds the launcher activity in the
 * manifest and captures it. Then it advances the clock past the splash delay, builds MainActivity
 * from the intent the splash started, and waits for the feed. Each tab is then tapped in turn and
 * captured once time has passed for its requests and images. Native graphics mode and the fixed
 * qualifiers give Screenshots.pixelCopy drawn pixels at a set screen size.
 */
package com.zalnetro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Start the app": the stand-in forum server, the seeded user 小明 logged in, then the manifest's
 * launcher activity with the real Application; the splash passes into MainActivity, and the splash and
 * each of the four tabs are written as screenshots to target/launch/ (splash, community, message, mine,
 * home: the home tab last, once its pictures have come in).
 * Not a *Test class, so `mvn test` skips it; run it with:  mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // The seeded user 小明 logs in through the app's own account code, so every tab shows data.
        logIn("13800000001");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The class is loaded from the resolved name, so whatever the manifest marks as launcher
        // is what gets built and captured.
        Class<? extends Activity> splash = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(splash).setup().get();
        Screenshots.pixelCopy(welcome, new File("target/launch/splash.png"));

        // Three seconds of clock covers the splash delay; if it did not, next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView feed = main.findViewById(R.id.home_content_list);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);

        String[] tabs = {"community", "message", "mine", "home"};
        int[] tabIds = {R.id.community_tab, R.id.message_tab, R.id.mine_tab, R.id.home_tab};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabIds[i]).performClick();
            // the pager scrolls to the page, and the page's requests and images arrive
            for (int t = 0; t < 30; t++) {
                // 30 passes of 100 ms clock and 50 ms sleep give each tab 3 s of clock and about
                // 1.5 s of wall time, with no condition checked.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            File png = Screenshots.pixelCopy(main, new File("target/launch/" + tabs[i] + ".png"));
            // Only checks that a non-empty file was written; the image content is not compared.
            assertTrue(png.length() > 0);
            System.out.println("Tab " + tabs[i] + ": " + png.getAbsolutePath());
        }
    }
}
