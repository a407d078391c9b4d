/*
 * Stand-in for the map server (https://tileserver.example), which can't be had here. It serves
 * what the app asks of that server:
 *   GET  /                                 the map page (a given HTML file)
 *   GET  /tiles/{style}/{z}/{x}/{y}.png    a PNG tile it draws: colour from the style, the tile's
 *                                          z/x/y and the style's current sequence written on it
 *   GET  /api/{style}/tile-version         {"sequence": N}, the style's current sequence (from 1)
 *   POST /api/{style}/tile-version         raises the style's sequence by one and answers the new one
 * Each request is printed with its answer.
 *
 * Run: java TileServer.java PORT PAGE [KEYSTORE PASSWORD]   (HTTPS with a PKCS12 keystore, else HTTP)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TileServer {
    private static final Pattern TILE = Pattern.compile("^/tiles/([a-z0-9_-]+)/(\\d+)/(\\d+)/(\\d+)\\.png$");
    private static final Pattern VERSION = Pattern.compile("^/api/([a-z0-9_-]+)/tile-version$");

    private final Map<String, Long> sequences = new ConcurrentHashMap<>();
    private final Path page;

    private TileServer(Path page) {
        this.page = page;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0]));
        HttpServer server;
        if (args.length > 3) {
            char[] password = args[3].toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(args[2])) {
                keyStore.load(in, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = https;
        } else {
            server = HttpServer.create(address, 0);
        }
        TileServer tiles = new TileServer(Path.of(args[1]));
        server.createContext("/", tiles::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Tile server stand-in listening on " + address);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher tile = TILE.matcher(path);
        Matcher version = VERSION.matcher(path);
        if (tile.matches() && method.equals("GET")) {
            String style = tile.group(1);
            String label = tile.group(2) + "/" + tile.group(3) + "/" + tile.group(4);
            answer(exchange, 200, "image/png", drawTile(style, label, sequence(style)), label);
        } else if (version.matches() && method.equals("GET")) {
            String body = "{\"sequence\": " + sequence(version.group(1)) + "}";
            answer(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8), body);
        } else if (version.matches() && method.equals("POST")) {
            long raised = sequences.merge(version.group(1), 2L, (old, start) -> old + 1);
            String body = "{\"sequence\": " + raised + "}";
            answer(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8), body);
        } else if (path.equals("/") && method.equals("GET")) {
            answer(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page), "page");
        } else {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), "not found");
        }
    }

    private long sequence(String style) {
        return sequences.computeIfAbsent(style, s -> 1L);
    }

    private static byte[] drawTile(String style, String label, long sequence) throws IOException {
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        float hue = (style.hashCode() & 0xff) / 255f;
        g.setColor(Color.getHSBColor(hue, 0.25f, 0.95f));
        g.fillRect(0, 0, 256, 256);
        g.setColor(Color.getHSBColor(hue, 0.6f, 0.5f));
        g.drawRect(0, 0, 255, 255);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
        g.drawString(label, 16, 40);
        g.drawString(style + " #" + sequence, 16, 70);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body, String shown)
            throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " " + shown);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
