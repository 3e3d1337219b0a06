/*
 * Part of the stand-in for the app's own server (see BackendServer): the short-video feed of
 * com.norvarel.seafood.shortvideo.api.ShortVideoApi. The feed pages through the data file feed.json (cursor =
 * index of the next item; ad9 has a slot that gets no ad); the challenge records the watch reports of each user.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FeedEndpoints implements BackendServer.Endpoints {
    /** The server's settings: whether the watch challenge runs, its page, the share page. */
    static int challengeOn = 1;
    static String challengeUrl = "https://h5.app.example/web/inapp/challenge/index.html";
    static String shareUrl = "https://h5.app.example/web/share/video.html";

    private List<JsonElement> feeds;

    private List<JsonElement> feeds(BackendServer server) throws IOException {
        if (feeds == null) {
            feeds = new ArrayList<>();
            BackendServer.GSON.fromJson(server.data("feed.json"), JsonArray.class).forEach(feeds::add);
        }
        return feeds;
    }

    private JsonObject feed(BackendServer.Request req) throws IOException {
        for (JsonElement feed : feeds(req.server)) {
            if (feed.getAsJsonObject().get("feed_id").getAsString().equals(req.param("feed_id"))) {
                return feed.getAsJsonObject();
            }
        }
        throw new BackendServer.ApiError(-1, "no such feed: " + req.param("feed_id"));
    }

    @Override
    public void register(BackendServer server) {
        server.get("/v2/feed/list", true, req -> {
            List<JsonElement> all = feeds(req.server);
            String cursor = req.param("cursor");
            int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
            int to = Math.min(from + (int) req.longParam("count", 10), all.size());
            Map<String, Object> data = new HashMap<>();
            data.put("feeds", new ArrayList<>(all.subList(from, to)));
            data.put("cursor", String.valueOf(to));
            data.put("has_more", to < all.size());
            return data;
        });
        server.get("/v1/feed/detail", true, this::feed);
        server.get("/v1/feed/share_info", false, req -> {
            JsonObject feed = feed(req);
            Map<String, Object> data = new HashMap<>();
            data.put("title", feed.getAsJsonObject("meta_data").get("title").getAsString());
            data.put("desc", "Watch it on Seafood");
            data.put("link", shareUrl + "?feed_id=" + req.param("feed_id")
                    + (req.user == null ? "" : "&invite=SF" + req.user.memberId));
            data.put("type", 1);
            return data;
        });
        server.get("/v1/huawei_challenge/act_switch", false, req -> {
            Map<String, Object> data = new HashMap<>();
            data.put("enable", challengeOn);
            data.put("uri", challengeUrl);
            data.put("user_enroll", req.user != null && req.user.state.containsKey("challenge_reads") ? 1 : 0);
            return data;
        });
        server.post("/v1/huawei_challenge/read_feed", true, req -> {
            feed(req);
            long watched = req.longParam("watch_duration", 0);
            long length = req.longParam("feed_duration", 0);
            @SuppressWarnings("unchecked")
            Map<String, Long> reads = (Map<String, Long>) req.user.state.computeIfAbsent("challenge_reads", k -> new HashMap<>());
            reads.merge(req.param("feed_id"), watched, Math::max);
            Map<String, Object> data = new HashMap<>();
            data.put("feed_id", req.param("feed_id"));
            data.put("read_count", reads.size());
            data.put("complete", watched >= length);
            return data;
        });
    }
}
