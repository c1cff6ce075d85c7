/*
 * Stand-in of the app's backend (stubs/server), area: book detail, votes, reviews, fans, user and author pages, book lists.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Data: data/detail.json (authors' user ids, public profiles of authors, per-book counts, tickets, fan points,
 * follows, public shelves, the first reviews and replies), read once; what users send (votes, reviews, replies,
 * likes, follows) changes that state in memory for the server's life. Every handler works under the server's lock.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Answers requests for book details, votes, reviews, replies, likes, fan boards, home pages,
 * shelves and follows from the JSON held in the data field, which data() loads on its first call
 * and which is then changed in place. routes() binds each path on the apk1 or review host to one
 * handler here. A vote takes one ticket from the user's tickets entry, adds one to the book's
 * tuijianNum or zuanShiNum, and adds 10 or 100 points under the user's id in fans. fanRanking
 * sorts those points highest first, with ties going to the lower user id, and its order feeds the
 * fans board, the detail page's top three and the viewer's myFans entry. A new review id is one
 * past the highest in reviews, and at least 101; a new reply id is one past the highest across
 * replies and chapterReplies, and at least 501. Follows are stored as [follower, followed] pairs,
 * which following() reads one way and followers() the other.
 */
final class Detail {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Reply target types of the review host: 4 a chapter, 6 a review, 7 a reply. */
    private static final int REVIEW = 6, REPLY = 7;
    /** Shortest review the server takes. */
    private static final int REVIEW_MIN_LENGTH = 5;
    /** Fan points a vote gives: a recommendation ticket, a diamond ticket. */
    private static final int SUPPORT_POINTS = 10, MONTHLY_POINTS = 100;
    /** Fan ranks by the points they start at. */
    private static final int[] RANK_POINTS = {0, 500, 2000, 5000, 10000, 30000, 100000};
    private static final String[] RANK_NAMES = {"见习", "学徒", "弟子", "执事", "舵主", "堂主", "掌门"};

    private final StubServer s;
    private JsonObject data;

    Detail(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/book/{bookId}", this::bookDetail);
        s.get("apk1", "/2/baledetail/authorMission", this::bookBale);
        s.post("apk1", "/2/book/vote/{bookId}", this::vote);
        s.get("apk1", "/2/book/fans/{bookId}", this::bookFans);
        s.get("apk1", "/web/book/{bookId}/sign/bookfans", this::fansRules);
        s.get("apk1", "/2/accounts/info/{userId}", this::homePage);
        s.get("apk1", "/2/accounts/info/{userId}/reading", this::publicShelf);
        s.get("apk1", "/2/set/concern", this::follow);
        s.get("apk1", "/2/list/concerns", this::concerns);
        s.get("apk1", "/2/user/fans/wall/{userId}", this::fansWall);
        s.get("review", "/apk/book/{bookId}/review", this::reviewList);
        s.post("review", "/apk/book/{bookId}/review/add", this::addReview);
        s.get("review", "/apk/review/{reviewId}", this::reviewDetail);
        s.get("review", "/apk/review/{a}/{b}/good", this::good);
        s.post("review", "/apk/reply/add/{type}/{id}", this::addReply);
        s.get("review", "/apk/ajax/people/review/{userId}", this::peopleReviews);
    }

    // ---------------------------------------------------------------- state

    private JsonObject data() throws IOException {
        if (data == null) {
            data = s.readJson("detail");
        }
        return data;
    }

    private static int intVar(StubServer.Request req, String name) {
        try {
            return Integer.parseInt(req.vars.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static StubServer.Reply failed(String message) {
        JsonObject js = new JsonObject();
        js.addProperty("result", false);
        js.addProperty("status", false);
        js.addProperty("code", -1);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    private static int userId(JsonObject user) {
        return user == null ? 0 : user.get("userId").getAsInt();
    }

    /** A user of users.json (with the visitors) or an author's public profile of detail.json, or null. */
    private JsonObject person(int userId) throws IOException {
        for (JsonObject user : s.users()) {
            if (user.get("userId").getAsInt() == userId) {
                return user;
            }
        }
        for (JsonElement e : data().getAsJsonArray("people")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String personName(int userId) throws IOException {
        JsonObject p = person(userId);
        return p == null ? "书友" + userId : StubServer.string(p, "name");
    }

    private String personIcon(StubServer.Request req, int userId) throws IOException {
        JsonObject p = person(userId);
        return p == null ? "" : StubServer.absolute(req, "img", StubServer.string(p, "icon"));
    }

    private boolean personVip(int userId) throws IOException {
        JsonObject p = person(userId);
        return p != null && p.has("vipUser") && p.get("vipUser").getAsBoolean();
    }

    private int authorId(JsonObject book) throws IOException {
        JsonElement id = data().getAsJsonObject("authorIds").get(StubServer.string(book, "authorName"));
        return id == null ? 0 : id.getAsInt();
    }

    private JsonObject bookStats(int bookId) throws IOException {
        JsonObject books = data().getAsJsonObject("books");
        if (!books.has(String.valueOf(bookId))) {
            JsonObject stats = new JsonObject();
            stats.addProperty("tuijianNum", 0);
            stats.addProperty("zuanShiNum", 0);
            stats.addProperty("pengChangNum", 0);
            stats.addProperty("days", 0);
            stats.addProperty("isMonthlyBook", false);
            books.add(String.valueOf(bookId), stats);
        }
        return books.getAsJsonObject(String.valueOf(bookId));
    }

    private static long epochMillis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    private static boolean liked(JsonObject item, int userId) {
        for (JsonElement e : item.getAsJsonArray("likers")) {
            if (e.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- fans

    /** Fan points of a book by user id. */
    private JsonObject fansOf(int bookId) throws IOException {
        JsonObject fans = data().getAsJsonObject("fans");
        if (!fans.has(String.valueOf(bookId))) {
            fans.add(String.valueOf(bookId), new JsonObject());
        }
        return fans.getAsJsonObject(String.valueOf(bookId));
    }

    /** The fans of a book, most points first: [userId, points]. */
    private List<long[]> fanRanking(int bookId) throws IOException {
        List<long[]> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : fansOf(bookId).entrySet()) {
            list.add(new long[]{Long.parseLong(e.getKey()), e.getValue().getAsLong()});
        }
        list.sort(Comparator.comparingLong((long[] a) -> -a[1]).thenComparingLong(a -> a[0]));
        return list;
    }

    private static int rankLevel(long points) {
        int level = 0;
        for (int i = 0; i < RANK_POINTS.length; i++) {
            if (points >= RANK_POINTS[i]) {
                level = i;
            }
        }
        return level;
    }

    /** A fan row: userId, name, imgUrl, rank, iconNewUrl, fans. */
    private JsonObject fanJson(StubServer.Request req, long userId, long points) throws IOException {
        JsonObject js = new JsonObject();
        js.addProperty("userId", userId);
        js.addProperty("name", personName((int) userId));
        js.addProperty("imgUrl", personIcon(req, (int) userId));
        js.addProperty("rank", RANK_NAMES[rankLevel(points)]);
        js.addProperty("iconNewUrl", "");
        js.addProperty("fans", points);
        return js;
    }

    /** The viewer's own fan entry of a book; userId 0 when nobody is logged in. */
    private JsonObject myFans(StubServer.Request req, JsonObject user, int bookId) throws IOException {
        JsonObject js = new JsonObject();
        int me = userId(user);
        js.addProperty("userId", me);
        if (me == 0) {
            js.addProperty("rankIndex", "0");
            return js;
        }
        List<long[]> ranking = fanRanking(bookId);
        long points = 0;
        int index = 0;
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i)[0] == me) {
                points = ranking.get(i)[1];
                index = i + 1;
            }
        }
        int level = rankLevel(points);
        js.addProperty("name", StubServer.string(user, "name"));
        js.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
        js.addProperty("rank", RANK_NAMES[level]);
        js.addProperty("iconNewUrl", "");
        js.addProperty("rankIndex", index > 99 ? "99+" : String.valueOf(index));
        js.addProperty("fans", points);
        boolean top = level == RANK_POINTS.length - 1;
        js.addProperty("diffValue", top ? 0 : RANK_POINTS[level + 1] - points);
        js.addProperty("nextRank", top ? "" : RANK_NAMES[level + 1]);
        return js;
    }

    /** GET apk1 /2/book/fans/{bookId}: the fans board (list, most points first) and the viewer's own entry. */
    private StubServer.Reply bookFans(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            int bookId = intVar(req, "bookId");
            JsonArray list = new JsonArray();
            for (long[] fan : fanRanking(bookId)) {
                list.add(fanJson(req, fan[0], fan[1]));
            }
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("bookId", bookId);
            js.add("list", list);
            js.add("myFans", myFans(req, user, bookId));
            return StubServer.Reply.json(js);
        }
    }

    /** GET apk1 /web/book/{bookId}/sign/bookfans: the fans board's rules page (HTML): how votes give fan points, the ranks. */
    private StubServer.Reply fansRules(StubServer.Request req) throws IOException {
        JsonObject book;
        synchronized (s) {
            book = s.books().get(intVar(req, "bookId"));
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>粉丝榜规则</title></head><body>");
        html.append("<h3>").append(book == null ? "" : "《" + StubServer.string(book, "bookName") + "》").append("粉丝榜规则</h3>");
        html.append("<p>每投一张推荐票得 ").append(SUPPORT_POINTS).append(" 粉丝值，每投一张钻石票得 ").append(MONTHLY_POINTS).append(" 粉丝值。</p><ul>");
        for (int i = 0; i < RANK_POINTS.length; i++) {
            html.append("<li>").append(RANK_NAMES[i]).append("：").append(RANK_POINTS[i]).append(" 粉丝值起</li>");
        }
        html.append("</ul></body></html>");
        return new StubServer.Reply(200, "text/html;charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- book detail

    /** A book row (others, recommendations, shelf): bookId, id, name, author, iconUrlSmall, introduce, sort, finished. */
    private JsonObject bookRow(StubServer.Request req, JsonObject book) {
        JsonObject js = new JsonObject();
        js.addProperty("bookId", book.get("bookId").getAsInt());
        js.addProperty("id", book.get("bookId").getAsInt());
        js.addProperty("name", StubServer.string(book, "bookName"));
        js.addProperty("author", StubServer.string(book, "authorName"));
        js.addProperty("iconUrlSmall", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
        js.addProperty("introduce", StubServer.string(book, "content"));
        js.addProperty("sort", StubServer.string(book, "sort"));
        js.addProperty("finished", book.get("finished").getAsBoolean() ? 1 : 0);
        js.addProperty("updateTimeStr", StubServer.string(book, "updateTime"));
        return js;
    }

    /**
     * GET apk1 /2/book/{bookId}: the detail page. book (name, author, authorId, counts of clicks, recommendation
     * and diamond tickets, donations, updateTime in epoch ms), others (the author's other books), data (same sort
     * recommendations), fansList (top three), myFans, reviewList (newest first, with bookUserId), reviewRF (the
     * SN_DREAM variant's rows with userVO), xttj (books the book's fans also keep on their shelves).
     */
    private StubServer.Reply bookDetail(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            int bookId = intVar(req, "bookId");
            Map<Integer, JsonObject> books = s.books();
            JsonObject book = books.get(bookId);
            if (book == null) {
                return failed("书籍不存在");
            }
            JsonObject stats = bookStats(bookId);
            int authorId = authorId(book);
            JsonObject b = bookRow(req, book);
            b.addProperty("authorId", authorId);
            b.addProperty("words", book.get("words").getAsLong());
            b.addProperty("dianjiNum", book.get("dianjiNum").getAsLong());
            b.addProperty("updateTime", epochMillis(StubServer.string(book, "updateTime")));
            b.addProperty("showTime", StubServer.string(book, "updateTime"));
            b.addProperty("days", stats.get("days").getAsInt());
            b.addProperty("tuijianNum", stats.get("tuijianNum").getAsInt());
            b.addProperty("zuanShiNum", stats.get("zuanShiNum").getAsInt());
            b.addProperty("pengChangNum", stats.get("pengChangNum").getAsInt());
            b.addProperty("isMonthlyBook", stats.get("isMonthlyBook").getAsBoolean());
            b.addProperty("xianMian", book.get("xianMian").getAsBoolean());
            b.addProperty("iconUrlMedium", StubServer.string(b, "iconUrlSmall"));

            JsonArray others = new JsonArray();
            JsonArray recommend = new JsonArray();
            for (JsonObject other : books.values()) {
                if (other.get("bookId").getAsInt() == bookId) {
                    continue;
                }
                if (StubServer.string(other, "authorName").equals(StubServer.string(book, "authorName"))) {
                    others.add(bookRow(req, other));
                } else if (StubServer.string(other, "sort").equals(StubServer.string(book, "sort"))) {
                    recommend.add(bookRow(req, other));
                }
            }

            JsonArray fansList = new JsonArray();
            List<long[]> ranking = fanRanking(bookId);
            for (int i = 0; i < Math.min(3, ranking.size()); i++) {
                fansList.add(fanJson(req, ranking.get(i)[0], ranking.get(i)[1]));
            }

            List<JsonObject> reviews = reviewsOf(bookId, "newest");
            JsonArray reviewRows = new JsonArray();
            JsonArray rfItems = new JsonArray();
            for (int i = 0; i < Math.min(3, reviews.size()); i++) {
                JsonObject row = reviewJson(req, reviews.get(i), user);
                reviewRows.add(row);
                rfItems.add(row);
            }
            JsonObject reviewList = new JsonObject();
            reviewList.addProperty("bookUserId", authorId);
            reviewList.addProperty("totalCount", reviews.size());
            reviewList.add("data", reviewRows);
            JsonObject reviewRF = new JsonObject();
            reviewRF.addProperty("totalCount", reviews.size());
            reviewRF.add("items", rfItems);

            // 书友推荐: other books on the shelves of this book's fans
            JsonArray xttj = new JsonArray();
            JsonObject reading = data().getAsJsonObject("reading");
            for (long[] fan : ranking) {
                JsonArray shelf = reading.getAsJsonArray(String.valueOf(fan[0]));
                if (shelf == null) {
                    continue;
                }
                for (JsonElement e : shelf) {
                    JsonObject other = books.get(e.getAsInt());
                    if (other != null && e.getAsInt() != bookId && xttj.size() < 4 && !contains(xttj, e.getAsInt())) {
                        xttj.add(bookRow(req, other));
                    }
                }
            }

            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.add("book", b);
            js.add("others", others);
            js.add("data", recommend);
            js.add("fansList", fansList);
            js.add("myFans", myFans(req, user, bookId));
            js.add("reviewList", reviewList);
            js.add("reviewRF", reviewRF);
            js.add("xttj", xttj);
            js.add("authorMissionRF", authorMissions(bookId));
            return StubServer.Reply.json(js);
        }
    }

    private static boolean contains(JsonArray rows, int bookId) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("bookId").getAsInt() == bookId) {
                return true;
            }
        }
        return false;
    }

    /** Author tasks of a book (data/welfare.json missions): items {id, title, endTime in epoch ms}. */
    private JsonObject authorMissions(int bookId) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonElement e : s.readJson("welfare").getAsJsonArray("missions")) {
            JsonObject mission = e.getAsJsonObject();
            if (mission.get("bookId").getAsInt() == bookId) {
                JsonObject item = new JsonObject();
                item.add("id", mission.get("id"));
                item.add("title", mission.get("content"));
                item.addProperty("endTime", Welfare.millis(StubServer.string(mission, "endTime"), LocalTime.MAX));
                items.add(item);
            }
        }
        JsonObject rf = new JsonObject();
        rf.addProperty("totalCount", items.size());
        rf.add("items", items);
        return rf;
    }

    /**
     * GET apk1 /2/baledetail/authorMission?bookId=: the bundles of data/money.json that hold the book (id, name,
     * balePrice {price}, originalPrice, bookList) and its author tasks.
     */
    private StubServer.Reply bookBale(StubServer.Request req) throws IOException {
        int bookId = StubServer.intParam(req, "bookId", 0);
        Map<Integer, JsonObject> books = s.books();
        JsonArray bales = new JsonArray();
        for (JsonElement e : s.readJson("money").getAsJsonArray("bales")) {
            JsonObject def = e.getAsJsonObject();
            if (def.getAsJsonArray("books").contains(new JsonPrimitive(bookId))) {
                JsonArray bookList = new JsonArray();
                for (JsonElement id : def.getAsJsonArray("books")) {
                    bookList.add(bookRow(req, books.get(id.getAsInt())));
                }
                JsonObject price = new JsonObject();
                price.add("price", def.get("price"));
                JsonObject bale = new JsonObject();
                bale.add("id", def.get("id"));
                bale.add("name", def.get("name"));
                bale.add("balePrice", price);
                bale.add("originalPrice", def.get("originalPrice"));
                bale.add("bookList", bookList);
                bales.add(bale);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", bales);
        js.add("authorMissionRF", authorMissions(bookId));
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- votes

    /**
     * POST apk1 /2/book/vote/{bookId}, form type (EnumBookVoteType: odd values a recommendation ticket, even
     * values a diamond ticket). Login required (ac-62); spends one of the user's tickets of that kind, adds it to
     * the book's count and fan points to the user; answers the book's new count as message.
     */
    private StubServer.Reply vote(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int type;
        try {
            type = Integer.parseInt(req.form().getOrDefault("type", "0").trim());
        } catch (NumberFormatException e) {
            type = 0;
        }
        synchronized (s) {
            int bookId = intVar(req, "bookId");
            if (!s.books().containsKey(bookId)) {
                return failed("书籍不存在");
            }
            if (type < 1 || type > 8) {
                return failed("投票类型错误");
            }
            boolean support = type % 2 == 1;
            JsonObject tickets = data().getAsJsonObject("tickets");
            String me = String.valueOf(userId(user));
            if (!tickets.has(me)) {
                JsonObject none = new JsonObject();
                none.addProperty("support", 0);
                none.addProperty("monthly", 0);
                tickets.add(me, none);
            }
            JsonObject mine = tickets.getAsJsonObject(me);
            String kind = support ? "support" : "monthly";
            int left = mine.get(kind).getAsInt();
            if (left <= 0) {
                return failed(support ? "您的推荐票不足" : "您的钻石票不足");
            }
            mine.addProperty(kind, left - 1);
            JsonObject stats = bookStats(bookId);
            String count = support ? "tuijianNum" : "zuanShiNum";
            int votes = stats.get(count).getAsInt() + 1;
            stats.addProperty(count, votes);
            JsonObject fans = fansOf(bookId);
            long points = fans.has(me) ? fans.get(me).getAsLong() : 0;
            fans.addProperty(me, points + (support ? SUPPORT_POINTS : MONTHLY_POINTS));
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("code", "sys-200");
            js.addProperty("message", String.valueOf(votes));
            js.addProperty("left", left - 1);
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- reviews

    private List<JsonObject> reviewsOf(int bookId, String showType) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("bookId").getAsInt() == bookId) {
                list.add(e.getAsJsonObject());
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject r) -> StubServer.string(r, "time")).reversed();
        if ("best".equals(showType)) {
            list.removeIf(r -> !r.get("best").getAsBoolean());
        }
        list.sort(Comparator.comparing((JsonObject r) -> !r.get("top").getAsBoolean()).thenComparing(newest));
        return list;
    }

    private JsonObject findReview(int reviewId) throws IOException {
        for (JsonElement e : data().getAsJsonArray("reviews")) {
            if (e.getAsJsonObject().get("reviewId").getAsInt() == reviewId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findReply(String list, int replyId) throws IOException {
        for (JsonElement e : data().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("replyId").getAsInt() == replyId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> repliesOf(int reviewId) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("replies")) {
            if (e.getAsJsonObject().get("reviewId").getAsInt() == reviewId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A review as the list, the detail page and the detail adapter read it. */
    private JsonObject reviewJson(StubServer.Request req, JsonObject review, JsonObject viewer) throws IOException {
        int author = review.get("userId").getAsInt();
        String time = StubServer.string(review, "time");
        List<JsonObject> replies = repliesOf(review.get("reviewId").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("reviewId", review.get("reviewId").getAsInt());
        js.addProperty("id", review.get("reviewId").getAsInt());
        js.addProperty("bookId", review.get("bookId").getAsInt());
        js.addProperty("name", StubServer.string(review, "title"));
        js.addProperty("summary", StubServer.string(review, "content"));
        js.addProperty("content", StubServer.string(review, "content"));
        js.addProperty("authorId", author);
        js.addProperty("author", personName(author));
        js.addProperty("iconUrlSmall", personIcon(req, author));
        js.addProperty("vipUser", personVip(author));
        js.addProperty("fansNewIcon", "");
        js.addProperty("updateTimeStr", time);
        js.addProperty("updateTime", epochMillis(time));
        js.addProperty("site", 1);
        js.addProperty("top", review.get("top").getAsBoolean());
        js.addProperty("best", review.get("best").getAsBoolean());
        js.addProperty("good", review.getAsJsonArray("likers").size());
        boolean liked = liked(review, userId(viewer));
        js.addProperty("goodCancel", liked);
        js.addProperty("GoodCancel", liked);
        js.addProperty("replyCount", replies.size());
        JsonArray latest = new JsonArray();
        for (int i = replies.size() - 1; i >= 0 && latest.size() < 3; i--) {
            JsonObject r = new JsonObject();
            r.addProperty("author", personName(replies.get(i).get("userId").getAsInt()));
            r.addProperty("content", StubServer.string(replies.get(i), "content"));
            latest.add(r);
        }
        js.add("replyList", latest);
        JsonObject userVO = new JsonObject();
        userVO.addProperty("id", author);
        userVO.addProperty("name", personName(author));
        userVO.addProperty("iconUrlSmall", personIcon(req, author));
        userVO.addProperty("vipUser", personVip(author));
        js.add("userVO", userVO);
        return js;
    }

    /** A reply (ReplyBean). */
    private JsonObject replyJson(StubServer.Request req, JsonObject reply, JsonObject viewer) throws IOException {
        int author = reply.get("userId").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("replyId", reply.get("replyId").getAsInt());
        js.addProperty("authorId", author);
        js.addProperty("author", personName(author));
        js.addProperty("iconUrlSmall", personIcon(req, author));
        js.addProperty("content", StubServer.string(reply, "content"));
        js.addProperty("updateTimeStr", StubServer.string(reply, "time"));
        js.addProperty("good", reply.getAsJsonArray("likers").size());
        js.addProperty("goodCancel", liked(reply, userId(viewer)));
        js.addProperty("vipUser", personVip(author));
        js.addProperty("site", 1);
        js.addProperty("fansNewIcon", "");
        return js;
    }

    /** Page pageNo of rows with totalPage, as the review host pages. */
    private static JsonObject paged(List<JsonObject> rows, int pageNo, int pageSize) {
        pageNo = Math.max(1, pageNo);
        pageSize = Math.max(1, pageSize);
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            page.add(rows.get(i));
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", true);
        js.add("data", page);
        js.addProperty("totalPage", (rows.size() + pageSize - 1) / pageSize);
        js.addProperty("totalCount", rows.size());
        js.addProperty("haveNextPage", pageNo * pageSize < rows.size());
        return js;
    }

    /** GET review /apk/book/{bookId}/review?showType=best|newest&pageSize&pageNo: top reviews first, then newest. */
    private StubServer.Reply reviewList(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            int bookId = intVar(req, "bookId");
            JsonObject book = s.books().get(bookId);
            if (book == null) {
                return failed("书籍不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject review : reviewsOf(bookId, req.param("showType", "newest"))) {
                rows.add(reviewJson(req, review, user));
            }
            JsonObject js = paged(rows, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 10));
            js.addProperty("bookName", StubServer.string(book, "bookName"));
            js.addProperty("bookUserId", authorId(book));
            return StubServer.Reply.json(js);
        }
    }

    /**
     * POST review /apk/book/{bookId}/review/add, form title & content: login required; content must be at least
     * REVIEW_MIN_LENGTH characters. The review is kept and answered as data.
     */
    private StubServer.Reply addReview(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        String title = req.form().getOrDefault("title", "").trim();
        String content = req.form().getOrDefault("content", "").trim();
        synchronized (s) {
            int bookId = intVar(req, "bookId");
            if (!s.books().containsKey(bookId)) {
                return failed("书籍不存在");
            }
            if (content.isEmpty()) {
                return failed("书评内容不能为空");
            }
            if (content.codePointCount(0, content.length()) < REVIEW_MIN_LENGTH) {
                return failed("书评内容不能少于" + REVIEW_MIN_LENGTH + "个字");
            }
            JsonArray reviews = data().getAsJsonArray("reviews");
            int id = 101;
            for (JsonElement e : reviews) {
                id = Math.max(id, e.getAsJsonObject().get("reviewId").getAsInt() + 1);
            }
            JsonObject review = new JsonObject();
            review.addProperty("reviewId", id);
            review.addProperty("bookId", bookId);
            review.addProperty("userId", userId(user));
            review.addProperty("title", title);
            review.addProperty("content", content);
            review.addProperty("time", now());
            review.addProperty("top", false);
            review.addProperty("best", false);
            review.add("likers", new JsonArray());
            reviews.add(review);
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("status", true);
            js.addProperty("message", "发表成功");
            js.add("data", reviewJson(req, review, user));
            return StubServer.Reply.json(js);
        }
    }

    /** GET review /apk/review/{reviewId}?pageSize&pageNo&isAsc: the review (data, good, GoodCancel) and a page of its replies. */
    private StubServer.Reply reviewDetail(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            JsonObject review = findReview(intVar(req, "reviewId"));
            if (review == null) {
                return failed("书评不存在");
            }
            List<JsonObject> replies = repliesOf(review.get("reviewId").getAsInt());
            if (!"true".equals(req.param("isAsc", "false"))) {
                java.util.Collections.reverse(replies);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject reply : replies) {
                rows.add(replyJson(req, reply, user));
            }
            JsonObject page = paged(rows, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 10));
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            JsonObject detail = reviewJson(req, review, user);
            js.add("data", detail);
            js.add("replyList", page.get("data"));
            js.add("totalPage", page.get("totalPage"));
            js.add("good", detail.get("good"));
            js.add("GoodCancel", detail.get("GoodCancel"));
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET review /apk/review/{a}/{b}/good?good=true|false: like or unlike. The list sends /review/{reviewId}/3,
     * the detail page /review/{6|7}/{id} (6 a review, 7 a reply). Login required.
     */
    private StubServer.Reply good(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            int a = intVar(req, "a");
            int b = intVar(req, "b");
            JsonObject target;
            if (a == REVIEW) {
                target = findReview(b);
            } else if (a == REPLY) {
                target = findReply("replies", b);
                if (target == null) {
                    target = findReply("chapterReplies", b);
                }
            } else {
                target = findReview(a);
            }
            if (target == null) {
                return failed("内容不存在");
            }
            JsonArray likers = target.getAsJsonArray("likers");
            int me = userId(user);
            boolean good = !"false".equals(req.param("good", "true"));
            if (good && !liked(target, me)) {
                likers.add(me);
            } else if (!good) {
                for (int i = likers.size() - 1; i >= 0; i--) {
                    if (likers.get(i).getAsInt() == me) {
                        likers.remove(i);
                    }
                }
            }
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.addProperty("result", true);
            js.addProperty("code", "sys-200");
            js.addProperty("message", String.valueOf(likers.size()));
            return StubServer.Reply.json(js);
        }
    }

    /**
     * POST review /apk/reply/add/{type}/{id}, form content: a reply to a review (6) or to a reply of a review (7,
     * kept under the same review); chapter replies (4) are the reading area's. Login required; empty content is refused.
     */
    private StubServer.Reply addReply(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        String content = req.form().getOrDefault("content", "").trim();
        synchronized (s) {
            int type = intVar(req, "type");
            int id = intVar(req, "id");
            if (content.isEmpty()) {
                return failed("回复内容不能为空");
            }
            JsonObject reply = new JsonObject();
            JsonObject review = type == REVIEW ? findReview(id) : null;
            if (type == REPLY) {
                JsonObject parent = findReply("replies", id);
                review = parent == null ? null : findReview(parent.get("reviewId").getAsInt());
            }
            if (review == null) {
                return failed("书评不存在");
            }
            String list = "replies";
            reply.addProperty("reviewId", review.get("reviewId").getAsInt());
            int replyId = 501;
            for (String name : new String[]{"replies", "chapterReplies"}) {
                for (JsonElement e : data().getAsJsonArray(name)) {
                    replyId = Math.max(replyId, e.getAsJsonObject().get("replyId").getAsInt() + 1);
                }
            }
            reply.addProperty("replyId", replyId);
            reply.addProperty("userId", userId(user));
            reply.addProperty("content", content);
            reply.addProperty("time", now());
            reply.add("likers", new JsonArray());
            data().getAsJsonArray(list).add(reply);
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("status", true);
            js.addProperty("message", "回复成功");
            js.add("data", replyJson(req, reply, user));
            return StubServer.Reply.json(js);
        }
    }

    /** GET review /apk/ajax/people/review/{userId}?page&pageSize: the reviews a user wrote, newest first (CommentBean). */
    private StubServer.Reply peopleReviews(StubServer.Request req) throws IOException {
        synchronized (s) {
            int userId = intVar(req, "userId");
            Map<Integer, JsonObject> books = s.books();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : data().getAsJsonArray("reviews")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort(Comparator.comparing((JsonObject r) -> StubServer.string(r, "time")).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject review : mine) {
                JsonObject book = books.get(review.get("bookId").getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("reviewId", review.get("reviewId").getAsInt());
                item.addProperty("bookId", review.get("bookId").getAsInt());
                item.addProperty("bookName", book == null ? "" : StubServer.string(book, "bookName"));
                item.addProperty("iconUrlSmall", book == null ? "" : StubServer.absolute(req, "img", StubServer.string(book, "cover")));
                item.addProperty("title", StubServer.string(review, "title"));
                item.addProperty("content", StubServer.string(review, "content"));
                item.addProperty("createTime", StubServer.string(review, "time"));
                all.add(item);
            }
            JsonObject page = StubServer.page(all, StubServer.intParam(req, "page", 1), StubServer.intParam(req, "pageSize", 10));
            page.addProperty("result", true);
            return StubServer.Reply.json(page);
        }
    }

    // ---------------------------------------------------------------- people

    private List<Integer> following(int userId) throws IOException {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("follows")) {
            if (e.getAsJsonArray().get(0).getAsInt() == userId) {
                list.add(e.getAsJsonArray().get(1).getAsInt());
            }
        }
        return list;
    }

    private List<Integer> followers(int userId) throws IOException {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("follows")) {
            if (e.getAsJsonArray().get(1).getAsInt() == userId) {
                list.add(e.getAsJsonArray().get(0).getAsInt());
            }
        }
        return list;
    }

    /** Medals: the books a user is a fan of, most points first: {bookId, bookName, bookImgUrl, iconMedalUrl}. */
    private JsonArray medals(StubServer.Request req, int userId) throws IOException {
        Map<Integer, JsonObject> books = s.books();
        List<long[]> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : data().getAsJsonObject("fans").entrySet()) {
            JsonElement points = e.getValue().getAsJsonObject().get(String.valueOf(userId));
            if (points != null && books.containsKey(Integer.parseInt(e.getKey()))) {
                list.add(new long[]{Long.parseLong(e.getKey()), points.getAsLong()});
            }
        }
        list.sort(Comparator.comparingLong((long[] a) -> -a[1]));
        JsonArray medals = new JsonArray();
        for (long[] m : list) {
            JsonObject book = books.get((int) m[0]);
            JsonObject js = new JsonObject();
            js.addProperty("bookId", m[0]);
            js.addProperty("bookName", StubServer.string(book, "bookName"));
            js.addProperty("bookImgUrl", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
            js.addProperty("iconMedalUrl", StubServer.absolute(req, "img", "medal/" + rankLevel(m[1]) + ".png"));
            js.addProperty("rank", RANK_NAMES[rankLevel(m[1])]);
            medals.add(js);
        }
        return medals;
    }

    /** A user's public shelf: {bookId, bookName, iconUrlSmall}. */
    private JsonArray shelf(StubServer.Request req, int userId) throws IOException {
        Map<Integer, JsonObject> books = s.books();
        JsonArray rows = new JsonArray();
        JsonArray ids = data().getAsJsonObject("reading").getAsJsonArray(String.valueOf(userId));
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject book = books.get(e.getAsInt());
                if (book != null) {
                    JsonObject js = new JsonObject();
                    js.addProperty("bookId", e.getAsInt());
                    js.addProperty("bookName", StubServer.string(book, "bookName"));
                    js.addProperty("iconUrlSmall", StubServer.string(book, "cover").isEmpty() ? "" : "/" + StubServer.string(book, "cover"));
                    rows.add(js);
                }
            }
        }
        return rows;
    }

    private static JsonObject firstOf(JsonArray all, int count) {
        JsonObject rf = new JsonObject();
        rf.addProperty("totalCount", all.size());
        JsonArray items = new JsonArray();
        for (int i = 0; i < Math.min(count, all.size()); i++) {
            items.add(all.get(i));
        }
        rf.add("items", items);
        return rf;
    }

    /**
     * GET apk1 /2/accounts/info/{userId}: a user's or author's home page (UserHomePageBean): userVO, personality,
     * isMonthlyUser, concern (whether the viewer follows), days since joining, written books and words, fans and
     * follow counts, the first medals (bookFans) and the first books of the public shelf (readingRF).
     */
    private StubServer.Reply homePage(StubServer.Request req) throws IOException {
        JsonObject viewer = s.sessionUser(req);
        synchronized (s) {
            int userId = intVar(req, "userId");
            JsonObject p = person(userId);
            if (p == null) {
                return failed("用户不存在");
            }
            JsonObject profile = data().getAsJsonObject("profiles").getAsJsonObject(String.valueOf(userId));
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            JsonObject vo = new JsonObject();
            vo.addProperty("userId", userId);
            vo.addProperty("name", StubServer.string(p, "name"));
            vo.addProperty("iconUrlDefault", StubServer.absolute(req, "img", StubServer.string(p, "icon")));
            boolean writer = p.has("writer") && p.get("writer").getAsBoolean();
            vo.addProperty("vipUser", p.has("vipUser") && p.get("vipUser").getAsBoolean());
            vo.addProperty("writer", writer);
            js.add("userVO", vo);
            JsonObject personality = new JsonObject();
            personality.addProperty("signature", profile == null ? "" : StubServer.string(profile, "signature"));
            personality.addProperty("sex", p.has("sex") ? p.get("sex").getAsInt() : 0);
            js.add("personality", personality);
            String vipUntil = StubServer.string(p, "vipUntil");
            js.addProperty("isMonthlyUser", !vipUntil.isEmpty() && !LocalDate.parse(vipUntil).isBefore(LocalDate.now()));
            js.addProperty("concern", viewer != null && following(userId(viewer)).contains(userId));
            String joined = profile == null ? "" : StubServer.string(profile, "joined");
            js.addProperty("days", joined.isEmpty() ? 1 : ChronoUnit.DAYS.between(LocalDate.parse(joined), LocalDate.now()) + 1);
            long words = 0;
            JsonArray writeBooks = new JsonArray();
            for (JsonObject book : s.books().values()) {
                if (authorId(book) == userId) {
                    words += book.get("words").getAsLong();
                    writeBooks.add(bookRow(req, book));
                }
            }
            js.addProperty("writeWords", words >= 10000 ? String.format("%.1f万字", words / 10000.0) : words + "字");
            js.add("writeBooks", writeBooks);
            js.addProperty("fansCount", followers(userId).size());
            js.addProperty("concernCount", following(userId).size());
            js.add("bookFans", firstOf(medals(req, userId), 6));
            js.add("readingRF", firstOf(shelf(req, userId), 4));
            return StubServer.Reply.json(js);
        }
    }

    /** GET apk1 /2/accounts/info/{userId}/reading?pageNo&pageSize: a page of the user's public shelf (readingRF). */
    private StubServer.Reply publicShelf(StubServer.Request req) throws IOException {
        synchronized (s) {
            int userId = intVar(req, "userId");
            if (person(userId) == null) {
                return failed("用户不存在");
            }
            JsonObject page = StubServer.page(shelf(req, userId), StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 10));
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.add("readingRF", page);
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET apk1 /2/set/concern?concernId=&isConcern=true|false: the logged-in user follows or unfollows someone.
     * Answers result, code 0, isConcore (following now) and message.
     */
    private StubServer.Reply follow(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            int me = userId(user);
            int other = StubServer.intParam(req, "concernId", 0);
            if (person(other) == null) {
                return failed("用户不存在");
            }
            if (other == me) {
                return failed("不能关注自己");
            }
            boolean add = "true".equals(req.param("isConcern", "true"));
            JsonArray follows = data().getAsJsonArray("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonArray f = follows.get(i).getAsJsonArray();
                if (f.get(0).getAsInt() == me && f.get(1).getAsInt() == other) {
                    follows.remove(i);
                }
            }
            if (add) {
                JsonArray f = new JsonArray();
                f.add(me);
                f.add(other);
                follows.add(f);
            }
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.addProperty("code", 0);
            js.addProperty("isConcore", add);
            js.addProperty("message", add ? "关注成功" : "已取消关注");
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET apk1 /2/list/concerns?userId=&concernId=&pageNo&pageSize: with userId the people that user follows,
     * with concernId the people following that user. Rows: userId, nickName, imgUrl, isConcern (the viewer
     * follows them); data {items, pageCount}.
     */
    private StubServer.Reply concerns(StubServer.Request req) throws IOException {
        JsonObject viewer = s.sessionUser(req);
        synchronized (s) {
            int userId = StubServer.intParam(req, "userId", 0);
            int concernId = StubServer.intParam(req, "concernId", 0);
            List<Integer> ids = userId != 0 ? following(userId) : followers(concernId);
            List<Integer> mine = viewer == null ? new ArrayList<>() : following(userId(viewer));
            JsonArray all = new JsonArray();
            for (int id : ids) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id);
                row.addProperty("nickName", personName(id));
                row.addProperty("imgUrl", personIcon(req, id));
                row.addProperty("isConcern", mine.contains(id));
                all.add(row);
            }
            int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 10));
            JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
            page.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.add("data", page);
            return StubServer.Reply.json(js);
        }
    }

    /** GET apk1 /2/user/fans/wall/{userId}?page&pageSize: the user's fan medals (WallBean). */
    private StubServer.Reply fansWall(StubServer.Request req) throws IOException {
        synchronized (s) {
            int userId = intVar(req, "userId");
            if (person(userId) == null) {
                return failed("用户不存在");
            }
            JsonArray all = medals(req, userId);
            JsonObject page = StubServer.page(all, StubServer.intParam(req, "page", 1), StubServer.intParam(req, "pageSize", 18));
            JsonObject wall = new JsonObject();
            wall.addProperty("totalCount", all.size());
            wall.add("haveNextPage", page.get("haveNextPage"));
            wall.add("list", page.get("items"));
            JsonObject js = new JsonObject();
            js.addProperty("result", true);
            js.add("data", wall);
            return StubServer.Reply.json(js);
        }
    }
}
