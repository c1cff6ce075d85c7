/*
 * Stand-in of the app's backend (stubs/server), area: money: recharge, wallet, records, gift coins, exchange codes, VIP, bundles, coupons, cards, donations, withdrawals.
 * Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * Balances live on the users of the core (money as a string of coins, coin = gift coins, shell = beans (黑豆),
 * cards, vipUntil); what only this area keeps (orders, the account log, gift-coin history, redeemed codes,
 * tickets, bought bundles, donations, the cash of withdrawals) is held here per user, in memory, seeded from
 * data/money.json. Every purchase checks the session and the balance and changes them.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Money {
    private final StubServer s;
    private JsonObject data;
    private final Map<Integer, Wallet> wallets = new HashMap<>();
    /** Donations by bookId, newest first. */
    private final Map<Integer, List<JsonObject>> donations = new HashMap<>();
    private int nextOrder = 1;

    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** The client's two copies of the exchange signature salt (Mine and GiveCoin). */
    private static final String[] SIGN_SALTS = {"YOUR_SIGN_SALT", "<SIGN_SALT>"};
    private static final String[] CARD_TYPES = {"", "AUTHOR_LOTTERY", "VIP_DISCOUNT", "LOTTERY", "DISCOUNT", "REPLENISH"};
    /** Donation kinds: type to price per unit and name. */
    private static final int[] DONATE_PRICE = {0, 100, 500, 1000, 10000};
    private static final String[] DONATE_NAME = {"", "捧场", "小鱼干", "海鲜大餐", "鲸鱼"};

    /** What this area keeps of one user, newest entries first. */
    static final class Wallet {
        int monthly;
        int support;
        final List<JsonObject> orders = new ArrayList<>();
        /** The account log: desc, price (signed), value (EnumConsumeType, 0 = coins), createTime, bookName, count. */
        final List<JsonObject> deals = new ArrayList<>();
        final List<JsonObject> coins = new ArrayList<>();
        final List<JsonObject> oldCards = new ArrayList<>();
        final Set<String> commands = new HashSet<>();
        /** Bought bundles: id, buyTime. */
        final List<JsonObject> bales = new ArrayList<>();
        double cash;
        String name = "";
        String account = "";
        /** Conversions (type 3) and withdrawals (type 2): type, money, finishTime. */
        final List<JsonObject> forwards = new ArrayList<>();
    }

    Money(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.get("apk1", "/2/userinfo", this::userInfo);
        s.get("apk1", "/2/topup/ratio", this::ratio);
        s.get("apk1", "/2/advertise/check", this::check);
        s.get("apk1", "/2/config", this::config);
        s.post("apk1", "/2/accounts/alipay4client", this::alipayOrder);
        s.post("apk1", "/2/pingan/accounts/wxpay4clientV2", this::wxpayOrder);
        s.get("apk1", "/2/pingan/pay", this::wxpayPage);
        s.post("apk1", "/2/accounts/wftpay4client", this::wftpayOrder);
        s.get("apk1", "/2/accounts/pay/history", this::dealList);
        s.get("apk1", "/2/accounts/order/list", this::orderList);
        s.get("apk1", "/2/accounts/pay/history/{type}/detail", this::dealDetail);
        s.get("apk1", "/2/coin/detail2", this::coinDetail);
        s.post("apk1", "/2/command/exchange", this::exchange);
        s.get("apk1", "/2/monthly/detail", this::monthlyDetail);
        s.post("apk1", "/2/monthly/buy", this::monthlyBuy);
        s.get("apk1", "/2/bale/list", this::baleList);
        s.post("apk1", "/2/bale/buy", this::baleBuy);
        s.get("apk1", "/2/bale/bought", this::baleBought);
        s.get("apk1", "/2/author/{userId}/card", this::cards);
        s.post("apk1", "/2/author/card/scratch", this::scratch);
        s.get("apk1", "/2/book/donate/{bookId}", this::donateList);
        s.post("apk1", "/2/book/donate/{bookId}", this::donate);
        s.get("apk1", "/2/beans/balance", this::beansBalance);
        s.post("apk1", "/2/beans/change", this::beansChange);
        s.get("apk1", "/2/beans/forward/list", this::forwardList);
        s.post("apk1", "/2/beans/forward/submit", this::forwardSubmit);
    }

    /** The fields that /user/info adds from this area: tickets (monthly, support) and the number of cards. */
    void walletFields(JsonObject user, JsonObject js) throws IOException {
        Wallet w = wallet(user);
        js.addProperty("monthly", w.monthly);
        js.addProperty("support", w.support);
        js.addProperty("cardNum", validCards(user).size());
    }

    // ---------------------------------------------------------------- recharge

    /** GET /2/userinfo?operators=true: the recharge and download pages' balances (name, money, gift coin, monthly, icon, shell in hundreds of beans: the page shows shell × 100). */
    private StubServer.Reply userInfo(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            JsonObject js = ok();
            js.addProperty("name", StubServer.string(user, "name"));
            js.addProperty("money", StubServer.string(user, "money"));
            js.addProperty("coin", user.get("coin").getAsInt());
            js.addProperty("monthly", wallet(user).monthly);
            js.addProperty("icon", StubServer.absolute(req, "img", StubServer.string(user, "icon")));
            js.addProperty("shell", beans(user) / 100.0);
            return StubServer.Reply.json(js);
        }
    }

    /** GET /2/topup/ratio?operatorId=: coins per yuan. */
    private StubServer.Reply ratio(StubServer.Request req) throws IOException {
        JsonObject result = new JsonObject();
        result.addProperty("exchange_ratio", data().get("ratio").getAsInt());
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /** GET /2/advertise/check?key=: a switch of money.json "checks" as message "true"/"false". */
    private StubServer.Reply check(StubServer.Request req) throws IOException {
        JsonObject checks = data().getAsJsonObject("checks");
        JsonObject js = ok();
        String key = req.param("key", "");
        js.addProperty("message", checks.has(key) ? checks.get(key).getAsString() : "false");
        return StubServer.Reply.json(js);
    }

    /** GET /2/config?key=: a text of money.json "config" as result.data. */
    private StubServer.Reply config(StubServer.Request req) throws IOException {
        JsonObject config = data().getAsJsonObject("config");
        String key = req.param("key", "");
        JsonObject result = new JsonObject();
        result.addProperty("data", config.has(key) ? config.get(key).getAsString() : "");
        JsonObject js = new JsonObject();
        js.addProperty("code", "sys-200");
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    /**
     * POST /2/accounts/alipay4client (amount in yuan, bookId, chapterId, chapterIds, discountId): a new unpaid
     * order; orderInfo is what the Alipay SDK is given.
     */
    private StubServer.Reply alipayOrder(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int amount = toInt(req.form().get("amount"));
        if (amount <= 0) {
            return failed("请选择充值金额");
        }
        synchronized (s) {
            String orderId = placeOrder(req, user, amount);
            // This order string has no signature and a fixed app_id, unlike the order strings the
            // Alipay SDK is normally given, which carry a server-made sign and sign_type and put
            // the order itself in biz_content; the Alipay gateway does not accept an unsigned
            // order like this one.
            String orderInfo = "app_id=solviro&out_trade_no=" + orderId
                    + "&total_amount=" + amount + ".00"
                    + "&subject=" + enc("账户充值");
            JsonObject js = ok();
            js.addProperty("orderInfo", orderInfo);
            js.addProperty("payUrl", "");
            return StubServer.Reply.json(js);
        }
    }

    /** A new unpaid order of amount yuan (and the coins it is worth) in the user's records; its id. Call with s locked. */
    private String placeOrder(StubServer.Request req, JsonObject user, int amount) throws IOException {
        JsonObject order = new JsonObject();
        String orderId = String.format("A%s%04d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), nextOrder++);
        order.addProperty("orderId", orderId);
        order.addProperty("amount", amount);
        order.addProperty("coins", amount * data().get("ratio").getAsInt());
        order.addProperty("paid", false);
        order.addProperty("createTime", LocalDateTime.now().format(TIME));
        order.addProperty("bookId", toInt(req.form().get("bookId")));
        wallet(user).orders.add(0, order);
        return orderId;
    }

    /**
     * POST /2/pingan/accounts/wxpay4clientV2 (amount in yuan, bookId, chapterId, chapterIds, discountId): a new unpaid
     * order; message is the address of its WeChat H5 pay page, which MoneyActivity opens.
     */
    private StubServer.Reply wxpayOrder(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int amount = toInt(req.form().get("amount"));
        if (amount <= 0) {
            return failed("请选择充值金额");
        }
        synchronized (s) {
            JsonObject js = ok();
            js.addProperty("message", req.url("apk1", "/2/pingan/pay?orderId=" + placeOrder(req, user, amount)));
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET /2/pingan/pay?orderId=: the H5 pay page of a WeChat order. WeChat can't be reached from it, so it says the
     * order is unpaid.
     */
    private StubServer.Reply wxpayPage(StubServer.Request req) throws IOException {
        synchronized (s) {
            for (JsonObject user : s.users()) {
                for (JsonObject order : wallet(user).orders) {
                    if (StubServer.string(order, "orderId").equals(req.param("orderId", ""))) {
                        return StubServer.Reply.html("微信支付", "<p>订单 " + StubServer.escape(req.param("orderId", "")) + "，"
                                + order.get("amount").getAsInt() + " 元：" + (order.get("paid").getAsBoolean() ? "已支付" : "未支付") + "</p>");
                    }
                }
            }
        }
        return StubServer.Reply.html("微信支付", "<p>订单不存在</p>");
    }

    /**
     * POST /2/accounts/wftpay4client?amount= (form bookId, chapterId, chapterIds): a new unpaid order; token_id is
     * what the SwiftPass SDK is given to pay it.
     */
    private StubServer.Reply wftpayOrder(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int amount = toInt(req.param("amount", ""));
        if (amount <= 0) {
            return failed("请选择充值金额");
        }
        synchronized (s) {
            JsonObject js = ok();
            js.addProperty("token_id", placeOrder(req, user, amount));
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- records

    /** GET /2/accounts/pay/history?pageNo&pageSize: the account log, newest first. */
    private StubServer.Reply dealList(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            JsonArray all = new JsonArray();
            for (JsonObject deal : wallet(user).deals) {
                JsonObject js = new JsonObject();
                js.add("desc", deal.get("desc"));
                js.add("price", deal.get("price"));
                js.add("value", deal.get("value"));
                js.addProperty("createTime", time(deal.get("createTime").getAsLong()));
                all.add(js);
            }
            return pageReply(req, all);
        }
    }

    /** GET /2/accounts/order/list?pageNo&pageSize: the recharge orders (orderId, createTime, amount, paid). */
    private StubServer.Reply orderList(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            JsonArray all = new JsonArray();
            for (JsonObject order : wallet(user).orders) {
                all.add(order.deepCopy());
            }
            return pageReply(req, all);
        }
    }

    /**
     * GET /2/accounts/pay/history/{type}/detail?begindate&enddate&pageNo&pageSize: the log entries of one
     * kind between two days (both included): status, datas {haveNextPage, items {bookName, count, createTime, price}}.
     */
    private StubServer.Reply dealDetail(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int type = toInt(req.vars.get("type"));
        LocalDate from = day(req.param("begindate", ""), LocalDate.MIN);
        LocalDate to = day(req.param("enddate", ""), LocalDate.MAX);
        synchronized (s) {
            JsonArray all = new JsonArray();
            for (JsonObject deal : wallet(user).deals) {
                LocalDate d = Instant.ofEpochMilli(deal.get("createTime").getAsLong()).atZone(ZONE).toLocalDate();
                if (deal.get("value").getAsInt() != type || d.isBefore(from) || d.isAfter(to)) {
                    continue;
                }
                JsonObject js = new JsonObject();
                js.addProperty("bookName", StubServer.string(deal, "bookName"));
                js.addProperty("count", deal.has("count") ? deal.get("count").getAsInt() : 0);
                js.add("createTime", deal.get("createTime"));
                js.addProperty("price", deal.get("price").getAsString());
                all.add(js);
            }
            JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 20));
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.add("datas", page);
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- gift coins and exchange codes

    /**
     * GET /2/coin/detail2?beginDate&endDate&pageNo&pageSize: gift coins received between two days: status 1,
     * result {isOpenCommandExchange, rf {items {amount, description, statusValue, statusDesc, effectDays,
     * expiresTime, onlyClient}, haveNextPage}}.
     */
    private StubServer.Reply coinDetail(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        JsonObject result = new JsonObject();
        result.addProperty("isOpenCommandExchange", !data().getAsJsonArray("commands").isEmpty());
        JsonObject js = new JsonObject();
        if (user == null) {
            js.addProperty("status", 0);
            js.addProperty("code", "ac-62");
            js.addProperty("message", "请先登录");
            js.add("result", result);
            return StubServer.Reply.json(js);
        }
        LocalDate from = day(req.param("beginDate", ""), LocalDate.MIN);
        LocalDate to = day(req.param("endDate", ""), LocalDate.MAX);
        synchronized (s) {
            JsonArray all = new JsonArray();
            for (JsonObject coin : wallet(user).coins) {
                LocalDate d = LocalDate.parse(StubServer.string(coin, "date"));
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    JsonObject item = coin.deepCopy();
                    item.remove("date");
                    all.add(item);
                }
            }
            result.add("rf", StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 20)));
            js.addProperty("status", 1);
            js.add("result", result);
            return StubServer.Reply.json(js);
        }
    }

    /**
     * POST /2/command/exchange (commandName, deviceId, version, isModelDevice, sign): a code of money.json turns
     * into gift coins, once per user; the signature is MD5(userId_deviceId_salt) and emulators are refused.
     * Answers code (ce-1 = redeemed), coinAmount, message and result {isRedeemSuccess, prompt}.
     */
    private StubServer.Reply exchange(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        Map<String, String> form = req.form();
        String name = form.getOrDefault("commandName", "").trim();
        synchronized (s) {
            int userId = user.get("userId").getAsInt();
            boolean signed = false;
            for (String salt : SIGN_SALTS) {
                signed |= md5(userId + "_" + form.getOrDefault("deviceId", "") + "_" + salt).equals(form.get("sign"));
            }
            if (!signed) {
                return exchangeFailed("ce-3", "兑换失败，请稍后再试");
            }
            if ("true".equals(form.get("isModelDevice"))) {
                return exchangeFailed("ce-4", "模拟器上不能兑换口令");
            }
            JsonObject command = null;
            for (JsonElement e : data().getAsJsonArray("commands")) {
                if (StubServer.string(e.getAsJsonObject(), "name").equalsIgnoreCase(name)) {
                    command = e.getAsJsonObject();
                }
            }
            if (command == null) {
                return exchangeFailed("ce-2", "此兑换口令错误\n请重新输入");
            }
            Wallet w = wallet(user);
            String key = StubServer.string(command, "name");
            if (!w.commands.add(key)) {
                return exchangeFailed("ce-5", "您已兑换过此口令");
            }
            int coins = command.get("coins").getAsInt();
            int days = command.get("effectDays").getAsInt();
            user.addProperty("coin", user.get("coin").getAsInt() + coins);
            w.coins.add(0, coin(coins, "口令兑换", "ces-1", "可用", days, false, LocalDate.now()));
            JsonObject result = new JsonObject();
            result.addProperty("isRedeemSuccess", true);
            result.addProperty("prompt", "");
            JsonObject js = new JsonObject();
            js.addProperty("code", "ce-1");
            js.addProperty("coinAmount", coins);
            js.addProperty("message", "兑换成功");
            js.add("result", result);
            return StubServer.Reply.json(js);
        }
    }

    private static StubServer.Reply exchangeFailed(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("isRedeemSuccess", false);
        result.addProperty("prompt", message);
        JsonObject js = new JsonObject();
        js.addProperty("code", code);
        js.addProperty("message", message);
        js.add("result", result);
        return StubServer.Reply.json(js);
    }

    // ---------------------------------------------------------------- monthly VIP

    /** GET /2/monthly/detail: the VIP tiers (type, money, desc, discount = originalPrice - money, discountDes, originalPrice). */
    private StubServer.Reply monthlyDetail(StubServer.Request req) throws IOException {
        JsonArray vips = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("vips")) {
            JsonObject tier = e.getAsJsonObject().deepCopy();
            tier.remove("months");
            tier.addProperty("discount", tier.get("originalPrice").getAsInt() - tier.get("money").getAsInt());
            vips.add(tier);
        }
        JsonObject shelf = new JsonObject();
        shelf.addProperty("imgUrl", "");
        shelf.addProperty("url", "");
        JsonObject js = new JsonObject();
        js.addProperty("status", true);
        js.addProperty("isActivity", false);
        js.add("shelf", shelf);
        js.add("vips", vips);
        return StubServer.Reply.json(js);
    }

    /** POST /2/monthly/buy (type): pays a tier from the balance and moves vipUntil on by its months. */
    private StubServer.Reply monthlyBuy(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int type = toInt(req.form().get("type"));
        synchronized (s) {
            JsonObject tier = null;
            for (JsonElement e : data().getAsJsonArray("vips")) {
                if (e.getAsJsonObject().get("type").getAsInt() == type) {
                    tier = e.getAsJsonObject();
                }
            }
            if (tier == null) {
                return failed("没有这个包月套餐");
            }
            int price = tier.get("money").getAsInt();
            if (money(user) < price) {
                return failed("余额不足，请先充值");
            }
            addMoney(user, -price);
            String until = StubServer.string(user, "vipUntil");
            LocalDate start = LocalDate.now();
            if (!until.isEmpty() && !LocalDate.parse(until).isBefore(start)) {
                start = LocalDate.parse(until);
            }
            user.addProperty("vipUntil", start.plusMonths(tier.get("months").getAsInt()).toString());
            deal(user, "包月书库" + StubServer.string(tier, "desc"), -price, 0, "", 0);
            JsonObject js = ok();
            js.addProperty("message", "购买成功");
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- bundles

    /** GET /2/bale/list: the bundles on sale (id, name, price, originalPrice, bookList {bookId, name, cover}). */
    private StubServer.Reply baleList(StubServer.Request req) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("bales")) {
            list.add(bale(req, e.getAsJsonObject()));
        }
        JsonObject js = ok();
        js.add("data", list);
        return StubServer.Reply.json(js);
    }

    /** POST /2/bale/buy (baleId): pays a bundle from the balance, once while it lasts. */
    private StubServer.Reply baleBuy(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int id = toInt(req.form().get("baleId"));
        synchronized (s) {
            JsonObject bale = baleDef(id);
            if (bale == null) {
                return failed("没有这个套餐");
            }
            Wallet w = wallet(user);
            for (JsonObject bought : w.bales) {
                if (bought.get("id").getAsInt() == id && !overdue(bale, bought)) {
                    return failed("您已购买过这个套餐");
                }
            }
            int price = bale.get("price").getAsInt();
            if (money(user) < price) {
                return failed("余额不足，请先充值");
            }
            addMoney(user, -price);
            JsonObject bought = new JsonObject();
            bought.addProperty("id", id);
            bought.addProperty("buyTime", System.currentTimeMillis());
            w.bales.add(0, bought);
            deal(user, "购买套餐：" + StubServer.string(bale, "name"), -price, 0, "", 0);
            JsonObject js = ok();
            js.addProperty("message", "购买成功");
            return StubServer.Reply.json(js);
        }
    }

    /** GET /2/bale/bought: the user's bundles with buyTime and overdue. */
    private StubServer.Reply baleBought(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            JsonArray list = new JsonArray();
            for (JsonObject bought : wallet(user).bales) {
                JsonObject def = baleDef(bought.get("id").getAsInt());
                JsonObject js = bale(req, def);
                js.addProperty("buyTime", time(bought.get("buyTime").getAsLong()));
                js.addProperty("overdue", overdue(def, bought));
                list.add(js);
            }
            JsonObject js = ok();
            js.add("data", list);
            return StubServer.Reply.json(js);
        }
    }

    private JsonObject baleDef(int id) throws IOException {
        for (JsonElement e : data().getAsJsonArray("bales")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean overdue(JsonObject def, JsonObject bought) {
        return bought.get("buyTime").getAsLong() + def.get("days").getAsLong() * 86400000L < System.currentTimeMillis();
    }

    private JsonObject bale(StubServer.Request req, JsonObject def) throws IOException {
        Map<Integer, JsonObject> books = s.books();
        JsonArray bookList = new JsonArray();
        for (JsonElement id : def.getAsJsonArray("books")) {
            JsonObject book = books.get(id.getAsInt());
            if (book != null) {
                JsonObject js = new JsonObject();
                js.addProperty("bookId", id.getAsInt());
                js.addProperty("name", StubServer.string(book, "bookName"));
                js.addProperty("cover", StubServer.absolute(req, "img", StubServer.string(book, "cover")));
                bookList.add(js);
            }
        }
        JsonObject js = new JsonObject();
        js.add("id", def.get("id"));
        js.add("name", def.get("name"));
        js.add("price", def.get("price"));
        js.add("originalPrice", def.get("originalPrice"));
        js.add("bookList", bookList);
        return js;
    }

    // ---------------------------------------------------------------- cards

    /**
     * GET /2/author/{userId}/card?cardType&pageNo&pageSize: the user's cards (the valid ones from the user's
     * cards, then used and void ones), of one EnumCardType value or all (0): status, rf {items, pageCount},
     * expiry = valid cards ending within three days.
     */
    private StubServer.Reply cards(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        if (user.get("userId").getAsInt() != toInt(req.vars.get("userId"))) {
            return failed("无权查看");
        }
        int type = StubServer.intParam(req, "cardType", 0);
        synchronized (s) {
            List<JsonObject> cards = validCards(user);
            int expiry = 0;
            for (JsonObject card : cards) {
                if (card.get("finishTime").getAsLong() - System.currentTimeMillis() <= 3 * 86400000L) {
                    expiry++;
                }
            }
            cards.addAll(wallet(user).oldCards);
            JsonArray all = new JsonArray();
            for (JsonObject card : cards) {
                if (type == 0 || (type < CARD_TYPES.length && CARD_TYPES[type].equals(StubServer.string(card, "enumCardType")))) {
                    all.add(card);
                }
            }
            int pageSize = Math.max(1, StubServer.intParam(req, "pageSize", 10));
            JsonObject rf = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), pageSize);
            rf.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
            JsonObject js = new JsonObject();
            js.addProperty("status", true);
            js.add("rf", rf);
            js.addProperty("expiry", expiry);
            return StubServer.Reply.json(js);
        }
    }

    /** One card per unit of the user's cards (type, num), valid until its template's days from today. */
    private List<JsonObject> validCards(JsonObject user) throws IOException {
        wallet(user);
        List<JsonObject> list = new ArrayList<>();
        int userId = user.get("userId").getAsInt();
        int n = 0;
        for (JsonElement e : user.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject();
            for (int i = 0; i < c.get("num").getAsInt(); i++) {
                list.add(card(userId * 100 + (++n), StubServer.string(c, "type"), "VALID", 0, 0));
            }
        }
        return list;
    }

    private JsonObject card(int id, String type, String status, int daysAgo, int bookId) throws IOException {
        JsonObject t = data().getAsJsonObject("cardTemplates").getAsJsonObject(type);
        if (t == null) {
            t = new JsonObject();
        }
        long days = t.has("days") ? t.get("days").getAsLong() : 30;
        long finish = LocalDate.now().minusDays(daysAgo).plusDays("VALID".equals(status) ? days : 0)
                .atTime(23, 59).atZone(ZONE).toInstant().toEpochMilli();
        JsonObject description = new JsonObject();
        description.addProperty("minmum", t.has("minmum") ? t.get("minmum").getAsInt() : 0);
        description.addProperty("price", t.has("price") ? t.get("price").getAsInt() : 0);
        if (bookId == 0 && t.has("bookId")) {
            bookId = t.get("bookId").getAsInt();
        }
        JsonObject book = new JsonObject();
        JsonObject b = bookId == 0 ? null : s.books().get(bookId);
        book.addProperty("bookId", bookId);
        book.addProperty("name", b == null ? "" : StubServer.string(b, "bookName"));
        JsonObject from = new JsonObject();
        from.add("book", book);
        from.addProperty("lotteryId", bookId == 0 ? 0 : id);
        JsonObject js = new JsonObject();
        js.addProperty("id", id);
        js.addProperty("name", t.has("name") ? t.get("name").getAsString() : type);
        js.addProperty("enumCardType", type);
        js.addProperty("enumCardStatus", status);
        js.addProperty("price", description.get("price").getAsInt());
        js.addProperty("minmum", description.get("minmum").getAsInt());
        js.addProperty("days", t.has("vipDays") ? t.get("vipDays").getAsInt() : (int) days);
        js.addProperty("finishTime", finish);
        js.addProperty("description", description.toString());
        js.add("fromObject", from);
        js.add("book", book);
        return js;
    }

    /**
     * POST /2/author/card/scratch (cardId, lotteryId): scratches one of the user's valid scratch cards: the card
     * is used up and its prize (gift coins of the card's template) is paid: status, prize, message.
     */
    private StubServer.Reply scratch(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int cardId = toInt(req.form().get("cardId"));
        synchronized (s) {
            JsonObject card = null;
            for (JsonObject c : validCards(user)) {
                if (c.get("id").getAsInt() == cardId && "AUTHOR_LOTTERY".equals(StubServer.string(c, "enumCardType"))) {
                    card = c;
                }
            }
            if (card == null) {
                return failed("这张刮刮卡已不能使用");
            }
            for (JsonElement e : user.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject();
                if ("AUTHOR_LOTTERY".equals(StubServer.string(c, "type")) && c.get("num").getAsInt() > 0) {
                    c.addProperty("num", c.get("num").getAsInt() - 1);
                    break;
                }
            }
            Wallet w = wallet(user);
            JsonObject used = card.deepCopy();
            used.addProperty("enumCardStatus", "USED");
            w.oldCards.add(used);
            JsonObject t = data().getAsJsonObject("cardTemplates").getAsJsonObject("AUTHOR_LOTTERY");
            int prize = t.has("prize") ? t.get("prize").getAsInt() : 0;
            if (prize > 0) {
                user.addProperty("coin", user.get("coin").getAsInt() + prize);
                w.coins.add(0, coin(prize, "刮刮卡奖励", "ces-1", "可用", 30, false, LocalDate.now()));
            }
            JsonObject js = ok();
            js.addProperty("prize", prize);
            js.addProperty("message", prize > 0 ? "恭喜获得" + prize + "赠币" : "谢谢参与");
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- donations

    /** GET /2/book/donate/{bookId}?pageSize=: result, donatelist (newest first), totalDonate, donate, money. */
    private StubServer.Reply donateList(StubServer.Request req) throws IOException {
        int bookId = toInt(req.vars.get("bookId"));
        if (!s.books().containsKey(bookId)) {
            return failed("没有这本书");
        }
        JsonObject user = s.sessionUser(req);
        synchronized (s) {
            List<JsonObject> list = donations.computeIfAbsent(bookId, k -> new ArrayList<>());
            JsonArray array = new JsonArray();
            int total = 0;
            int mine = 0;
            for (JsonObject d : list) {
                if (array.size() < StubServer.intParam(req, "pageSize", 20)) {
                    array.add(d);
                }
                total += d.get("count").getAsInt() * DONATE_PRICE[d.get("type").getAsInt()];
                if (user != null && d.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                    mine += d.get("count").getAsInt() * DONATE_PRICE[d.get("type").getAsInt()];
                }
            }
            JsonObject js = ok();
            js.add("donatelist", array);
            js.addProperty("totalDonate", total);
            js.addProperty("donate", mine);
            js.addProperty("money", user == null ? 0 : money(user));
            return StubServer.Reply.json(js);
        }
    }

    /** POST /2/book/donate/{bookId} (type, count, content): pays count gifts of a type from the balance. */
    private StubServer.Reply donate(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int bookId = toInt(req.vars.get("bookId"));
        JsonObject book = s.books().get(bookId);
        Map<String, String> form = req.form();
        int type = toInt(form.get("type"));
        int count = toInt(form.get("count"));
        if (book == null) {
            return failed("没有这本书");
        }
        if (type < 1 || type >= DONATE_PRICE.length || count <= 0) {
            return failed("请选择打赏的礼物和数量");
        }
        synchronized (s) {
            int cost = DONATE_PRICE[type] * count;
            if (money(user) < cost) {
                return failed("余额不足，请先充值");
            }
            addMoney(user, -cost);
            JsonObject d = new JsonObject();
            d.addProperty("userId", user.get("userId").getAsInt());
            d.addProperty("userName", StubServer.string(user, "name"));
            d.addProperty("type", type);
            d.addProperty("count", count);
            d.addProperty("content", form.getOrDefault("content", ""));
            d.addProperty("createTime", LocalDateTime.now().format(TIME));
            List<JsonObject> list = donations.computeIfAbsent(bookId, k -> new ArrayList<>());
            list.add(0, d);
            int total = 0;
            for (JsonObject x : list) {
                total += x.get("count").getAsInt() * DONATE_PRICE[x.get("type").getAsInt()];
            }
            deal(user, "打赏《" + StubServer.string(book, "bookName") + "》" + DONATE_NAME[type] + "×" + count, -cost, 0,
                    StubServer.string(book, "bookName"), count);
            JsonObject js = ok();
            js.addProperty("message", "打赏成功");
            js.addProperty("totalDonate", total);
            js.add("donate", d);
            js.addProperty("money", money(user));
            js.addProperty("type", type);
            return StubServer.Reply.json(js);
        }
    }

    // ---------------------------------------------------------------- beans and withdrawals

    /**
     * GET /2/beans/balance: status, result {totalShell (the beans, shell), totalMoney (cash to withdraw),
     * ratio, transMoney, leftShell, canModify, name, account, types {money}}.
     */
    private StubServer.Reply beansBalance(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            Wallet w = wallet(user);
            JsonObject beans = data().getAsJsonObject("beans");
            int ratio = beans.get("ratio").getAsInt();
            int shell = beans(user);
            JsonArray types = new JsonArray();
            for (JsonElement e : beans.getAsJsonArray("types")) {
                JsonObject t = new JsonObject();
                t.addProperty("money", e.getAsDouble());
                types.add(t);
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalShell", shell);
            result.addProperty("totalMoney", w.cash);
            result.addProperty("ratio", ratio);
            result.addProperty("transMoney", shell / ratio);
            result.addProperty("leftShell", shell % ratio);
            result.addProperty("canModify", w.account.isEmpty());
            result.addProperty("name", w.name);
            result.addProperty("account", w.account);
            result.add("types", types);
            JsonObject js = ok();
            js.add("result", result);
            return StubServer.Reply.json(js);
        }
    }

    /** POST /2/beans/change: turns the whole yuan worth of beans into cash. */
    private StubServer.Reply beansChange(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        synchronized (s) {
            int ratio = data().getAsJsonObject("beans").get("ratio").getAsInt();
            int shell = beans(user);
            int yuan = shell / ratio;
            if (yuan <= 0) {
                return failed("黑豆不足" + ratio + "个，不能转换");
            }
            user.addProperty("shell", shell - yuan * ratio);
            Wallet w = wallet(user);
            w.cash += yuan;
            w.forwards.add(0, forward(3, yuan));
            deal(user, "黑豆转现金", -yuan * ratio, 2, "", 0);
            JsonObject js = ok();
            js.addProperty("message", "转换成功");
            return StubServer.Reply.json(js);
        }
    }

    /**
     * GET /2/beans/forward/list[?type&pageNo&pageSize]: with a type, the user's conversions (3) or withdrawals
     * (2); without, the latest withdrawals of all users (the page's ticker): status, result, haveNextPage.
     */
    private StubServer.Reply forwardList(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        int type = StubServer.intParam(req, "type", 0);
        synchronized (s) {
            JsonArray all = new JsonArray();
            for (JsonObject u : type == 0 ? s.users() : List.of(user)) {
                for (JsonObject f : wallet(u).forwards) {
                    if (f.get("type").getAsInt() == (type == 0 ? 2 : type)) {
                        JsonObject js = f.deepCopy();
                        JsonObject vo = new JsonObject();
                        vo.addProperty("iconUrl", StubServer.string(u, "icon"));
                        vo.addProperty("name", StubServer.string(u, "name"));
                        js.add("userVO", vo);
                        all.add(js);
                    }
                }
            }
            JsonObject page = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 20));
            JsonObject js = ok();
            js.add("result", page.get("items"));
            js.add("haveNextPage", page.get("haveNextPage"));
            return StubServer.Reply.json(js);
        }
    }

    /** POST /2/beans/forward/submit (type = yuan, account, name): a withdrawal of one of the offered amounts. */
    private StubServer.Reply forwardSubmit(StubServer.Request req) throws IOException {
        JsonObject user = s.sessionUser(req);
        if (user == null) {
            return StubServer.Reply.notLoggedIn();
        }
        Map<String, String> form = req.form();
        int yuan = toInt(form.get("type"));
        String account = form.getOrDefault("account", "").trim();
        String name = form.getOrDefault("name", "").trim();
        synchronized (s) {
            boolean offered = false;
            for (JsonElement e : data().getAsJsonObject("beans").getAsJsonArray("types")) {
                offered |= e.getAsInt() == yuan;
            }
            Wallet w = wallet(user);
            if (!offered) {
                return failed("请选择提现金额");
            }
            if (account.isEmpty() || name.isEmpty()) {
                return failed("请填写支付宝账号和真实姓名");
            }
            if (!w.account.isEmpty() && (!w.account.equals(account) || !w.name.equals(name))) {
                return failed("提现账号不能修改");
            }
            if (w.cash < yuan) {
                return failed("当前余额未达到标准");
            }
            w.cash -= yuan;
            w.account = account;
            w.name = name;
            w.forwards.add(0, forward(2, yuan));
            JsonObject js = ok();
            js.addProperty("message", "提现申请已提交");
            return StubServer.Reply.json(js);
        }
    }

    private static JsonObject forward(int type, double money) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("money", money);
        f.addProperty("finishTime", System.currentTimeMillis());
        return f;
    }

    private static int beans(JsonObject user) {
        return (int) Math.round(user.get("shell").getAsDouble());
    }

    // ---------------------------------------------------------------- state

    private JsonObject data() throws IOException {
        if (data == null) {
            data = s.readJson("money");
        }
        return data;
    }

    /** The user's wallet, seeded from money.json "users" the first time. Call with s locked. */
    private Wallet wallet(JsonObject user) throws IOException {
        int userId = user.get("userId").getAsInt();
        Wallet w = wallets.get(userId);
        if (w != null) {
            return w;
        }
        w = new Wallet();
        wallets.put(userId, w);
        JsonObject seed = data().getAsJsonObject("users").getAsJsonObject(String.valueOf(userId));
        if (seed == null) {
            return w;
        }
        for (JsonElement e : array(seed, "cards")) {
            user.getAsJsonArray("cards").add(e.getAsJsonObject().deepCopy());
        }
        w.monthly = seed.has("monthly") ? seed.get("monthly").getAsInt() : 0;
        w.support = seed.has("support") ? seed.get("support").getAsInt() : 0;
        for (JsonElement e : array(seed, "orders")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject order = new JsonObject();
            order.add("orderId", o.get("orderId"));
            order.add("amount", o.get("amount"));
            order.add("coins", o.get("coins"));
            order.add("paid", o.get("paid"));
            order.addProperty("createTime", LocalDateTime.now().minusDays(o.get("daysAgo").getAsInt()).format(TIME));
            w.orders.add(order);
        }
        for (JsonElement e : array(seed, "deals")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("createTime", System.currentTimeMillis() - d.remove("daysAgo").getAsLong() * 86400000L);
            w.deals.add(d);
        }
        for (JsonElement e : array(seed, "coins")) {
            JsonObject c = e.getAsJsonObject();
            w.coins.add(coin(c.get("amount").getAsInt(), StubServer.string(c, "description"), StubServer.string(c, "statusValue"),
                    StubServer.string(c, "statusDesc"), c.get("effectDays").getAsInt(), c.get("onlyClient").getAsBoolean(),
                    LocalDate.now().minusDays(c.get("daysAgo").getAsInt())));
        }
        int n = 50;
        for (JsonElement e : array(seed, "usedCards")) {
            JsonObject c = e.getAsJsonObject();
            w.oldCards.add(card(userId * 100 + (n++), StubServer.string(c, "type"), StubServer.string(c, "status"),
                    c.get("daysAgo").getAsInt(), c.has("bookId") ? c.get("bookId").getAsInt() : 0));
        }
        if (seed.has("withdraw")) {
            JsonObject wd = seed.getAsJsonObject("withdraw");
            w.cash = wd.get("cash").getAsDouble();
            w.name = StubServer.string(wd, "name");
            w.account = StubServer.string(wd, "account");
        }
        return w;
    }

    private static JsonArray array(JsonObject js, String key) {
        return js.has(key) ? js.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject coin(int amount, String description, String statusValue, String statusDesc, int effectDays,
                                   boolean onlyClient, LocalDate date) {
        JsonObject c = new JsonObject();
        c.addProperty("amount", amount);
        c.addProperty("description", description);
        c.addProperty("statusValue", statusValue);
        c.addProperty("statusDesc", statusDesc);
        c.addProperty("effectDays", effectDays);
        c.addProperty("expiresTime", date.plusDays(effectDays).toString());
        c.addProperty("onlyClient", onlyClient);
        c.addProperty("date", date.toString());
        return c;
    }

    private void deal(JsonObject user, String desc, int price, int value, String bookName, int count) throws IOException {
        JsonObject d = new JsonObject();
        d.addProperty("desc", desc);
        d.addProperty("price", price);
        d.addProperty("value", value);
        d.addProperty("createTime", System.currentTimeMillis());
        d.addProperty("bookName", bookName);
        d.addProperty("count", count);
        wallet(user).deals.add(0, d);
    }

    private static int money(JsonObject user) {
        return toInt(StubServer.string(user, "money"));
    }

    private static void addMoney(JsonObject user, int delta) {
        user.addProperty("money", String.valueOf(money(user) + delta));
    }

    // ---------------------------------------------------------------- replies and helpers

    private StubServer.Reply pageReply(StubServer.Request req, JsonArray all) {
        JsonObject js = StubServer.page(all, StubServer.intParam(req, "pageNo", 1), StubServer.intParam(req, "pageSize", 20));
        js.addProperty("result", true);
        js.addProperty("status", true);
        return StubServer.Reply.json(js);
    }

    private static JsonObject ok() {
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("status", true);
        js.addProperty("code", "sys-200");
        return js;
    }

    private static StubServer.Reply failed(String message) {
        JsonObject js = new JsonObject();
        js.addProperty("result", false);
        js.addProperty("status", false);
        js.addProperty("message", message);
        return StubServer.Reply.json(js);
    }

    private static String time(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZONE).toLocalDateTime().format(TIME);
    }

    /** yyyy-M-d as a day, or def when empty or not a date. */
    private static LocalDate day(String text, LocalDate def) {
        String[] parts = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
