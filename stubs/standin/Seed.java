package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/**
 * Part of the forum server stand-in (see ForumServer): the data it starts from, so the first
 * screens show something. Users 1-4 (phones 13800000001-4, password 123456): 1 小明, 2 阿花,
 * 3 老王, 4 路人甲. Circles: 1 摄影爱好者 (owner 阿花, manager 老王, member 小明; joining needs
 * approval), 2 读书会 (owner 小明, member 阿花, a waiting request of 路人甲; managers post), 3 美食天地
 * (owner 老王, member 阿花; anyone joins), 4 跑步俱乐部 (owner 小明, not audited yet). Posts 1-7 of
 * each kind (text, one image, images, video, long HTML), with comments, a reply, likes, an
 * essence post, and notices (two system ones, the rest raised by those actions).
 */
final class Seed {

    private Seed() {
    }

    static void load() {
        Accounts a = ForumServer.accounts;
        Circles c = ForumServer.circles;
        Posts p = ForumServer.posts;
        Notices n = ForumServer.notices;
        Files f = ForumServer.files;
        long now = ForumServer.now(), hour = 3600_000L;

        Accounts.User ming = a.add("13800000001", "123456", "小明", f.picture("avatar/1.png", 96, 96, 0x42A5F5, Png.AVATAR));
        Accounts.User hua = a.add("13800000002", "123456", "阿花", f.picture("avatar/2.png", 96, 96, 0xEC407A, Png.AVATAR));
        Accounts.User wang = a.add("13800000003", "123456", "老王", f.picture("avatar/3.png", 96, 96, 0x8D6E63, Png.AVATAR));
        Accounts.User jia = a.add("13800000004", "123456", "路人甲", f.picture("avatar/4.png", 96, 96, 0x78909C, Png.AVATAR));

        Circles.Circle photo = c.add("摄影爱好者", "用镜头记录生活，分享你的每一张好照片。", hua.userId,
                f.picture("circle/1.png", 160, 160, 0xFF7043, Png.CIRCLE), 0, 0, 1, Circles.PASS);
        Circles.Circle books = c.add("读书会", "每周一本书，一起读一起聊。", ming.userId,
                f.picture("circle/2.png", 160, 160, 0x5C6BC0, Png.CIRCLE), 0, 1, 0, Circles.PASS);
        Circles.Circle food = c.add("美食天地", "吃遍天下美食，记录每一口好味道。", wang.userId,
                f.picture("circle/3.png", 160, 160, 0x66BB6A, Png.CIRCLE), 1, 0, 1, Circles.PASS);
        c.add("跑步俱乐部", "每天五公里，一起跑起来。", ming.userId, f.picture("circle/4.png", 160, 160, 0xFFA726, Png.CIRCLE), 0, 0, 1, Circles.NOT_AUDIT);
        join(photo, wang, 1, null);
        join(photo, ming, 0, "小明同学");
        join(books, hua, 0, null);
        join(food, hua, 0, null);
        Circles.Member wait = c.record(books.circleId, jia.userId, "我也爱读书，想加入一起交流");
        wait.status = Circles.NOT_AUDIT;
        n.user(ming.userId, Notices.CIRCLE_USER_APPLY, books.circleId, "加入申请", "路人甲申请加入圈子「读书会」：" + wait.intro);

        Files.Material sunset = image(f, "post/1.png", 480, 360, 0xFF8A65);
        Posts.Post p1 = p.add(photo.circleId, hua.userId, 0, 0, null, "今天天气不错，出去拍了一下午照片，分享给大家！", null);
        Posts.Post p2 = p.add(photo.circleId, wang.userId, 0, 1, null, "夕阳下的小山坡", Collections.singletonList(sunset));
        Posts.Post p3 = p.add(photo.circleId, ming.userId, 0, 2, null, "周末的三张随拍", Arrays.asList(image(f, "post/2.png", 360, 360, 0x4DB6AC),
                image(f, "post/3.png", 480, 320, 0x9575CD), image(f, "post/4.png", 320, 480, 0x4FC3F7)));
        Files.Material video = f.addMaterial(f.put("video/1.mp4", "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'}), 0, 0, true);
        Posts.Post p4 = p.add(photo.circleId, hua.userId, 0, 3, null, "一段城市夜景延时摄影", Arrays.asList(image(f, "post/5.png", 480, 270, 0x3949AB), video));
        Posts.Post p5 = p.add(books.circleId, ming.userId, 1, 0, "读书笔记：《活着》",
                "<p>福贵的一生经历了太多失去，却依然平静地活着。</p><p><img src=\"" + image(f, "post/6.png", 480, 300, 0xA1887F).url
                        + "\"/></p><p>活着本身就是意义，这是我读完最大的感受。</p>", null);
        Posts.Post p6 = p.add(food.circleId, wang.userId, 0, 0, null, "推荐一家巷子里的小面馆，味道一绝！", null);
        Posts.Post p7 = p.add(books.circleId, hua.userId, 0, 0, null, "这周读完了《百年孤独》，有人一起讨论吗？", null);
        p2.isGood = 1;
        Posts.Post[] all = {p1, p2, p3, p4, p5, p6, p7};
        for (int i = 0; i < all.length; i++) all[i].createTime = now - (all.length - i) * 3 * hour;

        Posts.Comment c1 = p.addComment(p1, ming.userId, 0, p1.postId, 0, "拍得真好，下次带上我！");
        p.addComment(p1, hua.userId, 1, c1.commentId, 0, "好呀，周末一起去");
        p.addComment(p1, wang.userId, 0, p1.postId, 0, "光线很不错");
        p.addComment(p2, hua.userId, 0, p2.postId, 0, "这张可以设为精华");
        p.addComment(p5, hua.userId, 0, p5.postId, 0, "写得很感人");
        p.toggleLike(ming.userId, 0, p1.postId);
        p.toggleLike(wang.userId, 0, p1.postId);
        p.toggleLike(hua.userId, 1, c1.commentId);
        p.toggleLike(ming.userId, 0, p2.postId);
        for (Posts.Comment x : p.comments.values()) x.createTime = p.get(x.postId).createTime + x.commentId * 10 * 60_000L;

        String guide = f.put("guide.html", "text/html; charset=utf-8",
                "<html><head><meta charset=\"utf-8\"></head><body><h3>社区指南</h3><p>加入圈子，发帖、评论、点赞，认识志同道合的朋友。</p></body></html>"
                        .getBytes(StandardCharsets.UTF_8));
        n.system(0, "欢迎来到社区", "在这里找到志同道合的圈子，分享你的生活。点击查看社区指南。", guide, Notices.SYSTEM_NOTICE);
        n.system(0, "社区公约", "请文明发言，友善交流，共同维护良好的社区氛围。", null, Notices.SYSTEM_NOTICE).readBy.add(ming.userId);
        for (Notices.Notice x : n.notices) x.createTime = now - (n.notices.size() - x.noticeId + 1) * hour;
        for (Circles.Circle x : c.circles.values()) x.createTime = x.updateTime = now - (30 - x.circleId) * 24 * hour;
    }

    private static void join(Circles.Circle circle, Accounts.User u, int role, String nickname) {
        Circles.Member m = ForumServer.circles.record(circle.circleId, u.userId, null);
        m.status = Circles.PASS;
        m.role = role;
        m.nickname = nickname;
    }

    private static Files.Material image(Files f, String name, int w, int h, int rgb) {
        return f.addMaterial(f.picture(name, w, h, rgb, Png.PHOTO), w, h, false);
    }
}
