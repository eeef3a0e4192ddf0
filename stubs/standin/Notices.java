package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.ForumServer.obj;

/**
 * Part of the forum server stand-in (see ForumServer): notices. System notices go to everyone
 * (userId 0) or to one user; the others are raised by what users do (comments, likes, join
 * requests and their audit, manager changes, bans, removals) and are grouped in the notices tab
 * by their circle (itemType 2, itemId the circle). eventType is a utils.MessageType code, status
 * a ReadStatusUtils code (0 not read, 1 read), read per user.
 */
public final class Notices {

    public static final class Notice {
        public int noticeId, userId, eventType, itemId, itemType;
        public boolean sys;
        public String title, content, link;
        public long createTime;
        public final Set<Integer> readBy = new HashSet<>();
    }

    static final int NO = 0, SYSTEM_NOTICE = 1001, APP_UPDATE = 1002, CIRCLE_USER_APPLY = 3001, CIRCLE_USER_AUDIT = 3002,
            CIRCLE_USER_SET_ADMIN = 3003, CIRCLE_USER_REMOVE_ADMIN = 3004, CIRCLE_USER_BAN = 3005, CIRCLE_USER_REMOVE = 3006;
    static final int ITEM_CIRCLE = 2;
    final List<Notice> notices = new ArrayList<>();
    private int nextId = 1;

    void routes() {
        String p = "zy-sns/v1/app/notice/";
        ForumServer.route(p + "categories", this::categories);
        ForumServer.route(p + "sys/list", r -> list(r, true));
        ForumServer.route(p + "user/list", r -> list(r, false));
        ForumServer.route(p + "read", this::read);
    }

    private Notice add(boolean sys, int userId, int eventType, int itemType, int itemId, String title, String content, String link) {
        Notice n = new Notice();
        n.noticeId = nextId++;
        n.sys = sys;
        n.userId = userId;
        n.eventType = eventType;
        n.itemType = itemType;
        n.itemId = itemId;
        n.title = title;
        n.content = content;
        n.link = link;
        n.createTime = ForumServer.now();
        notices.add(n);
        return n;
    }

    /** A system notice to one user, or to everyone with userId 0. */
    Notice system(int userId, String title, String content, String link, int eventType) {
        return add(true, userId, eventType, 0, 0, title, content, link);
    }

    /** A notice to a user about something in a circle. */
    Notice user(int userId, int eventType, int circleId, String title, String content) {
        return add(false, userId, eventType, ITEM_CIRCLE, circleId, title, content, null);
    }

    /** The notices the user sees (newest first): the system ones, or those of one circle. */
    public List<Notice> of(int userId, boolean sys, int itemType, int itemId) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) {
            boolean mine = sys ? n.sys && (n.userId == 0 || n.userId == userId) : !n.sys && n.userId == userId && n.itemType == itemType && n.itemId == itemId;
            if (mine) out.add(0, n);
        }
        return out;
    }

    private Map<String, Object> json(Notice n, int userId) {
        String image = null;
        if (n.itemType == ITEM_CIRCLE && ForumServer.circles.get(n.itemId) != null) image = ForumServer.circles.get(n.itemId).image;
        return obj("noticeId", n.noticeId, "title", n.title, "content", n.content, "link", n.link, "status", n.readBy.contains(userId) ? 1 : 0,
                "eventType", n.eventType, "itemId", n.itemId, "itemType", n.itemType, "image", image, "timeago", ForumServer.ago(n.createTime),
                "createTime", ForumServer.time(n.createTime), "updateTime", ForumServer.time(n.createTime));
    }

    private static int unread(List<Notice> list, int userId) {
        int n = 0;
        for (Notice x : list) if (!x.readBy.contains(userId)) n++;
        return n;
    }

    private Object categories(Req r) {
        Accounts.User u = r.meOrParam();
        int uid = u == null ? -1 : u.userId;
        List<Notice> sys = of(uid, true, 0, 0);
        Map<String, Object> sysJson = obj("unreadCount", unread(sys, uid), "title", "系统通知", "image", null,
                "latestRecord", sys.isEmpty() ? null : json(sys.get(0), uid));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.sys || n.userId != uid || groups.containsKey(n.itemType + ":" + n.itemId)) continue;
            Circles.Circle c = ForumServer.circles.get(n.itemId);
            List<Notice> list = of(uid, false, n.itemType, n.itemId);
            groups.put(n.itemType + ":" + n.itemId, obj("itemId", n.itemId, "itemType", n.itemType, "title", c == null ? "圈子消息" : c.name,
                    "image", c == null ? null : c.image, "unreadCount", unread(list, uid), "latestRecord", json(n, uid)));
        }
        return Req.ok(obj("sys", sysJson, "user", obj("list", new ArrayList<>(groups.values()))));
    }

    private Object list(Req r, boolean sys) {
        Accounts.User u = r.meOrParam();
        int uid = u == null ? -1 : u.userId;
        List<Notice> all = of(uid, sys, r.intParam("itemType", 0), r.intParam("itemId", 0));
        int limit = r.intParam("limit", 20), page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Notice n : ForumServer.page(all, page, limit)) out.add(json(n, uid));
        return Req.ok(obj("currPage", page, "totalPage", ForumServer.totalPages(all.size(), limit), "list", out));
    }

    /** Marks the listed notices read for the user. */
    private Object read(Req r) {
        Accounts.User u = r.meOrParam();
        if (u == null) throw new Req.Fail(401, "请先登录");
        String ids = r.param("ids");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            for (Notice n : notices) {
                if (id.trim().equals(String.valueOf(n.noticeId)) && (n.userId == 0 || n.userId == u.userId)) n.readBy.add(u.userId);
            }
        }
        return Req.done();
    }
}
