/*
 * Part of the stand-in for the app's own server (see BackendServer): the tracker upload of
 * com.norvarel.platform.datatracker.DataTracker (POST /v1/track, a JSON array of events). The server keeps the
 * events it received, each with the Tk header of its sender; GET /v1/track answers them (newest last).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

final class TrackerEndpoints implements BackendServer.Endpoints {
    private final List<JsonElement> events = new ArrayList<>();

    @Override
    public void register(BackendServer server) {
        server.post("/v1/track", false, req -> {
            JsonArray batch = BackendServer.GSON.fromJson(req.body, JsonArray.class);
            if (batch == null) {
                throw new BackendServer.ApiError(-1, "no events");
            }
            for (JsonElement event : batch) {
                if (event.isJsonObject()) {
                    event.getAsJsonObject().addProperty("tk", req.header("Tk"));
                }
                events.add(event);
            }
            return batch.size();
        });
        server.get("/v1/track", false, req -> events);
    }
}
