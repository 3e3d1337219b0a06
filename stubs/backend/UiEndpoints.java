/*
 * Stand-in server endpoints of the image hosts: any GET of a .png, .jpg, .jpeg or .webp path that no other route
 * takes answers a PNG drawn on the request, filled with a colour made from the path (the query's color=rrggbb
 * instead, if given), 40x40 (or the query's w and h).
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class UiEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        for (String extension : new String[]{"png", "jpg", "jpeg", "webp"}) {
            server.raw("GET", "*." + extension, req -> {
                String color = req.param("color");
                BufferedImage image = new BufferedImage((int) req.longParam("w", 40), (int) req.longParam("h", 40), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(color == null ? req.path.hashCode() & 0xFFFFFF : Integer.parseInt(color, 16)));
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return new BackendServer.Raw(200, "image/png", out.toByteArray());
            });
        }
    }
}
