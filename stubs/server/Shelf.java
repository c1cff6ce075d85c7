/*
 * Stand-in of the app's backend (stubs/server), area: the bookshelf, follow and unfollow, reading history.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Each user's server shelf starts from data/shelf.json (userId -> followed bookIds, newest first) and then
 * lives in memory: follow adds, unfollow removes. The shelf check compares the app's shelf (the MD5 of its
 * sorted ids) with it and names the books updated since the app's last check; the book check answers a
 * book's catalogue from the chapter data of data/reading.json (per bookId its volumes and chapters) when
 * that file is there, and an empty catalogue otherwise.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.NoSuchFileException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

final class Shelf {
    private final StubServer s;
    /** The users' shelves by userId: bookIds, newest first. Lock this to use. */
    private Map<Integer, List<Integer>> shelves;

    Shelf(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/book/follow/{bookId}", this::follow);
        s.get("apk1", "/2/ios/shelf/check", this::shelfCheck);
        s.get("apk1", "/2/ios/book/check/{bookId}", this::bookCheck);
    }

    /** The shelf of a user, read from data/shelf.json the first time. Call with this locked. */
    private List<Integer> shelfOf(int userId) throws IOException {
        if (shelves == null) {
            shelves = new HashMap<>();
            JsonObject data = s.readJson("shelf").getAsJsonObject("shelves");
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    ids.add(id.getAsInt());
                }
                shelves.put(Integer.parseInt(e.getKey()), ids);
            }
        }
        return shelves.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** The app's answer to a request without a session: it logs out and offers the login. */
    private static StubServer.Reply notLoggedIn() {
        JsonObject js = new JsonObject();
        js.addProperty("result", false);
        js.addProperty("code", "ac-62");
        js.addProperty("message", "请先登录");
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/book/follow/{bookId}?add=true|false: puts the book on the logged-in user's shelf
     * (at its head) or takes it off. add is true when absent (SNDreamBookDetailFragment sends none).
     * Answers result, and on adding data = the book as BookService.getBook(JSONObject) reads it.
     */
    private StubServer.Reply follow(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        int bookId;
        try {
            bookId = Integer.parseInt(req.vars.get("bookId"));
        } catch (NumberFormatException e) {
            return StubServer.Reply.fail(200, "书籍不存在");
        }
        JsonObject book = s.books().get(bookId);
        if (book == null) {
            return StubServer.Reply.fail(200, "书籍不存在");
        }
        boolean add = !"false".equals(req.param("add", "true"));
        synchronized (this) {
            List<Integer> shelf = shelfOf(user.get("userId").getAsInt());
            shelf.remove(Integer.valueOf(bookId));
            if (add) {
                shelf.add(0, bookId);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("code", "sys-200");
        js.addProperty("message", add ? "加入书架成功" : "已移出书架");
        if (add) {
            js.add("data", shelfBook(req, book));
        }
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/ios/shelf/check?md5=&time=: ShelfCheckService's shelf check. md5 is the MD5 of the
     * app's shelf ids as BookService.getBookShelfIdsStr() writes them (sorted, "[1, 2]", "" when
     * empty), time the millis of its last check (0 at first). When the shelves differ or a book of
     * the shelf was updated after time, shelfList holds the server shelf (the app deletes what is not
     * in it and checks what it lacks) and newBookList the books updated after time; an empty shelfList
     * means nothing changed. millis is the time of this check.
     */
    private StubServer.Reply shelfCheck(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        List<Integer> ids;
        synchronized (this) {
            ids = new ArrayList<>(shelfOf(user.get("userId").getAsInt()));
        }
        long time;
        try {
            time = Long.parseLong(req.param("time", "0").trim());
        } catch (NumberFormatException e) {
            time = 0;
        }
        Map<Integer, JsonObject> books = s.books();
        JsonArray newBookList = new JsonArray();
        for (int id : ids) {
            JsonObject book = books.get(id);
            if (book != null && updateMillis(book) > time) {
                newBookList.add(id);
            }
        }
        int[] sorted = ids.stream().mapToInt(Integer::intValue).sorted().toArray();
        String idsStr = sorted.length == 0 ? "" : Arrays.toString(sorted);
        boolean same = md5(idsStr).equals(req.param("md5", ""));
        JsonArray shelfList = new JsonArray();
        if (!same || newBookList.size() > 0) {
            for (int id : ids) {
                shelfList.add(id);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", true);
        js.addProperty("code", "sys-200");
        js.addProperty("consistent", same);
        js.add("shelfList", shelfList);
        js.add("newBookList", newBookList);
        js.addProperty("millis", System.currentTimeMillis());
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/ios/book/check/{bookId}?md5=&chapterCount=&time=: ShelfCheckService's book check.
     * md5 and chapterCount describe the app's stored catalogue ([{"volumeId":[chapterIds]}], one count
     * per volume and per chapter). consistent is true when it equals the server's; otherwise list holds
     * the whole catalogue ({volumeId, volumeName, chapterList[{chapterId, chapterName, vip, price}]})
     * and the app replaces its own. book is the book with its last chapter.
     */
    private StubServer.Reply bookCheck(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject book;
        try {
            book = s.books().get(Integer.parseInt(req.vars.get("bookId")));
        } catch (NumberFormatException e) {
            book = null;
        }
        if (book == null) {
            return StubServer.Reply.fail(200, "书籍不存在");
        }
        JsonArray volumes = volumes(book.get("bookId").getAsInt());
        StringBuilder catalog = new StringBuilder();
        int count = 0;
        JsonArray list = new JsonArray();
        for (JsonElement v : volumes) {
            JsonObject volume = v.getAsJsonObject();
            count++;
            JsonArray chapterList = new JsonArray();
            StringBuilder chapterIds = new StringBuilder();
            for (JsonElement c : volume.getAsJsonArray("chapters")) {
                JsonObject chapter = c.getAsJsonObject();
                count++;
                chapterIds.append(chapterIds.length() == 0 ? "" : ",").append(chapter.get("chapterId").getAsInt());
                JsonObject js = new JsonObject();
                js.addProperty("chapterId", chapter.get("chapterId").getAsInt());
                js.addProperty("chapterName", StubServer.string(chapter, "chapterName"));
                js.addProperty("vip", chapter.has("vip") && chapter.get("vip").getAsBoolean());
                js.addProperty("price", chapter.has("price") ? chapter.get("price").getAsInt() : 0);
                chapterList.add(js);
            }
            // the app's JSONArray/JSONObject text: [{"10011":[100101,100102]},{}] (an empty volume is {})
            catalog.append(catalog.length() == 0 ? "[" : ",");
            catalog.append(chapterIds.length() == 0 ? "{}" : "{\"" + volume.get("volumeId").getAsInt() + "\":[" + chapterIds + "]}");
            JsonObject js = new JsonObject();
            js.addProperty("volumeId", volume.get("volumeId").getAsInt());
            js.addProperty("volumeName", StubServer.string(volume, "volumeName"));
            js.add("chapterList", chapterList);
            list.add(js);
        }
        if (catalog.length() > 0) {
            catalog.append("]");
        }
        boolean consistent = md5(catalog.toString()).equals(req.param("md5", ""))
                && String.valueOf(count).equals(req.param("chapterCount", ""));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("consistent", consistent);
        js.add("list", consistent ? new JsonArray() : list);
        js.add("book", shelfBook(req, book));
        return StubServer.Reply.json(js);
    }

    /**
     * A book as the shelf stores it (BookService.getBook(JSONObject)): bookId, name, author, authorId,
     * iconUrlSmall, introduce, finished 0/1, lastChapterId, lastChapterName, updateTime in millis,
     * bookStatus.
     */
    private JsonObject shelfBook(StubServer.Request req, JsonObject book) throws IOException {
        JsonObject js = new JsonObject();
        js.addProperty("bookId", book.get("bookId").getAsInt());
        js.addProperty("name", StubServer.string(book, "bookName"));
        js.addProperty("author", StubServer.string(book, "authorName"));
        js.addProperty("authorId", book.has("authorId") ? book.get("authorId").getAsInt() : 0);
        js.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
        js.addProperty("introduce", StubServer.string(book, "content"));
        js.addProperty("finished", book.get("finished").getAsBoolean() ? 1 : 0);
        JsonObject last = null;
        for (JsonElement v : volumes(book.get("bookId").getAsInt())) {
            for (JsonElement c : v.getAsJsonObject().getAsJsonArray("chapters")) {
                last = c.getAsJsonObject();
            }
        }
        js.addProperty("lastChapterId", last == null ? 0 : last.get("chapterId").getAsInt());
        js.addProperty("lastChapterName", last == null ? "" : StubServer.string(last, "chapterName"));
        js.addProperty("updateTime", updateMillis(book));
        js.addProperty("bookStatus", 0);
        return js;
    }

    /** The volumes of a book in data/reading.json ({volumeId, volumeName, chapters}), none without that file. */
    private JsonArray volumes(int bookId) throws IOException {
        JsonObject reading;
        try {
            reading = s.readJson("reading");
        } catch (NoSuchFileException e) {
            return new JsonArray();
        }
        JsonObject books = reading.getAsJsonObject("books");
        JsonObject book = books == null ? null : books.getAsJsonObject(String.valueOf(bookId));
        return book == null || !book.has("volumes") ? new JsonArray() : book.getAsJsonArray("volumes");
    }

    /** A book's updateTime ("yyyy-MM-dd HH:mm:ss", Beijing time) in millis. */
    private static long updateMillis(JsonObject book) {
        String time = StubServer.string(book, "updateTime");
        if (time.isEmpty()) {
            return 0;
        }
        return LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
