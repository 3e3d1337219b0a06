/*
 * Part of the stand-in for the app's own server (see BackendServer): the cpc ad server that the ad SDK stand-in
 * (stubs/com/elvenor/advlib, AdRequest) asks for one ad of a slot. Each slot's ads are counted: ad n has a title, a
 * solid image of the asked size (the image endpoint of UiEndpoints) in a colour of its own, and every second one is
 * a video ad (data_content 4) with a video.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

final class AdEndpoints implements BackendServer.Endpoints {
    private static final String[] COLORS = {"e0603a", "3a8fe0", "4caf50", "f2b134"};
    private final Map<String, Integer> served = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.get("/v1/cpc/ad", false, req -> {
            String slot = req.param("slot");
            if (slot == null || slot.isEmpty()) {
                throw new BackendServer.ApiError(-1, "no slot");
            }
            int n = served.merge(slot, 1, Integer::sum);
            Map<String, Object> ad = new HashMap<>();
            ad.put("title", "Ad " + n + " of " + slot);
            ad.put("image", "https://img.example/image.png?w=" + req.longParam("w", 100) + "&h=" + req.longParam("h", 200)
                    + "&color=" + COLORS[n % COLORS.length]);
            ad.put("data_type", 1);
            ad.put("data_content", n % 2 == 0 ? 4 : 1);
            if (n % 2 == 0) {
                ad.put("video", "https://video.example/ad/" + slot + "/" + n + ".mp4");
            }
            return ad;
        });
    }
}
