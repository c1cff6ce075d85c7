/*
 * Stand-in of the app's backend (stubs/server), area: store and discovery pages, lists, ranks, categories, library and search.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Data: data/books.json (the books) and data/store.json (categories with their sortId, the word-count ranges and
 * orders of the library filters, per-book extras keyed by bookId: vip = in the monthly library, sale = sold whole;
 * the rank types, the template pages, past special subjects and this area's own shelves).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {
    private final StubServer s;

    Store(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("search", "/apk/all", this::library);
        s.get("search", "/apk/search", this::search);
        s.get("search", "/m/book/sort", this::categories);
        s.get("apk1", "/2/book/bookstore", this::categoryTabs);
        s.get("apk1", "/2/paihang/template", this::rankTemplate);
        s.get("apk1", "/2/apk/paihang/{type}", this::rankPage);
        s.get("apk1", "/2/rank/list", this::rankList);
        s.get("apk1", "/2/rank/{type}", this::rank);
        s.get("apk1", "/2/client/recomment/history/sub", this::historySubjects);
        s.get("apk1", "/2/recommend/template", this::template);
        s.get("apk1", "/2/recommend2/template", this::template);
        s.get("apk1", "/2/33/template", this::template);
        s.get("apk1", "/2/finish/template", this::template);
        s.get("apk1", "/2/xianmian/template", this::template);
        s.get("apk1", "/2/baseplace/template", this::template);
    }

    /** A shelf carrying its books under both names the app reads: list (BaseShelf) and items (the hot searches). */
    static JsonObject withItems(JsonObject shelf) {
        shelf.add("items", shelf.get("list"));
        return shelf;
    }

    // ---------------------------------------------------------------- library and search (search host)

    /**
     * GET search /apk/all: the book library. Filters: sort (a category's sortId; -1, 0 or absent: all), words
     * (a word-count range of store.json; -1: all), finish (true/false), free (true: limited-time free), vip
     * (true: the monthly library), sale (true: sold whole); order (store.json orders; 0: as listed). Paged by
     * page (from 1) and size: {status, result, data: {content[], totalPages, totalElements, number}}.
     */
    private StubServer.Reply library(StubServer.Request req) throws IOException {
        JsonObject store = s.readJson("store");
        String sortName = null;
        String sort = req.param("sort", "-1");
        if (!sort.isEmpty() && !"-1".equals(sort) && !"0".equals(sort)) {
            sortName = "";
            for (JsonElement e : store.getAsJsonArray("categories")) {
                if (StubServer.string(e.getAsJsonObject(), "sortId").equals(sort)) {
                    sortName = StubServer.string(e.getAsJsonObject(), "name");
                }
            }
        }
        JsonArray range = store.getAsJsonObject("words").getAsJsonArray(req.param("words", "-1"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : s.books().values()) {
            JsonObject extra = extra(store, book);
            if (sortName != null && !sortName.equals(StubServer.string(book, "sort"))) {
                continue;
            }
            long words = book.get("words").getAsLong();
            if (range != null && (words < range.get(0).getAsLong() || words >= range.get(1).getAsLong())) {
                continue;
            }
            if (!flag(req, "finish", book.get("finished").getAsBoolean())
                    || !flag(req, "free", book.get("xianMian").getAsBoolean())
                    || !flag(req, "vip", has(extra, "vip"))
                    || !flag(req, "sale", has(extra, "sale"))) {
                continue;
            }
            list.add(book);
        }
        Comparator<JsonObject> order = order(StubServer.string(store.getAsJsonObject("orders"), req.param("order", "0")));
        if (order != null) {
            list.sort(order);
        }
        return result(req, store, list);
    }

    /**
     * GET search /apk/search?queryString=&page=&size=[&vip=true]: the books whose name, author or category holds
     * the keyword (any case), most read first; vip=true keeps the monthly library's, finish=true/false the
     * finished or ongoing ones. Same reply as library.
     */
    private StubServer.Reply search(StubServer.Request req) throws IOException {
        JsonObject store = s.readJson("store");
        String q = req.param("queryString", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> list = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject book : s.books().values()) {
                boolean hit = StubServer.string(book, "bookName").toLowerCase(Locale.ROOT).contains(q)
                        || StubServer.string(book, "authorName").toLowerCase(Locale.ROOT).contains(q)
                        || StubServer.string(book, "sort").equals(q);
                if (hit && flag(req, "vip", has(extra(store, book), "vip"))
                        && flag(req, "finish", book.get("finished").getAsBoolean())) {
                    list.add(book);
                }
            }
        }
        list.sort(order("dianjiNum"));
        return result(req, store, list);
    }

    /** GET search /m/book/sort: the categories, data[] = {sortId, sexId, name}. */
    private StubServer.Reply categories(StubServer.Request req) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.readJson("store").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject js = new JsonObject();
            js.addProperty("sortId", c.get("sortId").getAsInt());
            js.addProperty("sexId", c.get("sexId").getAsInt());
            js.addProperty("name", StubServer.string(c, "name"));
            data.add(js);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/book/bookstore: the category home, result[] = {id (sortId), tab_name (channel), name}. */
    private StubServer.Reply categoryTabs(StubServer.Request req) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : s.readJson("store").getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject js = new JsonObject();
            js.addProperty("id", StubServer.string(c, "sortId"));
            js.addProperty("tab_name", StubServer.string(c, "tab_name"));
            js.addProperty("name", StubServer.string(c, "name"));
            result.add(js);
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** A page of books as the library beans read them (BookLibrarySortResult, MonthlyBean). */
    private StubServer.Reply result(StubServer.Request req, JsonObject store, List<JsonObject> books) {
        int size = Math.max(1, StubServer.intParam(req, "size", 20));
        int page = Math.max(1, StubServer.intParam(req, "page", 1));
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(books.size(), page * size); i++) {
            JsonObject book = books.get(i);
            JsonObject js = new JsonObject();
            js.addProperty("id", book.get("bookId").getAsInt());
            js.addProperty("book_id", book.get("bookId").getAsInt());
            js.addProperty("name", StubServer.string(book, "bookName"));
            js.addProperty("authorname", StubServer.string(book, "authorName"));
            js.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
            js.addProperty("introduce", StubServer.string(book, "content"));
            js.addProperty("sortname", StubServer.string(book, "sort"));
            js.addProperty("updatetime", StubServer.string(book, "updateTime"));
            js.addProperty("url", "");
            js.addProperty("finished", book.get("finished").getAsBoolean());
            js.addProperty("sale", has(extra(store, book), "sale"));
            js.addProperty("words", book.get("words").getAsLong());
            content.add(js);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        data.addProperty("totalPages", (books.size() + size - 1) / size);
        data.addProperty("totalElements", books.size());
        data.addProperty("number", page);
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.addProperty("result", true);
        js.addProperty("message", books.isEmpty() ? "没有找到相关书籍" : "");
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /** The store.json extras of a book, or an empty object. */
    private static JsonObject extra(JsonObject store, JsonObject book) {
        JsonObject e = store.getAsJsonObject("bookExtras").getAsJsonObject(book.get("bookId").getAsString());
        return e == null ? new JsonObject() : e;
    }

    private static boolean has(JsonObject js, String key) {
        return js.has(key) && js.get(key).getAsBoolean();
    }

    /** Whether a book's value passes the true/false parameter name; an absent or other value passes all. */
    private static boolean flag(StubServer.Request req, String name, boolean value) {
        String p = req.param(name, "");
        return !("true".equals(p) || "false".equals(p)) || Boolean.parseBoolean(p) == value;
    }

    /** The order of a store.json order name (highest first), or null to keep the books as listed. */
    private static Comparator<JsonObject> order(String name) {
        switch (name) {
            case "dianjiNum":
            case "words":
                return (a, b) -> Long.compare(b.get(name).getAsLong(), a.get(name).getAsLong());
            case "wordsAsc":
                return Comparator.comparingLong(a -> a.get("words").getAsLong());
            case "updateTime":
                return (a, b) -> StubServer.string(b, name).compareTo(StubServer.string(a, name));
            case "newest":
                return (a, b) -> Integer.compare(b.get("bookId").getAsInt(), a.get("bookId").getAsInt());
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- ranks (apk1)

    /** The books of a rank of store.json: filtered (finished, maxWords) and ordered by its orderBy. */
    private List<JsonObject> rankBooks(JsonObject rank) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject book : s.books().values()) {
            if (rank.has("finished") && rank.get("finished").getAsBoolean() != book.get("finished").getAsBoolean()) {
                continue;
            }
            if (rank.has("maxWords") && book.get("words").getAsLong() > rank.get("maxWords").getAsLong()) {
                continue;
            }
            list.add(book);
        }
        list.sort(order(StubServer.string(rank, "orderBy")));
        return list;
    }

    private JsonObject rankOf(String type) throws IOException {
        for (JsonElement e : s.readJson("store").getAsJsonArray("ranks")) {
            if (StubServer.string(e.getAsJsonObject(), "type").equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A rank's book as NewRankBeans reads it: bookId, bookName, authorName, iconUrlSmall, introduce. */
    private static JsonObject rankBean(StubServer.Request req, JsonObject book) {
        JsonObject js = new JsonObject();
        js.addProperty("bookId", book.get("bookId").getAsInt());
        js.addProperty("bookName", StubServer.string(book, "bookName"));
        js.addProperty("authorName", StubServer.string(book, "authorName"));
        js.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
        js.addProperty("introduce", StubServer.string(book, "content"));
        return js;
    }

    /** GET apk1 /2/paihang/template: the rank types, data[] = {shelfName, type, list = its first 10 books}. */
    private StubServer.Reply rankTemplate(StubServer.Request req) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.readJson("store").getAsJsonArray("ranks")) {
            JsonObject rank = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject book : rankBooks(rank)) {
                if (list.size() < 10) {
                    list.add(rankBean(req, book));
                }
            }
            JsonObject js = new JsonObject();
            js.addProperty("shelfName", StubServer.string(rank, "shelfName"));
            js.addProperty("type", rank.get("type").getAsInt());
            js.add("list", list);
            data.add(js);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/apk/paihang/{type}?pageNo=&pageSize=: a page of a rank, {list, hasNext}. */
    private StubServer.Reply rankPage(StubServer.Request req) throws IOException {
        JsonObject rank = rankOf(req.vars.get("type"));
        if (rank == null) {
            return StubServer.Reply.fail(404, "no such rank: " + req.vars.get("type"));
        }
        JsonArray all = new JsonArray();
        for (JsonObject book : rankBooks(rank)) {
            all.add(rankBean(req, book));
        }
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 10));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("list", page.get("items"));
        js.addProperty("hasNext", page.get("haveNextPage").getAsBoolean());
        return StubServer.Reply.json(js);
    }

    /** GET apk1 /2/rank/{type}: a ranked list (BookListActivity), result and data[] = its books in rank order. */
    private StubServer.Reply rank(StubServer.Request req) throws IOException {
        JsonObject rank = rankOf(req.vars.get("type"));
        if (rank == null) {
            return null; // not a book rank: a later route (the readers' rank of Reading) may take it
        }
        JsonArray data = new JsonArray();
        for (JsonObject book : rankBooks(rank)) {
            data.add(StubServer.bookJson(req, book));
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/rank/list: the ranks as one list of rows (TopFragment): per rank a heading {group: true, name,
     * type}, its first 3 books, then {more: true, name, type}; the ranks in the order of store.json's rankList.
     */
    private StubServer.Reply rankList(StubServer.Request req) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement g : s.readJson("store").getAsJsonArray("rankList")) {
            for (JsonElement type : g.getAsJsonObject().getAsJsonArray("types")) {
                JsonObject rank = rankOf(type.getAsString());
                JsonObject head = new JsonObject();
                head.addProperty("group", true);
                head.addProperty("name", StubServer.string(rank, "shelfName"));
                head.addProperty("type", rank.get("type").getAsInt());
                data.add(head);
                List<JsonObject> books = rankBooks(rank);
                for (JsonObject book : books.subList(0, Math.min(3, books.size()))) {
                    data.add(StubServer.bookJson(req, book));
                }
                JsonObject more = new JsonObject();
                more.addProperty("more", true);
                more.addProperty("name", "更多");
                more.addProperty("type", rank.get("type").getAsInt());
                data.add(more);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- pages (apk1)

    /** GET apk1 /2/client/recomment/history/sub?pageNo=&pageSize=: past special subjects, result = a page of them. */
    private StubServer.Reply historySubjects(StubServer.Request req) throws IOException {
        JsonArray all = new JsonArray();
        for (JsonElement e : s.readJson("store").getAsJsonArray("historySubjects")) {
            JsonObject subject = e.getAsJsonObject().deepCopy();
            for (JsonElement d : subject.getAsJsonArray("datas")) {
                JsonObject item = d.getAsJsonObject();
                item.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(item, "imgUrl")));
            }
            all.add(subject);
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.add("result", StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 20)));
        return StubServer.Reply.json(js);
    }

    /**
     * GET apk1 /2/{name}/template (recommend, recommend2, 33, finish, xianmian, baseplace?page=): a template page of store.json,
     * result, status 1 and data[] = its shelves, each with the numeric layoutId of the older pages
     * (ShelfViewCreator.EnumShelfLayoutType) that the template gives it.
     */
    private StubServer.Reply template(StubServer.Request req) throws IOException {
        String name = req.path.substring("/2/".length(), req.path.length() - "/template".length());
        JsonObject templates = s.readJson("store").getAsJsonObject("templates");
        JsonArray ids = templates.getAsJsonArray(name + "/" + req.param("page", ""));
        if (ids == null) {
            ids = templates.getAsJsonArray(name);
        }
        JsonObject defs = s.shelfDefs();
        JsonArray data = new JsonArray();
        for (JsonElement e : ids) {
            String id = StubServer.string(e.getAsJsonObject(), "shelf");
            JsonObject def = defs.getAsJsonObject(id);
            if (def != null) {
                JsonObject shelf = s.shelf(req, id, def);
                shelf.addProperty("layoutId", e.getAsJsonObject().get("layoutId").getAsInt());
                data.add(shelf);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", 1);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }
}
