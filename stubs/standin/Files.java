/*
 * Blobs are keyed by their full path under files/, so serve looks up the request path directly and
 * answers 404 with an empty body for unknown paths. upload keeps only the last segment of the file
 * name, with unsafe characters replaced, and stores the file under m/ and the next material id. It
 * picks the content type from the extension or the part type and reads the picture size with
 * Png.size.
 */
package standin;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the forum server stand-in (see ForumServer): uploads (multipart part "file", stored and
 * served back by the URL the answer gives, with a materialId that posts name), and the files the
 * server serves: the pictures it draws for the seed, the app package of a published version.
 */
public final class Files {

    /** An uploaded file as posts use it. width/height are the picture's, 0 for a video. */
    public static final class Material {
        public int materialId, width, height;
        public String url;
        public boolean video;
    }

    private static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final Map<String, Blob> blobs = new HashMap<>();
    final Map<Integer, Material> materials = new HashMap<>();
    private int nextId = 1;

    void routes() {
        ForumServer.route("zy-sns/v1/app/material/upload", this::upload);
        ForumServer.prefix("files/", this::serve);
    }

    /** Stores a file under files/PATH and returns its URL. */
    String put(String path, String type, byte[] bytes) {
        blobs.put("files/" + path, new Blob(type, bytes));
        return ForumServer.url() + "files/" + path;
    }

    /** Draws a picture (Png.AVATAR, CIRCLE or PHOTO) under files/img/NAME and returns its URL. */
    String picture(String name, int w, int h, int rgb, int kind) {
        return put("img/" + name, "image/png", Png.picture(w, h, rgb, kind));
    }

    public Material material(int id) {
        return materials.get(id);
    }

    Material addMaterial(String url, int w, int h, boolean video) {
        Material m = new Material();
        m.materialId = nextId++;
        m.url = url;
        m.width = w;
        m.height = h;
        m.video = video;
        materials.put(m.materialId, m);
        return m;
    }

    private Object upload(Req r) throws Exception {
        r.me();
        Req.Part p = r.parts.get("file");
        if (p == null) return Req.fail(400, "没有文件");
        String name = URLDecoder.decode(p.filename == null ? "file" : p.filename, "UTF-8");
        name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        boolean video = ext.matches("mp4|3gp|mov|avi|mkv|webm") || String.valueOf(p.type).startsWith("video/");
        int[] size = Png.size(p.bytes);
        String type = video ? "video/" + (ext.isEmpty() ? "mp4" : ext)
                : ext.equals("gif") ? "image/gif" : ext.equals("png") ? "image/png" : "image/jpeg";
        String url = put("m/" + nextId + "/" + (name.isEmpty() ? "file" : name), type, p.bytes);
        Material m = addMaterial(url, video ? 0 : size[0], video ? 0 : size[1], video);
        return Req.ok(ForumServer.obj("url", m.url, "materialId", m.materialId));
    }

    private Object serve(Req r) {
        Blob b = blobs.get(r.path);
        if (b == null) return new ForumServer.Raw(404, "text/plain", new byte[0]);
        return new ForumServer.Raw(200, b.type, b.bytes);
    }
}
