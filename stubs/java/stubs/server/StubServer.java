package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's image host and catalog update server, which can't be had here: one small
 * HTTP server on 127.0.0.1 over a folder (stubs/server by default) holding images/ and db/.
 * <ul>
 * <li>GET /images/NAME, also with the suffixes the app appends (=s200, =s60, -rj, =-rj, in any
 * order and number): the file images/NAME.</li>
 * <li>GET /update?version=V&amp;pkg=P (string server2 + version + "&amp;pkg=" + package, as
 * DatabaseUpdater asks): "N" + "akarts" + "http://127.0.0.1:PORT/db/N.db" when db/ holds N.db with
 * N greater than V (the greatest such N); otherwise just "V", which has no separator.</li>
 * <li>GET /db/N.db: the file db/N.db.</li>
 * </ul>
 * The port is the system property stub.port (default 8765); main's first argument names the
 * folder.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8765;

    /** Suffixes that the app appends to an image URL; they all name the same image. */
    private static final Pattern SUFFIXES = Pattern.compile("(=s\\d+|=-rj|-rj)+$");

    private static final Pattern DB_FILE = Pattern.compile("(\\d+)\\.db");

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("stub.port", DEFAULT_PORT);
        File folder = new File(args.length > 0 ? args[0] : "stubs/server");
        HttpServer server = start(port, folder);
        System.out.println("StubServer: http://127.0.0.1:" + server.getAddress().getPort()
                + "/ serving " + folder.getAbsolutePath());
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port; read it from getAddress()) and
     * returns it; stop(0) ends it.
     */
    public static HttpServer start(int port, File folder) throws IOException {
        final File images = new File(folder, "images");
        final File dbs = new File(folder, "db");
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/images/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/images/".length());
            sendFile(exchange, images, SUFFIXES.matcher(name).replaceFirst(""));
        });
        server.createContext("/db/", exchange ->
                sendFile(exchange, dbs, exchange.getRequestURI().getPath().substring("/db/".length())));
        server.createContext("/update", exchange -> {
            long asked = Long.parseLong(queryValue(exchange.getRequestURI().getRawQuery(), "version", "0"));
            long newest = newestVersion(dbs);
            String reply = newest > asked
                    ? newest + "akarts" + "http://127.0.0.1:" + server.getAddress().getPort() + "/db/" + newest + ".db"
                    : String.valueOf(asked);
            send(exchange, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /** The greatest N of the files N.db in the folder, or -1 when there is none. */
    static long newestVersion(File dbs) {
        long newest = -1;
        String[] names = dbs.list();
        if (names != null) {
            for (String name : names) {
                Matcher m = DB_FILE.matcher(name);
                if (m.matches()) {
                    newest = Math.max(newest, Long.parseLong(m.group(1)));
                }
            }
        }
        return newest;
    }

    private static String queryValue(String query, String key, String otherwise) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
        }
        return otherwise;
    }

    private static void sendFile(HttpExchange exchange, File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", ("not found: " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
