/*
 * Keeps posts and comments in insertion-ordered maps with counters for their ids, registers the
 * route handlers that read a Req, and builds the JSON maps the answers carry. New posts and
 * comments go through add and addComment, which also send a notice to the author or to the user
 * replied to, unless that user is the one acting. A like toggles a user id in a set. A post is
 * never taken out of the map: a deleted flag or a removed circle makes visible throw 404 instead.
 * Lists walk the maps in reverse so the newest comes first, then take one page. add keeps post
 * times strictly increasing, so the feed cursor, which asks for times below its number, never
 * lands between two posts with the same time.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.ForumServer.obj;

/**
 * Part of the forum server stand-in (see ForumServer): posts (short and long, essence, deletion,
 * reports, shares), comments and replies with paging, likes, and the home feed with its cursor.
 * type is a utils.PostLength ordinal (0 short, 1 long, HTML); showType a utils.MediaType ordinal
 * (0 text, 1 one image, 2 several images, 3 video); itemType of comments and likes is
 * utils.ContentType (0 post, 1 comment).
 */
public final class Posts {

    public static final class Post {
        public int postId, circleId, userId, type, showType, isGood, shareCount;
        public String title, content;
        public List<Files.Material> media = new ArrayList<>();
        public long createTime;
        public boolean deleted;
        public final Set<Integer> likedBy = new HashSet<>();
    }

    /** A comment on a post (itemType 0, itemId the post) or a reply to one (itemType 1, itemId the comment). */
    public static final class Comment {
        public int commentId, postId, itemType, itemId, userId, toUserId;
        public String content;
        public long createTime;
        public final Set<Integer> likedBy = new HashSet<>();
    }

    public static final class Report {
        public int userId, itemId, itemType;
        public long time;
    }

    static final int FEED_PAGE = 5;
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final List<Report> reports = new ArrayList<>();
    private int nextPost = 1, nextComment = 1;
    private long lastTime;

    void routes() {
        String p = "zy-sns/v1/app/";
        ForumServer.route(p + "post/info", this::info);
        ForumServer.route(p + "post/list", this::list);
        ForumServer.route(p + "post/save", this::save);
        ForumServer.route(p + "post/setGood", r -> good(r, 1));
        ForumServer.route(p + "post/removeGood", r -> good(r, 0));
        ForumServer.route(p + "post/remove", this::remove);
        ForumServer.route(p + "post/share", this::share);
        ForumServer.route(p + "post/shareDone", this::shareDone);
        ForumServer.route(p + "report/save", this::report);
        ForumServer.route(p + "comment/list", this::comments);
        ForumServer.route(p + "comment/save", this::comment);
        ForumServer.route(p + "like/save", this::like);
        ForumServer.route(p + "feed/list", this::feed);
        ForumServer.prefix("share/post/", r -> {
            Post post = posts.get(Integer.parseInt(r.path.substring(11)));
            return post == null ? page("帖子不存在", "", null) : page(title(post), post.content, images(post).isEmpty() ? null : post.media.get(0).url);
        });
    }

    /** The page a share link opens. */
    static ForumServer.Raw page(String title, String html, String img) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + (img == null ? "" : "<img src=\"" + img + "\" width=\"200\">") + "<div>" + (html == null ? "" : html) + "</div></body></html>";
        return new ForumServer.Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    // ---- what the other domains and the seed use ----

    Post add(int circleId, int userId, int type, int showType, String title, String content, List<Files.Material> media) {
        Post p = new Post();
        p.postId = nextPost++;
        p.circleId = circleId;
        p.userId = userId;
        p.type = type;
        p.showType = showType;
        p.title = title;
        p.content = content;
        if (media != null) p.media.addAll(media);
        p.createTime = lastTime = Math.max(ForumServer.now(), lastTime + 1);
        posts.put(p.postId, p);
        return p;
    }

    Comment addComment(Post p, int userId, int itemType, int itemId, int replyTo, String content) {
        Comment c = new Comment();
        c.commentId = nextComment++;
        c.postId = p.postId;
        c.itemType = itemType;
        c.itemId = itemId;
        c.userId = userId;
        c.content = content;
        c.createTime = ForumServer.now();
        Accounts.User u = ForumServer.accounts.get(userId);
        if (itemType == 1) {
            c.toUserId = replyTo > 0 ? replyTo : comments.get(itemId).userId;
            notice(c.toUserId, userId, p, "新回复", u.nickname + "回复了你：" + content);
        } else {
            notice(p.userId, userId, p, "新评论", u.nickname + "评论了你的帖子：" + content);
        }
        comments.put(c.commentId, c);
        return c;
    }

    /** Toggles the user's like of a post (itemType 0) or comment (1); true when it is now liked. */
    boolean toggleLike(int userId, int itemType, int itemId) {
        Set<Integer> likes;
        int author;
        Post p;
        if (itemType == 1) {
            Comment c = comments.get(itemId);
            if (c == null) throw new Req.Fail(404, "评论不存在");
            likes = c.likedBy;
            author = c.userId;
            p = visible(c.postId);
        } else {
            p = visible(itemId);
            likes = p.likedBy;
            author = p.userId;
        }
        if (likes.remove(userId)) return false;
        likes.add(userId);
        notice(author, userId, p, "新的赞", ForumServer.accounts.get(userId).nickname + (itemType == 1 ? "赞了你的评论" : "赞了你的帖子"));
        return true;
    }

    private void notice(int to, int from, Post p, String title, String content) {
        if (to != from) ForumServer.notices.user(to, Notices.NO, p.circleId, title, content);
    }

    public Post get(int postId) {
        return posts.get(postId);
    }

    /** The comments and replies of a post, oldest first. */
    public List<Comment> comments(int postId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.postId == postId) out.add(c);
        return out;
    }

    boolean shown(Post p) {
        Circles.Circle c = ForumServer.circles.get(p.circleId);
        return !p.deleted && c != null && !c.removed;
    }

    Post visible(int postId) {
        Post p = posts.get(postId);
        if (p == null || !shown(p)) throw new Req.Fail(404, "帖子不存在");
        return p;
    }

    private static List<Map<String, Object>> images(Post p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Files.Material m : p.media) if (!m.video) out.add(obj("url", m.url, "width", m.width, "height", m.height));
        return out;
    }

    private static List<Map<String, Object>> videos(Post p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Files.Material m : p.media) if (m.video) out.add(obj("url", m.url));
        return out;
    }

    private static String text(String html, int max) {
        String t = html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
        return t.length() > max ? t.substring(0, max) + "…" : t;
    }

    private static String title(Post p) {
        return p.title != null && !p.title.isEmpty() ? p.title : text(p.content, 20);
    }

    /** None for an author whose account is gone. */
    private Map<String, Object> user(Post p) {
        Accounts.User u = ForumServer.accounts.get(p.userId);
        return u == null ? null : ForumServer.accounts.brief(u, ForumServer.circles.nickname(p.circleId, p.userId));
    }

    /** PostDetailEntity.post and CommunityPostEntity.list[]. */
    Map<String, Object> json(Post p, Accounts.User viewer) {
        int comments = comments(p.postId).size();
        return obj("postId", p.postId, "type", p.type, "showType", p.showType, "isGood", p.isGood, "status", 1,
                "title", p.title == null ? "" : p.title, "content", p.content == null ? "" : p.content, "timeago", ForumServer.ago(p.createTime),
                "shareCount", p.shareCount, "commentCount", comments, "likeCount", p.likedBy.size(),
                "liked", viewer != null && p.likedBy.contains(viewer.userId), "user", user(p),
                "circle", ForumServer.circles.flat(ForumServer.circles.get(p.circleId)), "images", images(p), "videos", videos(p));
    }

    private Map<String, Object> json(Comment c, Accounts.User viewer) {
        Post p = posts.get(c.postId);
        Accounts.User u = ForumServer.accounts.get(c.userId);
        Accounts.User to = c.toUserId > 0 ? ForumServer.accounts.get(c.toUserId) : null;
        String nick = ForumServer.circles.nickname(p.circleId, c.userId);
        Map<String, Object> m = obj("commentId", c.commentId, "itemId", c.itemId, "content", c.content, "userId", c.userId,
                "userImage", u.image, "userNickname", nick != null ? nick : u.nickname, "timeago", ForumServer.ago(c.createTime),
                "likeCount", c.likedBy.size(), "liked", viewer != null && c.likedBy.contains(viewer.userId));
        if (to != null) {
            String toNick = ForumServer.circles.nickname(p.circleId, to.userId);
            m.put("toUserid", to.userId);
            m.put("toNickname", toNick != null ? toNick : to.nickname);
        }
        return m;
    }

    // ---- routes ----

    private Object info(Req r) {
        Post p = visible(r.intParam("postId"));
        Object circleUser = r.user == null ? null : ForumServer.circles.json(ForumServer.circles.member(p.circleId, r.user.userId));
        return Req.ok(obj("circleUser", circleUser, "post", json(p, r.user)));
    }

    /** A circle's posts (isGood 1: only the essence), newest first. */
    private Object list(Req r) {
        Circles.Circle c = ForumServer.circles.live(r.intParam("circleId"));
        boolean good = r.intParam("isGood", 0) == 1;
        List<Post> all = new ArrayList<>();
        for (Post p : posts.values()) if (p.circleId == c.circleId && shown(p) && (!good || p.isGood == 1)) all.add(0, p);
        int limit = r.intParam("limit", 20), page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : ForumServer.page(all, page, limit)) out.add(json(p, r.user));
        return Req.ok(obj("currPage", page, "totalPage", ForumServer.totalPages(all.size(), limit), "totalCount", all.size(), "list", out));
    }

    private Object save(Req r) {
        Accounts.User u = r.me();
        Circles.Circle c = ForumServer.circles.live(r.intParam("circleId"));
        if (c.status != Circles.PASS) throw new Req.Fail(403, "圈子审核中");
        Circles.Member m = ForumServer.circles.require(c, u, 0);
        if (ForumServer.circles.banned(m)) throw new Req.Fail(403, "你已被禁言");
        if (m.role < c.postType) throw new Req.Fail(403, "没有发帖权限");
        List<Files.Material> media = new ArrayList<>();
        String ids = r.param("materialIds");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                Files.Material mat = ForumServer.files.material(Integer.parseInt(id.trim()));
                if (mat == null) throw new Req.Fail(400, "文件不存在");
                media.add(mat);
            }
        }
        String content = r.param("content");
        if ((content == null || content.trim().isEmpty()) && media.isEmpty()) throw new Req.Fail(400, "帖子内容不能为空");
        Post p = add(c.circleId, u.userId, r.intParam("type", 0), r.intParam("showType", 0), r.param("title"), content, media);
        return Req.ok(obj("postId", p.postId));
    }

    private Object good(Req r, int good) {
        Post p = visible(r.intParam("postId"));
        ForumServer.circles.require(ForumServer.circles.get(p.circleId), r.me(), 1);
        p.isGood = good;
        return Req.done();
    }

    private Object remove(Req r) {
        Post p = visible(r.intParam("postId"));
        Accounts.User u = r.me();
        if (p.userId != u.userId) ForumServer.circles.require(ForumServer.circles.get(p.circleId), u, 1);
        p.deleted = true;
        return Req.done();
    }

    private Object share(Req r) {
        Post p = visible(r.intParam("postId"));
        Circles.Circle c = ForumServer.circles.get(p.circleId);
        List<Map<String, Object>> imgs = images(p);
        String desc = text(p.content, 60);
        return Req.ok(obj("share", obj("title", title(p), "description", desc.isEmpty() ? "来自圈子「" + c.name + "」" : desc,
                "imgUrl", imgs.isEmpty() ? c.image : imgs.get(0).get("url"), "url", ForumServer.url() + "share/post/" + p.postId)));
    }

    private Object shareDone(Req r) {
        Post p = visible(r.intParam("postId"));
        p.shareCount++;
        return Req.ok(obj("shareCount", p.shareCount));
    }

    private Object report(Req r) {
        Report rep = new Report();
        rep.userId = r.me().userId;
        rep.itemId = r.intParam("itemId");
        rep.itemType = r.intParam("itemType", 1);
        rep.time = ForumServer.now();
        reports.add(rep);
        return Req.done();
    }

    /** One page of a post's comments (newest first), each with all its replies (newest first). */
    private Object comments(Req r) {
        Post p = visible(r.intParam("postId"));
        List<Comment> top = new ArrayList<>();
        for (Comment c : comments(p.postId)) if (c.itemType == 0) top.add(0, c);
        int limit = r.intParam("limit", 10), page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : ForumServer.page(top, page, limit)) {
            Map<String, Object> m = json(c, r.user);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Comment reply : comments(p.postId)) if (reply.itemType == 1 && reply.itemId == c.commentId) replies.add(0, json(reply, r.user));
            m.put("replies", replies);
            out.add(m);
        }
        return Req.ok(obj("currPage", page, "totalPage", ForumServer.totalPages(top.size(), limit), "totalCount", top.size(), "list", out));
    }

    private Object comment(Req r) {
        Accounts.User u = r.me();
        Post p = visible(r.intParam("postId"));
        Circles.Member m = ForumServer.circles.require(ForumServer.circles.get(p.circleId), u, 0);
        if (ForumServer.circles.banned(m)) throw new Req.Fail(403, "你已被禁言");
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) throw new Req.Fail(400, "评论内容不能为空");
        int itemType = r.intParam("itemType", 0), itemId = r.intParam("itemId", p.postId);
        if (itemType == 1) {
            Comment parent = comments.get(itemId);
            if (parent == null || parent.postId != p.postId || parent.itemType != 0) throw new Req.Fail(404, "评论不存在");
        } else {
            itemId = p.postId;
        }
        Comment c = addComment(p, u.userId, itemType, itemId, r.intParam("replyTo", 0), content.trim());
        return Req.ok(obj("comment", json(c, u)));
    }

    private Object like(Req r) {
        Accounts.User u = r.me();
        int itemType = r.intParam("itemType", 0), itemId = r.intParam("itemId");
        boolean liked = toggleLike(u.userId, itemType, itemId);
        int count = itemType == 1 ? comments.get(itemId).likedBy.size() : posts.get(itemId).likedBy.size();
        return Req.ok(obj("result", liked, "newCount", count));
    }

    /**
     * The feed: posts of every circle, newest first, FEED_PAGE at a time. The cursor
     * "createTime_MS" asks for posts older than MS; nextCursor is the next page's cursor, or
     * "noMore" after the last page.
     */
    private Object feed(Req r) {
        String cursor = String.valueOf(r.param("cursor"));
        long before = Long.MAX_VALUE;
        try {
            before = Long.parseLong(cursor.substring(cursor.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            if (cursor.equals("noMore")) before = Long.MIN_VALUE;
        }
        List<Post> all = new ArrayList<>();
        for (Post p : posts.values()) {
            Circles.Circle c = ForumServer.circles.get(p.circleId);
            if (shown(p) && c.status == Circles.PASS && p.createTime < before) all.add(0, p);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : ForumServer.page(all, 1, FEED_PAGE)) {
            Map<String, Object> item = obj("itemId", p.postId, "itemType", 0, "user", user(p), "title", p.title == null ? "" : p.title,
                    "content", p.content == null ? "" : p.content, "circle", ForumServer.circles.flat(ForumServer.circles.get(p.circleId)),
                    "postType", p.type, "postShowType", p.showType, "images", images(p), "videos", videos(p));
            out.add(obj("feedId", p.postId, "action", 1, "timeago", ForumServer.ago(p.createTime), "createTime", ForumServer.time(p.createTime),
                    "updateTime", ForumServer.time(p.createTime), "item", item));
        }
        String next = all.size() > FEED_PAGE ? "createTime_" + all.get(FEED_PAGE - 1).createTime : "noMore";
        return Req.ok(obj("nextCursor", next, "list", out));
    }
}
