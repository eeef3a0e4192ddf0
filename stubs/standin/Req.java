package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the forum server stand-in (see ForumServer): one request as the handlers read it
 * (query, JSON body or multipart parts, cookies, the user named by the token header), and the
 * envelopes of the answers.
 */
public final class Req {

    /** Thrown by a handler to answer {"code": code, "msg": message}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One multipart part. */
    static final class Part {
        String name, filename, type;
        byte[] bytes;
    }

    final String method, path;
    final Map<String, String> query = new HashMap<>();
    final Map<String, Part> parts = new HashMap<>();
    final HttpExchange ex;
    JsonObject json = new JsonObject();
    final Accounts.User user;

    Req(HttpExchange ex, String path, byte[] body) {
        this.ex = ex;
        this.path = path;
        this.method = ex.getRequestMethod();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(urlDecode(kv.substring(0, i)), urlDecode(kv.substring(i + 1)));
            }
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            json = new JsonParser().parse(text).getAsJsonObject();
        } else if (text.startsWith("--")) {
            multipart(body);
        }
        user = ForumServer.accounts.byToken(ex.getRequestHeaders().getFirst("token"));
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart body on the boundary its first line names. */
    private void multipart(byte[] body) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = all.substring(0, all.indexOf("\r\n"));
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = chunk.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Part p = new Part();
            for (String line : chunk.substring(0, head).split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (l.startsWith("content-type")) {
                    p.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            String data = chunk.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            p.bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (p.name != null) parts.put(p.name, p);
        }
    }

    private static String attr(String line, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    /** A parameter from the JSON body or the query, or null. */
    String param(String key) {
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) return e.getAsString();
        return query.get(key);
    }

    int intParam(String key, int def) {
        String v = param(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required int parameter. */
    int intParam(String key) {
        int v = intParam(key, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw new Fail(400, "缺少参数" + key);
        return v;
    }

    boolean has(String key) {
        return param(key) != null;
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String cookie(String name) {
        String h = header("Cookie");
        if (h == null) return null;
        for (String c : h.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    /** The user named by the token header; a request without one is refused. */
    Accounts.User me() {
        if (user == null) throw new Fail(401, "请先登录");
        return user;
    }

    /** The user from the token, else from the userId parameter (notice calls send both), or null. */
    Accounts.User meOrParam() {
        return user != null ? user : ForumServer.accounts.users.get(intParam("userId", -1));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = envelope(0, "ok");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg);
    }

    private static Map<String, Object> envelope(int code, String msg) {
        return ForumServer.obj("code", code, "msg", msg, "httpStatus", 200, "timestamp", ForumServer.now());
    }

    /** {"result": true}, the data of every operation answered with PostOperationEntity. */
    static Map<String, Object> done() {
        return ok(ForumServer.obj("result", true));
    }
}
