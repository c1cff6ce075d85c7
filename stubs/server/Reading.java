/*
 * Stand-in of the app's backend (stubs/server), area: the online reader: chapters, purchases, bookmarks, catalogue, downloads, and its extras.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Chapters come from data/reading.json: per book (by bookId) its volumes with their chapters
 * (chapterId, chapterName, vip, price, content, additional), and for a short book shortBook,
 * shortPrice, originalPrice, for a finished book on sale finishSale {salePrice, originalPrice}.
 * A vip chapter is read only when the logged-in user bought it (or the book is limited-free):
 * buying charges the price from the user's coin (spent first) or money, both in the in-memory
 * users of StubServer; without enough of either the chapter stays locked. What users buy, their
 * auto-buy books, their bookmarks and the chapters they read are kept in memory for the server's life.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Reading {
    private final StubServer s;
    /** Chapters a user bought, by userId. */
    private final Map<Integer, Set<Integer>> bought = new HashMap<>();
    /** "userId:bookId" of the books whose next vip chapters are bought on reading. */
    private final Set<String> autoBuy = new HashSet<>();
    /** "userId:bookId" of the finished books bought at their sale price. */
    private final Set<String> saleBought = new HashSet<>();
    /** Chapter replies (danmaku and chapter-end comments) by chapterId, oldest first. */
    private final Map<Integer, List<JsonObject>> chapterReplies = new HashMap<>();
    /** Paragraph ideas and their replies, oldest first: {id, type 154 idea / 155 reply, userId, bookId, chapterId, pmd5, paragraph, content, visible, parentId, time}. */
    private final List<JsonObject> ideas = new ArrayList<>();
    private int nextId = 1;
    /** Likes of chat-story chapters: chapterId to the userIds who liked it. */
    private final Map<Integer, Set<Integer>> hookedGood = new HashMap<>();
    /** Bookmarks by userId, then bookId: {bookId, chapterId, index, direction}. */
    private final Map<Integer, Map<Integer, JsonObject>> bookmarks = new HashMap<>();
    /** Chapters served to logged-in users: {userId, bookId, chapterId, time}. */
    private final List<long[]> reads = new ArrayList<>();

    Reading(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.post("apk1", "/2/chapter1/{bookId}", this::chapter1);
        s.post("apk1", "/2/chapter2/{bookId}/{chapterId}", this::chapter2);
        s.get("apk1", "/2/chapter/{bookId}/{chapterId}", this::chapter);
        s.get("apk1", "/2/book/{bookId}/chapter", this::catalogue);
        s.get("apk1", "/2/isSale/{bookId}", this::isSale);
        s.post("apk1", "/2/book/buy/{bookId}", this::buyShortBook);
        s.post("apk1", "/2/buy/sale/{bookId}", this::buySale);
        s.get("apk1", "/2/bookmark/sync/{chapterId}", this::bookmarkSync);
        s.get("apk1", "/2/rank/read", this::readRank);

        s.get("barrage", "/apk/barrage/total/{chapterId}", this::barrageTotal);
        s.post("barrage", "/apk/barrage/{chapterId}", this::barrageTotal);
        s.get("barrage", "/apk/barrage/count/{chapterId}", this::barrageCount);
        s.post("review", "/apk/reply/add/4/{chapterId}", this::chapterReplyAdd);
        s.get("review", "/apk/reply/list/{chapterId}/4", this::chapterReplyList);
        s.get("review", "/apk/reply/count", this::chapterReplyCount);
        s.get("barrage", "/apk/paragraph/{chapterId}/review/list", this::paragraphCounts);
        s.post("barrage", "/apk/paragraph/review/add", this::paragraphReviewAdd);
        s.post("barrage", "/apk/paragraph/reply/add", this::paragraphReplyAdd);
        s.get("barrage", "/apk/paragraph/list/review/book", this::myIdeaBooks);
        s.get("barrage", "/apk/paragraph/list/review/book/{bookId}", this::myIdeas);
        s.get("barrage", "/apk/paragraph/review/delete", this::myIdeaDelete);

        s.get("apk1", "/2/dialog/list", this::hookedList);
        s.get("apk1", "/2/dialog/{timeout}/list", this::hookedList);
        s.get("apk1", "/2/dialog/chapter1/{bookId}", this::hookedChapter1);
        s.get("apk1", "/2/dialog/chapter2/{bookId}/{chapterId}", this::hookedChapter2);
        s.get("apk1", "/2/dialog/chapter/{chapterId}/good", this::hookedGood);
        s.get("apk1", "/2/dialog/book/{bookId}/chapter", this::hookedCatalogue);
    }

    // ---------------------------------------------------------------- data

    /** data/reading.json's entry of a book, or null. */
    private JsonObject book(int bookId) throws IOException {
        return s.readJson("reading").getAsJsonObject("books").getAsJsonObject(String.valueOf(bookId));
    }

    /** The chapters of a book in reading order. */
    private static List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement v : book.getAsJsonArray("volumes")) {
            for (JsonElement c : v.getAsJsonObject().getAsJsonArray("chapters")) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    private static int indexOf(List<JsonObject> chapters, int chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).get("chapterId").getAsInt() == chapterId) {
                return i;
            }
        }
        return -1;
    }

    private static int bookIdParam(StubServer.Request req) {
        try {
            return Integer.parseInt(req.vars.get("bookId"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A parameter of the form body or, when absent there, of the query. */
    private static String param(StubServer.Request req, String name) throws IOException {
        String v = req.form().get(name);
        return v != null ? v : req.query.get(name);
    }

    private static boolean flag(StubServer.Request req, String name) throws IOException {
        return "true".equals(param(req, name));
    }

    private static int money(JsonObject user) {
        try {
            return (int) Double.parseDouble(StubServer.string(user, "money"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int coin(JsonObject user) {
        JsonElement e = user.get("coin");
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /**
     * Charges price from the user's coin when it covers it, else from the money; false (and nothing
     * charged) when neither does. Call with s locked.
     */
    private static boolean charge(JsonObject user, int price) {
        if (coin(user) >= price) {
            user.addProperty("coin", coin(user) - price);
        } else if (money(user) >= price) {
            user.addProperty("money", String.valueOf(money(user) - price));
        } else {
            return false;
        }
        return true;
    }

    private static int userId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    /** Whether the user may read the chapter: free, limited-free book, bought, or bought at the book's sale. */
    private boolean readable(JsonObject user, int bookId, JsonObject chapter) throws IOException {
        if (!chapter.get("vip").getAsBoolean()) {
            return true;
        }
        JsonObject listed = s.books().get(bookId);
        if (listed != null && listed.get("xianMian").getAsBoolean()) {
            return true;
        }
        if (user == null) {
            return false;
        }
        synchronized (s) {
            Set<Integer> mine = bought.get(userId(user));
            return (mine != null && mine.contains(chapter.get("chapterId").getAsInt()))
                    || saleBought.contains(userId(user) + ":" + bookId);
        }
    }

    // ---------------------------------------------------------------- chapters

    /**
     * POST apk1 /2/chapter1/{bookId}: a chapter to open the reader with: chapterId (form or query)
     * or, without one, the book's first chapter. buy=true buys a locked vip chapter; auto=true with
     * it also buys the book's next vip chapters as they are read. ReadFragment (NetModel) and
     * ChapterDownloadService (buy, download) read it as chapter2 below.
     */
    private StubServer.Reply chapter1(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null) {
            return notFound(0);
        }
        List<JsonObject> chapters = chapters(book);
        String id = param(req, "chapterId");
        int index = id == null || id.isEmpty() || "0".equals(id) ? 0 : indexOf(chapters, parseInt(id));
        return chapterReply(req, bookId, book, chapters, index);
    }

    /**
     * POST apk1 /2/chapter2/{bookId}/{chapterId}: the chapter after (next=true) or before the given
     * one, with buy and auto as chapter1. Reply: result, chapterId, title, preChapterId,
     * nextChapterId (0 when none), isFirst, isLast, message (the text, paragraphs on lines), key (the
     * first 16 hex digits of its MD5, ChapterService checks the saved file with it), additional (the
     * author's words). A locked chapter: result false, isLast false (the reader offers the buy page, even for the
     * last chapter), code (ac-62 not logged in, pay-3 to buy, pay-1 not enough balance), message, the chapter's
     * ids and title, price, words, balance (money/100), coin, and for a short book sortType, shortPrice,
     * originalPrice.
     */
    private StubServer.Reply chapter2(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null) {
            return notFound(0);
        }
        List<JsonObject> chapters = chapters(book);
        int from = indexOf(chapters, parseInt(req.vars.get("chapterId")));
        if (from < 0) {
            return notFound(0);
        }
        int index = flag(req, "next") ? from + 1 : from - 1;
        if (index < 0 || index >= chapters.size()) {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("code", "ob-1");
            js.addProperty("message", "没有更多章节了");
            js.addProperty("isFirst", index < 0);
            js.addProperty("isLast", index >= chapters.size());
            return StubServer.Reply.json(js);
        }
        return chapterReply(req, bookId, book, chapters, index);
    }

    /** GET apk1 /2/chapter/{bookId}/{chapterId}: the chapter itself, with the same checks (no buying). */
    private StubServer.Reply chapter(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null) {
            return notFound(0);
        }
        List<JsonObject> chapters = chapters(book);
        return chapterReply(req, bookId, book, chapters, indexOf(chapters, parseInt(req.vars.get("chapterId"))));
    }

    private StubServer.Reply chapterReply(StubServer.Request req, int bookId, JsonObject book,
                                          List<JsonObject> chapters, int index) throws IOException {
        if (index < 0) {
            return notFound(0);
        }
        JsonObject chapter = chapters.get(index);
        int chapterId = chapter.get("chapterId").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("chapterId", chapterId);
        js.addProperty("title", StubServer.string(chapter, "chapterName"));
        js.addProperty("preChapterId", index > 0 ? chapters.get(index - 1).get("chapterId").getAsInt() : 0);
        js.addProperty("nextChapterId", index + 1 < chapters.size() ? chapters.get(index + 1).get("chapterId").getAsInt() : 0);
        js.addProperty("isFirst", index == 0);
        js.addProperty("isLast", index == chapters.size() - 1);

        JsonObject user = s.sessionUser(req);
        boolean buy = "POST".equals(req.method) && flag(req, "buy");
        boolean auto = "POST".equals(req.method) && flag(req, "auto");
        if (!readable(user, bookId, chapter)) {
            String code = null;
            boolean shortBook = book.has("shortBook") && book.get("shortBook").getAsBoolean();
            if (user == null) {
                code = "ac-62";
            } else {
                synchronized (s) {
                    String key = userId(user) + ":" + bookId;
                    if (auto && buy) {
                        autoBuy.add(key);
                    }
                    if (shortBook) {
                        code = "pay-3";
                    } else if (buy || autoBuy.contains(key)) {
                        if (charge(user, chapter.get("price").getAsInt())) {
                            bought.computeIfAbsent(userId(user), k -> new HashSet<>()).add(chapterId);
                        } else {
                            code = "pay-1";
                        }
                    } else {
                        code = "pay-3";
                    }
                }
            }
            if (code != null) {
                js.addProperty("result", false);
                // a failed reply with isLast means "no next chapter" to the reader (BaseReadFragment.handleMessage)
                js.addProperty("isLast", false);
                js.addProperty("code", code);
                js.addProperty("message", "ac-62".equals(code) ? "请先登录" : "pay-1".equals(code) ? "您余额不足，请充值" : "本章为收费章节，购买后阅读");
                js.addProperty("price", chapter.get("price").getAsInt());
                js.addProperty("words", StubServer.string(chapter, "content").replace("\n", "").length());
                synchronized (s) {
                    js.addProperty("balance", user == null ? 0 : money(user) / 100.0);
                    js.addProperty("coin", user == null ? 0 : coin(user));
                }
                if (shortBook) {
                    js.addProperty("sortType", true);
                    js.addProperty("shortPrice", book.get("shortPrice").getAsInt());
                    js.addProperty("originalPrice", book.get("originalPrice").getAsInt());
                }
                return StubServer.Reply.json(js);
            }
        }
        if (user != null) {
            synchronized (s) {
                reads.add(new long[]{userId(user), bookId, chapterId, System.currentTimeMillis()});
            }
        }
        String content = StubServer.string(chapter, "content");
        js.addProperty("result", true);
        js.addProperty("message", content);
        js.addProperty("key", md5(content).substring(0, 16));
        js.addProperty("additional", StubServer.string(chapter, "additional"));
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/rank/read?type=0 week|1 month|2 all&bookId= (0: all books): readers by the chapters they read in
     * that time, most first: result, list[] {userId, name, imgUrl, chapters}.
     */
    private StubServer.Reply readRank(StubServer.Request req) throws IOException {
        int type = parseInt(req.param("type", "2"));
        int bookId = parseInt(req.param("bookId", "0"));
        long since = type == 0 ? System.currentTimeMillis() - 7 * 86400000L
                : type == 1 ? System.currentTimeMillis() - 30 * 86400000L : 0;
        Map<Long, Set<Long>> chaptersByUser = new HashMap<>();
        JsonArray list = new JsonArray();
        synchronized (s) {
            for (long[] read : reads) {
                if (read[3] >= since && (bookId <= 0 || read[1] == bookId)) {
                    chaptersByUser.computeIfAbsent(read[0], k -> new HashSet<>()).add(read[2]);
                }
            }
            List<Map.Entry<Long, Set<Long>>> ranked = new ArrayList<>(chaptersByUser.entrySet());
            ranked.sort((a, b) -> b.getValue().size() - a.getValue().size());
            for (Map.Entry<Long, Set<Long>> e : ranked) {
                for (JsonObject user : s.users()) {
                    if (userId(user) == e.getKey()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userId", e.getKey());
                        row.addProperty("name", StubServer.string(user, "name"));
                        row.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
                        row.addProperty("chapters", e.getValue().size());
                        list.add(row);
                    }
                }
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("list", list);
        return StubServer.Reply.json(js);
    }

    private static StubServer.Reply notFound(int chapterId) {
        JsonObject js = new JsonObject();
        js.addProperty("result", false);
        js.addProperty("code", "ob-1");
        js.addProperty("message", "章节不存在");
        js.addProperty("chapterId", chapterId);
        return StubServer.Reply.json(js);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- catalogue

    /**
     * GET apk1 /2/book/{bookId}/chapter: the catalogue as list.content, the app's ChapterProto
     * (volume 1 {volumeId 1, volumeName 2, chapter 3 {chapterId 1, chapterName 2, vip 3, price 4}})
     * in Base64; chapterConsume [{chapterId}] the vip chapters the user may read; isFree (no vip
     * chapter or all readable), xianMian, shortBook.
     */
    private StubServer.Reply catalogue(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null) {
            return StubServer.Reply.fail(200, "书籍不存在");
        }
        JsonObject user = s.sessionUser(req);
        ByteArrayOutputStream proto = new ByteArrayOutputStream();
        JsonArray consumed = new JsonArray();
        boolean free = true;
        for (JsonElement v : book.getAsJsonArray("volumes")) {
            JsonObject volume = v.getAsJsonObject();
            ByteArrayOutputStream vol = new ByteArrayOutputStream();
            varintField(vol, 1, volume.get("volumeId").getAsInt());
            bytesField(vol, 2, StubServer.string(volume, "volumeName").getBytes(StandardCharsets.UTF_8));
            for (JsonElement c : volume.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                ByteArrayOutputStream ch = new ByteArrayOutputStream();
                varintField(ch, 1, chapter.get("chapterId").getAsInt());
                bytesField(ch, 2, StubServer.string(chapter, "chapterName").getBytes(StandardCharsets.UTF_8));
                varintField(ch, 3, chapter.get("vip").getAsBoolean() ? 1 : 0);
                varintField(ch, 4, chapter.get("price").getAsInt());
                bytesField(vol, 3, ch.toByteArray());
                if (chapter.get("vip").getAsBoolean()) {
                    if (readable(user, bookId, chapter)) {
                        JsonObject js = new JsonObject();
                        js.addProperty("chapterId", chapter.get("chapterId").getAsInt());
                        consumed.add(js);
                    } else {
                        free = false;
                    }
                }
            }
            bytesField(proto, 1, vol.toByteArray());
        }
        JsonObject list = new JsonObject();
        list.addProperty("bookId", bookId);
        list.addProperty("content", Base64.getEncoder().encodeToString(proto.toByteArray()));
        JsonObject listed = s.books().get(bookId);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("list", list);
        js.add("chapterConsume", consumed);
        js.addProperty("isFree", free);
        js.addProperty("xianMian", listed != null && listed.get("xianMian").getAsBoolean());
        js.addProperty("shortBook", book.has("shortBook") && book.get("shortBook").getAsBoolean());
        return StubServer.Reply.json(js);
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        varint(out, (long) field << 3);
        varint(out, value);
    }

    private static void bytesField(ByteArrayOutputStream out, int field, byte[] bytes) {
        varint(out, ((long) field << 3) | 2);
        varint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    // ---------------------------------------------------------------- whole-book purchases

    /**
     * GET apk1 /2/isSale/{bookId}: the book's activity. code 0 without one; a finished book on sale:
     * code 1, type 1, allPrice (its vip chapters' prices), salePrice, sale (the fraction), isBuySale.
     */
    private StubServer.Reply isSale(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        JsonObject js = new JsonObject();
        if (book == null || !book.has("finishSale")) {
            js.addProperty("code", 0);
            return StubServer.Reply.json(js);
        }
        JsonObject sale = book.getAsJsonObject("finishSale");
        JsonObject user = s.sessionUser(req);
        int salePrice = sale.get("salePrice").getAsInt();
        int allPrice = sale.get("originalPrice").getAsInt();
        js.addProperty("code", 1);
        js.addProperty("type", 1);
        js.addProperty("allPrice", allPrice);
        js.addProperty("salePrice", salePrice);
        js.addProperty("sale", Math.round(salePrice * 100.0 / allPrice) / 100.0);
        synchronized (s) {
            js.addProperty("isBuySale", user != null && saleBought.contains(userId(user) + ":" + bookId));
        }
        return StubServer.Reply.json(js);
    }

    /** POST apk1 /2/book/buy/{bookId}: buys a whole short book at its shortPrice. status, code, message. */
    private StubServer.Reply buyShortBook(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null || !book.has("shortBook")) {
            return status(false, "pay-4", "该书不是短篇");
        }
        return buyWhole(req, bookId, book.get("shortPrice").getAsInt(), "pay-4");
    }

    /** POST apk1 /2/buy/sale/{bookId}: buys a finished book at its sale price. status, code (ac-62, pay-1), message. */
    private StubServer.Reply buySale(StubServer.Request req) throws IOException {
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        if (book == null || !book.has("finishSale")) {
            return status(false, "pay-5", "该书没有参与完本打折");
        }
        return buyWhole(req, bookId, book.getAsJsonObject("finishSale").get("salePrice").getAsInt(), "pay-5");
    }

    private StubServer.Reply buyWhole(StubServer.Request req, int bookId, int price, String failCode) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return status(false, "ac-62", "请先登录");
        }
        synchronized (s) {
            String key = userId(user) + ":" + bookId;
            if (saleBought.contains(key)) {
                return status(true, "", "已购买");
            }
            if (!charge(user, price)) {
                return status(false, "pay-1", "您余额不足，请充值");
            }
            saleBought.add(key);
        }
        return status(true, "", "购买成功");
    }

    private static StubServer.Reply status(boolean ok, String code, String message) {
        JsonObject js = new JsonObject();
        js.addProperty("status", ok);
        js.addProperty("result", ok);
        js.addProperty("code", code);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- bookmarks

    /**
     * GET apk1 /2/bookmark/sync/{chapterId}?index&direction: the logged-in user's place in the
     * chapter's book (one per book, the last one wins). result; ac-62 without a session.
     */
    private StubServer.Reply bookmarkSync(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("code", "ac-62");
            js.addProperty("message", "请先登录");
            return StubServer.Reply.json(js);
        }
        int chapterId = parseInt(req.vars.get("chapterId"));
        int bookId = 0;
        for (Map.Entry<String, JsonElement> e : s.readJson("reading").getAsJsonObject("books").entrySet()) {
            if (indexOf(chapters(e.getValue().getAsJsonObject()), chapterId) >= 0) {
                bookId = Integer.parseInt(e.getKey());
            }
        }
        if (bookId == 0) {
            return notFound(chapterId);
        }
        JsonObject mark = new JsonObject();
        mark.addProperty("bookId", bookId);
        mark.addProperty("chapterId", chapterId);
        mark.addProperty("index", StubServer.intParam(req, "index", 0));
        mark.addProperty("direction", StubServer.intParam(req, "direction", 0));
        synchronized (s) {
            bookmarks.computeIfAbsent(userId(user), k -> new LinkedHashMap<>()).put(bookId, mark);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", mark);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- chapter replies and danmaku

    private static JsonObject userVO(StubServer.Request req, JsonObject user) {
        JsonObject vo = new JsonObject();
        vo.addProperty("userId", userId(user));
        vo.addProperty("name", StubServer.string(user, "name"));
        vo.addProperty("icon", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
        return vo;
    }

    private JsonObject userById(int id) throws IOException {
        for (JsonObject user : s.users()) {
            if (userId(user) == id) {
                return user;
            }
        }
        return null;
    }

    /**
     * The replies on a chapter, the first time seeded with the chapter's replies of data/detail.json (the
     * chapter reply screen and the reader show the same list). Call with s locked.
     */
    private List<JsonObject> replies(StubServer.Request req, int chapterId) throws IOException {
        List<JsonObject> list = chapterReplies.get(chapterId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : s.readJson("detail").getAsJsonArray("chapterReplies")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject user = userById(seed.get("userId").getAsInt());
                if (seed.get("chapterId").getAsInt() == chapterId && user != null) {
                    list.add(reply(req, seed.get("replyId").getAsInt(), StubServer.string(seed, "content"),
                            StubServer.string(seed, "time"), user));
                }
            }
            chapterReplies.put(chapterId, list);
        }
        return list;
    }

    /** A chapter reply as the reader (content, createTimeStr, userVO) and the reply screen (ReplyBean) read it. */
    private static JsonObject reply(StubServer.Request req, int id, String content, String time, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("replyId", id);
        reply.addProperty("content", content);
        reply.addProperty("createTimeStr", time);
        reply.addProperty("updateTimeStr", time);
        reply.add("userVO", userVO(req, user));
        reply.addProperty("authorId", userId(user));
        reply.addProperty("author", StubServer.string(user, "name"));
        reply.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
        return reply;
    }

    /**
     * POST review /apk/reply/add/4/{chapterId} (content): a reply on the chapter, shown as danmaku and
     * at the chapter's end. Login needed; empty content refused. result, message, data (the reply).
     */
    private StubServer.Reply chapterReplyAdd(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        String content = req.form().getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return status(false, "", "内容不能为空");
        }
        int chapterId = parseInt(req.vars.get("chapterId"));
        JsonObject reply;
        synchronized (s) {
            reply = reply(req, nextId++, content, java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '), user);
            replies(req, chapterId).add(reply);
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.addProperty("result", true);
        js.addProperty("message", "发送成功");
        js.add("data", reply.deepCopy());
        return StubServer.Reply.json(js);
    }

    /** GET review /apk/reply/list/{chapterId}/4?pageNo&pageSize&isAsc: a page of the chapter's replies as data, newest first unless isAsc, and totalPage. */
    private StubServer.Reply chapterReplyList(StubServer.Request req) throws IOException {
        JsonArray all = new JsonArray();
        synchronized (s) {
            List<JsonObject> list = new ArrayList<>(replies(req, parseInt(req.vars.get("chapterId"))));
            if (!"true".equals(req.param("isAsc", "false"))) {
                java.util.Collections.reverse(list);
            }
            for (JsonObject r : list) {
                all.add(r.deepCopy());
            }
        }
        int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 100));
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", page.get("items"));
        js.addProperty("totalPage", (all.size() + pageSize - 1) / pageSize);
        return StubServer.Reply.json(js);
    }

    /** GET review /apk/reply/count?bookId&chapterId: result, replyCount (the chapter's replies), reviewCount (its paragraph ideas). */
    private StubServer.Reply chapterReplyCount(StubServer.Request req) throws IOException {
        int chapterId = StubServer.intParam(req, "chapterId", 0);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        synchronized (s) {
            js.addProperty("replyCount", replies(req, chapterId).size());
            int n = 0;
            for (JsonObject idea : ideas) {
                n += idea.get("chapterId").getAsInt() == chapterId ? 1 : 0;
            }
            js.addProperty("reviewCount", n);
        }
        return StubServer.Reply.json(js);
    }

    /** GET barrage /apk/barrage/total/{chapterId} (and the POST form): result, datas: the chapter's replies, oldest first. */
    private StubServer.Reply barrageTotal(StubServer.Request req) throws IOException {
        JsonArray datas = new JsonArray();
        synchronized (s) {
            for (JsonObject r : replies(req, parseInt(req.vars.get("chapterId")))) {
                datas.add(r.deepCopy());
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("datas", datas);
        return StubServer.Reply.json(js);
    }

    /** GET barrage /apk/barrage/count/{chapterId}: result, datas [{chapterId, count}]. */
    private StubServer.Reply barrageCount(StubServer.Request req) throws IOException {
        int chapterId = parseInt(req.vars.get("chapterId"));
        JsonObject count = new JsonObject();
        count.addProperty("chapterId", chapterId);
        synchronized (s) {
            count.addProperty("count", replies(req, chapterId).size());
        }
        JsonArray datas = new JsonArray();
        datas.add(count);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("datas", datas);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- paragraph ideas

    /**
     * GET barrage /apk/paragraph/{chapterId}/review/list: result [{pmd5, count, hasReview}], one per
     * paragraph with ideas (pmd5: MD5 of the paragraph's text, as ReadFragment keys them); hasReview
     * when the logged-in user wrote one of them.
     */
    private StubServer.Reply paragraphCounts(StubServer.Request req) throws IOException {
        int chapterId = parseInt(req.vars.get("chapterId"));
        JsonObject user = s.sessionUser(req);
        Map<String, JsonObject> byPmd5 = new LinkedHashMap<>();
        synchronized (s) {
            for (JsonObject idea : ideas) {
                if (idea.get("chapterId").getAsInt() != chapterId) {
                    continue;
                }
                String pmd5 = StubServer.string(idea, "pmd5");
                JsonObject p = byPmd5.computeIfAbsent(pmd5, k -> {
                    JsonObject js = new JsonObject();
                    js.addProperty("pmd5", k);
                    js.addProperty("count", 0);
                    js.addProperty("hasReview", false);
                    return js;
                });
                p.addProperty("count", p.get("count").getAsInt() + 1);
                if (user != null && idea.get("userId").getAsInt() == userId(user)) {
                    p.addProperty("hasReview", true);
                }
            }
        }
        JsonArray result = new JsonArray();
        byPmd5.values().forEach(result::add);
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** POST barrage /apk/paragraph/review/add (bookId, chapterId, pmd5, paragraph, content, visible): an idea. status, message. */
    private StubServer.Reply paragraphReviewAdd(StubServer.Request req) throws IOException {
        return addIdea(req, 154);
    }

    /** POST barrage /apk/paragraph/reply/add: a reply to an idea (its id as reviewId or id), as review/add. */
    private StubServer.Reply paragraphReplyAdd(StubServer.Request req) throws IOException {
        return addIdea(req, 155);
    }

    private StubServer.Reply addIdea(StubServer.Request req, int type) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        Map<String, String> form = req.form();
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return status(false, "", "内容不能为空");
        }
        JsonObject idea = new JsonObject();
        synchronized (s) {
            JsonObject parent = null;
            if (type == 155) {
                int parentId = parseInt(form.getOrDefault("reviewId", form.getOrDefault("id", "0")));
                for (JsonObject i : ideas) {
                    if (i.get("id").getAsInt() == parentId) {
                        parent = i;
                    }
                }
                if (parent == null) {
                    return status(false, "", "想法不存在");
                }
            }
            idea.addProperty("id", nextId++);
            idea.addProperty("type", type);
            idea.addProperty("userId", userId(user));
            idea.addProperty("bookId", parent != null ? parent.get("bookId").getAsInt() : parseInt(form.getOrDefault("bookId", "0")));
            idea.addProperty("chapterId", parent != null ? parent.get("chapterId").getAsInt() : parseInt(form.getOrDefault("chapterId", "0")));
            idea.addProperty("pmd5", parent != null ? StubServer.string(parent, "pmd5") : form.getOrDefault("pmd5", ""));
            idea.addProperty("paragraph", parent != null ? StubServer.string(parent, "paragraph") : form.getOrDefault("paragraph", ""));
            idea.addProperty("content", content);
            idea.addProperty("visible", !"false".equals(form.get("visible")));
            idea.addProperty("parentId", parent != null ? parent.get("id").getAsInt() : 0);
            idea.addProperty("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            ideas.add(idea);
        }
        return status(true, "", "发表成功");
    }

    /**
     * GET barrage /apk/paragraph/list/review/book?pageSize: the books the logged-in user wrote ideas
     * or replies in, latest first: result {items [{bookId, bookName, bookAuthorName, count,
     * iconUrlSmall, lastUpdateTimeStr}]}.
     */
    private StubServer.Reply myIdeaBooks(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        Map<Integer, JsonObject> byBook = new LinkedHashMap<>();
        Map<Integer, JsonObject> books = s.books();
        synchronized (s) {
            for (int i = ideas.size() - 1; i >= 0; i--) {
                JsonObject idea = ideas.get(i);
                if (idea.get("userId").getAsInt() != userId(user)) {
                    continue;
                }
                int bookId = idea.get("bookId").getAsInt();
                JsonObject row = byBook.get(bookId);
                if (row == null) {
                    JsonObject book = books.get(bookId);
                    row = new JsonObject();
                    row.addProperty("bookId", bookId);
                    row.addProperty("bookName", book == null ? "" : StubServer.string(book, "bookName"));
                    row.addProperty("bookAuthorName", book == null ? "" : StubServer.string(book, "authorName"));
                    row.addProperty("iconUrlSmall", book == null ? "" : StubServer.absolute(req, "img", StubServer.string(book, "cover")));
                    row.addProperty("lastUpdateTimeStr", StubServer.string(idea, "time").substring(0, 10));
                    row.addProperty("count", 0);
                    byBook.put(bookId, row);
                }
                row.addProperty("count", row.get("count").getAsInt() + 1);
            }
        }
        JsonArray all = new JsonArray();
        byBook.values().forEach(all::add);
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("result", StubServer.page(all, 1, StubServer.intParam(req, "pageSize", 20)));
        return StubServer.Reply.json(js);
    }

    /**
     * GET barrage /apk/paragraph/list/review/book/{bookId}?page&pageSize: the user's ideas (type 154,
     * titled by chapter {name}) and replies (155, with the replied user's userVO) in the book, latest
     * first: result {items [{id, type, chapter, currentContent, parentContent, isParentOpen,
     * createTimeStr, userVO}], haveNextPage}.
     */
    private StubServer.Reply myIdeas(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int bookId = bookIdParam(req);
        JsonObject book = book(bookId);
        List<JsonObject> chapters = book == null ? new ArrayList<>() : chapters(book);
        JsonArray all = new JsonArray();
        synchronized (s) {
            for (int i = ideas.size() - 1; i >= 0; i--) {
                JsonObject idea = ideas.get(i);
                if (idea.get("userId").getAsInt() != userId(user) || idea.get("bookId").getAsInt() != bookId) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", idea.get("id").getAsInt());
                row.addProperty("type", idea.get("type").getAsInt());
                row.addProperty("currentContent", StubServer.string(idea, "content"));
                row.addProperty("createTimeStr", StubServer.string(idea, "time"));
                JsonObject parent = null;
                for (JsonObject p : ideas) {
                    if (p.get("id").getAsInt() == idea.get("parentId").getAsInt()) {
                        parent = p;
                    }
                }
                if (idea.get("type").getAsInt() == 154) {
                    JsonObject chapter = new JsonObject();
                    int index = indexOf(chapters, idea.get("chapterId").getAsInt());
                    chapter.addProperty("id", idea.get("chapterId").getAsInt());
                    chapter.addProperty("name", index < 0 ? "" : StubServer.string(chapters.get(index), "chapterName"));
                    row.add("chapter", chapter);
                    row.addProperty("parentContent", StubServer.string(idea, "paragraph"));
                    row.addProperty("isParentOpen", true);
                } else {
                    JsonObject author = parent == null ? null : userById(parent.get("userId").getAsInt());
                    row.add("userVO", author == null ? new JsonObject() : userVO(req, author));
                    row.addProperty("parentContent", parent == null ? "" : StubServer.string(parent, "content"));
                    row.addProperty("isParentOpen", parent != null);
                }
                all.add(row);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("result", StubServer.page(all, StubServer.intParam(req, "page", 1), StubServer.intParam(req, "pageSize", 20)));
        return StubServer.Reply.json(js);
    }

    /** GET barrage /apk/paragraph/review/delete?id=: deletes one of the user's own ideas or replies. status, message. */
    private StubServer.Reply myIdeaDelete(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int id = StubServer.intParam(req, "id", 0);
        synchronized (s) {
            for (JsonObject idea : ideas) {
                if (idea.get("id").getAsInt() == id) {
                    if (idea.get("userId").getAsInt() != userId(user)) {
                        return status(false, "", "只能删除自己的想法");
                    }
                    ideas.remove(idea);
                    return status(true, "", "删除成功");
                }
            }
        }
        return status(false, "", "想法不存在");
    }

    // ---------------------------------------------------------------- chat-style stories

    /** data/reading.json's hooked stories: bookId, bookName, bookAuthor, introduce, cover, roles, chapters {chapterId, chapterName, dialogs [[roleId, text]]}. */
    private List<JsonObject> hooked() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.readJson("reading").getAsJsonArray("hooked")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject hookedBook(int bookId) throws IOException {
        for (JsonObject b : hooked()) {
            if (b.get("bookId").getAsInt() == bookId) {
                return b;
            }
        }
        return null;
    }

    private static List<JsonObject> hookedChapters(JsonObject book) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : book.getAsJsonArray("chapters")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private void hookedBookFields(StubServer.Request req, JsonObject book, JsonObject js) {
        js.addProperty("bookId", book.get("bookId").getAsInt());
        js.addProperty("bookName", StubServer.string(book, "bookName"));
        js.addProperty("bookAuthor", StubServer.string(book, "bookAuthor"));
        js.addProperty("introduce", StubServer.string(book, "introduce"));
        String cover = StubServer.absolute(req, "img", StubServer.string(book, "cover"));
        js.addProperty("iconUrl", cover);
        js.addProperty("iconUrlSmall", cover);
        js.addProperty("chapterCount", book.getAsJsonArray("chapters").size());
    }

    /** GET apk1 /2/dialog[/50{t}]/list?pageSize&pageNo: result, data {items [{bookId, bookName, introduce, iconUrl, ...}], pageCount}. */
    private StubServer.Reply hookedList(StubServer.Request req) throws IOException {
        JsonArray all = new JsonArray();
        for (JsonObject book : hooked()) {
            JsonObject js = new JsonObject();
            hookedBookFields(req, book, js);
            all.add(js);
        }
        int pageSize = StubServer.intParam(req, "pageSize", 10);
        JsonObject data = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
        data.addProperty("pageCount", (all.size() + Math.max(1, pageSize) - 1) / Math.max(1, pageSize));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/dialog/chapter1/{bookId}[?chapterId]: the story's cover data and a chapter (the first without chapterId). */
    private StubServer.Reply hookedChapter1(StubServer.Request req) throws IOException {
        JsonObject book = hookedBook(bookIdParam(req));
        if (book == null) {
            return StubServer.Reply.fail(200, "作品不存在");
        }
        List<JsonObject> chapters = hookedChapters(book);
        int chapterId = StubServer.intParam(req, "chapterId", 0);
        int index = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).get("chapterId").getAsInt() == chapterId) {
                index = i;
            }
        }
        return hookedReply(req, book, chapters, index);
    }

    /** GET apk1 /2/dialog/chapter2/{bookId}/{chapterId}?next=: the chapter after it (next=true), or that chapter itself (false). */
    private StubServer.Reply hookedChapter2(StubServer.Request req) throws IOException {
        JsonObject book = hookedBook(bookIdParam(req));
        if (book == null) {
            return StubServer.Reply.fail(200, "作品不存在");
        }
        List<JsonObject> chapters = hookedChapters(book);
        int chapterId = parseInt(req.vars.get("chapterId"));
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).get("chapterId").getAsInt() == chapterId) {
                int index = "true".equals(req.param("next", "false")) ? i + 1 : i;
                if (index >= chapters.size()) {
                    return StubServer.Reply.fail(200, "已经是最后一章了");
                }
                return hookedReply(req, book, chapters, index);
            }
        }
        return StubServer.Reply.fail(200, "章节不存在");
    }

    /**
     * A chat chapter: chapterId, chapterIndex (from 1), chapterCount, content (its name), diaList
     * [{roleId, content}], roleList [{roleId, roleName, main}], nextChapterId (-1 on the last), the
     * book's fields, visitorCount, replyCount (its chapter replies), good (likes), GoodCancel (the
     * user liked it).
     */
    private StubServer.Reply hookedReply(StubServer.Request req, JsonObject book, List<JsonObject> chapters, int index) throws IOException {
        JsonObject chapter = chapters.get(index);
        int chapterId = chapter.get("chapterId").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        hookedBookFields(req, book, js);
        js.addProperty("chapterId", chapterId);
        js.addProperty("chapterIndex", index + 1);
        js.addProperty("content", StubServer.string(chapter, "chapterName"));
        js.addProperty("nextChapterId", index + 1 < chapters.size() ? chapters.get(index + 1).get("chapterId").getAsInt() : -1);
        JsonArray dialogs = new JsonArray();
        for (JsonElement e : chapter.getAsJsonArray("dialogs")) {
            JsonObject dialog = new JsonObject();
            dialog.addProperty("roleId", e.getAsJsonArray().get(0).getAsInt());
            dialog.addProperty("content", e.getAsJsonArray().get(1).getAsString());
            dialogs.add(dialog);
        }
        js.add("diaList", dialogs);
        js.add("roleList", book.getAsJsonArray("roles").deepCopy());
        js.addProperty("volume", false);
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            Set<Integer> likes = hookedGood.getOrDefault(chapterId, new HashSet<>());
            js.addProperty("good", likes.size());
            js.addProperty("GoodCancel", user != null && likes.contains(userId(user)));
            js.addProperty("replyCount", replies(req, chapterId).size());
            js.addProperty("visitorCount", 100 + likes.size());
        }
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/dialog/chapter/{chapterId}/good?good=: likes the chapter (good=true, the app sends the new state) or takes the like back (false). Login needed. */
    private StubServer.Reply hookedGood(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int chapterId = parseInt(req.vars.get("chapterId"));
        JsonObject js = new JsonObject();
        synchronized (s) {
            Set<Integer> likes = hookedGood.computeIfAbsent(chapterId, k -> new HashSet<>());
            if ("true".equals(req.param("good", "false"))) {
                likes.add(userId(user));
            } else {
                likes.remove(userId(user));
            }
            js.addProperty("result", true);
            js.addProperty("good", likes.size());
            js.addProperty("GoodCancel", likes.contains(userId(user)));
        }
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/dialog/book/{bookId}/chapter: the story's fields and list.content [{chapterId, chapterName, volume false}]. */
    private StubServer.Reply hookedCatalogue(StubServer.Request req) throws IOException {
        JsonObject book = hookedBook(bookIdParam(req));
        if (book == null) {
            return StubServer.Reply.fail(200, "作品不存在");
        }
        JsonArray content = new JsonArray();
        for (JsonObject chapter : hookedChapters(book)) {
            JsonObject js = new JsonObject();
            js.addProperty("chapterId", chapter.get("chapterId").getAsInt());
            js.addProperty("chapterName", StubServer.string(chapter, "chapterName"));
            js.addProperty("volume", false);
            content.add(js);
        }
        JsonObject list = new JsonObject();
        list.add("content", content);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        hookedBookFields(req, book, js);
        synchronized (s) {
            js.addProperty("visitorCount", 100);
        }
        js.add("list", list);
        return StubServer.Reply.json(js);
    }
}
