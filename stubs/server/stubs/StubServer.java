// Stand-in for the videos API and the thumbnail host, on 127.0.0.1 port 80 (stubs/hosts points
// videos-api.example and img.youtube.com here). category_api.php answers what stubs/data/<id>.json
// holds for the posted id (a GET's comes from its query), [] for an id it doesn't hold;
// /vi/<keycode>/default.jpg and /vi/<keycode>/0.jpg answer a plain generated JPEG.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

public class StubServer {
    private static HttpServer server;

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/category_api.php", exchange -> {
            String form = exchange.getRequestMethod().equals("POST")
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery();
            String id = field(form, "id");
            Path data = Paths.get("stubs/data", id + ".json");
            byte[] body = id.matches("\\d+") && Files.exists(data) ? Files.readAllBytes(data) : "[]".getBytes();
            send(exchange, 200, "application/json", body);
        });
        server.createContext("/vi/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/default.jpg")) {
                send(exchange, 200, "image/jpeg", jpeg(120, 90));
            } else if (path.endsWith("/0.jpg")) {
                send(exchange, 200, "image/jpeg", jpeg(480, 360));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes());
            }
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
    }

    private static String field(String form, String name) {
        for (String pair : (form == null ? "" : form).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /**
     * Every image is one flat colour filling the whole frame, unlike the real thumbnail host,
     * whose images show a frame of the video; only the sizes, 120x90 and 480x360, follow that
     * host.
     */
    private static byte[] jpeg(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x2E7D32));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
