/*
 * Stand-in of the app's backend (stubs/server), area: comics: home, lists, ranks, detail, chapters, pages, donations.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Data: data/comics.json (comics with their chapters, categories, rank and template definitions, donation
 * types, the donations and collections there at start) and the page images under data/img/comics. What
 * requests change (collections, bought chapters, the last read chapter, likes, donations, balances) stays
 * in memory for the server's life. A chapter with a price is paid: its pages are served only to a logged-in
 * user who bought it, and buying (pay=one) takes the price from the user's balance.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Comics {
    private final StubServer s;

    /** data/comics.json, read once. */
    private JsonObject data;
    /** userId to the comics on the user's server shelf. */
    private final Map<Integer, Set<Integer>> collects = new HashMap<>();
    /** userId to the paid chapters the user bought. */
    private final Map<Integer, Set<Integer>> bought = new HashMap<>();
    /** userId to comicId to the chapter last read. */
    private final Map<Integer, Map<Integer, Integer>> lastRead = new HashMap<>();
    /** chapterId to the users who liked it. */
    private final Map<Integer, Set<Integer>> goods = new HashMap<>();
    /** comicId to userId to the coins donated, in order of the first donation. */
    private final Map<Integer, Map<Integer, Integer>> donations = new HashMap<>();

    Comics(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/comic/cartoon/recommend/{templateId}/template", this::template);
        s.get("apk1", "/2/comic/cartoon/update", this::updates);
        s.get("apk1", "/2/comic/cartoon/sort/type", this::sortTypes);
        s.get("apk1", "/2/comic/cartoon/sort/list/{sortType}", this::sortList);
        s.get("apk1", "/2/comic/home/{rankType}/list", this::rankList);
        s.get("apk1", "/2/comic/cartoon/collect/action/{comicId}", this::collect);
        s.get("apk1", "/2/comic/cartoon/{comicId}", this::detail);
        s.get("apk1", "/2/comic/chapter/list/{comicId}", this::chapterList);
        s.get("apk1", "/2/comic/chapter/content/{comicId}/{chapterId}", this::content);
        s.get("review", "/apk/review/110/{chapterId}/good", this::good);
        s.get("apk1", "/2/donate/object/108/donateType", this::donateType);
        s.post("apk1", "/2/donate/object/108/{comicId}/donate", this::donate);
        s.get("apk1", "/2/donate/donateRankList/108/{comicId}", this::donateRank);
    }

    // ---------------------------------------------------------------- data

    private synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = s.readJson("comics");
            for (JsonElement e : data.getAsJsonArray("donations")) {
                JsonObject d = e.getAsJsonObject();
                donations.computeIfAbsent(d.get("comicId").getAsInt(), k -> new LinkedHashMap<>())
                        .merge(d.get("userId").getAsInt(), d.get("money").getAsInt(), Integer::sum);
            }
            for (JsonElement e : data.getAsJsonArray("collects")) {
                JsonObject c = e.getAsJsonObject();
                collects.computeIfAbsent(c.get("userId").getAsInt(), k -> new HashSet<>()).add(c.get("comicId").getAsInt());
            }
        }
        return data;
    }

    private List<JsonObject> comics() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("comics")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject comic(int comicId) throws IOException {
        for (JsonObject comic : comics()) {
            if (comic.get("id").getAsInt() == comicId) {
                return comic;
            }
        }
        return null;
    }

    private static List<JsonObject> chapters(JsonObject comic) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : comic.getAsJsonArray("chapters")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static boolean free(JsonObject chapter) {
        return chapter.get("price").getAsInt() == 0;
    }

    private static long updateMillis(JsonObject comic) {
        return LocalDateTime.parse(StubServer.string(comic, "updateTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String sortDesc(int value) throws IOException {
        for (JsonElement e : data().getAsJsonArray("sorts")) {
            if (e.getAsJsonObject().get("value").getAsInt() == value) {
                return StubServer.string(e.getAsJsonObject(), "desc");
            }
        }
        return "";
    }

    /** The comics sorted by "readPV" or "updateTime", highest first. */
    private List<JsonObject> ordered(String order) throws IOException {
        List<JsonObject> list = comics();
        Comparator<JsonObject> by = "updateTime".equals(order)
                ? Comparator.comparingLong(Comics::updateMillis)
                : Comparator.comparingLong(c -> c.get("readPV").getAsLong());
        list.sort(by.reversed());
        return list;
    }

    private static JsonObject chapterRef(JsonObject chapter) {
        JsonObject js = new JsonObject();
        js.addProperty("id", chapter.get("id").getAsInt());
        js.addProperty("name", StubServer.string(chapter, "name"));
        js.addProperty("free", free(chapter));
        return js;
    }

    private static JsonObject lastChapter(JsonObject comic) {
        List<JsonObject> chapters = chapters(comic);
        return chapterRef(chapters.get(chapters.size() - 1));
    }

    /** A comic as the home lists and ranks read it (bookId, bookName, covers, sort, content, lastChapter...). */
    private JsonObject item(StubServer.Request req, JsonObject comic) throws IOException {
        int id = comic.get("id").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("id", id);
        js.addProperty("name", StubServer.string(comic, "name"));
        js.addProperty("bookId", id);
        js.addProperty("bookName", StubServer.string(comic, "name"));
        js.addProperty("authorName", StubServer.string(comic.getAsJsonObject("author"), "name"));
        js.addProperty("content", StubServer.string(comic, "introduce"));
        js.addProperty("sort", sortDesc(comic.get("sort").getAsInt()));
        js.addProperty("icon", cover(req, comic));
        js.addProperty("iconUrlMedium", cover(req, comic));
        js.addProperty("imageUrl", StubServer.absolute(req, "img", "comics/banner/" + id + ".png"));
        js.addProperty("readPV", comic.get("readPV").getAsLong());
        js.add("lastChapter", lastChapter(comic));
        return js;
    }

    private static String cover(StubServer.Request req, JsonObject comic) {
        return StubServer.absolute(req, "img", "comics/cover/" + comic.get("id").getAsInt() + ".png");
    }

    /** A comic as ComicService.getComic(JSONObject) and the detail header read it. */
    private JsonObject cartoon(StubServer.Request req, JsonObject comic, Integer userId) throws IOException {
        int id = comic.get("id").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("id", id);
        js.addProperty("name", StubServer.string(comic, "name"));
        js.addProperty("icon", cover(req, comic));
        js.addProperty("introduce", StubServer.string(comic, "introduce"));
        js.addProperty("sortDesc", sortDesc(comic.get("sort").getAsInt()));
        js.addProperty("readPV", comic.get("readPV").getAsLong());
        js.addProperty("updateTime", updateMillis(comic));
        js.addProperty("finished", comic.get("finished").getAsInt());
        js.addProperty("bookStatus", 0);
        js.add("lastChapter", lastChapter(comic));
        js.add("user", comic.getAsJsonObject("author").deepCopy());
        synchronized (this) {
            Integer read = userId == null ? null : lastRead.getOrDefault(userId, Map.of()).get(id);
            js.addProperty("lastReadChapterId", read == null ? chapters(comic).get(0).get("id").getAsInt() : read);
            // 0: on the user's shelf
            js.addProperty("favoriteStatus", userId != null && collects.getOrDefault(userId, Set.of()).contains(id) ? 0 : 1);
        }
        return js;
    }

    private Integer userId(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        return user == null ? null : user.get("userId").getAsInt();
    }

    private static JsonObject notLoggedIn(String flag, JsonElement value) {
        JsonObject js = new JsonObject();
        js.add(flag, value);
        js.addProperty("code", "ac-62");
        js.addProperty("message", "请先登录");
        return js;
    }

    /** The user's balance in coins (users.json "money", a string). Call with s locked. */
    private static int coins(JsonObject user) {
        try {
            return (int) Double.parseDouble(StubServer.string(user, "money"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- home, lists, ranks

    /**
     * GET apk1 /2/comic/cartoon/recommend/{templateId}/template: the shelves of a template of data/comics.json
     * (19: the comic home, 24: the reader's end-of-comic recommendations), each with the top "count" comics by
     * its order: status 1, data[i] = {shelfId, shelfName, layoutId, list[]}.
     */
    private StubServer.Reply template(StubServer.Request req) throws IOException {
        JsonArray def = data().getAsJsonObject("templates").getAsJsonArray(req.vars.get("templateId"));
        if (def == null) {
            return StubServer.Reply.fail(200, "no such template");
        }
        JsonArray shelves = new JsonArray();
        for (JsonElement e : def) {
            JsonObject d = e.getAsJsonObject();
            JsonObject shelf = new JsonObject();
            shelf.addProperty("shelfId", StubServer.string(d, "shelfId"));
            shelf.addProperty("shelfName", StubServer.string(d, "shelfName"));
            shelf.addProperty("layoutId", d.get("layoutId").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject comic : ordered(StubServer.string(d, "order"))) {
                if (list.size() < d.get("count").getAsInt()) {
                    list.add(item(req, comic));
                }
            }
            shelf.add("list", list);
            shelves.add(shelf);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", 1);
        js.add("data", shelves);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/comic/cartoon/update: the latest updated comics ("updateCount" of them), newest first. */
    private StubServer.Reply updates(StubServer.Request req) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonObject comic : ordered("updateTime")) {
            if (list.size() < data().get("updateCount").getAsInt()) {
                list.add(item(req, comic));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", list);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/comic/cartoon/sort/type: the categories, data[i] = {value, desc, imgUrl}. */
    private StubServer.Reply sortTypes(StubServer.Request req) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("sorts")) {
            JsonObject sort = e.getAsJsonObject();
            JsonObject js = new JsonObject();
            js.addProperty("value", sort.get("value").getAsInt());
            js.addProperty("desc", StubServer.string(sort, "desc"));
            js.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(sort, "img")));
            list.add(js);
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", list);
        return StubServer.Reply.json(js);
    }

    private static int pageCount(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    /** GET apk1 /2/comic/cartoon/sort/list/{sortType}?pageSize&page: the comics of a category, most read first. */
    private StubServer.Reply sortList(StubServer.Request req) throws IOException {
        int sortType = Integer.parseInt(req.vars.get("sortType"));
        JsonArray all = new JsonArray();
        for (JsonObject comic : ordered("readPV")) {
            if (comic.get("sort").getAsInt() == sortType) {
                all.add(item(req, comic));
            }
        }
        int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 12));
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "page", 1), pageSize);
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", page.get("items"));
        js.addProperty("pageCount", pageCount(all.size(), pageSize));
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/comic/home/{rankType}/list?pageSize&page: a rank of data/comics.json "ranks" (its order, only
     * free or finished comics where it says so): status 1, data[0] = {list[], pageCount}.
     */
    private StubServer.Reply rankList(StubServer.Request req) throws IOException {
        JsonObject rank = data().getAsJsonObject("ranks").getAsJsonObject(req.vars.get("rankType"));
        if (rank == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 0);
            js.addProperty("message", "没有这个榜单");
            return StubServer.Reply.json(js);
        }
        boolean onlyFree = rank.has("free") && rank.get("free").getAsBoolean();
        boolean onlyFinished = rank.has("finished") && rank.get("finished").getAsBoolean();
        JsonArray all = new JsonArray();
        for (JsonObject comic : ordered(StubServer.string(rank, "order"))) {
            boolean allFree = chapters(comic).stream().allMatch(Comics::free);
            if ((!onlyFree || allFree) && (!onlyFinished || comic.get("finished").getAsInt() == 1)) {
                all.add(item(req, comic));
            }
        }
        int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 10));
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "page", 1), pageSize);
        JsonObject entry = new JsonObject();
        entry.add("list", page.get("items"));
        entry.addProperty("pageCount", pageCount(all.size(), pageSize));
        JsonArray dataArr = new JsonArray();
        dataArr.add(entry);
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", dataArr);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- detail, collect, chapters

    /**
     * GET apk1 /2/comic/cartoon/{comicId}: status 1, data = {carton (the comic, with favoriteStatus 0 when it
     * is on the user's shelf and the user's lastReadChapterId), chapterList[] {id, name, free}}.
     */
    private StubServer.Reply detail(StubServer.Request req) throws IOException {
        JsonObject comic = comic(Integer.parseInt(req.vars.get("comicId")));
        if (comic == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 0);
            js.addProperty("message", "漫画不存在");
            return StubServer.Reply.json(js);
        }
        JsonObject d = new JsonObject();
        d.add("carton", cartoon(req, comic, userId(req)));
        JsonArray chapters = new JsonArray();
        for (JsonObject chapter : chapters(comic)) {
            chapters.add(chapterRef(chapter));
        }
        d.add("chapterList", chapters);
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", d);
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/comic/cartoon/collect/action/{comicId}: puts the comic on the user's shelf or takes it off:
     * status 1, data = {status (0 now on the shelf, 1 taken off), cartoon}. Logged out: status 0, ac-62.
     */
    private StubServer.Reply collect(StubServer.Request req) throws IOException {
        Integer userId = userId(req);
        if (userId == null) {
            JsonObject js = notLoggedIn("result", new com.google.gson.JsonPrimitive(false));
            js.addProperty("status", 0);
            return StubServer.Reply.json(js);
        }
        JsonObject comic = comic(Integer.parseInt(req.vars.get("comicId")));
        if (comic == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 0);
            js.addProperty("message", "漫画不存在");
            return StubServer.Reply.json(js);
        }
        int id = comic.get("id").getAsInt();
        boolean added;
        synchronized (this) {
            Set<Integer> shelf = collects.computeIfAbsent(userId, k -> new HashSet<>());
            added = shelf.add(id);
            if (!added) {
                shelf.remove(id);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("status", added ? 0 : 1);
        d.add("cartoon", cartoon(req, comic, userId));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", 1);
        js.addProperty("code", "sys-200");
        js.addProperty("message", added ? "收藏成功" : "取消收藏");
        js.add("data", d);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/comic/chapter/list/{comicId}?asc=: status 1, data.list[] {id, name, free}, ascending unless asc=false. */
    private StubServer.Reply chapterList(StubServer.Request req) throws IOException {
        JsonObject comic = comic(Integer.parseInt(req.vars.get("comicId")));
        if (comic == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 0);
            js.addProperty("message", "漫画不存在");
            return StubServer.Reply.json(js);
        }
        List<JsonObject> chapters = chapters(comic);
        if ("false".equals(req.param("asc", "true"))) {
            java.util.Collections.reverse(chapters);
        }
        JsonArray list = new JsonArray();
        for (JsonObject chapter : chapters) {
            list.add(chapterRef(chapter));
        }
        JsonObject d = new JsonObject();
        d.add("list", list);
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.add("data", d);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- reading

    /**
     * GET apk1 /2/comic/chapter/content/{comicId}/{chapterId}[?pay=one]: a chapter's pages. Chapter 0 is the
     * user's last read chapter (the first one when none). -1 stands for no previous/next chapter.
     * A free chapter, or a paid one the user bought: status 1, preChapterId, nextChapterId, chapter {id, name,
     * content[] page URLs}, type {value 2}, review {isGood, goodCount}, accounts {balance, shell}.
     * A paid chapter not bought: status 0, data {noPay, chapterId, chapterName, preChapterId, nextChapterId,
     * chapterPrice, balance (coins / 100), shell, isLogin, isBalanceNotEnough}. pay=one buys it first when the
     * user is logged in and the balance (or else the shell) covers the price.
     */
    private StubServer.Reply content(StubServer.Request req) throws IOException {
        JsonObject comic = comic(Integer.parseInt(req.vars.get("comicId")));
        if (comic == null) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 2);
            js.addProperty("message", "漫画不存在");
            return StubServer.Reply.json(js);
        }
        int comicId = comic.get("id").getAsInt();
        JsonObject user = s.sessionUser(req);
        Integer userId = user == null ? null : user.get("userId").getAsInt();
        List<JsonObject> chapters = chapters(comic);
        int chapterId = Integer.parseInt(req.vars.get("chapterId"));
        if (chapterId == 0) {
            synchronized (this) {
                Integer read = userId == null ? null : lastRead.getOrDefault(userId, Map.of()).get(comicId);
                chapterId = read == null ? chapters.get(0).get("id").getAsInt() : read;
            }
        }
        int index = -1;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).get("id").getAsInt() == chapterId) {
                index = i;
            }
        }
        if (index < 0) {
            JsonObject js = new JsonObject();
            js.addProperty("status", 2);
            js.addProperty("message", "章节不存在");
            return StubServer.Reply.json(js);
        }
        JsonObject chapter = chapters.get(index);
        int pre = index == 0 ? -1 : chapters.get(index - 1).get("id").getAsInt();
        int next = index == chapters.size() - 1 ? -1 : chapters.get(index + 1).get("id").getAsInt();
        int price = chapter.get("price").getAsInt();

        boolean readable;
        int balance;
        double shell;
        synchronized (s) {
            readable = free(chapter) || (userId != null && bought.getOrDefault(userId, Set.of()).contains(chapterId));
            if (!readable && userId != null && "one".equals(req.param("pay", ""))) {
                if (coins(user) >= price) {
                    user.addProperty("money", String.valueOf(coins(user) - price));
                    readable = true;
                } else if (user.get("shell").getAsDouble() >= price) {
                    user.addProperty("shell", user.get("shell").getAsDouble() - price);
                    readable = true;
                }
                if (readable) {
                    synchronized (this) {
                        bought.computeIfAbsent(userId, k -> new HashSet<>()).add(chapterId);
                    }
                }
            }
            balance = user == null ? 0 : coins(user);
            shell = user == null ? 0 : user.get("shell").getAsDouble();
        }
        if (!readable) {
            JsonObject d = new JsonObject();
            d.addProperty("noPay", true);
            d.addProperty("chapterId", chapterId);
            d.addProperty("chapterName", StubServer.string(chapter, "name"));
            d.addProperty("preChapterId", pre);
            d.addProperty("nextChapterId", next);
            d.addProperty("chapterPrice", price);
            d.addProperty("balance", balance / 100.0);
            d.addProperty("shell", shell);
            d.addProperty("isLogin", userId != null);
            d.addProperty("isBalanceNotEnough", balance < price && shell < price);
            JsonObject js = new JsonObject();
            js.addProperty("status", 0);
            js.addProperty("message", userId == null ? "付费章节，请先登录" : "付费章节，请购买后阅读");
            js.add("data", d);
            return StubServer.Reply.json(js);
        }

        boolean isGood;
        int goodCount;
        synchronized (this) {
            if (userId != null) {
                lastRead.computeIfAbsent(userId, k -> new HashMap<>()).put(comicId, chapterId);
            }
            Set<Integer> likes = goods.getOrDefault(chapterId, Set.of());
            isGood = userId != null && likes.contains(userId);
            goodCount = likes.size();
        }
        JsonArray pages = new JsonArray();
        for (int p = 1; p <= chapter.get("pages").getAsInt(); p++) {
            pages.add(StubServer.absolute(req, "img", "comics/page/" + chapterId + "/" + p + ".png"));
        }
        JsonObject ch = new JsonObject();
        ch.addProperty("id", chapterId);
        ch.addProperty("name", StubServer.string(chapter, "name"));
        ch.add("content", pages);
        JsonObject type = new JsonObject();
        type.addProperty("value", 2);
        JsonObject review = new JsonObject();
        review.addProperty("isGood", isGood);
        review.addProperty("goodCount", goodCount);
        JsonObject accounts = new JsonObject();
        accounts.addProperty("balance", balance / 100.0);
        accounts.addProperty("shell", shell);
        JsonObject js = new JsonObject();
        js.addProperty("status", 1);
        js.addProperty("preChapterId", pre);
        js.addProperty("nextChapterId", next);
        js.add("chapter", ch);
        js.add("type", type);
        js.add("review", review);
        js.add("accounts", accounts);
        return StubServer.Reply.json(js);
    }

    /**
     * GET review /apk/review/110/{chapterId}/good?good=: likes a comic chapter, or takes the like back when the
     * user liked it before: status true, goodCancel (true: now liked), good (the count). Logged out: status false.
     */
    private StubServer.Reply good(StubServer.Request req) throws IOException {
        Integer userId = userId(req);
        if (userId == null) {
            return StubServer.Reply.json(notLoggedIn("status", new com.google.gson.JsonPrimitive(false)));
        }
        int chapterId = Integer.parseInt(req.vars.get("chapterId"));
        boolean liked;
        int count;
        synchronized (this) {
            Set<Integer> likes = goods.computeIfAbsent(chapterId, k -> new HashSet<>());
            liked = likes.add(userId);
            if (!liked) {
                likes.remove(userId);
            }
            count = likes.size();
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.addProperty("goodCancel", liked);
        js.addProperty("good", count);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- donations

    /**
     * GET apk1 /2/donate/object/108/donateType: the logged-in user's account for donating: result true, data =
     * {balance (coins / 100), shell, userVO {name}, list[] {type, name, value (price in coins)}}.
     */
    private StubServer.Reply donateType(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.json(notLoggedIn("result", new com.google.gson.JsonPrimitive(false)));
        }
        JsonObject d = new JsonObject();
        synchronized (s) {
            d.addProperty("balance", coins(user) / 100.0);
            d.addProperty("shell", user.get("shell").getAsDouble());
            JsonObject vo = new JsonObject();
            vo.addProperty("userId", user.get("userId").getAsInt());
            vo.addProperty("name", StubServer.string(user, "name"));
            d.add("userVO", vo);
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("donateTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject js = new JsonObject();
            js.addProperty("type", t.get("type").getAsInt());
            js.addProperty("name", StubServer.string(t, "name"));
            js.addProperty("value", t.get("price").getAsInt());
            types.add(js);
        }
        d.add("list", types);
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", d);
        return StubServer.Reply.json(js);
    }

    /**
     * POST apk1 /2/donate/object/108/{comicId}/donate (type, inputCount): takes price x count coins from the
     * user's balance and adds them to the user's donations to the comic: status true; status false with a
     * message when logged out, the type or count is wrong or the balance is too low.
     */
    private StubServer.Reply donate(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.json(notLoggedIn("status", new com.google.gson.JsonPrimitive(false)));
        }
        JsonObject comic = comic(Integer.parseInt(req.vars.get("comicId")));
        Map<String, String> form = req.form();
        int type;
        int count;
        try {
            type = Integer.parseInt(form.getOrDefault("type", ""));
            count = Integer.parseInt(form.getOrDefault("inputCount", ""));
        } catch (NumberFormatException e) {
            type = 0;
            count = 0;
        }
        int price = 0;
        for (JsonElement e : data().getAsJsonArray("donateTypes")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                price = e.getAsJsonObject().get("price").getAsInt();
            }
        }
        JsonObject js = new JsonObject();
        if (comic == null || price == 0 || count < 1) {
            js.addProperty("status", false);
            js.addProperty("message", "打赏参数错误");
            return StubServer.Reply.json(js);
        }
        int cost = price * count;
        synchronized (s) {
            if (coins(user) < cost) {
                js.addProperty("status", false);
                js.addProperty("code", "ac-17");
                js.addProperty("message", "余额不足，请先充值");
                return StubServer.Reply.json(js);
            }
            user.addProperty("money", String.valueOf(coins(user) - cost));
        }
        int userId = user.get("userId").getAsInt();
        synchronized (this) {
            donations.computeIfAbsent(comic.get("id").getAsInt(), k -> new LinkedHashMap<>()).merge(userId, cost, Integer::sum);
        }
        js.addProperty("status", true);
        js.addProperty("code", "sys-200");
        js.addProperty("message", "打赏成功");
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/donate/donateRankList/108/{comicId}?page&pageSize: the donors of a comic, most coins first:
     * result true, drf[] {userVO {name, iconUrlSmall}, money}.
     */
    private StubServer.Reply donateRank(StubServer.Request req) throws IOException {
        data();
        int comicId = Integer.parseInt(req.vars.get("comicId"));
        List<Map.Entry<Integer, Integer>> donors;
        synchronized (this) {
            donors = new ArrayList<>(donations.getOrDefault(comicId, Map.of()).entrySet());
        }
        donors.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JsonArray all = new JsonArray();
        synchronized (s) {
            for (Map.Entry<Integer, Integer> donor : donors) {
                for (JsonObject user : s.users()) {
                    if (user.get("userId").getAsInt() == donor.getKey()) {
                        JsonObject vo = new JsonObject();
                        vo.addProperty("userId", donor.getKey());
                        vo.addProperty("name", StubServer.string(user, "name"));
                        vo.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
                        JsonObject js = new JsonObject();
                        js.add("userVO", vo);
                        js.addProperty("money", donor.getValue());
                        all.add(js);
                    }
                }
            }
        }
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "page", 1), StubServer.intParam(req, "pageSize", 20));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("drf", page.get("items"));
        return StubServer.Reply.json(js);
    }
}
