/*
 * Stand-in of the app's backend (stubs/server), for the tests and the start command.
 *
 * The real server can't be had, so this small program answers the app's HTTPS calls on this machine
 * from its own data files (stubs/server/data). The app's URLs stay as written
 * (https://apk1.<brand>/2/..., https://search.<brand>/apk/..., https://img.<brand>/...): the JVM that
 * runs the app maps those host names to 127.0.0.1 and trusts this server's certificate.
 *
 * Run (compile stubs/server/*.java with gson on the class path; the tests' launcher does this):
 *   javac -cp gson-2.10.1.jar -d target/stub-server stubs/server/*.java
 *   java -cp target/stub-server:gson-2.10.1.jar StubServer [--bind 127.0.0.1] --port 443 \
 *        --keystore target/stub-server.p12 --storepass <pw> --data stubs/server/data [--http-port 80]
 *
 * Requests are routed on the first label of the Host header (apk1, search, barrage, review, img, rec) and
 * the path; each endpoint is one handler method, registered in routes() here or in the routes() of an
 * area's file beside this one. Every request is logged to stdout.
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: builds the reply of a request, or null when the request is for a later route of the same path. */
    interface Handler {
        Reply handle(Request req) throws IOException;
    }

    /** A route: host label, method and path pattern ("{name}" segments are captured). */
    static final class Route {
        final String host;
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** The captured path parameters, or null when the request doesn't match. */
        Map<String, String> match(String host, String method, String path) {
            if (!this.host.equals(host) || !this.method.equals(method)) {
                return null;
            }
            String[] parts = path.split("/", -1);
            if (parts.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    vars.put(seg.substring(1, seg.length() - 1), decode(parts[i]));
                } else if (!seg.equals(parts[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** What a handler sees of a request. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        /** First label of the Host header: apk1, search, barrage, review, img. */
        final String host;
        /** The rest of the Host header: the brand domain, e.g. solviro.example. */
        final String brand;
        final String path;
        final Map<String, String> query;
        Map<String, String> vars = new HashMap<>();

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) {
                hostHeader = "";
            }
            int colon = hostHeader.lastIndexOf(':');
            if (colon > 0 && hostHeader.indexOf(']') < colon) {
                hostHeader = hostHeader.substring(0, colon);
            }
            int dot = hostHeader.indexOf('.');
            this.host = dot > 0 ? hostHeader.substring(0, dot).toLowerCase() : hostHeader.toLowerCase();
            this.brand = dot > 0 ? hostHeader.substring(dot + 1).toLowerCase() : "";
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        private Map<String, String> form;

        /** The url-encoded form of a POST body (read once). */
        Map<String, String> form() throws IOException {
            if (form == null) {
                // Not closed here: dispatch drains and closes the body after the handler.
                form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            return form;
        }

        /**
         * A cookie of the Cookie header, or null. The app sends "inf=<device>;<cookies>;", and
         * after a restart the stored value again, so names may repeat and parts may be empty.
         */
        String cookie(String name) {
            String header = header("Cookie");
            if (header == null) {
                return null;
            }
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
            return null;
        }

        /** A query parameter, or def when absent. */
        String param(String name, String def) {
            String v = query.get(name);
            return v == null ? def : v;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** https://<label>.<brand><path>: a URL on another host of the same brand. */
        String url(String label, String path) {
            return "https://" + label + "." + brand + (path.startsWith("/") ? "" : "/") + path;
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        /** Extra response headers (Set-Cookie), name and value. */
        final List<String[]> headers = new ArrayList<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json;charset=utf-8",
                    GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        Reply header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** The app's failure shape: result false with a message. */
        static Reply fail(int status, String message) {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("message", message);
            return json(status, js);
        }

        /** A request that needs a login without one: result and status false, code ac-62 (the app asks to log in). */
        static Reply notLoggedIn() {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("status", false);
            js.addProperty("code", "ac-62");
            js.addProperty("message", "请先登录");
            return json(js);
        }

        /** A plain HTML page with title as its heading above body. */
        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
            return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** text for an HTML page. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static final Gson GSON = new Gson();

    private final Path dataDir;
    private final List<Route> routes = new ArrayList<>();
    /** Name of the session cookie that login sets. */
    static final String SESSION_COOKIE = "sid";
    /** Sessions: cookie value to userId, in memory. */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** Visitor accounts by device ("inf" cookie), in memory. */
    private final Map<String, JsonObject> visitors = new HashMap<>();
    private List<JsonObject> users;
    private PrivateKey privateKey;
    /** Handlers that take every GET of a host that no route takes (files of the image host and of apk1). */
    private final Map<String, Handler> hostFiles = new LinkedHashMap<>();
    /** The money area, which adds the wallet's tickets and card count to /user/info. */
    private Money money;

    StubServer(Path dataDir) {
        this.dataDir = dataDir;
        routes();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        get("apk1", "/2/version", this::version);
        get("apk1", "/2/recommend/shelfs", this::recommendShelfs);
        get("apk1", "/2/search/shelf", this::searchShelf);
        get("apk1", "/2/dynamic/template", this::dynamicTemplate);
        get("apk1", "/2/client/recomment/tab", this::storeTabs);
        get("apk1", "/2/client/recomment/like", this::shelfLike);
        get("apk1", "/2/client/recomment/page/shelf", this::shelfMore);
        get("apk1", "/2/client/recomment/{id}", this::storePage);
        post("apk1", "/2/accounts/login/encode", this::login);
        post("apk1", "/2/accounts/visitor/login", this::visitorLogin);
        get("apk1", "/2/user/info", this::userInfo);
        get("apk1", "/2/apk/user/signed", this::userSigned);
        get("rec", "/apk/activity/getsharedesc.json", this::shareDesc);

        new Store(this).routes();
        new Shelf(this).routes();
        new Reading(this).routes();
        new Comics(this).routes();
        new Detail(this).routes();
        new Messages(this).routes();
        new Account(this).routes();
        money = new Money(this);
        money.routes();
        new Welfare(this).routes();
        new Ads(this).routes();

        hostFiles.put("img", req -> file(req, "img"));
        hostFiles.put("apk1", req -> file(req, "apk1"));
    }

    void get(String host, String path, Handler handler) {
        routes.add(new Route(host, "GET", path, handler));
    }

    void post(String host, String path, Handler handler) {
        routes.add(new Route(host, "POST", path, handler));
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * GET apk1 /2/version: the latest release (data/version.json). WelcomeActivity caches the raw reply
     * and shows openAd.adimg on the next start; HomeActivity.openUpdateDialog compares versionCode and
     * lowestVersionCode with its own and shows message (lines split on ';') with apkUrl to download.
     * adimg is a path on the image host, apkUrl a path on the web host (apk1).
     */
    private Reply version(Request req) throws IOException {
        JsonObject release = readJson("version");
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("versionCode", release.get("versionCode").getAsInt());
        js.addProperty("lowestVersionCode", release.get("lowestVersionCode").getAsInt());
        js.addProperty("apkUrl", absolute(req, "apk1", string(release, "apkUrl")));
        js.addProperty("message", string(release, "message"));
        JsonObject openAd = new JsonObject();
        JsonObject ad = release.getAsJsonObject("openAd");
        openAd.addProperty("adimg", absolute(req, "img", ad == null ? "" : string(ad, "adimg")));
        js.add("openAd", openAd);
        return Reply.json(js);
    }

    // ---------------------------------------------------------------- shelves (data/shelves.json)

    /**
     * GET apk1 /2/recommend/shelfs?shelfs=a,b: the named shelves in that order, unknown names left
     * out. HomeActivity (APP_HOME_DIALOG_SOLVIRO) and WelcomeActivity (APP_WELCOME_SOLVIRO) read
     * result and data[0].list[0] (imageUrl, url, bookName, bookId).
     */
    private Reply recommendShelfs(Request req) throws IOException {
        JsonObject shelves = shelfDefs();
        JsonArray data = new JsonArray();
        for (String id : req.param("shelfs", "").split(",")) {
            JsonObject def = shelves.getAsJsonObject(id.trim());
            if (def != null) {
                data.add(Store.withItems(shelf(req, id.trim(), def)));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/search/shelf?id=...: one shelf as data[0] with its books as items (the shelf tab's
     * shelf_first_recommend reads data[0].items). A hot-search shelf (ruochuHome_search, the store's
     * rotating search hint) answers the words themselves: data[i].name, the most read book names.
     */
    private Reply searchShelf(Request req) throws IOException {
        String id = req.param("id", "");
        JsonObject def = shelfDefs().getAsJsonObject(id);
        if (def == null) {
            return Reply.fail(200, "no such shelf: " + id);
        }
        JsonArray data = new JsonArray();
        if (def.has("hotSearch") && def.get("hotSearch").getAsBoolean()) {
            for (JsonObject book : shelfBooks(def)) {
                JsonObject word = new JsonObject();
                word.addProperty("name", string(book, "bookName"));
                word.addProperty("bookId", book.get("bookId").getAsInt());
                data.add(word);
            }
        } else {
            JsonObject shelf = shelf(req, id, def);
            shelf.add("items", shelf.remove("list"));
            data.add(shelf);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return Reply.json(js);
    }

    /** GET apk1 /2/client/recomment/tab: the store tabs, result[i] = {id, name, isShowHot}. */
    private Reply storeTabs(Request req) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : readJson("shelves").getAsJsonArray("tabs")) {
            JsonObject tab = e.getAsJsonObject();
            JsonObject js = new JsonObject();
            js.addProperty("id", tab.get("id").getAsInt());
            js.addProperty("name", string(tab, "name"));
            js.addProperty("isShowHot", tab.has("isShowHot") && tab.get("isShowHot").getAsBoolean());
            result.add(js);
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.add("result", result);
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/client/recomment/{id}: the page of store tab id, or of a page of data/store.json that no
     * tab shows (42 完本, opened by the store's four-button row) (ShelfLayoutFragment): code
     * sys-200, status 1, result = its shelves (shelfId, shelfName, layoutId, layoutType, isMore,
     * list of books).
     */
    private Reply storePage(Request req) throws IOException {
        JsonObject data = readJson("shelves");
        JsonObject tab = null;
        JsonArray pages = data.getAsJsonArray("tabs").deepCopy();
        pages.addAll(readJson("store").getAsJsonArray("pages"));
        for (JsonElement e : pages) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.vars.get("id"))) {
                tab = e.getAsJsonObject();
            }
        }
        if (tab == null) {
            JsonObject js = new JsonObject();
            js.addProperty("code", "sys-404");
            js.addProperty("status", 0);
            js.addProperty("message", "no such page: " + req.vars.get("id"));
            return Reply.json(404, js);
        }
        JsonObject shelves = shelfDefs();
        JsonArray result = new JsonArray();
        for (JsonElement id : tab.getAsJsonArray("page")) {
            JsonObject def = shelves.getAsJsonObject(id.getAsString());
            if (def != null) {
                result.add(shelf(req, id.getAsString(), def));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.addProperty("status", 1);
        js.add("result", result);
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/client/recomment/like?shelfId=&pageNo=&pageSize=: the pages of a shelf whose
     * layoutType is "url" (the store's endless list): data.rf = {items, haveNextPage, ...}.
     */
    private Reply shelfLike(Request req) throws IOException {
        JsonObject rf = shelfPage(req);
        if (rf == null) {
            return Reply.fail(404, "no such shelf: " + req.param("shelfId", ""));
        }
        JsonObject data = new JsonObject();
        data.add("rf", rf);
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.addProperty("status", 1);
        js.add("data", data);
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/client/recomment/page/shelf?shelfId=&pageNo=&pageSize=: all books of a store shelf
     * ("more", BookMoreFragment): code sys-200, result.rf = {items, haveNextPage, ...}.
     */
    private Reply shelfMore(Request req) throws IOException {
        JsonObject rf = shelfPage(req);
        if (rf == null) {
            JsonObject js = new JsonObject();
            js.addProperty("code", "sys-404");
            js.addProperty("message", "no such shelf: " + req.param("shelfId", ""));
            return Reply.json(404, js);
        }
        JsonObject result = new JsonObject();
        result.add("rf", rf);
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.add("result", result);
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/dynamic/template: the store's dialog switches (BookStoreFragmentNew: show,
     * showPopup, showTeenager, teenPopTime) and data = the store's dynamic tabs {id, name}, whose
     * pages the legacy store asks at /{id}/template, all from data/config.json.
     */
    private Reply dynamicTemplate(Request req) throws IOException {
        JsonObject js = readJson("config").getAsJsonObject("dynamic").deepCopy();
        js.addProperty("result", true);
        js.add("data", js.remove("tabs"));
        return Reply.json(js);
    }

    /** The shelves of data/shelves.json, then those of the store area's data/store.json. */
    JsonObject shelfDefs() throws IOException {
        JsonObject defs = readJson("shelves").getAsJsonObject("shelves");
        for (Map.Entry<String, JsonElement> e : readJson("store").getAsJsonObject("shelves").entrySet()) {
            defs.add(e.getKey(), e.getValue());
        }
        return defs;
    }

    /** The page of ?shelfId= given by pageNo (from 1) and pageSize, or null for an unknown shelf. */
    private JsonObject shelfPage(Request req) throws IOException {
        String id = req.param("shelfId", "");
        JsonObject def = shelfDefs().getAsJsonObject(id);
        if (def == null) {
            return null;
        }
        JsonArray all = new JsonArray();
        for (JsonObject book : shelfBooks(def)) {
            all.add(bookJson(req, book));
        }
        return page(all, intParam(req, "pageNo", 1), intParam(req, "pageSize", 10));
    }

    /**
     * A shelf as the app's BaseShelf reads it. Its list holds the shelf's books, or its items
     * (banners, topics, ads: each item over the fields of its book, imageUrl on the image host);
     * a shelf of layoutType "url" lists only the address of its pages, which ShelfLayoutFragment
     * loads with pageNo/pageSize.
     */
    JsonObject shelf(Request req, String id, JsonObject def) throws IOException {
        JsonObject js = new JsonObject();
        js.addProperty("shelfId", id);
        js.addProperty("shelfName", string(def, "shelfName"));
        js.addProperty("layoutId", string(def, "layoutId"));
        js.addProperty("layoutType", string(def, "layoutType"));
        js.addProperty("isMore", def.has("isMore") && def.get("isMore").getAsBoolean());
        JsonArray list = new JsonArray();
        if ("url".equals(string(def, "layoutType"))) {
            JsonObject next = new JsonObject();
            next.addProperty("shelfType", "apk");
            next.addProperty("url", "/client/recomment/like?shelfId=" + id);
            list.add(next);
        } else if (def.has("items")) {
            Map<Integer, JsonObject> books = books();
            for (JsonElement e : def.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject book = item.has("bookId") ? books.get(item.get("bookId").getAsInt()) : null;
                JsonObject js2 = book == null ? new JsonObject() : bookJson(req, book);
                for (Map.Entry<String, JsonElement> f : item.entrySet()) {
                    js2.add(f.getKey(), f.getValue());
                }
                js2.addProperty("imageUrl", absolute(req, "img", string(item, "imageUrl")));
                if (!js2.has("shelfType")) {
                    js2.addProperty("shelfType", "book");
                }
                list.add(js2);
            }
        } else {
            for (JsonObject book : shelfBooks(def)) {
                list.add(bookJson(req, book));
            }
        }
        js.add("list", list);
        return js;
    }

    /**
     * The books of a shelf definition: its "books" ids in order, or every book passing its
     * "filter" (sort: categories, finished, xianMian) ordered by "orderBy" (dianjiNum or
     * updateTime, highest first), cut to "size".
     */
    List<JsonObject> shelfBooks(JsonObject def) throws IOException {
        Map<Integer, JsonObject> books = books();
        List<JsonObject> list = new ArrayList<>();
        if (def.has("books")) {
            for (JsonElement id : def.getAsJsonArray("books")) {
                JsonObject book = books.get(id.getAsInt());
                if (book != null) {
                    list.add(book);
                }
            }
            return list;
        }
        JsonObject filter = def.has("filter") ? def.getAsJsonObject("filter") : new JsonObject();
        for (JsonObject book : books.values()) {
            if (filter.has("sort")) {
                boolean inSort = false;
                for (JsonElement sort : filter.getAsJsonArray("sort")) {
                    inSort |= sort.getAsString().equals(string(book, "sort"));
                }
                if (!inSort) {
                    continue;
                }
            }
            if (filter.has("finished") && filter.get("finished").getAsBoolean() != book.get("finished").getAsBoolean()) {
                continue;
            }
            if (filter.has("xianMian") && filter.get("xianMian").getAsBoolean() != book.get("xianMian").getAsBoolean()) {
                continue;
            }
            list.add(book);
        }
        String orderBy = string(def, "orderBy");
        if (!orderBy.isEmpty()) {
            list.sort((a, b) -> "updateTime".equals(orderBy)
                    ? string(b, orderBy).compareTo(string(a, orderBy))
                    : Long.compare(b.get(orderBy).getAsLong(), a.get(orderBy).getAsLong()));
        }
        if (def.has("size") && list.size() > def.get("size").getAsInt()) {
            list = new ArrayList<>(list.subList(0, def.get("size").getAsInt()));
        }
        return list;
    }

    // ---------------------------------------------------------------- accounts (data/users.json)

    /**
     * POST apk1 /2/accounts/login/encode, form name & password, each RSA/ECB/PKCS1Padding-encrypted
     * with the app's public key and Base64 (RSACodeHelper). name is the user's name, mobile or
     * e-mail; the password is checked against the stored PBKDF2 hash. Answers result, message,
     * userId, name, icon, from, mobile (a phone is bound), money, and sets the session cookie.
     * Test accounts (data/users.json): 13800000001 / reader123, 13800000002 / author456,
     * night@solviro.example / night789.
     */
    private Reply login(Request req) throws IOException {
        String name = decrypt(req.form().get("name"));
        String password = decrypt(req.form().get("password"));
        if (name == null || password == null) {
            return Reply.fail(200, "账号或密码错误");
        }
        synchronized (this) {
            for (JsonObject user : users()) {
                if (name.equals(string(user, "name")) || name.equals(string(user, "mobile"))
                        || name.equalsIgnoreCase(string(user, "email"))) {
                    if (!checkPassword(password, string(user, "passwordHash"))) {
                        break;
                    }
                    return loginReply(req, user);
                }
            }
        }
        return Reply.fail(200, "账号或密码错误");
    }

    /**
     * POST apk1 /2/accounts/visitor/login: the device (its "inf" cookie) gets a visitor account,
     * the same one at every visitor login; kept in memory like the sessions.
     */
    private Reply visitorLogin(Request req) throws IOException {
        String device = req.cookie("inf");
        if (device == null || device.isEmpty() || "null".equals(device)) {
            return Reply.fail(200, "无法识别设备");
        }
        synchronized (this) {
            JsonObject visitor = visitors.get(device);
            if (visitor == null) {
                int userId = 900001 + visitors.size();
                visitor = new JsonObject();
                visitor.addProperty("userId", userId);
                visitor.addProperty("name", "游客" + userId);
                visitor.addProperty("mobile", "");
                visitor.addProperty("icon", "");
                visitor.addProperty("from", 0);
                visitor.addProperty("sex", 0);
                visitor.addProperty("money", "0");
                visitor.addProperty("coin", 0);
                visitor.addProperty("shell", 0);
                visitor.addProperty("vipUntil", "");
                visitor.addProperty("vipUser", false);
                visitor.addProperty("writer", false);
                visitor.add("cards", new JsonArray());
                visitor.addProperty("noticeCount", 0);
                visitor.add("signDates", new JsonArray());
                visitor.addProperty("visitor", true);
                visitors.put(device, visitor);
                users().add(visitor);
            }
            return loginReply(req, visitor);
        }
    }

    /** A new session of user: the login reply with its Set-Cookie. */
    Reply loginReply(Request req, JsonObject user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user.get("userId").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("message", "登录成功");
        js.addProperty("userId", user.get("userId").getAsInt());
        js.addProperty("name", string(user, "name"));
        js.addProperty("icon", absolute(req, "img", string(user, "icon")));
        js.addProperty("from", user.get("from").getAsInt());
        js.addProperty("mobile", !string(user, "mobile").isEmpty());
        js.addProperty("money", string(user, "money"));
        return Reply.json(js).header("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/; HttpOnly");
    }

    /**
     * GET apk1 /2/user/info: the Mine tab's summary of the logged-in user (status, money, coin,
     * shell, sex, bound phone, isVip and monthlyFinishTime from vipUntil, cardNumList, noticeCount,
     * userVO {vipUser, writer} as a JSON string) and the site switches of data/config.json. Without
     * a session: status false, code ac-8, and the app logs out.
     */
    private Reply userInfo(Request req) throws IOException {
        JsonObject user = sessionUser(req);
        if (user == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", false);
            js.addProperty("code", "ac-8");
            js.addProperty("message", "请先登录");
            return Reply.json(js);
        }
        JsonObject js = readJson("config").getAsJsonObject("userInfo").deepCopy();
        synchronized (this) {
            js.addProperty("status", true);
            js.addProperty("code", "sys-200");
            js.addProperty("userId", user.get("userId").getAsInt());
            js.addProperty("name", string(user, "name"));
            js.addProperty("money", string(user, "money"));
            js.addProperty("coin", user.get("coin").getAsInt());
            js.addProperty("shell", user.get("shell").getAsDouble());
            js.addProperty("sex", user.get("sex").getAsInt());
            String mobile = string(user, "mobile");
            js.addProperty("bound", mobile.isEmpty() ? 0L : Long.parseLong(mobile));
            String vipUntil = string(user, "vipUntil");
            boolean vip = !vipUntil.isEmpty() && !LocalDate.parse(vipUntil).isBefore(LocalDate.now());
            js.addProperty("isVip", vip);
            js.addProperty("monthlyFinishTime", vip ? vipUntil : "");
            js.add("cardNumList", user.get("cards").deepCopy());
            money.walletFields(user, js);
            js.addProperty("noticeCount", user.get("noticeCount").getAsInt());
            JsonObject vo = new JsonObject();
            vo.addProperty("userId", user.get("userId").getAsInt());
            vo.addProperty("name", string(user, "name"));
            vo.addProperty("icon", absolute(req, "img", string(user, "icon")));
            vo.addProperty("vipUser", user.get("vipUser").getAsBoolean());
            vo.addProperty("writer", user.get("writer").getAsBoolean());
            js.addProperty("userVO", GSON.toJson(vo));
        }
        return Reply.json(js);
    }

    /**
     * GET apk1 /2/apk/user/signed: whether the logged-in user signed in today (isSign) and the days
     * signed in a row up to today or yesterday (sign), from the user's signDates.
     */
    private Reply userSigned(Request req) throws IOException {
        JsonObject user = sessionUser(req);
        if (user == null) {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("code", "ac-8");
            js.addProperty("message", "请先登录");
            return Reply.json(js);
        }
        java.util.Set<LocalDate> dates = new java.util.HashSet<>();
        synchronized (this) {
            for (JsonElement e : user.getAsJsonArray("signDates")) {
                dates.add(LocalDate.parse(e.getAsString()));
            }
        }
        LocalDate today = LocalDate.now();
        boolean isSign = dates.contains(today);
        int days = 0;
        for (LocalDate d = isSign ? today : today.minusDays(1); dates.contains(d); d = d.minusDays(1)) {
            days++;
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("isSign", isSign);
        js.addProperty("sign", days);
        return Reply.json(js);
    }

    /** GET rec /apk/activity/getsharedesc.json (plain http): the invitation share text of data/config.json. */
    private Reply shareDesc(Request req) throws IOException {
        JsonObject share = readJson("config").getAsJsonObject("shareDesc");
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.addProperty("title", string(share, "title"));
        js.addProperty("desc", string(share, "desc"));
        return Reply.json(js);
    }

    /** The user of the request's session cookie, or null. */
    JsonObject sessionUser(Request req) throws IOException {
        String sid = req.cookie(SESSION_COOKIE);
        Integer userId = sid == null ? null : sessions.get(sid);
        if (userId == null) {
            return null;
        }
        synchronized (this) {
            for (JsonObject user : users()) {
                if (user.get("userId").getAsInt() == userId) {
                    return user;
                }
            }
        }
        return null;
    }

    /** RSA/ECB/PKCS1Padding over Base64 with data/rsa_private_pkcs8.pem; null when it can't be read. */
    String decrypt(String base64) throws IOException {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            if (privateKey == null) {
                String pem = new String(Files.readAllBytes(dataDir.resolve("rsa_private_pkcs8.pem")), StandardCharsets.US_ASCII);
                byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
                privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
            }
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Checks password against "pbkdf2-sha256$<iterations>$<salt hex>$<hash hex>". */
    static boolean checkPassword(String password, String stored) {
        String[] parts = stored.split("\\$");
        if (parts.length != 4 || !"pbkdf2-sha256".equals(parts[0])) {
            return false;
        }
        try {
            byte[] salt = HexFormat.of().parseHex(parts[2]);
            byte[] expected = HexFormat.of().parseHex(parts[3]);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, Integer.parseInt(parts[1]), expected.length * 8);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
            return MessageDigest.isEqual(hash, expected);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** GET <host> /<path>: a file under data/<folder> (img: images; apk1: the placeholder apks that apkUrl and the apps wall name). */
    private Reply file(Request req, String folder) throws IOException {
        Path root = dataDir.resolve(folder).normalize();
        Path file = root.resolve(decode(req.path).replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return Reply.fail(404, "not found");
        }
        String type = Files.probeContentType(file);
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- data

    /** data/<name>.json as an object. */
    JsonObject readJson(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** data/books.json by bookId, in file order. */
    Map<Integer, JsonObject> books() throws IOException {
        Map<Integer, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement e : readJson("books").getAsJsonArray("books")) {
            JsonObject book = e.getAsJsonObject();
            map.put(book.get("bookId").getAsInt(), book);
        }
        return map;
    }

    /**
     * A book as the app's util/Book reads it (bookId, bookName, authorName, content, sort,
     * updateTime, finished, iconUrlSmall, dianjiNum, prices, xianMian, daZhe, shelfType "book").
     */
    static JsonObject bookJson(Request req, JsonObject book) {
        JsonObject js = new JsonObject();
        js.addProperty("bookId", book.get("bookId").getAsInt());
        js.addProperty("bookName", string(book, "bookName"));
        js.addProperty("authorName", string(book, "authorName"));
        js.addProperty("content", string(book, "content"));
        js.addProperty("sort", string(book, "sort"));
        js.addProperty("updateTime", string(book, "updateTime"));
        js.addProperty("finished", book.get("finished").getAsBoolean());
        js.addProperty("words", book.get("words").getAsLong());
        String cover = absolute(req, "img", string(book, "cover"));
        js.addProperty("iconUrlSmall", cover);
        js.addProperty("iconUrlMedium", cover);
        js.addProperty("dianjiNum", book.get("dianjiNum").getAsInt());
        js.addProperty("totalPrice", book.get("totalPrice").getAsInt());
        js.addProperty("salePrice", book.get("salePrice").getAsInt());
        js.addProperty("saleDiscount", book.get("saleDiscount").getAsDouble());
        js.addProperty("xianMian", book.get("xianMian").getAsBoolean());
        js.addProperty("daZhe", book.get("daZhe").getAsBoolean());
        js.addProperty("shelfType", "book");
        js.addProperty("url", "");
        return js;
    }

    /**
     * The users: data/users.json, read once and then kept in memory with the visitors and what
     * requests change (sign-ins, balances). Call with this locked.
     */
    List<JsonObject> users() throws IOException {
        if (users == null) {
            users = new ArrayList<>();
            for (JsonElement e : readJson("users").getAsJsonArray("users")) {
                users.add(e.getAsJsonObject());
            }
        }
        return users;
    }

    /** Page pageNo (from 1) of pageSize items: {items, pageNo, pageSize, totalCount, haveNextPage}. */
    static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonArray items = new JsonArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject js = new JsonObject();
        js.add("items", items);
        js.addProperty("pageNo", pageNo);
        js.addProperty("pageSize", pageSize);
        js.addProperty("totalCount", all.size());
        js.addProperty("haveNextPage", from + pageSize < all.size());
        return js;
    }

    /** An int query parameter, or def when absent or not a number. */
    static int intParam(Request req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String string(JsonObject js, String key) {
        JsonElement e = js.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An empty value stays empty; a path becomes a URL on the given host of the request's brand. */
    static String absolute(Request req, String label, String value) {
        if (value.isEmpty() || value.startsWith("http")) {
            return value;
        }
        return req.url(label, value);
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = new Request(exchange);
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, String.valueOf(e));
        }
        System.out.println(LocalTime.now().withNano(0) + " " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + reply.status
                + (req != null && req.header("v") != null ? " (v=" + req.header("v") + ")" : ""));
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (String[] h : reply.headers) {
            exchange.getResponseHeaders().add(h[0], h[1]);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request req) throws IOException {
        for (Route r : routes) {
            Map<String, String> vars = r.match(req.host, req.method, req.path);
            if (vars != null) {
                req.vars = vars;
                Reply reply = r.handler.handle(req);
                if (reply != null) { // null: not this handler's request, the next route may take it
                    return reply;
                }
            }
        }
        Handler files = hostFiles.get(req.host);
        if (files != null && "GET".equals(req.method)) {
            return files.handle(req);
        }
        return Reply.fail(404, "no such endpoint: " + req.method + " " + req.host + " " + req.path);
    }

    // ---------------------------------------------------------------- helpers

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** a=1&b=2 (query string or form body) as a map; the first value of a name wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        String bind = "127.0.0.1";
        int port = 443;
        int httpPort = 0;
        String keystore = null;
        String storepass = null;
        String data = "stubs/server/data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--bind": bind = args[i + 1]; break;
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--http-port": httpPort = Integer.parseInt(args[i + 1]); break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--storepass": storepass = args[i + 1]; break;
                case "--data": data = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (keystore == null || storepass == null) {
            System.err.println("usage: StubServer [--bind 127.0.0.1] [--port 443] --keystore <file.p12> --storepass <pw> [--data stubs/server/data] [--http-port 80]");
            System.exit(2);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, storepass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storepass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        StubServer stub = new StubServer(Paths.get(data));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(bind, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", stub::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on https://" + bind + ":" + port + " data=" + Paths.get(data).toAbsolutePath());
        // The few plain http addresses of the app (rec.<...>/apk/activity/getsharedesc.json) are
        // served on --http-port when it is given.
        if (httpPort > 0) {
            HttpServer plain = HttpServer.create(new InetSocketAddress(bind, httpPort), 0);
            plain.createContext("/", stub::dispatch);
            plain.setExecutor(Executors.newCachedThreadPool());
            plain.start();
            System.out.println("StubServer on http://" + bind + ":" + httpPort);
        }
    }
}
