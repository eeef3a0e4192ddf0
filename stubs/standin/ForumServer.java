/*
 * start binds once per JVM, and reset rebuilds every domain and both route tables, so a handler
 * set by answer or breakEndpoint lasts only until the next reset. Each request body is read in
 * full and its path normalized; it is then handled inside a lock on this class, the same lock the
 * public static methods take. An exact route wins over a prefix route, and among matching prefixes
 * the last one registered is used. A Req.Fail or any other exception becomes a JSON failure body
 * sent with HTTP 200, and results that are not Raw are written as JSON.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the forum server (https://api.forum.example/ in ApiFactory), which cannot be had:
 * a small HTTP server in the same JVM on 127.0.0.1 that serves every ApiService endpoint the app
 * calls and keeps its data in memory. Each domain is one class (Accounts, Circles, Posts,
 * Notices, AppSync, Files) holding its data and registering its own routes; this class is the
 * HTTP/JSON plumbing and the small API for runs and tests. Seed: Seed.java.
 */
public final class ForumServer {

    /** A route: answers a request with a JSON-able object (usually from Req.ok/fail) or a Raw. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer: an image, a file, a page. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static String base;
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();

    static Accounts accounts;
    static Circles circles;
    static Posts posts;
    static Notices notices;
    static AppSync app;
    static Files files;

    private ForumServer() {
    }

    /**
     * Starts the server once per JVM (class loader) on 127.0.0.1 and a free port, seeds it, sets
     * the system property zalnetro.api.url that ApiFactory reads, and returns that base URL.
     */
    public static synchronized String start() {
        if (server != null) return base;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-forum");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ForumServer::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("zalnetro.api.url", base);
        reset();
        return base;
    }

    /** Drops everything the server holds and loads the seed again. */
    public static synchronized void reset() {
        if (server == null) {
            start();
            return;
        }
        routes.clear();
        prefixRoutes.clear();
        accounts = new Accounts();
        circles = new Circles();
        posts = new Posts();
        notices = new Notices();
        app = new AppSync();
        files = new Files();
        accounts.routes();
        circles.routes();
        posts.routes();
        notices.routes();
        app.routes();
        files.routes();
        Seed.load();
    }

    public static String url() {
        return base;
    }

    /** The SMS code last sent to the phone (the run cannot receive the SMS), or null. */
    public static synchronized String smsCode(String phone) {
        return accounts.sms.get(phone);
    }

    /** The code drawn on the captcha picture handed out with this y_id cookie, or null. */
    public static synchronized String captchaCode(String yId) {
        return accounts.captcha.get(yId);
    }

    /** The code of the captcha picture handed out last, or null. */
    public static synchronized String lastCaptchaCode() {
        return accounts.lastCaptcha == null ? null : accounts.captcha.get(accounts.lastCaptcha);
    }

    /**
     * Publishes a newer app version: appSync then answers isUpdate 1 with this versionCode and a
     * download URL the server serves (a file of about 64 KB). Returns that URL.
     */
    public static synchronized String publishVersion(long versionCode, String versionName, String content, boolean force) {
        return app.publish(versionCode, versionName, content, force);
    }

    /** Audits a new circle, as the operators would: pass (status 1) or not (status 9). */
    public static synchronized void auditCircle(int circleId, boolean pass) {
        circles.audit(circleId, pass);
    }

    /** Raises a system notice for every user; returns its noticeId. */
    public static synchronized int systemNotice(String title, String content, String link) {
        return notices.system(0, title, content, link, Notices.SYSTEM_NOTICE).noticeId;
    }

    /** Puts handler in the place of the endpoint's own until the next reset; returns the one it had. */
    public static synchronized Handler answer(String path, Handler handler) {
        return routes.put(normalize(path), handler);
    }

    /** Makes the endpoint fail as a broken server does, HTTP 500 with no body, until the next reset. */
    public static synchronized void breakEndpoint(String path) {
        answer(path, r -> new Raw(500, "text/plain", new byte[0]));
    }

    public static synchronized Accounts accounts() {
        return accounts;
    }

    public static synchronized Circles circles() {
        return circles;
    }

    public static synchronized Posts posts() {
        return posts;
    }

    public static synchronized Notices notices() {
        return notices;
    }

    public static synchronized AppSync app() {
        return app;
    }

    // ---- plumbing ----

    static void route(String path, Handler h) {
        routes.put(path, h);
    }

    static void prefix(String path, Handler h) {
        prefixRoutes.put(path, h);
    }

    /** "/zy-sns/x" and "zy-sns/x" are the same path. */
    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private static void serve(HttpExchange ex) {
        Object result;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = normalize(ex.getRequestURI().getRawPath());
            synchronized (ForumServer.class) {
                Req r = new Req(ex, path, body);
                Handler h = routes.get(path);
                if (h == null) {
                    for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                        if (path.startsWith(e.getKey())) h = e.getValue();
                    }
                }
                try {
                    result = h == null ? new Raw(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8)) : h.handle(r);
                } catch (Req.Fail f) {
                    result = Req.fail(f.code, f.getMessage());
                }
            }
        } catch (Exception e) {
            Map<String, Object> err = Req.fail(500, String.valueOf(e));
            err.put("httpStatus", 500);
            result = err;
        }
        try {
            Raw raw = result instanceof Raw ? (Raw) result
                    : new Raw(200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            for (Map.Entry<String, String> h : raw.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
            ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(raw.bytes);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers shared by the domains ----

    static long now() {
        return System.currentTimeMillis();
    }

    /** An ordered JSON object from key, value pairs; null values are left out of the JSON. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The app's "timeago" text. */
    static String ago(long ms) {
        long s = Math.max(0, (now() - ms) / 1000);
        if (s < 60) return "刚刚";
        if (s < 3600) return s / 60 + "分钟前";
        if (s < 86400) return s / 3600 + "小时前";
        if (s < 30 * 86400L) return s / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** Page numbers count from 1; 0 or less asks for the first page. */
    static <T> List<T> page(List<T> all, int page, int limit) {
        int from = (Math.max(1, page) - 1) * Math.max(1, limit);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static int totalPages(int count, int limit) {
        return Math.max(1, (count + Math.max(1, limit) - 1) / Math.max(1, limit));
    }
}
