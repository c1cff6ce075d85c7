/*
 * Stand-in of the app's backend (stubs/server), area: welfare: sign-in, gifts, free book lists, lottery, coin mall, tasks,
 * invitations. Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Rules and tables are in data/welfare.json. Sign-ins are the user's signDates (shared with /2/apk/user/signed): one a
 * day, a second the same day is refused; a missed day of this month can be made up for repairCost of the balance.
 * Streak gifts are granted once each when the streak reaches their code. Lottery draws pick a prize at random by weight.
 * Novice tasks are kept per device (the MD5 device id the app sends). All changes live in memory.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

final class Welfare {
    private final StubServer s;
    private final Random random = new Random();
    /** Per user: whether the daily reminder is on. */
    private final Map<Integer, Boolean> reminders = new HashMap<>();
    /** Per user: the streak gifts (codes) claimed. */
    private final Map<Integer, Set<Integer>> claimed = new HashMap<>();
    /** Per user: the days made up by a repair sign-in. */
    private final Map<Integer, Set<LocalDate>> repaired = new HashMap<>();
    /** The lottery draws, newest last: userName, giftName, showTime. */
    private final List<JsonObject> draws = new ArrayList<>();
    /** Per device: its novice task state {level, status, since, popupShown, done}. */
    private final Map<String, JsonObject> novices = new HashMap<>();

    Welfare(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/apk/user/get/sign", this::signInfo);
        s.get("apk1", "/2/apk/user/sign", this::sign);
        s.get("apk1", "/2/apk/user/remind", this::remind);
        s.get("apk1", "/2/apk/user/obtain/award", this::obtainAward);
        s.get("apk1", "/2/apk/user/attach/sign", this::repairSign);
        s.get("apk1", "/2/apk/user/all/recommend", this::selectedLists);
        s.get("apk1", "/2/apk/user/all/recommend/{id}", this::selectedList);
        s.get("apk1", "/2/apk/welfare/page2", this::welfarePage);
        s.get("apk1", "/2/activity/lottery/list", this::lotteryList);
        s.get("apk1", "/android/2/festival/lottery", this::lotteryPage);
        s.post("apk1", "/android/2/festival/lottery", this::lotteryDraw);
        s.get("apk1", "/page/aboutRule", this::rulePage);
        s.get("apk1", "/page/ticket_exchange", this::mallPage);
        s.post("apk1", "/page/ticket_exchange", this::mallExchange);
        s.get("apk1", "/page/invite", this::invitePage);
        s.get("apk1", "/page/invite/share", this::inviteSharePage);
        s.get("apk1", "/page/invite/withdraw", this::withdrawPage);
        s.get("apk1", "/2/mission/info", this::noviceInfo);
        s.get("apk1", "/2/mission/receive", this::noviceReceive);
        s.post("apk1", "/2/mission/prize", this::novicePrize);
        s.post("apk1", "/2/mission/share/success", this::noviceShare);
        s.get("apk1", "/2/apk/author/mission/list", this::missionList);
        s.get("apk1", "/2/apk/author/mission/rank/{rankType}", this::missionRank);
        s.get("apk1", "/2/author/mission/{id}/detail", this::missionDetail);
        s.get("apk1", "/2/ios/shelf/get", this::appWall);
    }

    private JsonObject data() throws IOException {
        return s.readJson("welfare");
    }

    private static StubServer.Reply code(String code, String message) {
        JsonObject js = new JsonObject();
        js.addProperty("code", code);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    private static StubServer.Reply notLoggedIn() {
        return code("ac-8", "请先登录");
    }

    // ---------------------------------------------------------------- sign-in

    private static int userId(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    private static Set<LocalDate> signDates(JsonObject user) {
        Set<LocalDate> dates = new TreeSet<>();
        for (JsonElement e : user.getAsJsonArray("signDates")) {
            dates.add(LocalDate.parse(e.getAsString()));
        }
        return dates;
    }

    /** Days signed in a row up to today, or up to yesterday when today is not signed yet. */
    private static int streak(Set<LocalDate> dates) {
        LocalDate today = LocalDate.now();
        int days = 0;
        for (LocalDate d = dates.contains(today) ? today : today.minusDays(1); dates.contains(d); d = d.minusDays(1)) {
            days++;
        }
        return days;
    }

    /** Days of this month among dates, comma-separated, as the sign calendar reads them. */
    private static String daysOfMonth(Set<LocalDate> dates) {
        LocalDate today = LocalDate.now();
        StringBuilder sb = new StringBuilder();
        for (LocalDate d : dates) {
            if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) {
                sb.append(sb.length() == 0 ? "" : ",").append(d.getDayOfMonth());
            }
        }
        return sb.toString();
    }

    /** A streak gift as the sign page reads it; obtain -1 claimed, 1 claimable, 0 not yet. */
    private JsonObject award(JsonObject def, int streak, Set<Integer> taken, int coin) {
        int code = def.get("code").getAsInt();
        JsonObject js = new JsonObject();
        js.addProperty("code", code);
        js.addProperty("desc", StubServer.string(def, "desc"));
        js.addProperty("description", "金币余额：" + coin);
        js.addProperty("obtain", taken.contains(code) ? -1 : streak >= code ? 1 : 0);
        js.addProperty("coinNum", def.get("coinNum").getAsInt());
        js.addProperty("cardNum", def.get("cardNum").getAsInt());
        return js;
    }

    /** The gift the user works toward: the first one not claimed (the last one once all are). */
    private JsonObject lateAward(JsonObject user) throws IOException {
        Set<LocalDate> dates = signDates(user);
        int streak = streak(dates);
        Set<Integer> taken = claimed.computeIfAbsent(userId(user), k -> new HashSet<>());
        JsonArray awards = data().getAsJsonArray("awards");
        JsonObject next = awards.get(awards.size() - 1).getAsJsonObject();
        for (JsonElement e : awards) {
            if (!taken.contains(e.getAsJsonObject().get("code").getAsInt())) {
                next = e.getAsJsonObject();
                break;
            }
        }
        JsonObject late = award(next, streak, taken, user.get("coin").getAsInt());
        late.addProperty("lateDays", Math.max(0, next.get("code").getAsInt() - streak));
        late.addProperty("desc", "已连续签到" + streak + "天");
        return late;
    }

    /** GET /2/apk/user/get/sign: the sign page of the logged-in user (code ob-3). */
    private StubServer.Reply signInfo(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject data = data();
        JsonObject result = new JsonObject();
        synchronized (s) {
            Set<LocalDate> dates = signDates(user);
            Set<LocalDate> repairs = repaired.computeIfAbsent(userId(user), k -> new HashSet<>());
            Set<LocalDate> own = new TreeSet<>(dates);
            own.removeAll(repairs);
            JsonObject sign = new JsonObject();
            sign.addProperty("detail", daysOfMonth(own));
            sign.addProperty("repairDetail", daysOfMonth(new TreeSet<>(repairs)));
            result.add("sign", sign);
            result.addProperty("remind", reminders.getOrDefault(userId(user), false));
            result.addProperty("remindTime", StubServer.string(data.getAsJsonObject("sign"), "remindTime"));
            result.addProperty("isSign", String.valueOf(dates.contains(LocalDate.now())));
            result.add("lateAward", lateAward(user));
            int streak = streak(dates);
            Set<Integer> taken = claimed.computeIfAbsent(userId(user), k -> new HashSet<>());
            JsonArray all = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("awards")) {
                all.add(award(e.getAsJsonObject(), streak, taken, user.get("coin").getAsInt()));
            }
            result.add("allAward", all);
        }
        Map<Integer, JsonObject> books = s.books();
        JsonArray list = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("recommendBooks")) {
            JsonObject book = books.get(id.getAsInt());
            if (book != null) {
                list.add(StubServer.bookJson(req, book));
            }
        }
        JsonObject shelf = new JsonObject();
        shelf.add("list", list);
        result.add("shelf", shelf);
        JsonArray shelfList = new JsonArray();
        for (JsonElement id : data.getAsJsonArray("selectedShelves")) {
            JsonObject bookList = selected(req, id.getAsString());
            if (bookList != null) {
                shelfList.add(bookList);
            }
        }
        result.add("shelfList", shelfList);
        JsonObject js = new JsonObject();
        js.addProperty("code", "ob-3");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** GET /2/apk/user/sign: signs today in, once a day, for awardShellNum beans (code sign-2). */
    private StubServer.Reply sign(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        int award = data().getAsJsonObject("sign").get("awardShellNum").getAsInt();
        synchronized (s) {
            if (signDates(user).contains(LocalDate.now())) {
                return code("sign-1", "今天已经签到过了");
            }
            user.getAsJsonArray("signDates").add(LocalDate.now().toString());
            user.addProperty("shell", user.get("shell").getAsDouble() + award);
        }
        JsonObject result = new JsonObject();
        result.addProperty("awardShellNum", award);
        JsonObject js = new JsonObject();
        js.addProperty("code", "sign-2");
        js.addProperty("message", "签到成功");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** GET /2/apk/user/remind: turns the daily reminder on or off (code ob-3). */
    private StubServer.Reply remind(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        synchronized (s) {
            reminders.put(userId(user), !reminders.getOrDefault(userId(user), false));
        }
        return code("ob-3", "设置成功");
    }

    /**
     * GET /2/apk/user/obtain/award?conditionValue=: claims the streak gift of that code once the streak reaches it; its
     * coins and lottery cards go to the user (code sign-4 with desc, coinNum, cardNum).
     */
    private StubServer.Reply obtainAward(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        int code = StubServer.intParam(req, "conditionValue", -1);
        JsonObject def = null;
        for (JsonElement e : data().getAsJsonArray("awards")) {
            if (e.getAsJsonObject().get("code").getAsInt() == code) {
                def = e.getAsJsonObject();
            }
        }
        if (def == null) {
            return code("sign-3", "没有这个礼包");
        }
        synchronized (s) {
            Set<Integer> taken = claimed.computeIfAbsent(userId(user), k -> new HashSet<>());
            if (taken.contains(code)) {
                return code("sign-5", "礼包已经领取过了");
            }
            if (streak(signDates(user)) < code) {
                return code("sign-6", "连续签到" + code + "天才能领取");
            }
            taken.add(code);
            user.addProperty("coin", user.get("coin").getAsInt() + def.get("coinNum").getAsInt());
            addCards(user, def.get("cardNum").getAsInt());
        }
        JsonObject result = new JsonObject();
        result.addProperty("desc", StubServer.string(def, "desc"));
        result.addProperty("coinNum", def.get("coinNum").getAsInt());
        result.addProperty("cardNum", def.get("cardNum").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("code", "sign-4");
        js.addProperty("message", "领取成功");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    private static void addCards(JsonObject user, int num) {
        if (num <= 0) {
            return;
        }
        for (JsonElement e : user.getAsJsonArray("cards")) {
            if ("LOTTERY".equals(StubServer.string(e.getAsJsonObject(), "type"))) {
                e.getAsJsonObject().addProperty("num", e.getAsJsonObject().get("num").getAsInt() + num);
                return;
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", "LOTTERY");
        card.addProperty("num", num);
        user.getAsJsonArray("cards").add(card);
    }

    private static int lotteryCards(JsonObject user) {
        for (JsonElement e : user.getAsJsonArray("cards")) {
            if ("LOTTERY".equals(StubServer.string(e.getAsJsonObject(), "type"))) {
                return e.getAsJsonObject().get("num").getAsInt();
            }
        }
        return 0;
    }

    /**
     * GET /2/apk/user/attach/sign?time=yyyy-MM-dd: makes up a missed day of this month before today for repairCost of
     * the balance (code sign-8 with awardShellNum); sign-7 for a day that can't be made up, sign-9 when the balance is
     * short.
     */
    private StubServer.Reply repairSign(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject rules = data().getAsJsonObject("sign");
        LocalDate day;
        try {
            day = LocalDate.parse(req.param("time", ""));
        } catch (DateTimeParseException e) {
            return code("sign-7", "日期不对");
        }
        LocalDate today = LocalDate.now();
        synchronized (s) {
            if (!day.isBefore(today) || day.getMonth() != today.getMonth() || day.getYear() != today.getYear()
                    || signDates(user).contains(day)) {
                return code("sign-7", "这一天不能补签");
            }
            BigDecimal money = new BigDecimal(StubServer.string(user, "money"));
            BigDecimal cost = new BigDecimal(rules.get("repairCost").getAsInt());
            if (money.compareTo(cost) < 0) {
                return code("sign-9", "余额不足，请先充值");
            }
            user.addProperty("money", money.subtract(cost).toPlainString());
            user.getAsJsonArray("signDates").add(day.toString());
            repaired.computeIfAbsent(userId(user), k -> new HashSet<>()).add(day);
            user.addProperty("shell", user.get("shell").getAsDouble() + rules.get("awardShellNum").getAsInt());
        }
        JsonObject result = new JsonObject();
        result.addProperty("awardShellNum", rules.get("awardShellNum").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("code", "sign-8");
        js.addProperty("message", "补签成功");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- selected free book lists

    /** A shelf of data/shelves.json as a selected book list (ShelfListBean), or null. */
    private JsonObject selected(StubServer.Request req, String id) throws IOException {
        JsonObject def = s.readJson("shelves").getAsJsonObject("shelves").getAsJsonObject(id);
        if (def == null) {
            return null;
        }
        JsonArray list = new JsonArray();
        JsonArray tags = new JsonArray();
        for (JsonObject book : s.shelfBooks(def)) {
            JsonObject js = StubServer.bookJson(req, book);
            js.addProperty("introduce", StubServer.string(book, "content"));
            js.addProperty("add", false);
            list.add(js);
            if (!tags.contains(book.get("sort"))) {
                tags.add(book.get("sort"));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("id", id);
        js.addProperty("shelfName", StubServer.string(def, "shelfName"));
        js.addProperty("bookName", list.size() == 0 ? "" : StubServer.string(list.get(0).getAsJsonObject(), "bookName"));
        js.addProperty("intro", StubServer.string(def, "shelfName") + "，共" + list.size() + "本");
        js.add("allTags", tags);
        js.add("list", list);
        return js;
    }

    /** GET /2/apk/user/all/recommend?pageNo=&pageSize=: the selected lists (code ob-3, result.items). */
    private StubServer.Reply selectedLists(StubServer.Request req) throws IOException {
        JsonArray all = new JsonArray();
        for (JsonElement id : data().getAsJsonArray("selectedShelves")) {
            JsonObject bookList = selected(req, id.getAsString());
            if (bookList != null) {
                all.add(bookList);
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "ob-3");
        js.add("result", StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 10)));
        return StubServer.Reply.json(js);
    }

    /** GET /2/apk/user/all/recommend/{id}: one selected list with its books (code ob-3). */
    private StubServer.Reply selectedList(StubServer.Request req) throws IOException {
        JsonObject bookList = selected(req, req.vars.get("id"));
        if (bookList == null) {
            return code("ob-4", "书单不存在");
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "ob-3");
        js.add("result", bookList);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- welfare centre

    /** GET /2/apk/welfare/page2: the welfare centre (result: notice, icons, tabs, book picks, tasks, lateAward). */
    private StubServer.Reply welfarePage(StubServer.Request req) throws IOException {
        JsonObject page = data().getAsJsonObject("page");
        JsonObject result = new JsonObject();
        result.addProperty("notice", StubServer.string(page, "notice"));
        for (String key : new String[]{"topIcon", "tabList", "activityTask"}) {
            JsonArray items = new JsonArray();
            for (JsonElement e : page.getAsJsonArray(key)) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(item, "imgUrl")));
                items.add(item);
            }
            result.add(key, items);
        }
        Map<Integer, JsonObject> books = s.books();
        for (String key : new String[]{"dayRecommend", "recommendList", "bookCommend"}) {
            JsonArray items = new JsonArray();
            for (JsonElement id : page.getAsJsonArray(key)) {
                JsonObject book = books.get(id.getAsInt());
                if (book != null) {
                    JsonObject item = StubServer.bookJson(req, book);
                    item.addProperty("imageUrl", StubServer.string(item, "iconUrlSmall"));
                    items.add(item);
                }
            }
            result.add(key, items);
        }
        JsonObject user = s.sessionUser(req);
        if (user != null) {
            synchronized (s) {
                result.add("lateAward", lateAward(user));
            }
        }
        JsonObject js = new JsonObject();
        js.addProperty("code", "ob-3");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- lottery, mall, invitation (web pages)

    /** GET /2/activity/lottery/list: the latest draws for the store's winners ticker (data.prizes). */
    private StubServer.Reply lotteryList(StubServer.Request req) {
        JsonArray prizes = new JsonArray();
        synchronized (draws) {
            for (int i = draws.size() - 1; i >= 0 && prizes.size() < 20; i--) {
                prizes.add(draws.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("prizes", prizes);
        data.addProperty("activiUrl", req.url("apk1", "/android/2/festival/lottery"));
        data.addProperty("huodongIcon", req.url("img", "/banner/summer_reading.png"));
        data.addProperty("notifyIcon", req.url("img", "/banner/new_books.png"));
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    /** GET /android/2/festival/lottery: the prize table and a draw button (one lottery card a draw). */
    private StubServer.Reply lotteryPage(StubServer.Request req) throws IOException {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JsonElement e : data().getAsJsonArray("prizes")) {
            sb.append("<li>").append(StubServer.escape(StubServer.string(e.getAsJsonObject(), "giftName"))).append("</li>");
        }
        sb.append("</ul><form method=\"post\"><button type=\"submit\">抽奖</button></form>");
        return StubServer.Reply.html("幸运大转盘", sb.toString());
    }

    /** POST /android/2/festival/lottery: spends a lottery card and draws a prize by weight; its coins go to the user. */
    private StubServer.Reply lotteryDraw(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.html("幸运大转盘", "<p>请先登录</p>");
        }
        JsonArray prizes = data().getAsJsonArray("prizes");
        int total = 0;
        for (JsonElement e : prizes) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        JsonObject prize = null;
        int pick = random.nextInt(total);
        for (JsonElement e : prizes) {
            pick -= e.getAsJsonObject().get("weight").getAsInt();
            if (pick < 0) {
                prize = e.getAsJsonObject();
                break;
            }
        }
        synchronized (s) {
            if (lotteryCards(user) <= 0) {
                return StubServer.Reply.html("幸运大转盘", "<p>抽奖卡不足</p>");
            }
            for (JsonElement e : user.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if ("LOTTERY".equals(StubServer.string(card, "type"))) {
                    card.addProperty("num", card.get("num").getAsInt() - 1);
                }
            }
            user.addProperty("coin", user.get("coin").getAsInt() + prize.get("coin").getAsInt());
        }
        JsonObject draw = new JsonObject();
        draw.addProperty("userName", StubServer.string(user, "name"));
        draw.addProperty("giftName", StubServer.string(prize, "giftName"));
        draw.addProperty("showTime", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        synchronized (draws) {
            draws.add(draw);
        }
        return StubServer.Reply.html("幸运大转盘", "<p>恭喜抽中 " + StubServer.escape(StubServer.string(prize, "giftName")) + "</p>");
    }

    /** GET /page/aboutRule: the sign-in rules, from the sign table. */
    private StubServer.Reply rulePage(StubServer.Request req) throws IOException {
        JsonObject data = data();
        JsonObject rules = data.getAsJsonObject("sign");
        StringBuilder sb = new StringBuilder("<p>每日签到得" + rules.get("awardShellNum").getAsInt() + "黑豆，一天一次。</p>");
        sb.append("<p>本月漏签的日子可补签，每次花费").append(rules.get("repairCost").getAsInt()).append("余额。</p><ul>");
        for (JsonElement e : data.getAsJsonArray("awards")) {
            JsonObject a = e.getAsJsonObject();
            sb.append("<li>").append(StubServer.escape(StubServer.string(a, "desc"))).append("：").append(a.get("coinNum").getAsInt())
                    .append("金币，").append(a.get("cardNum").getAsInt()).append("张抽奖卡</li>");
        }
        return StubServer.Reply.html("签到规则", sb.append("</ul>").toString());
    }

    /** GET /page/ticket_exchange: the coin mall: the user's coins and the items of the mall table, each a form. */
    private StubServer.Reply mallPage(StubServer.Request req) throws IOException {
        return mall(req, "");
    }

    private StubServer.Reply mall(StubServer.Request req, String notice) throws IOException {
        JsonObject user = s.sessionUser(req);
        StringBuilder sb = new StringBuilder(notice.isEmpty() ? "" : "<p>" + StubServer.escape(notice) + "</p>");
        sb.append(user == null ? "<p>请先登录</p>" : "<p>我的金币：" + user.get("coin").getAsInt() + "</p>");
        JsonArray items = data().getAsJsonArray("mall");
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            sb.append("<form method=\"post\"><input type=\"hidden\" name=\"item\" value=\"").append(i).append("\">")
                    .append(StubServer.escape(StubServer.string(item, "name"))).append("：").append(item.get("coin").getAsInt())
                    .append("金币 <button type=\"submit\">兑换</button></form>");
        }
        return StubServer.Reply.html("兑换商城", sb.toString());
    }

    /** POST /page/ticket_exchange (item): exchanges the user's coins for the item's lottery cards. */
    private StubServer.Reply mallExchange(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        JsonArray items = data().getAsJsonArray("mall");
        int index;
        try {
            index = Integer.parseInt(req.form().getOrDefault("item", ""));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (user == null || index < 0 || index >= items.size()) {
            return mall(req, user == null ? "请先登录" : "没有这件商品");
        }
        JsonObject item = items.get(index).getAsJsonObject();
        synchronized (s) {
            int coin = user.get("coin").getAsInt();
            if (coin < item.get("coin").getAsInt()) {
                return mall(req, "金币不足");
            }
            user.addProperty("coin", coin - item.get("coin").getAsInt());
            addCards(user, item.get("cards").getAsInt());
        }
        return mall(req, "兑换成功：" + StubServer.string(item, "name"));
    }

    /** GET /page/invite: the invitation page with the logged-in user's own share link. */
    private StubServer.Reply invitePage(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.html("邀请好友", "<p>请先登录</p>");
        }
        String link = req.url("apk1", "/page/invite/share?extCode=" + Integer.toHexString(userId(user)).toUpperCase());
        return StubServer.Reply.html("邀请好友", "<p>把链接发给好友：</p><p>" + StubServer.escape(link) + "</p>");
    }

    /** GET /page/invite/share?extCode=<hex userId>&name=: the page a friend opens, naming who invited them. */
    private StubServer.Reply inviteSharePage(StubServer.Request req) throws IOException {
        String inviter = req.param("name", "");
        try {
            int userId = Integer.parseInt(req.param("extCode", ""), 16);
            synchronized (s) {
                for (JsonObject user : s.users()) {
                    if (userId(user) == userId) {
                        inviter = StubServer.string(user, "name");
                    }
                }
            }
        } catch (NumberFormatException e) {
            // an unknown code keeps the name given
        }
        return StubServer.Reply.html("邀请好友", "<p>" + StubServer.escape(inviter) + " 邀请你一起读书</p>");
    }

    /** GET /page/invite/withdraw: the 1-yuan withdrawal campaign page with the user's balance. */
    private StubServer.Reply withdrawPage(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        return StubServer.Reply.html("1元提现", user == null ? "<p>请先登录</p>" : "<p>我的余额：" + StubServer.string(user, "money") + "</p>");
    }

    // ---------------------------------------------------------------- novice tasks

    /**
     * The task state of a device: status 1 a task to accept, 3 counting down, 2 its prize to claim; done after the
     * last level. A counting task whose time is up becomes 2.
     */
    private JsonObject novice(String deviceId) throws IOException {
        JsonObject state = novices.computeIfAbsent(deviceId, k -> {
            JsonObject js = new JsonObject();
            js.addProperty("level", 1);
            js.addProperty("status", 1);
            js.addProperty("since", 0L);
            js.addProperty("popupShown", false);
            js.addProperty("done", false);
            return js;
        });
        if (state.get("status").getAsInt() == 3 && remainSeconds(state) <= 0) {
            state.addProperty("status", 2);
        }
        return state;
    }

    private JsonObject levelDef(int level) throws IOException {
        for (JsonElement e : data().getAsJsonArray("novice")) {
            if (e.getAsJsonObject().get("level").getAsInt() == level) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long remainSeconds(JsonObject state) throws IOException {
        JsonObject def = levelDef(state.get("level").getAsInt());
        long end = state.get("since").getAsLong() + def.get("timeLength").getAsInt() * 60_000L;
        return Math.max(0, (end - System.currentTimeMillis()) / 1000);
    }

    /** The reply NoviceTaskInfo reads: status, result {level, missionType, missionStatus, amount, ...}. */
    private StubServer.Reply noviceReply(StubServer.Request req, JsonObject state, boolean popup) throws IOException {
        JsonObject js = new JsonObject();
        if (state.get("done").getAsBoolean()) {
            js.addProperty("status", false);
            js.addProperty("message", "新手任务已完成");
            return StubServer.Reply.json(js);
        }
        int level = state.get("level").getAsInt();
        JsonObject def = levelDef(level);
        JsonObject result = new JsonObject();
        result.addProperty("level", level);
        result.addProperty("missionType", def.get("missionType").getAsInt());
        result.addProperty("missionStatus", state.get("status").getAsInt());
        result.addProperty("amount", def.get("amount").getAsInt());
        result.addProperty("timeLength", def.get("timeLength").getAsInt());
        result.addProperty("remainTime", state.get("status").getAsInt() == 3 ? remainSeconds(state) : 0);
        result.addProperty("popup", popup);
        result.addProperty("hasNextLevel", levelDef(level + 1) != null);
        JsonObject book = s.books().get(def.get("bookId").getAsInt());
        result.addProperty("bookId", def.get("bookId").getAsInt());
        result.addProperty("bookName", book == null ? "" : StubServer.string(book, "bookName"));
        result.addProperty("topic", StubServer.string(def, "topic"));
        result.addProperty("title", StubServer.string(def, "title"));
        result.addProperty("tooltip", StubServer.string(def, "tooltip"));
        result.addProperty("s_title", "新手福利");
        result.addProperty("desc", "完成新手任务领黑豆");
        js.addProperty("status", true);
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** GET /2/mission/info?deviceId=: the device's task; the first answer asks for the level 1 pop-up. */
    private synchronized StubServer.Reply noviceInfo(StubServer.Request req) throws IOException {
        JsonObject state = novice(req.param("deviceId", ""));
        boolean popup = !state.get("popupShown").getAsBoolean();
        state.addProperty("popupShown", true);
        return noviceReply(req, state, popup && state.get("level").getAsInt() == 1);
    }

    /** GET /2/mission/receive?deviceId=&nextLevel=: accepts the task of that level; its countdown starts. */
    private synchronized StubServer.Reply noviceReceive(StubServer.Request req) throws IOException {
        JsonObject state = novice(req.param("deviceId", ""));
        if (state.get("done").getAsBoolean() || state.get("status").getAsInt() != 1
                || StubServer.intParam(req, "nextLevel", -1) != state.get("level").getAsInt()) {
            JsonObject js = new JsonObject();
            js.addProperty("status", false);
            js.addProperty("message", "任务不能领取");
            return StubServer.Reply.json(js);
        }
        state.addProperty("status", 3);
        state.addProperty("since", System.currentTimeMillis());
        return noviceReply(req, novice(req.param("deviceId", "")), false);
    }

    /** POST /2/mission/prize (deviceId, amount): the prize of a finished task goes to the logged-in user as beans. */
    private synchronized StubServer.Reply novicePrize(StubServer.Request req) throws IOException {
        Map<String, String> form = req.form();
        JsonObject state = novice(form.getOrDefault("deviceId", ""));
        JsonObject user = s.sessionUser(req);
        JsonObject js = new JsonObject();
        if (user == null || state.get("done").getAsBoolean() || state.get("status").getAsInt() != 2) {
            js.addProperty("status", false);
            js.addProperty("message", user == null ? "请先登录" : "奖励不能领取");
            return StubServer.Reply.json(js);
        }
        int level = state.get("level").getAsInt();
        int amount = levelDef(level).get("amount").getAsInt();
        synchronized (s) {
            user.addProperty("shell", user.get("shell").getAsDouble() + amount);
        }
        StubServer.Reply reply = noviceReply(req, state, false);
        if (levelDef(level + 1) == null) {
            state.addProperty("done", true);
        } else {
            state.addProperty("level", level + 1);
            state.addProperty("status", 1);
        }
        return reply;
    }

    /** POST /2/mission/share/success: a shared task counts as done, so its prize can be claimed. */
    private synchronized StubServer.Reply noviceShare(StubServer.Request req) throws IOException {
        JsonObject state = novice(req.form().getOrDefault("deviceId", ""));
        if (state.get("status").getAsInt() == 3) {
            state.addProperty("status", 2);
        }
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- author tasks

    private JsonObject missionItem(StubServer.Request req, JsonObject def) throws IOException {
        JsonObject book = s.books().get(def.get("bookId").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("id", def.get("id").getAsInt());
        js.addProperty("content", StubServer.string(def, "content"));
        js.addProperty("bookId", def.get("bookId").getAsInt());
        js.addProperty("bookName", book == null ? "" : StubServer.string(book, "bookName"));
        js.addProperty("authorName", book == null ? "" : StubServer.string(book, "authorName"));
        js.addProperty("iconUrlSmall", book == null ? "" : StubServer.absolute(req, "img", StubServer.string(book, "cover")));
        js.addProperty("endTime", StubServer.string(def, "endTime"));
        return js;
    }

    /**
     * The users and the other supporters of data/welfare.json ranked by the lottery cards they hold (what supporting
     * an author's task earns).
     */
    private JsonArray rankList(StubServer.Request req) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (s) {
            for (JsonObject u : s.users()) {
                rows.add(rankRow(req, userId(u), StubServer.string(u, "name"), StubServer.string(u, "icon"), lotteryCards(u)));
            }
        }
        for (JsonElement e : data().getAsJsonArray("supporters")) {
            JsonObject p = e.getAsJsonObject();
            rows.add(rankRow(req, p.get("userId").getAsInt(), StubServer.string(p, "name"), StubServer.string(p, "icon"), p.get("cards").getAsInt()));
        }
        rows.removeIf(r -> r.get("num").getAsInt() <= 0);
        rows.sort((a, b) -> b.get("num").getAsInt() - a.get("num").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject r : rows) {
            r.addProperty("rank", list.size() + 1);
            list.add(r);
        }
        return list;
    }

    /** A row of the support ranking: userId, userName, iconUrlSmall, num (the lottery cards). */
    private static JsonObject rankRow(StubServer.Request req, int userId, String name, String icon, int cards) {
        JsonObject js = new JsonObject();
        js.addProperty("userId", userId);
        js.addProperty("userName", name);
        js.addProperty("iconUrlSmall", StubServer.absolute(req, "img", icon));
        js.addProperty("num", cards);
        return js;
    }

    /** GET /2/apk/author/mission/list?pageNo=&pageSize=: the running tasks (data) and the supporters' ranks. */
    private StubServer.Reply missionList(StubServer.Request req) throws IOException {
        JsonArray all = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("missions")) {
            if (!LocalDate.parse(StubServer.string(e.getAsJsonObject(), "endTime")).isBefore(LocalDate.now())) {
                all.add(missionItem(req, e.getAsJsonObject()));
            }
        }
        int pageSize = StubServer.intParam(req, "pageSize", 10);
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
        page.addProperty("pageCount", (all.size() + Math.max(1, pageSize) - 1) / Math.max(1, pageSize));
        JsonObject group = new JsonObject();
        group.add("rankList", rankList(req));
        JsonObject rank = new JsonObject();
        rank.add("support", group);
        rank.add("monthly", group);
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("data", page);
        js.add("rank", rank);
        return StubServer.Reply.json(js);
    }

    /** GET /2/apk/author/mission/rank/{rankType}?pageNo=&pageSize=: the supporters' rank (rankMap). */
    private StubServer.Reply missionRank(StubServer.Request req) throws IOException {
        JsonArray all = rankList(req);
        int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 10));
        JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
        JsonObject rankMap = new JsonObject();
        rankMap.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        rankMap.add("rankList", page.get("items"));
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.add("rankMap", rankMap);
        return StubServer.Reply.json(js);
    }

    /** A task's date (data/welfare.json) at time of day, in epoch milliseconds: how the task detail and the book page read the times. */
    static long millis(String date, LocalTime time) {
        return LocalDate.parse(date).atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * GET /2/author/mission/{id}/detail: one task with its book, author and lottery, its start and end (epoch ms),
     * and the user's cards left.
     */
    private StubServer.Reply missionDetail(StubServer.Request req) throws IOException {
        JsonObject def = null;
        for (JsonElement e : data().getAsJsonArray("missions")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(req.vars.get("id"))) {
                def = e.getAsJsonObject();
            }
        }
        JsonObject js = new JsonObject();
        if (def == null) {
            js.addProperty("status", false);
            js.addProperty("message", "任务不存在");
            return StubServer.Reply.json(js);
        }
        JsonObject item = missionItem(req, def);
        JsonObject book = new JsonObject();
        book.addProperty("id", item.get("bookId").getAsInt());
        book.addProperty("name", StubServer.string(item, "bookName"));
        book.addProperty("iconUrlSmall", StubServer.string(item, "iconUrlSmall"));
        JsonObject author = new JsonObject();
        author.addProperty("name", StubServer.string(item, "authorName"));
        JsonObject lottery = new JsonObject();
        lottery.addProperty("mtb", StubServer.string(def, "mtb"));
        lottery.addProperty("algorithmType", def.get("algorithmType").getAsInt());
        JsonObject data = new JsonObject();
        data.add("book", book);
        data.add("authorVO", author);
        data.addProperty("content", StubServer.string(def, "content"));
        data.add("lottery", lottery);
        data.addProperty("follow", false);
        data.addProperty("type", def.get("type").getAsInt());
        data.addProperty("number", def.get("number").getAsInt());
        data.addProperty("repeat", def.get("repeat").getAsBoolean());
        data.addProperty("startTime", millis(StubServer.string(def, "startTime"), LocalTime.MIN));
        data.addProperty("endTime", millis(StubServer.string(def, "endTime"), LocalTime.MAX));
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            js.addProperty("leftCard", user == null ? 0 : lotteryCards(user));
        }
        js.addProperty("status", true);
        js.add("data", data);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- partner apps

    /** GET /2/ios/shelf/get?shelf=android_app_coper[_ruochu]: the partner apps to download (result, data[]). */
    private StubServer.Reply appWall(StubServer.Request req) throws IOException {
        if (!req.param("shelf", "").startsWith("android_app_coper")) {
            return StubServer.Reply.fail(200, "no such shelf: " + req.param("shelf", ""));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("apps")) {
            JsonObject app = e.getAsJsonObject().deepCopy();
            app.addProperty("imgUrl", StubServer.absolute(req, "img", StubServer.string(app, "imgUrl")));
            app.addProperty("url", StubServer.absolute(req, "apk1", StubServer.string(app, "url")));
            list.add(app);
        }
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.add("data", list);
        return StubServer.Reply.json(js);
    }
}
