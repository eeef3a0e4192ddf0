/*
 * Circles and memberships live in memory; memberships sit in one flat list that every lookup
 * scans. add also creates the owner's passed record with role 2. remove only flags a circle, while
 * exit and kick delete the member's record, so joining again creates a new one; a refused record
 * is reused when the user applies again. Permission checks go through require and live, whose
 * Req.Fail is turned by ForumServer into a failure answer rather than an error.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.ForumServer.obj;

/**
 * Part of the forum server stand-in (see ForumServer): circles (owner, managers, members with
 * their circle nicknames, join requests, the settings entryType/postType/openList, the audit
 * status of new circles, bans, share info and counts). Codes as the app reads them:
 * status AuditStatus (0 waiting, 1 passed, 9 refused); role community.MemberRole (-1 not a
 * member or refused, 0 member or applying, 1 manager, 2 owner); postType who may post (0 all, 1 managers, 2 owner);
 * entryType 0 joining needs approval, 1 anyone joins; openList 1 the member list is public.
 */
public final class Circles {

    public static final class Circle {
        public int circleId, masterId, entryType, postType, openList, status, fee, shareCount;
        public String name, desc, image;
        public long createTime, updateTime;
        public boolean removed;
    }

    /** A user's record in a circle: a join request (role 0) until passed (status 1). */
    public static final class Member {
        public int circleUserId, circleId, userId, role, status;
        public String nickname, intro;
        public long banEnd, createTime;
    }

    static final int NOT_AUDIT = 0, PASS = 1, NOT_PASS = 9;
    static final long BAN_MS = 7 * 86400_000L;
    final Map<Integer, Circle> circles = new LinkedHashMap<>();
    final List<Member> members = new ArrayList<>();
    private int nextCircle = 1, nextMember = 1;

    void routes() {
        String p = "zy-sns/v1/app/circle/";
        ForumServer.route(p + "joined", r -> list(r, 1));
        ForumServer.route(p + "created", r -> list(r, 0));
        ForumServer.route(p + "recommend", r -> list(r, 2));
        ForumServer.route(p + "info", this::info);
        ForumServer.route(p + "save", this::save);
        ForumServer.route(p + "update", this::update);
        ForumServer.route(p + "remove", this::remove);
        ForumServer.route(p + "share", this::share);
        ForumServer.route(p + "user/save", this::apply);
        ForumServer.route(p + "user/joinList", this::joinList);
        ForumServer.route(p + "user/audit", this::auditUser);
        ForumServer.route(p + "user/summary", this::summary);
        ForumServer.route(p + "user/exit", this::exit);
        ForumServer.route(p + "user/setAdmin", r -> setRole(r, 1));
        ForumServer.route(p + "user/removeAdmin", r -> setRole(r, 0));
        ForumServer.route(p + "user/remove", this::kick);
        ForumServer.route(p + "user/ban", this::ban);
        ForumServer.route(p + "user/setNickname", this::nickname);
        ForumServer.prefix("share/circle/", r -> {
            Circle c = circles.get(Integer.parseInt(r.path.substring(13)));
            return Posts.page(c == null ? "圈子不存在" : c.name, c == null ? "" : c.desc, c == null ? null : c.image);
        });
    }

    // ---- what the other domains and the seed use ----

    Circle add(String name, String desc, int masterId, String image, int entryType, int postType, int openList, int status) {
        Circle c = new Circle();
        c.circleId = nextCircle++;
        c.name = name;
        c.desc = desc;
        c.masterId = masterId;
        c.image = image;
        c.entryType = entryType;
        c.postType = postType;
        c.openList = openList;
        c.status = status;
        c.createTime = c.updateTime = ForumServer.now();
        circles.put(c.circleId, c);
        Member m = record(c.circleId, masterId, null);
        m.status = PASS;
        m.role = 2;
        return c;
    }

    /** A new record (a join request, waiting) of the user in the circle. */
    Member record(int circleId, int userId, String intro) {
        Member m = new Member();
        m.circleUserId = nextMember++;
        m.circleId = circleId;
        m.userId = userId;
        m.intro = intro;
        m.createTime = ForumServer.now();
        members.add(m);
        return m;
    }

    public Circle get(int circleId) {
        return circles.get(circleId);
    }

    /** The user's record in the circle (any status), or null. */
    public Member member(int circleId, int userId) {
        for (Member m : members) if (m.circleId == circleId && m.userId == userId) return m;
        return null;
    }

    /** The user's role in the circle: -1 unless a passed member. */
    public int role(int circleId, int userId) {
        Member m = member(circleId, userId);
        return m == null || m.status != PASS ? -1 : m.role;
    }

    /** The circle nickname the user set, or null. */
    String nickname(int circleId, int userId) {
        Member m = member(circleId, userId);
        return m == null || m.nickname == null || m.nickname.isEmpty() ? null : m.nickname;
    }

    boolean banned(Member m) {
        return m != null && m.banEnd > ForumServer.now();
    }

    Circle live(int circleId) {
        Circle c = circles.get(circleId);
        if (c == null || c.removed) throw new Req.Fail(404, "圈子不存在");
        return c;
    }

    /** The acting user's passed record with at least this role, else the request is refused. */
    Member require(Circle c, Accounts.User u, int minRole) {
        Member m = member(c.circleId, u.userId);
        if (m == null || m.status != PASS || m.role < minRole) throw new Req.Fail(403, minRole > 0 ? "没有权限" : "请先加入圈子");
        return m;
    }

    int memberCount(int circleId) {
        int n = 0;
        for (Member m : members) if (m.circleId == circleId && m.status == PASS) n++;
        return n;
    }

    /** The operators' audit of a new circle; the owner gets a system notice. */
    void audit(int circleId, boolean pass) {
        Circle c = live(circleId);
        c.status = pass ? PASS : NOT_PASS;
        c.updateTime = ForumServer.now();
        ForumServer.notices.system(c.masterId, "圈子审核", "你创建的圈子「" + c.name + "」" + (pass ? "已通过审核" : "未通过审核"), null, Notices.SYSTEM_NOTICE);
    }

    /** home.model.CircleBean and CommunityEntity.circle. */
    Map<String, Object> json(Circle c) {
        Accounts.User m = ForumServer.accounts.get(c.masterId);
        return obj("circleId", c.circleId, "fee", c.fee, "master", obj("image", m.image, "name", m.name, "userId", m.userId),
                "entryType", c.entryType, "name", c.name, "image", c.image, "desc", c.desc == null ? "" : c.desc,
                "postType", c.postType, "createTime", ForumServer.time(c.createTime), "updateTime", ForumServer.time(c.updateTime),
                "memberCount", memberCount(c.circleId), "openList", c.openList, "status", c.status);
    }

    /** The circle as feed items and posts carry it: master is the owner's id. */
    Map<String, Object> flat(Circle c) {
        return obj("circleId", c.circleId, "fee", c.fee, "master", c.masterId, "entryType", c.entryType, "name", c.name,
                "image", c.image, "desc", c.desc == null ? "" : c.desc, "postType", c.postType, "createTime", ForumServer.time(c.createTime),
                "updateTime", ForumServer.time(c.updateTime), "opType", 0, "deleted", c.removed ? 1 : 0, "status", c.status);
    }

    /** The circleUser record of CommunityEntity, PostDetailEntity and the member lists. */
    Map<String, Object> json(Member m) {
        if (m == null) return null;
        Accounts.User u = ForumServer.accounts.get(m.userId);
        return obj("banEndTime", m.banEnd > ForumServer.now() ? ForumServer.time(m.banEnd) : null, "circleId", m.circleId,
                "circleUserId", m.circleUserId, "image", u.image, "intro", m.intro, "nickname", m.nickname != null ? m.nickname : u.nickname,
                "role", m.role, "status", m.status, "userId", m.userId, "userName", u.name, "createTime", ForumServer.time(m.createTime));
    }

    // ---- routes ----

    /** 0 created by me, 1 joined by me, 2 recommended (audited circles I am not in, biggest first). */
    private Object list(Req r, int which) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Circle> all = new ArrayList<>(circles.values());
        if (which == 2) all.sort((a, b) -> memberCount(b.circleId) - memberCount(a.circleId));
        else java.util.Collections.reverse(all);
        for (Circle c : all) {
            if (c.removed) continue;
            int role = r.user == null ? -1 : role(c.circleId, r.user.userId);
            boolean mine = r.user != null && c.masterId == r.user.userId;
            if (which == 0 && mine || which == 1 && c.status == PASS && role >= 0 && !mine || which == 2 && c.status == PASS && role < 0) {
                out.add(json(c));
            }
        }
        return Req.ok(out);
    }

    /** circleUser is the viewer's membership: none for a request still waiting or refused (post/info shows those). */
    private Object info(Req r) {
        Circle c = live(r.intParam("circleId"));
        Member m = r.user == null ? null : member(c.circleId, r.user.userId);
        return Req.ok(obj("circle", json(c), "circleUser", m == null || m.status != PASS ? null : json(m)));
    }

    private void checkName(String name, Circle self) {
        if (name == null || name.trim().isEmpty()) throw new Req.Fail(400, "圈子名称不能为空");
        for (Circle c : circles.values()) if (!c.removed && c != self && c.name.equals(name.trim())) throw new Req.Fail(400, "圈子名称已存在");
    }

    private Object save(Req r) {
        Accounts.User u = r.me();
        checkName(r.param("name"), null);
        String image = r.param("image");
        if (image == null || image.isEmpty()) image = ForumServer.files.picture("circle/" + nextCircle + ".png", 160, 160, 0x26A69A, Png.CIRCLE);
        Circle c = add(r.param("name").trim(), r.param("desc"), u.userId, image, r.intParam("entryType", 0), 0, 1, NOT_AUDIT);
        return Req.ok(obj("id", String.valueOf(c.circleId)));
    }

    private Object update(Req r) {
        Circle c = live(r.intParam("circleId"));
        boolean profile = r.has("name") || r.has("desc") || r.has("image");
        require(c, r.me(), profile ? 2 : 1);
        if (r.has("name")) {
            checkName(r.param("name"), c);
            c.name = r.param("name").trim();
        }
        if (r.has("desc")) c.desc = r.param("desc");
        if (r.has("image") && !r.param("image").isEmpty()) c.image = r.param("image");
        c.entryType = r.intParam("entryType", c.entryType);
        c.postType = r.intParam("postType", c.postType);
        c.openList = r.intParam("openList", c.openList);
        c.updateTime = ForumServer.now();
        return Req.done();
    }

    private Object remove(Req r) {
        Circle c = live(r.intParam("circleId"));
        require(c, r.me(), 2);
        c.removed = true;
        return Req.done();
    }

    private Object share(Req r) {
        Circle c = live(r.intParam("circleId"));
        c.shareCount++;
        return Req.ok(obj("share", obj("title", c.name, "description", c.desc == null || c.desc.isEmpty() ? "快来加入圈子「" + c.name + "」" : c.desc,
                "imgUrl", c.image, "url", ForumServer.url() + "share/circle/" + c.circleId)));
    }

    private Object apply(Req r) {
        Accounts.User u = r.me();
        Circle c = live(r.intParam("circleId"));
        if (c.status != PASS) throw new Req.Fail(403, "圈子审核中");
        Member m = member(c.circleId, u.userId);
        if (m != null && m.status == PASS) throw new Req.Fail(400, "你已经是圈子成员");
        if (m != null && m.status == NOT_AUDIT) throw new Req.Fail(400, "已申请，请等待审核");
        if (m == null) m = record(c.circleId, u.userId, r.param("intro"));
        m.intro = r.param("intro");
        m.createTime = ForumServer.now();
        m.role = 0;
        if (c.entryType == 1) {
            m.status = PASS;
        } else {
            m.status = NOT_AUDIT;
            for (Member a : members) {
                if (a.circleId == c.circleId && a.status == PASS && a.role >= 1) {
                    ForumServer.notices.user(a.userId, Notices.CIRCLE_USER_APPLY, c.circleId, "加入申请",
                            u.nickname + "申请加入圈子「" + c.name + "」" + (m.intro == null || m.intro.isEmpty() ? "" : "：" + m.intro));
                }
            }
        }
        return Req.ok(obj("circleUserId", m.circleUserId, "status", m.status));
    }

    /** The requests still waiting, newest first. */
    private Object joinList(Req r) {
        Circle c = live(r.intParam("circleId"));
        require(c, r.me(), 1);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = members.size() - 1; i >= 0; i--) {
            Member m = members.get(i);
            if (m.circleId != c.circleId || m.status != NOT_AUDIT) continue;
            Map<String, Object> j = json(m);
            j.put("banEndTime", j.get("createTime")); // a waiting request has no ban; the app shows this field as the request's time
            out.add(j);
        }
        return Req.ok(out);
    }

    private Member record(int circleUserId) {
        for (Member m : members) if (m.circleUserId == circleUserId) return m;
        throw new Req.Fail(404, "成员不存在");
    }

    /** status 1 (PASS) agrees, 9 (NOT_PASS) refuses, anything else is not a decision; the applicant gets a notice. */
    private Object auditUser(Req r) {
        Member m = record(r.intParam("circleUserId"));
        Circle c = live(m.circleId);
        require(c, r.me(), 1);
        if (m.status != NOT_AUDIT) throw new Req.Fail(400, "申请已处理");
        int status = r.intParam("status", NOT_AUDIT);
        if (status != PASS && status != NOT_PASS) throw new Req.Fail(400, "审核状态无效");
        boolean pass = status == PASS;
        m.status = pass ? PASS : NOT_PASS;
        m.role = pass ? 0 : -1;
        ForumServer.notices.user(m.userId, Notices.CIRCLE_USER_AUDIT, c.circleId, "申请结果",
                "你加入圈子「" + c.name + "」的申请" + (pass ? "已通过" : "未通过"));
        return Req.done();
    }

    private Object summary(Req r) {
        Circle c = live(r.intParam("circleId"));
        if (c.openList != 1) {
            if (r.user == null || role(c.circleId, r.user.userId) < 1) throw new Req.Fail(403, "成员列表未公开");
        }
        Map<String, Object> master = null;
        List<Map<String, Object>> managers = new ArrayList<>(), normal = new ArrayList<>();
        for (Member m : members) {
            if (m.circleId != c.circleId || m.status != PASS) continue;
            if (m.role == 2) master = json(m);
            else (m.role == 1 ? managers : normal).add(json(m));
        }
        return Req.ok(obj("master", master, "managers", managers, "members", normal));
    }

    private Object exit(Req r) {
        Circle c = live(r.intParam("circleId"));
        Member m = require(c, r.me(), 0);
        if (m.role == 2) throw new Req.Fail(400, "圈主不能退出圈子");
        members.remove(m);
        return Req.done();
    }

    /** setAdmin (1) and removeAdmin (0), by the owner. */
    private Object setRole(Req r, int role) {
        Circle c = live(r.intParam("circleId"));
        require(c, r.me(), 2);
        Member m = record(r.intParam("circleUserId"));
        if (m.circleId != c.circleId || m.status != PASS || m.role == 2) throw new Req.Fail(400, "不能设置该成员");
        m.role = role;
        ForumServer.notices.user(m.userId, role == 1 ? Notices.CIRCLE_USER_SET_ADMIN : Notices.CIRCLE_USER_REMOVE_ADMIN, c.circleId,
                "管理员变更", role == 1 ? "你已成为圈子「" + c.name + "」的管理员" : "你已不再是圈子「" + c.name + "」的管理员");
        return Req.done();
    }

    private Object kick(Req r) {
        Circle c = live(r.intParam("circleId"));
        Member me = require(c, r.me(), 1);
        Member m = record(r.intParam("circleUserId"));
        if (m.circleId != c.circleId || m.role >= me.role) throw new Req.Fail(403, "没有权限");
        members.remove(m);
        ForumServer.notices.user(m.userId, Notices.CIRCLE_USER_REMOVE, c.circleId, "移出圈子", "你已被移出圈子「" + c.name + "」");
        return Req.done();
    }

    private Object ban(Req r) {
        Circle c = live(r.intParam("circleId"));
        Member me = require(c, r.me(), 1);
        Member m = member(c.circleId, r.intParam("userId"));
        if (m == null || m.status != PASS) throw new Req.Fail(404, "成员不存在");
        if (m.role >= me.role) throw new Req.Fail(403, "没有权限");
        m.banEnd = ForumServer.now() + BAN_MS;
        ForumServer.notices.user(m.userId, Notices.CIRCLE_USER_BAN, c.circleId, "禁言",
                "你在圈子「" + c.name + "」被禁言至" + ForumServer.time(m.banEnd));
        return Req.done();
    }

    private Object nickname(Req r) {
        Circle c = live(r.intParam("circleId"));
        Member m = require(c, r.me(), 0);
        String n = r.param("nickname");
        if (n == null || n.trim().isEmpty()) throw new Req.Fail(400, "昵称不能为空");
        m.nickname = n.trim();
        return Req.done();
    }
}
