package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.model.AppConfig;
import com.norvarel.qukan.app.HostMap;
import com.norvarel.seafood.BuildConfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The backend replacement of the tests: one per test sandbox. get() sets the API host as the app's start does (the
 * app reads it once) and points the host map setting at this server (another test may have pointed it elsewhere).
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer get() {
        if (server == null) {
            try {
                server = new BackendServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        com.norvarel.qukan.config.AppConfig.setApiHost(BuildConfig.API_HOST);
        AppConfig.put(HostMap.KEY, server.hostMap());
        return server;
    }

    /** The events that the tracker upload brought to this server (GET /v1/track), oldest first. */
    public static JsonArray tracked() {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(get().url() + "/v1/track").build()).execute()) {
            return BackendServer.GSON.fromJson(response.body().string(), JsonObject.class).getAsJsonArray("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
