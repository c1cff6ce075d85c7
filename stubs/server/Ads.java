/*
 * Stand-in of the app's backend (stubs/server), area: ads: the ad network the in-tree ad SDK asks, and the app's
 * own ad service. Registered by StubServer.routes(); see StubServer.java for how requests reach a handler.
 *
 * The JY ad SDK (com.alrizo) posts to apk1 /jysdk/... (its API class): the slot config, the ads of a position and
 * its statistics. The ads come from data/ads.json: a position with no creative there gets no ad (an empty seatbid),
 * which the SDK reports as "ad response is empty". A creative's image, video, app icon and advertised app are files
 * on the image host (data/img). Tracking URLs count each event (views, clicks, rewards...) per position.
 * The app's own end-of-chapter ad is a shelf (chapter_end_recommend, /2/search/shelf in StubServer).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Ads {
    private final StubServer s;
    /** Tracking events by "event:position", in memory. */
    private final Map<String, Integer> events = new ConcurrentHashMap<>();

    Ads(StubServer s) {
        this.s = s;
    }

    void routes() {
        s.post("apk1", "/jysdk/config", this::config);
        s.post("apk1", "/jysdk/ad", this::ad);
        s.post("apk1", "/jysdk/stats", this::stats);
        s.get("apk1", "/jysdk/track", this::track);
    }

    /** POST /jysdk/config?app_id=: slot_list [{id, dsp_id, dsp_pos_id}] of data/ads.json. */
    private StubServer.Reply config(StubServer.Request req) throws IOException {
        JsonObject js = new JsonObject();
        js.add("slot_list", s.readJson("ads").getAsJsonArray("slots"));
        return StubServer.Reply.json(js);
    }

    /** The events a bid carries tracking URLs for: check_<event>, as the SDK reads them. */
    private static final String[] EVENTS = {"views", "clicks", "close", "loads", "rewards", "error_info", "video_start",
            "video_end", "video_cache", "start_downloads", "end_downloads", "start_installs"};

    /**
     * POST /jysdk/ad, body {app_id, pos_id}: seatbid[0].bid = the creatives of the position, each with its image, video,
     * app icon and app download on the image host and its tracking URLs on this host; an unknown position gets an
     * empty seatbid.
     */
    private StubServer.Reply ad(StubServer.Request req) throws IOException {
        String body = new String(req.exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement parsed = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        String posId = StubServer.string(parsed.getAsJsonObject(), "pos_id");
        JsonObject creatives = s.readJson("ads").getAsJsonObject("creatives");
        JsonArray seatbid = new JsonArray();
        if (creatives.has(posId)) {
            JsonArray bids = new JsonArray();
            for (JsonElement e : creatives.getAsJsonArray(posId)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject bid = new JsonObject();
                bid.addProperty("clicktype", 0);
                bid.addProperty("android_url", StubServer.absolute(req, "img", StubServer.string(c, "url")));
                JsonObject image = new JsonObject();
                image.addProperty("url", StubServer.absolute(req, "img", StubServer.string(c, "image")));
                JsonArray images = new JsonArray();
                images.add(image);
                bid.add("images", images);
                JsonObject video = new JsonObject();
                video.addProperty("url", StubServer.absolute(req, "img", StubServer.string(c, "video")));
                bid.add("video", video);
                JsonObject app = new JsonObject();
                app.addProperty("app_icon", StubServer.absolute(req, "img", StubServer.string(c, "icon")));
                bid.add("app", app);
                for (String event : EVENTS) {
                    bid.add("check_" + event, tracking(req, event, posId));
                }
                bids.add(bid);
            }
            JsonObject seat = new JsonObject();
            seat.add("bid", bids);
            seatbid.add(seat);
        }
        JsonObject js = new JsonObject();
        js.add("seatbid", seatbid);
        return StubServer.Reply.json(js);
    }

    private static JsonArray tracking(StubServer.Request req, String event, String posId) {
        JsonArray urls = new JsonArray();
        urls.add(req.url("apk1", "/jysdk/track?e=" + event + "&pos=" + posId));
        return urls;
    }

    /**
     * POST /jysdk/stats?app_id=&dsp_id=&dsp_pos_id=: what a third-party slot's exposure and click are reported to, from
     * the slot of data/ads.json with that DSP and position (check_views, check_clicks); none for an unknown slot.
     */
    private StubServer.Reply stats(StubServer.Request req) throws IOException {
        String dspPosId = req.param("dsp_pos_id", "");
        JsonObject js = new JsonObject();
        for (JsonElement e : s.readJson("ads").getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (req.param("dsp_id", "").equals(StubServer.string(slot, "dsp_id"))
                    && dspPosId.equals(StubServer.string(slot, "dsp_pos_id"))) {
                js.add("check_views", tracking(req, "views", dspPosId));
                js.add("check_clicks", tracking(req, "clicks", dspPosId));
            }
        }
        return StubServer.Reply.json(js);
    }

    /** GET /jysdk/track?e=<event>&pos=: counts the event; answers the count so far. */
    private StubServer.Reply track(StubServer.Request req) {
        int count = events.merge(req.param("e", "") + ":" + req.param("pos", ""), 1, Integer::sum);
        JsonObject js = new JsonObject();
        js.addProperty("code", 0);
        js.addProperty("count", count);
        return StubServer.Reply.json(js);
    }
}
