/*
 * Stand-in of the app's backend (stubs/server), area: account: register, passwords, phone, profile, preference, log-off, real-name check.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Log-in itself (account or phone with password, visitor) is in StubServer.java. The users are StubServer.users():
 * what these endpoints change (new users, password hashes, phone, name, avatar, profile) stays in memory for the
 * server's life. Phone numbers, e-mails and passwords come RSA-encrypted where the app encrypts them (RSACodeHelper)
 * and are decrypted with the matching private key.
 *
 * SMS codes: /mobile/send issues a six-digit code for a number and a purpose ("from": sign, forget, unbind, update);
 * the code is "sent" by writing it to the SMS outbox, target/sms-outbox/<mobile> (the file holds the last code sent
 * to that number). A code is good once, for its number and purpose, for ten minutes.
 *
 * Real-name verification: the face and ID check runs at Alibaba, out of reach; its verdicts are kept in
 * data/account.json (realNameVerified: userIds that passed). A verdict is only given for an opened verification.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;

final class Account {
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final int PBKDF2_ITERATIONS = 10000;

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    /** Issued SMS codes by "<mobile>|<purpose>": {code, time}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Uploaded avatars by path on the image host. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    /** Users who log in with an outside account, by "<from>|<openid>": userId. */
    private final Map<String, Integer> outsideAccounts = new HashMap<>();
    /** Captcha codes by the "t" of the image request that drew them. */
    private final Map<String, String> captchas = new HashMap<>();
    /** Open real-name verifications: userId to token. */
    private final Map<Integer, String> verifications = new HashMap<>();

    Account(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.post("apk1", "/2/mobile/send", this::sendCode);
        s.post("apk1", "/2/accounts2/register/encode", this::registerPhone);
        s.post("apk1", "/2/accounts/register", this::registerEmail);
        s.post("apk1", "/2/mobile/modifypass", this::resetPassword);
        s.get("captcha", "/ajax/auth/code", this::captcha);
        s.post("apk1", "/2/accounts/forgot/encode", this::forgotByEmail);
        s.post("apk1", "/2/accounts/modifyPassword/encode", this::changePassword);
        s.post("apk1", "/2/mobile/bind", this::bindPhone);
        s.post("apk1", "/2/mobile/update", this::updatePhone);
        s.post("apk1", "/2/accounts/modifyIcon", this::modifyIcon);
        s.post("apk1", "/2/accounts/modifyName", this::modifyName);
        s.post("apk1", "/2/accounts/set/info/", this::setInfo);
        s.post("apk1", "/2/accounts/logoff", this::logoff);
        s.get("apk1", "/2/accounts/openVerify", this::openVerify);
        s.get("apk1", "/2/accounts/resultVerify", this::resultVerify);
        s.get("img", "/avatar/upload/{file}", this::avatar);
        s.get("apk1", "/2/ios/product/list", this::moneyInfo);
        s.post("apk1", "/2/accounts/login/thirdpart", this::thirdPartLogin);
    }

    // ---------------------------------------------------------------- outside accounts

    /**
     * POST /2/accounts/login/thirdpart, form from (2 QQ, 4 WeChat, 1 Weibo), openid and accessToken that the outside
     * SDK handed the app: logs in the user of that outside account, the first time a new user (no password, named
     * after the site). Whether the token is good is the outside site's to say, out of reach here: one must be given.
     */
    private StubServer.Reply thirdPartLogin(StubServer.Request req) throws IOException {
        String from = req.form().getOrDefault("from", "");
        String openid = req.form().getOrDefault("openid", "").trim();
        String token = req.form().getOrDefault("accessToken", "").trim();
        String site = "2".equals(from) ? "QQ" : "4".equals(from) ? "微信" : "1".equals(from) ? "微博" : null;
        if (site == null || openid.isEmpty() || token.isEmpty()) {
            return fail("授权信息不完整");
        }
        synchronized (s) {
            Integer userId = outsideAccounts.get(from + "|" + openid);
            JsonObject user = null;
            for (JsonObject u : s.users()) {
                if (userId != null && u.get("userId").getAsInt() == userId) {
                    user = u;
                }
            }
            if (user == null) {
                user = newUser(site + "用户" + openid.substring(Math.max(0, openid.length() - 4)), "", "", UUID.randomUUID().toString(), Integer.parseInt(from));
                outsideAccounts.put(from + "|" + openid, user.get("userId").getAsInt());
            }
            return s.loginReply(req, user);
        }
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * POST /2/mobile/send, form mobile (RSA) and from: sign (register or bind: the number must be free), forget
     * (the number must belong to a user), unbind (the number must be the logged-in user's), update (a new number for
     * the logged-in user: must be free). Answers result, code, message.
     */
    private StubServer.Reply sendCode(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.form().get("mobile"));
        String from = req.form().getOrDefault("from", "sign");
        if (mobile == null || !mobile.matches("^1[3-9][0-9]{9}$")) {
            return fail("手机号格式不正确");
        }
        synchronized (s) {
            JsonObject owner = byMobile(mobile);
            JsonObject me = s.sessionUser(req);
            switch (from) {
                case "sign":
                case "update":
                    if (owner != null) {
                        return fail("该手机号已被使用");
                    }
                    if ("update".equals(from) && me == null) {
                        return notLoggedIn();
                    }
                    break;
                case "forget":
                    if (owner == null) {
                        return fail("该手机号未注册");
                    }
                    break;
                case "unbind":
                    if (me == null) {
                        return notLoggedIn();
                    }
                    if (owner != me) {
                        return fail("不是当前账号绑定的手机号");
                    }
                    break;
                default:
                    return fail("未知的验证码用途");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile + "|" + from, new String[]{code, String.valueOf(System.currentTimeMillis())});
            Path outbox = Paths.get("target", "sms-outbox");
            Files.createDirectories(outbox);
            Files.write(outbox.resolve(mobile), code.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("SMS to " + mobile + " (" + from + ") sent");
        return ok("验证码已发送");
    }

    /** Whether code is the live code of mobile for purpose; a right code is used up. Call with s locked. */
    private boolean takeCode(String mobile, String purpose, String code) {
        String key = mobile + "|" + purpose;
        String[] issued = codes.get(key);
        if (issued == null || code == null || !issued[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_LIFE_MS) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---------------------------------------------------------------- register, passwords

    /**
     * POST /2/accounts2/register/encode, form mobile and password (RSA) and code (from=sign): a new user who logs
     * in with that phone (from 6), logged in at once: the login reply with its session cookie.
     */
    private StubServer.Reply registerPhone(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.form().get("mobile"));
        String password = s.decrypt(req.form().get("password"));
        if (mobile == null || password == null || password.length() < 6) {
            return fail("手机号或密码不正确");
        }
        synchronized (s) {
            if (byMobile(mobile) != null) {
                return fail("该手机号已被注册");
            }
            if (!takeCode(mobile, "sign", req.form().get("code"))) {
                return fail("验证码错误");
            }
            JsonObject user = newUser("书友" + mobile.substring(7), mobile, "", password, 6);
            return s.loginReply(req, user);
        }
    }

    /**
     * POST /2/accounts/register, form email, password and name (plain): a new user, logged in at once. The e-mail
     * and the name must be free.
     */
    private StubServer.Reply registerEmail(StubServer.Request req) throws IOException {
        String email = req.form().getOrDefault("email", "").trim();
        String password = req.form().getOrDefault("password", "");
        String name = req.form().getOrDefault("name", "").trim();
        if (!email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")) {
            return fail("邮箱格式不正确");
        }
        if (password.length() < 6 || name.isEmpty()) {
            return fail("密码或昵称不正确");
        }
        synchronized (s) {
            for (JsonObject user : s.users()) {
                if (email.equalsIgnoreCase(StubServer.string(user, "email"))) {
                    return fail("该邮箱已被注册");
                }
                if (name.equals(StubServer.string(user, "name"))) {
                    return fail("该昵称已被使用");
                }
            }
            JsonObject user = newUser(name, "", email, password, 0);
            return s.loginReply(req, user);
        }
    }

    /** POST /2/mobile/modifypass, form mobile (RSA), code (from=forget), password (RSA): the new password. */
    private StubServer.Reply resetPassword(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.form().get("mobile"));
        String password = s.decrypt(req.form().get("password"));
        if (mobile == null || password == null || password.length() < 6) {
            return fail("手机号或密码不正确");
        }
        synchronized (s) {
            JsonObject user = byMobile(mobile);
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!takeCode(mobile, "forget", req.form().get("code"))) {
                return fail("验证码错误");
            }
            user.addProperty("passwordHash", hash(password));
        }
        return ok("密码修改成功");
    }

    /**
     * GET http://captcha.example/ajax/auth/code?t=, on the plain HTTP port: a PNG of a new four-character code, kept
     * for that t (the e-mail reset sends the same t). The code is also written to target/captcha/<t>, as the SMS
     * outbox holds the SMS codes.
     */
    private StubServer.Reply captcha(StubServer.Request req) throws IOException {
        String t = req.param("t", "");
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        synchronized (s) {
            captchas.put(t, code.toString());
        }
        Path dir = Paths.get("target", "captcha");
        Files.createDirectories(dir);
        Files.write(dir.resolve(t.replaceAll("[^0-9A-Za-z]", "_")), code.toString().getBytes(StandardCharsets.UTF_8));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(90, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xE0E0E0));
        g.fillRect(0, 0, 90, 36);
        g.setColor(new java.awt.Color(0x333333));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 24));
        g.drawString(code.toString(), 15, 27);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return new StubServer.Reply(200, "image/png", png.toByteArray());
    }

    /**
     * POST /2/accounts/forgot/encode, form email (RSA), code and t: the code of the captcha drawn for t (good once)
     * and a user with that e-mail; the reset mail is "sent" to target/mail-outbox/<email>.
     */
    private StubServer.Reply forgotByEmail(StubServer.Request req) throws IOException {
        String email = s.decrypt(req.form().get("email"));
        String code = req.form().getOrDefault("code", "").trim();
        synchronized (s) {
            String drawn = captchas.remove(req.form().getOrDefault("t", ""));
            if (drawn == null || !drawn.equalsIgnoreCase(code)) {
                return fail("验证码错误");
            }
            JsonObject user = null;
            for (JsonObject u : s.users()) {
                if (email != null && email.trim().equalsIgnoreCase(StubServer.string(u, "email"))) {
                    user = u;
                }
            }
            if (user == null) {
                return fail("该邮箱未注册");
            }
            Path outbox = Paths.get("target", "mail-outbox");
            Files.createDirectories(outbox);
            Files.write(outbox.resolve(email.trim().toLowerCase()), (StubServer.string(user, "name")
                    + "，您好：我们收到了您找回密码的申请。").getBytes(StandardCharsets.UTF_8));
        }
        return ok("邮件已发送");
    }

    /**
     * POST /2/accounts/modifyPassword/encode, form password, password_new, password_repeat (RSA): the logged-in
     * user's old password must match and the new one be given twice.
     */
    private StubServer.Reply changePassword(StubServer.Request req) throws IOException {
        String old = s.decrypt(req.form().get("password"));
        String pwd = s.decrypt(req.form().get("password_new"));
        String repeat = s.decrypt(req.form().get("password_repeat"));
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (old == null || !StubServer.checkPassword(old, StubServer.string(user, "passwordHash"))) {
                return fail("原密码错误");
            }
            if (pwd == null || pwd.length() < 6 || !pwd.equals(repeat)) {
                return fail("两次输入的新密码不一致");
            }
            user.addProperty("passwordHash", hash(pwd));
        }
        return ok("密码修改成功");
    }

    // ---------------------------------------------------------------- phone

    /**
     * POST /2/mobile/bind, form mobile and password (RSA), code (from=sign): binds a free number to the logged-in
     * user and sets the password that goes with it; a visitor so becomes a normal user.
     */
    private StubServer.Reply bindPhone(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.form().get("mobile"));
        String password = s.decrypt(req.form().get("password"));
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (mobile == null || password == null || password.length() < 6) {
                return fail("手机号或密码不正确");
            }
            if (byMobile(mobile) != null) {
                return fail("该手机号已被使用");
            }
            if (!takeCode(mobile, "sign", req.form().get("code"))) {
                return fail("验证码错误");
            }
            user.addProperty("mobile", mobile);
            user.addProperty("passwordHash", hash(password));
            user.remove("visitor");
        }
        return ok("绑定成功");
    }

    /**
     * POST /2/mobile/update?type=2, form mobile (RSA) and code (from=unbind): removes the logged-in user's number.
     * type=1, code from=update: binds the new number instead of the old one.
     */
    private StubServer.Reply updatePhone(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.form().get("mobile"));
        boolean unbind = "2".equals(req.param("type", ""));
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (mobile == null) {
                return fail("手机号格式不正确");
            }
            if (unbind && !mobile.equals(StubServer.string(user, "mobile"))) {
                return fail("不是当前账号绑定的手机号");
            }
            if (!unbind && byMobile(mobile) != null) {
                return fail("该手机号已被使用");
            }
            if (!takeCode(mobile, unbind ? "unbind" : "update", req.form().get("code"))) {
                return fail("验证码错误");
            }
            user.addProperty("mobile", unbind ? "" : mobile);
        }
        return ok(unbind ? "解绑成功" : "更换成功");
    }

    // ---------------------------------------------------------------- profile

    /**
     * POST /2/accounts/modifyIcon, multipart with the image as iconfile: the user's new avatar, served on the
     * image host; message is its path there.
     */
    private StubServer.Reply modifyIcon(StubServer.Request req) throws IOException {
        byte[] image = filePart(req, "iconfile");
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (image == null || image.length == 0) {
                return fail("请选择头像图片");
            }
            String path = "/avatar/upload/" + user.get("userId").getAsInt() + "-" + UUID.randomUUID().toString().substring(0, 8) + ".jpg";
            avatars.put(path, image);
            user.addProperty("icon", path);
            return ok(path);
        }
    }

    /** GET img /avatar/upload/{file}: an uploaded avatar. */
    private StubServer.Reply avatar(StubServer.Request req) {
        byte[] image;
        synchronized (s) {
            image = avatars.get("/avatar/upload/" + req.vars.get("file"));
        }
        return image == null ? StubServer.Reply.fail(404, "not found") : new StubServer.Reply(200, "image/jpeg", image);
    }

    /** POST /2/accounts/modifyName, form name: a free nickname of 2 to 16 characters. */
    private StubServer.Reply modifyName(StubServer.Request req) throws IOException {
        String name = req.form().getOrDefault("name", "").trim();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (name.length() < 2 || name.length() > 16) {
                return fail("昵称长度为2到16个字");
            }
            for (JsonObject other : s.users()) {
                if (other != user && name.equals(StubServer.string(other, "name"))) {
                    return fail("该昵称已被使用");
                }
            }
            user.addProperty("name", name);
        }
        return ok("修改成功");
    }

    /**
     * POST /2/accounts/set/info/, form any of sex (0, 1, 2), birthday (yyyy-M-d), signature, readingGene (JSON
     * array of book sort values): stores what is given; answers the whole personality {sex, birthdayStr,
     * signature, readingGene}.
     */
    private StubServer.Reply setInfo(StubServer.Request req) throws IOException {
        Map<String, String> form = req.form();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            if (form.containsKey("sex")) {
                int sex;
                try {
                    sex = Integer.parseInt(form.get("sex").trim());
                } catch (NumberFormatException e) {
                    sex = -1;
                }
                if (sex < 0 || sex > 2) {
                    return fail("性别不正确");
                }
                user.addProperty("sex", sex);
            }
            if (form.containsKey("birthday")) {
                String[] ymd = form.get("birthday").trim().split("-");
                try {
                    java.time.LocalDate date = java.time.LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
                    if (date.isAfter(java.time.LocalDate.now())) {
                        return fail("生日不正确");
                    }
                    user.addProperty("birthday", date.toString());
                } catch (RuntimeException e) {
                    return fail("生日不正确");
                }
            }
            if (form.containsKey("signature")) {
                String signature = form.get("signature").trim();
                if (signature.length() > 60) {
                    return fail("签名最多60个字");
                }
                user.addProperty("signature", signature);
            }
            if (form.containsKey("readingGene")) {
                JsonArray gene;
                try {
                    gene = JsonParser.parseString(form.get("readingGene")).getAsJsonArray();
                    for (JsonElement e : gene) {
                        e.getAsInt();
                    }
                } catch (RuntimeException e) {
                    return fail("阅读偏好不正确");
                }
                user.add("readingGene", gene);
            }
            JsonObject personality = new JsonObject();
            personality.addProperty("sex", user.get("sex").getAsInt());
            personality.addProperty("birthdayStr", StubServer.string(user, "birthday"));
            personality.addProperty("signature", StubServer.string(user, "signature"));
            personality.addProperty("readingGene", user.has("readingGene") ? user.get("readingGene").toString() : "");
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("code", "sys-200");
            js.addProperty("message", "修改成功");
            js.add("personality", personality);
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET /2/ios/product/list: the SN_DREAM account page's money info of the logged-in user: money (the balance),
     * support (recommendation tickets) and monthly (monthly tickets), the tickets from data/account.json.
     */
    private StubServer.Reply moneyInfo(StubServer.Request req) throws IOException {
        JsonObject js = new JsonObject();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            JsonObject tickets = s.readJson("account").getAsJsonObject("tickets")
                    .getAsJsonObject(String.valueOf(user.get("userId").getAsInt()));
            js.addProperty("result", true);
            js.addProperty("money", (int) Double.parseDouble(StubServer.string(user, "money")));
            js.addProperty("support", tickets == null ? 0 : tickets.get("support").getAsInt());
            js.addProperty("monthly", tickets == null ? 0 : tickets.get("monthly").getAsInt());
        }
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- log-off, real-name check

    /** POST /2/accounts/logoff: removes the logged-in user; answers status and message. */
    private StubServer.Reply logoff(StubServer.Request req) throws IOException {
        JsonObject js = new JsonObject();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                js.addProperty("status", false);
                js.addProperty("code", "ac-62");
                js.addProperty("message", "请先登录");
                return StubServer.Reply.json(js);
            }
            s.users().remove(user);
            verifications.remove(user.get("userId").getAsInt());
        }
        js.addProperty("status", true);
        js.addProperty("code", "sys-200");
        js.addProperty("message", "账号已注销");
        return StubServer.Reply.json(js);
    }

    /** GET /2/accounts/openVerify: opens a verification of the logged-in user: status 1, result.token. */
    private StubServer.Reply openVerify(StubServer.Request req) throws IOException {
        JsonObject js = new JsonObject();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return verifyNotLoggedIn();
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            verifications.put(user.get("userId").getAsInt(), token);
            JsonObject result = new JsonObject();
            result.addProperty("token", token);
            js.addProperty("status", 1);
            js.addProperty("code", "sys-200");
            js.add("result", result);
        }
        return StubServer.Reply.json(js);
    }

    /** GET /2/accounts/resultVerify: the verdict of the logged-in user's open verification; status 1 = passed. */
    private StubServer.Reply resultVerify(StubServer.Request req) throws IOException {
        JsonObject js = new JsonObject();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return verifyNotLoggedIn();
            }
            int userId = user.get("userId").getAsInt();
            boolean passed = false;
            for (JsonElement e : s.readJson("account").getAsJsonArray("realNameVerified")) {
                passed |= e.getAsInt() == userId;
            }
            if (!verifications.containsKey(userId)) {
                js.addProperty("status", 0);
                js.addProperty("message", "请先发起实名认证");
            } else if (passed) {
                js.addProperty("status", 1);
                js.addProperty("message", "认证通过");
            } else {
                js.addProperty("status", 0);
                js.addProperty("message", "实名认证未通过");
            }
        }
        return StubServer.Reply.json(js);
    }

    private static StubServer.Reply verifyNotLoggedIn() {
        JsonObject js = new JsonObject();
        js.addProperty("status", 0);
        js.addProperty("code", "ac-62");
        js.addProperty("message", "请先登录");
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- helpers

    /** The user with that bound phone, or null. Call with s locked. */
    private JsonObject byMobile(String mobile) throws IOException {
        for (JsonObject user : s.users()) {
            if (mobile.equals(StubServer.string(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** A new user with the fields the other endpoints read, added to the users. Call with s locked. */
    private JsonObject newUser(String name, String mobile, String email, String password, int from) throws IOException {
        int userId = 10001;
        for (JsonObject user : s.users()) {
            int id = user.get("userId").getAsInt();
            if (id < 900000) {
                userId = Math.max(userId, id + 1);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("name", name);
        user.addProperty("mobile", mobile);
        user.addProperty("email", email);
        user.addProperty("passwordHash", hash(password));
        user.addProperty("icon", "");
        user.addProperty("from", from);
        user.addProperty("sex", 0);
        user.addProperty("money", "0");
        user.addProperty("coin", 0);
        user.addProperty("shell", 0);
        user.addProperty("vipUntil", "");
        user.addProperty("vipUser", false);
        user.addProperty("writer", false);
        user.add("cards", new JsonArray());
        user.addProperty("noticeCount", 0);
        user.add("signDates", new JsonArray());
        s.users().add(user);
        return user;
    }

    /** "pbkdf2-sha256$<iterations>$<salt hex>$<hash hex>", as StubServer.checkPassword reads it. */
    private String hash(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PBKDF2_ITERATIONS, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return "pbkdf2-sha256$" + PBKDF2_ITERATIONS + "$" + HexFormat.of().formatHex(salt) + "$" + HexFormat.of().formatHex(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The content of the multipart/form-data part called name, or null. */
    private static byte[] filePart(StubServer.Request req, String name) throws IOException {
        String type = req.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = req.exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int from = headersEnd + 4;
                int to = next - 2;
                byte[] part = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, part, 0, part.length);
                return part;
            }
            pos = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static StubServer.Reply ok(String message) {
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("code", "sys-200");
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    private static StubServer.Reply fail(String message) {
        return StubServer.Reply.fail(200, message);
    }

    /** The app's "not logged in" answer: code ac-62 makes it log out and open the login screen. */
    private static StubServer.Reply notLoggedIn() {
        JsonObject js = new JsonObject();
        js.addProperty("result", false);
        js.addProperty("code", "ac-62");
        js.addProperty("message", "登录已失效，请重新登录");
        return StubServer.Reply.json(js);
    }
}
