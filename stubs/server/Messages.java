/*
 * Stand-in of the app's backend (stubs/server), area: messages, feedback, FAQ, help robot, settings, teen mode, push and share.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Data: data/messages.json (message types, each user's messages, sent feedback, the FAQ, the help robot's answers and
 * the teen-mode store shelves). What requests change (read marks, new feedback, SMS codes) stays in memory for the
 * server's life.
 *
 * Teen-mode SMS codes: leaving teen mode sends /mobile/send without a "from" for the logged-in user's own bound
 * number; the code is "sent" by writing it to the SMS outbox target/sms-outbox/<mobile> (the last code sent to that
 * number), and /mobile/checkCode takes it once, within ten minutes. A /mobile/send with a "from" is the account
 * screens' (Account.java): this handler leaves it to that route.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Messages {
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final StubServer s;
    private final SecureRandom random = new SecureRandom();
    /** data/messages.json, read once; its messages get a "read" mark and feedback grows. Use with s locked. */
    private JsonObject data;
    /** Teen-mode exit codes by mobile: {code, time}. */
    private final Map<String, String[]> codes = new HashMap<>();

    Messages(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/message/type/list", this::typeList);
        s.get("apk1", "/2/message/read/all", this::readAll);
        s.get("apk1", "/2/message/list", this::messageList);
        s.get("apk1", "/2/feedback/list", this::feedbackList);
        s.post("apk1", "/2/feedback/add", this::feedbackAdd);
        s.get("apk1", "/page/faq", this::faqPage);
        s.get("apk1", "/page/minor", this::minorPage);
        s.get("www", "/openapi/api", this::robot);
        s.get("apk1", "/2/teenager/template", this::teenTemplate);
        s.post("apk1", "/2/mobile/send", this::teenSendCode);
        s.get("apk1", "/2/mobile/checkCode", this::teenCheckCode);
    }

    private JsonObject data() throws IOException {
        if (data == null) {
            data = s.readJson("messages");
        }
        return data;
    }

    /** The messages of user, optionally of one type. Call with s locked. */
    private List<JsonObject> messagesOf(JsonObject user, int type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        int userId = user.get("userId").getAsInt();
        for (JsonElement e : data().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsInt() == userId && (type == 0 || m.get("type").getAsInt() == type)) {
                list.add(m);
            }
        }
        return list;
    }

    private static boolean isRead(JsonObject m) {
        return m.has("read") && m.get("read").getAsBoolean();
    }

    /** status false with code ac-62: the app logs out and asks for a login. */
    private static StubServer.Reply status(boolean ok, String message) {
        JsonObject js = new JsonObject();
        js.addProperty("status", ok);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- message centre

    /**
     * GET /2/message/type/list: the message types (MessageCenterActivity): status, result[] {value, name, count = the
     * user's unread messages of the type, status = whether any is unread}.
     */
    private StubServer.Reply typeList(StubServer.Request req) throws IOException {
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            JsonArray result = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("types")) {
                JsonObject type = e.getAsJsonObject();
                int unread = 0;
                for (JsonObject m : messagesOf(user, type.get("value").getAsInt())) {
                    if (!isRead(m)) {
                        unread++;
                    }
                }
                JsonObject js = new JsonObject();
                js.addProperty("value", type.get("value").getAsInt());
                js.addProperty("name", StubServer.string(type, "name"));
                js.addProperty("count", unread);
                js.addProperty("status", unread > 0);
                result.add(js);
            }
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.add("result", result);
            return StubServer.Reply.json(js);
        }
    }

    /** GET /2/message/read/all: marks all the user's messages read. */
    private StubServer.Reply readAll(StubServer.Request req) throws IOException {
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            for (JsonObject m : messagesOf(user, 0)) {
                m.addProperty("read", true);
            }
        }
        return status(true, "全部已读");
    }

    /**
     * GET /2/message/list?type=&page=&pageSize=: one page of the user's messages of a type, newest first, as
     * result {items, totalCount, ...}; the page's messages become read. Notices are {title, content, createTime};
     * replies (type 3) are the reply rows ListAdapterReply reads (object, host, enum types, objectId) with
     * createTime in milliseconds.
     */
    private StubServer.Reply messageList(StubServer.Request req) throws IOException {
        int type = StubServer.intParam(req, "type", 0);
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            List<JsonObject> list = messagesOf(user, type);
            list.sort((a, b) -> StubServer.string(b, "createTime").compareTo(StubServer.string(a, "createTime")));
            JsonArray all = new JsonArray();
            for (JsonObject m : list) {
                JsonObject item;
                if (m.has("reply")) {
                    item = m.getAsJsonObject("reply").deepCopy();
                    item.addProperty("createTime", LocalDateTime.parse(StubServer.string(m, "createTime"), TIME)
                            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                } else {
                    item = new JsonObject();
                    item.addProperty("title", StubServer.string(m, "title"));
                    item.addProperty("content", StubServer.string(m, "content"));
                    item.addProperty("createTime", StubServer.string(m, "createTime"));
                }
                all.add(item);
            }
            int pageNo = StubServer.intParam(req, "page", 1);
            int pageSize = StubServer.intParam(req, "pageSize", 10);
            JsonObject page = StubServer.page(all, pageNo, pageSize);
            int from = (Math.max(1, pageNo) - 1) * Math.max(1, pageSize);
            for (int i = from; i < Math.min(list.size(), from + Math.max(1, pageSize)); i++) {
                list.get(i).addProperty("read", true);
            }
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.add("result", page);
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- feedback

    /**
     * GET /2/feedback/list?page=&pageSize=: the user's feedback, newest first: {content, contact, createTime, reply}.
     * The user has now seen the replies: the feedback messages (type 2) of the message centre become read.
     */
    private StubServer.Reply feedbackList(StubServer.Request req) throws IOException {
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            for (JsonObject m : messagesOf(user, 2)) {
                m.addProperty("read", true);
            }
            int userId = user.get("userId").getAsInt();
            JsonArray all = new JsonArray();
            JsonArray feedback = data().getAsJsonArray("feedback");
            for (int i = feedback.size() - 1; i >= 0; i--) {
                JsonObject f = feedback.get(i).getAsJsonObject();
                if (f.get("userId").getAsInt() == userId) {
                    JsonObject js = f.deepCopy();
                    js.remove("userId");
                    all.add(js);
                }
            }
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.add("result", StubServer.page(all, StubServer.intParam(req, "page", 1), StubServer.intParam(req, "pageSize", 20)));
            return StubServer.Reply.json(js);
        }
    }

    /** POST /2/feedback/add, form content and contact: stores the user's feedback; an empty content is refused. */
    private StubServer.Reply feedbackAdd(StubServer.Request req) throws IOException {
        String content = req.form().getOrDefault("content", "").trim();
        String contact = req.form().getOrDefault("contact", "").trim();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            if (content.isEmpty()) {
                return status(false, "反馈内容不能为空");
            }
            if (content.length() > 500) {
                return status(false, "反馈内容不能超过500字");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userId", user.get("userId").getAsInt());
            f.addProperty("content", content);
            f.addProperty("contact", contact);
            f.addProperty("createTime", LocalDateTime.now().withNano(0).format(TIME));
            f.addProperty("reply", "");
            data().getAsJsonArray("feedback").add(f);
        }
        return status(true, "感谢您的反馈");
    }

    // ---------------------------------------------------------------- web pages

    /** GET apk1 /page/faq: the FAQ of data/messages.json as a page (FAQActivity). */
    private StubServer.Reply faqPage(StubServer.Request req) throws IOException {
        StringBuilder body = new StringBuilder("<dl>");
        synchronized (s) {
            for (JsonElement e : data().getAsJsonArray("faq")) {
                JsonObject qa = e.getAsJsonObject();
                body.append("<dt>").append(StubServer.escape(StubServer.string(qa, "q"))).append("</dt><dd>")
                        .append(StubServer.escape(StubServer.string(qa, "a"))).append("</dd>");
            }
        }
        return StubServer.Reply.html("常见问题", body.append("</dl>").toString());
    }

    /** GET apk1 /page/minor: the minors' information rules (YoungStartActivity's link). */
    private StubServer.Reply minorPage(StubServer.Request req) {
        return StubServer.Reply.html("未成年人信息保护规则", "<p>青少年模式下仅展示适合未成年人阅读的内容，不提供充值、打赏与分享。</p>"
                + "<p>开启与关闭青少年模式均需绑定手机号，关闭时须通过短信验证码验证。</p>");
    }

    // ---------------------------------------------------------------- help robot

    /**
     * GET http://www.tuling123.com/openapi/api?key=&info=, on the plain HTTP port: the outside chatbot that the help
     * robot (AutoChatActivity) asks: code 100000 with text, the answer whose keys occur in info (or the "don't know"
     * answer); 40001 without a key, 40002 without info.
     */
    private StubServer.Reply robot(StubServer.Request req) throws IOException {
        // Only an empty key is refused and any other key passes, and the answer is picked from a
        // keyword table; the outside chatbot service also answers 40001 for a key it does not
        // recognise, and it writes its own replies.
        String key = req.param("key", "").trim();
        String info = req.param("info", "").trim();
        JsonObject js = new JsonObject();
        if (key.isEmpty()) {
            js.addProperty("code", "40001");
            js.addProperty("text", "key参数不正确");
            return StubServer.Reply.json(js);
        }
        if (info.isEmpty()) {
            js.addProperty("code", "40002");
            js.addProperty("text", "请求内容info为空");
            return StubServer.Reply.json(js);
        }
        String text;
        synchronized (s) {
            JsonObject robot = data().getAsJsonObject("robot");
            text = StubServer.string(robot, "unknown");
            search:
            for (JsonElement e : robot.getAsJsonArray("answers")) {
                for (JsonElement k : e.getAsJsonObject().getAsJsonArray("keys")) {
                    if (info.toLowerCase().contains(k.getAsString().toLowerCase())) {
                        text = StubServer.string(e.getAsJsonObject(), "text");
                        break search;
                    }
                }
            }
        }
        js.addProperty("code", "100000");
        js.addProperty("text", text);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- teen mode

    /** GET /2/teenager/template: the teen store's shelves (YoungBookStoreFragment): result, data[] shelves. */
    private StubServer.Reply teenTemplate(StubServer.Request req) throws IOException {
        JsonArray shelves = new JsonArray();
        synchronized (s) {
            for (JsonElement e : data().getAsJsonArray("teenager")) {
                JsonObject def = e.getAsJsonObject();
                shelves.add(s.shelf(req, StubServer.string(def, "shelfId"), def));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", 1);
        js.add("data", shelves);
        return StubServer.Reply.json(js);
    }

    private static StubServer.Reply result(boolean ok, String message) {
        JsonObject js = new JsonObject();
        js.addProperty("result", ok);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    /**
     * POST /2/mobile/send without "from", form mobile (RSA): a code to leave teen mode, only to the logged-in user's
     * own bound number. With a "from" the request is the account screens': null leaves it to their route.
     */
    private StubServer.Reply teenSendCode(StubServer.Request req) throws IOException {
        if (req.form().containsKey("from")) {
            return null;
        }
        String mobile = s.decrypt(req.form().get("mobile"));
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            if (mobile == null || !mobile.equals(StubServer.string(user, "mobile"))) {
                return result(false, "不是当前账号绑定的手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            Path outbox = Paths.get("target", "sms-outbox");
            Files.createDirectories(outbox);
            Files.write(outbox.resolve(mobile), code.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("SMS to " + mobile + " (teen mode) sent");
        return result(true, "验证码已发送");
    }

    /** GET /2/mobile/checkCode?mobile=(RSA)&code=: whether code is the live teen-mode code of the number; used once. */
    private StubServer.Reply teenCheckCode(StubServer.Request req) throws IOException {
        String mobile = s.decrypt(req.param("mobile", null));
        String code = req.param("code", "").trim();
        synchronized (s) {
            JsonObject user = s.sessionUser(req);
            if (user == null) {
                return StubServer.Reply.notLoggedIn();
            }
            String[] issued = mobile == null ? null : codes.get(mobile);
            if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[1]) > CODE_LIFE_MS) {
                return result(false, "验证码已失效，请重新获取");
            }
            if (!issued[0].equals(code)) {
                return result(false, "验证码错误");
            }
            codes.remove(mobile);
        }
        return result(true, "验证成功");
    }
}
