/*
 * Stand-in server endpoints of the push part: /v1/push/open, told that a push notification was opened.
 * It counts the opens of each push id (answer: the id and its count); a body without an id is refused.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class PushEndpoints implements BackendServer.Endpoints {
    private final Map<String, Integer> opens = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.post("/v1/push/open", false, req -> {
            JsonObject push = BackendServer.GSON.fromJson(req.body, JsonObject.class);
            if (push == null || !push.has("id") || push.get("id").isJsonNull()) {
                throw new BackendServer.ApiError(-1, "missing push id");
            }
            String id = push.get("id").getAsString();
            opens.merge(id, 1, Integer::sum);
            Map<String, Object> data = new HashMap<>();
            data.put("id", id);
            data.put("opens", opens.get(id));
            return data;
        });
    }
}
