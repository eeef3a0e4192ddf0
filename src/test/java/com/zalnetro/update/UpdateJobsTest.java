package com.zalnetro.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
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
import org.robolectric.shadows.ShadowEnvironment;

import standin.ForumServer;

/**
 * The update check that MainActivity starts once storage permission is held, and the download
 * and install of the newer version the stand-in server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void downloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        ForumServer.publishVersion(2, "1.1.0", "修复了一些问题", false);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        // FileDownloader binds its download service; the binder is the service's own
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getClass()), service.onBind(new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog offer = (ConfirmDialog) ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.confirm_dialog_confirm).performClick();
        assertFalse(offer.isShowing());
        ConfirmDialog progress = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载新版本", text(progress, R.id.confirm_dialog_title));

        waitUntil(() -> !progress.isShowing());
        assertEquals("99%", text(progress, R.id.confirm_dialog_message));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        Uri apk = install.getData();
        assertEquals("com.zalnetro.utils.provider", apk.getAuthority());
        System.out.println(apk + " " + install.getType());
        try (InputStream in = app.getContentResolver().openInputStream(apk)) {
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertEquals("PK", new String(head));
        }
    }

    private static String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
