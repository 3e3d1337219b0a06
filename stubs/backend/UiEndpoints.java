package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in server endpoint of the image CDN: /image.png?w=&h=&color=rrggbb answers a PNG of that size filled with
 * that colour (40x40 grey by default), drawn on each request.
 */
final class UiEndpoints implements BackendServer.Endpoints {

    @Override
    public void register(BackendServer server) {
        server.raw("GET", "/image.png", req -> {
            int width = (int) req.longParam("w", 40);
            int height = (int) req.longParam("h", 40);
            String color = req.param("color");
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color == null ? Color.GRAY : new Color(Integer.parseInt(color, 16)));
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new BackendServer.Raw(200, "image/png", out.toByteArray());
        });
    }
}
