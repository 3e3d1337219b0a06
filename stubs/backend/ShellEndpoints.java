/*
 * Part of the stand-in for the app's own server (see BackendServer): the file the new-user guide plays from the
 * static host, the coin Lottie animation (static-oss.example or cdn.example /json/coin_rotate_mipmap.json), a data
 * file shell/coin_rotate_mipmap.json holding a plain placeholder shape.
 */
package backend;

import java.nio.charset.StandardCharsets;

final class ShellEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.raw("GET", "/json/coin_rotate_mipmap.json", req -> new BackendServer.Raw(200, "application/json",
                req.server.data("shell/coin_rotate_mipmap.json").getBytes(StandardCharsets.UTF_8)));
    }
}
