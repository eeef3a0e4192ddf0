/*
 * State lives in maps the handlers share. picCode stores a four-digit code under a fresh y_id.
 * phoneCode and register first compare that cookie's code, ignoring case and surrounding spaces.
 * phoneCode then keeps a six-digit code per phone, and register uses up both codes before adding
 * the user. login and the test-only token method each mint a new tk-prefixed token mapped to the
 * user id, which byToken resolves back. User ids start at 1 and only grow.
 */
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static standin.ForumServer.obj;

/**
 * Part of the forum server stand-in (see ForumServer): accounts and tokens, the picture captcha
 * (a PNG drawn from a random code, handed out with a y_id cookie), SMS codes per phone (never
 * sent: runs read them with ForumServer.smsCode), registration, login, refreshToken and the
 * profile's avatar.
 */
public final class Accounts {

    /** An account. nickname starts as the name given at registration. */
    public static final class User {
        public int userId;
        public String phone, country, password, name, nickname, image, getuiCid;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> captcha = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    String lastCaptcha;
    private final Random random = new Random();
    private int nextId = 1;

    void routes() {
        ForumServer.route("logins/getpiccode", this::picCode);
        ForumServer.route("logins/picphonecode", this::phoneCode);
        ForumServer.route("logins/phoneregist", this::register);
        ForumServer.route("zy-sns/v1/app/login", this::login);
        ForumServer.route("zy-sns/v1/app/refreshToken", this::refresh);
        ForumServer.route("zy-sns/v1/app/user/update", this::update);
    }

    User add(String phone, String password, String name, String image) {
        User u = new User();
        u.userId = nextId++;
        u.phone = phone;
        u.country = "+86";
        u.password = password;
        u.name = name;
        u.nickname = name;
        u.image = image;
        users.put(u.userId, u);
        return u;
    }

    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public User get(int userId) {
        return users.get(userId);
    }

    /** Logs the account in without its password (for tests) and returns a fresh token. */
    public String token(String phone) {
        String t = "tk" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, byPhone(phone).userId);
        return t;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    private Object picCode(Req r) {
        String yId = UUID.randomUUID().toString().replace("-", "");
        String code = digits(4);
        captcha.put(yId, code);
        lastCaptcha = yId;
        ForumServer.Raw raw = new ForumServer.Raw(200, "image/png", Png.captcha(code, random));
        raw.headers.put("Set-Cookie", "y_id=" + yId + "; Path=/");
        return raw;
    }

    private static Map<String, Object> ret(int ret, String desc) {
        return obj("ret", ret, "desc", desc);
    }

    private boolean captchaOk(Req r, String code) {
        String want = captcha.get(String.valueOf(r.cookie("y_id")));
        return want != null && want.equalsIgnoreCase(code == null ? "" : code.trim());
    }

    private Object phoneCode(Req r) {
        String phone = r.param("phone");
        if (!captchaOk(r, r.param("piccode"))) return ret(1, "图片验证码错误");
        if (phone == null || !phone.matches("\\d{5,15}")) return ret(2, "手机号码格式不正确");
        sms.put(phone, digits(6));
        return ret(0, "验证码已发送");
    }

    private Object register(Req r) {
        String phone = r.param("phone"), name = r.param("uname"), pass = r.param("upass");
        if (!captchaOk(r, r.param("piccode"))) return ret(1, "图片验证码错误");
        if (phone == null || sms.get(phone) == null || !sms.get(phone).equals(r.param("phonecode"))) return ret(3, "短信验证码错误");
        if (byPhone(phone) != null) return ret(4, "该手机号已注册");
        if (name == null || name.trim().isEmpty() || pass == null || pass.isEmpty()) return ret(5, "昵称和密码不能为空");
        User u = add(phone, pass, name.trim(), ForumServer.files.picture("avatar/" + nextId + ".png", 96, 96, 0x5B8DEF, Png.AVATAR));
        if (r.param("country") != null) u.country = r.param("country");
        sms.remove(phone);
        captcha.remove(r.cookie("y_id"));
        return ret(0, "注册成功");
    }

    private Map<String, Object> loginData(User u, String token) {
        return Req.ok(obj("token", token, "user", obj("userId", u.userId, "name", u.name, "image", u.image)));
    }

    private Object login(Req r) {
        User u = byPhone(String.valueOf(r.param("username")).trim());
        if (u == null || !u.password.equals(r.param("password"))) return Req.fail(1001, "账号或密码错误");
        if (r.param("getuiCid") != null) u.getuiCid = r.param("getuiCid");
        return loginData(u, token(u.phone));
    }

    private Object refresh(Req r) {
        User u = r.me();
        return loginData(u, r.header("token"));
    }

    /** Keeps a new avatar (figureurl) as the image of the token's user. */
    private Object update(Req r) {
        User u = r.me();
        if (r.param("figureurl") != null) u.image = r.param("figureurl");
        return Req.ok(obj("result", true));
    }

    /** The user as posts, comments and lists show them: the circle nickname when one is set. */
    Map<String, Object> brief(User u, String circleNickname) {
        return obj("userId", u.userId, "name", u.name, "nickname", circleNickname != null ? circleNickname : u.nickname, "image", u.image);
    }
}
