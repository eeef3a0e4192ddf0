/*
 * Covers the update check that `MainActivity` runs once storage permission is held.
 * `ForumServer.publishVersion` sets the version the server offers, with a version code, a name,
 * notes and a forced flag. `grant` stores the permission and delivers the permission result
 * straight to the activity, and each such grant starts a new check. `waitForOffer` polls until a
 * `ConfirmDialog` is the latest dialog. The tests go through the offer, cancel and back behaviour,
 * the download with its progress dialog, the hand-off to the installer, and the toasts each
 * failure shows.
 */
package com.zalnetro.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.zalnetro.AppTestSupport;
import com.zalnetro.MainActivity;
import com.zalnetro.R;
import com.zalnetro.views.ConfirmDialog;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ForumServer;

/**
 * The update check that MainActivity starts once storage permission is held, and the download
 * and install of the newer version the stand-in server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends AppTestSupport {

    /**
     * The storage permission the update check waits for before it runs.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offersANewerVersionAndLaterClosesTheOffer() throws Exception {
        ForumServer.publishVersion(2, "1.1.0", "修复了一些问题", false);
        // Granted before the main screen starts, so the check runs during setup without any
        // permission request.
        shadowOf(app).grantPermissions(WRITE);
        Robolectric.buildActivity(MainActivity.class).setup();

        ConfirmDialog offer = waitForOffer();
        assertEquals("发现新版本", text(offer, R.id.confirm_dialog_title));
        assertEquals("修复了一些问题", text(offer, R.id.confirm_dialog_message));
        assertEquals("立即更新", text(offer, R.id.confirm_dialog_confirm));
        offer.findViewById(R.id.confirm_dialog_cancel).performClick();
        // A non-forced offer closes on cancel.
        assertFalse(offer.isShowing());
    }

    @Test
    public void onlyANewerVersionIsOfferedAndAForcedOneCannotBeDismissed() throws Exception {
        // A version 1 publish is checked without being offered; only the count of checks on the
        // server shows the check ran.
        ForumServer.publishVersion(1, "1.0.0", "当前版本", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // without storage permission the check waits for it
        assertEquals(WRITE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        grant(main);
        waitUntil(() -> ForumServer.app().checks == 1);

        // The server now offers a forced newer version, and the next grant starts a second check.
        ForumServer.publishVersion(2, "1.1.0", "必须更新", true);
        grant(main);
        ConfirmDialog forced = waitForOffer();
        // Only one dialog was shown in the whole test, so the first check showed no offer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("必须更新", text(forced, R.id.confirm_dialog_message));
        // A forced offer hides cancel, and a back press leaves the dialog open.
        assertEquals(View.GONE, forced.findViewById(R.id.confirm_dialog_cancel).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void updateNowDownloadsTheVersionAndHandsItToTheInstaller() throws Exception {
        ForumServer.publishVersion(2, "1.1.0", "修复了一些问题", false);
        prepareDownloads();
        // Installs from unknown sources are not allowed, so the flow also opens that settings page
        // before the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        shadowOf(app).grantPermissions(WRITE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ConfirmDialog offer = waitForOffer();
        offer.findViewById(R.id.confirm_dialog_confirm).performClick();
        assertFalse(offer.isShowing());
        // The offer closes and a progress dialog replaces it, starting at 0%.
        ConfirmDialog progress = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载新版本", text(progress, R.id.confirm_dialog_title));
        assertEquals("0%", text(progress, R.id.confirm_dialog_message));
        waitUntil(() -> !progress.isShowing());
        // The message keeps its last value after the dialog closes, which is the check that the
        // download finished.
        assertEquals("99%", text(progress, R.id.confirm_dialog_message));

        // install from unknown sources is not allowed yet: its settings, then the installer (latest first)
        Intent install = shadowOf(main).getNextStartedActivity();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The settings intent names this app's package, so the page opens for it alone.
        assertEquals("package:com.zalnetro", settings.getDataString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.zalnetro.utils.provider", install.getData().getAuthority());
        // The installer reads the file through the content provider's URI, which needs the read
        // grant flag.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            // APK files are ZIP archives, so the downloaded file must start with the bytes "PK".
            assertEquals("PK", new String(head));
        }
    }

    @Test
    public void aFailedDownloadOrMissingStorageEndsInItsToast() throws Exception {
        ForumServer.publishVersion(3, "1.2.0", "新功能", false);
        shadowOf(app).grantPermissions(WRITE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // storage that is not emulated counts as unavailable
        waitForOffer().findViewById(R.id.confirm_dialog_confirm).performClick();
        ConfirmDialog progress = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        assertEquals("存储卡不可用，无法下载新版本", ShadowToast.getTextOfLatestToast());

        // an unknown host, a refused connection, a file the server does not have
        prepareDownloads();
        // Each case pairs a download URL with the toast its failure should show.
        String[][] cases = {{"http://nohost.invalid/a.apk", "网络不可用，请检查网络后重试"},
                {"http://127.0.0.1:1/a.apk", "更新失败"}, {ForumServer.url() + "files/app/none.apk", "下载失败，请稍后重试"}};
        for (String[] c : cases) {
            ForumServer.app().downloadUrl = c[0];
            // The count before the grant lets the wait spot the new offer this check adds.
            int shown = ShadowDialog.getShownDialogs().size();
            grant(main);
            waitUntil(() -> ShadowDialog.getShownDialogs().size() == shown + 1);
            // Confirms the new offer, and its progress dialog becomes the latest dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
            ConfirmDialog failing = (ConfirmDialog) ShadowDialog.getLatestDialog();
            waitUntil(() -> !failing.isShowing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    private void grant(MainActivity main) {
        // The permission is stored first, so that checks of the permission agree with the result
        // delivered next.
        shadowOf(app).grantPermissions(WRITE);
        // The result goes straight to the activity as the system would send it; 60002 is passed as
        // the request code.
        main.onRequestPermissionsResult(60002, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    private static ConfirmDialog waitForOffer() throws Exception {
        // Any `ConfirmDialog` counts, so a caller that needs a particular offer must know no other
        // is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
