// Stand-in for the asset server behind http://metadata.example/mysqlhelper.php?TYPE=.. and for the
// image hosts the app names (images.example, www.assets-one.example, assets-two.example), written for
// this project from the app's callers. The app's HTTP reaches it as a proxy (-Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=18765), so requests carry absolute URIs; it routes by their path alone.
// Its data is stubs/assetserver/assets.txt (one image folder a line), read from the project root.
package assetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class AssetServer {

    public static final String DATA_FILE = "stubs/assetserver/assets.txt";
    private static HttpServer server;

    private AssetServer() {
    }

    /** One image folder: its metadata TYPE ("-" for none) and the files it holds. */
    private static final class Folder {
        final String type, name, prefix, extension;
        final int count;

        Folder(String[] fields) {
            type = fields[0];
            name = fields[1];
            prefix = fields[2];
            extension = fields[3];
            count = Integer.parseInt(fields[4]);
        }

        /** The item number that the path names in this folder, or 0. */
        int itemOf(String path) {
            String head = "/" + name + "/" + prefix;
            if (!path.startsWith(head) || !path.endsWith(extension)) {
                return 0;
            }
            String number = path.substring(head.length(), path.length() - extension.length());
            if (!number.matches("[1-9][0-9]{0,8}")) {
                return 0;
            }
            int n = Integer.parseInt(number);
            return n <= count ? n : 0;
        }
    }

    /** Starts the server on the port of http.proxyPort, once per JVM; its threads are daemons. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        List<Folder> folders = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA_FILE))) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 5 && !fields[0].startsWith("#")) {
                folders.add(new Folder(fields));
            }
        }
        int port = Integer.parseInt(System.getProperty("http.proxyPort", "18765"));
        HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException alreadyRunning) {
            return; // started already, by another class loader of this JVM or by hand
        }
        created.createContext("/", exchange -> answer(exchange, folders));
        // Threads take their daemon flag from the thread that makes them.
        Thread starter = new Thread(created::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
    }

    private static void answer(HttpExchange exchange, List<Folder> folders) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        String contentType = "image/png";
        if (path.endsWith("/mysqlhelper.php")) {
            String type = "";
            for (String pair : String.valueOf(uri.getQuery()).split("&")) {
                if (pair.startsWith("TYPE=")) {
                    type = pair.substring("TYPE=".length());
                }
            }
            StringBuilder entries = new StringBuilder();
            for (Folder folder : folders) {
                if (folder.type.equals(type)) {
                    entries.append(entries.length() == 0 ? "" : ",")
                            .append("{\"LogoDirectory\":\"").append(folder.name)
                            .append("\",\"NameSeq\":\"").append(folder.prefix)
                            .append("\",\"TotalItems\":\"").append(folder.count).append("\"}");
                }
            }
            if (entries.length() > 0) {
                body = ("{\"metadata\":[" + entries + "]}").getBytes(StandardCharsets.UTF_8);
                contentType = "application/json; charset=utf-8";
            }
        } else {
            for (Folder folder : folders) {
                int n = folder.itemOf(path);
                if (n > 0) {
                    body = placeholder(n);
                }
            }
        }
        int status = 200;
        if (body == null) {
            status = 404;
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
            contentType = "text/plain; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A filled circle on a white ground, PNG; its colour is told by n. */
    private static byte[] placeholder(int n) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 96, 96);
        graphics.setColor(Color.getHSBColor((n * 0.618034f) % 1f, 0.8f, 0.85f));
        graphics.fillOval(8, 8, 80, 80);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Asset server on 127.0.0.1:" + System.getProperty("http.proxyPort", "18765"));
        Thread.currentThread().join();
    }
}
