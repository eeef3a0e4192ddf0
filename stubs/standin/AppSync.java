/*
 * appSync answers from the public fields and counts each call in checks. publish overwrites those
 * fields with a 64 KB package seeded by the version code and starting with PK, so a given code
 * always yields the same file.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static standin.ForumServer.obj;

/**
 * Part of the forum server stand-in (see ForumServer): appSync, the app version the server
 * offers (versionCode 1, no update, until a run publishes a newer one with
 * ForumServer.publishVersion; the package file is then served for download), and feedback.
 */
public final class AppSync {

    public long versionCode = 1;
    public String versionName = "1.0.0", content = "", downloadUrl = "";
    public int isUpdate, updateType;
    /** How many update checks the server has answered. */
    public int checks;
    public final List<String> feedback = new ArrayList<>();

    void routes() {
        ForumServer.route("zy-sns/v1/app/appSync", r -> {
            checks++;
            return Req.ok(obj(
                "version", obj("latestClientVersion", versionName, "versionCode", versionCode, "downloadUrl", downloadUrl,
                        "isUpdate", isUpdate, "content", content, "title", "发现新版本", "updateType", updateType),
                "config", obj("imageWidthRate", 0.6, "isAppPreview", false), "allSwitchType", 0));
        });
        ForumServer.route("zy-sns/v1/app/feedback/save", r -> {
            if (r.param("content") == null || r.param("content").trim().isEmpty()) return Req.fail(400, "反馈内容不能为空");
            feedback.add(r.me().userId + ": " + r.param("content"));
            return Req.ok(obj("result", true));
        });
    }

    /** Offers a newer version (updateType 1 when forced) and tells every user in a system notice. */
    String publish(long code, String name, String text, boolean force) {
        byte[] apk = new byte[64 * 1024];
        new Random(code).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        versionCode = code;
        versionName = name;
        content = text;
        isUpdate = 1;
        updateType = force ? 1 : 0;
        downloadUrl = ForumServer.files.put("app/zalnetro-" + code + ".apk", "application/vnd.android.package-archive", apk);
        ForumServer.notices.system(0, "发现新版本 " + name, text, null, Notices.APP_UPDATE);
        return downloadUrl;
    }
}
