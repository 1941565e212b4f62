/*
 * Stand-in for the JRE download server that the IDE's JRE download wizard asks (JreListFetcher,
 * DownloadTask); the product maker's server can't be had. It serves a directory of JRE bundles
 * (.tar.gz files as createbundle makes them) on a loopback port, everything computed from the
 * directory at each request:
 *   /jre_location.txt   the text of the location URL: the server's base URL, as the client named it,
 *   /list_packed2.php   the list script: one line per bundle, its file name, its path below the
 *                       base and its size in bytes, tab-separated,
 *   /bundles/...        the bundle files (sub-directories of the directory give their paths).
 * The IDE is pointed at it with -Dinstall4j.jreLocationUrl=http://localhost:PORT/jre_location.txt
 */
package jredownload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JreDownloadServer {
    private static final String BUNDLES = "bundles/";

    private final HttpServer server;
    private final Path directory;

    public JreDownloadServer(Path directory, int port) throws IOException {
        this.directory = directory.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/jre_location.txt", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            send(exchange, ("http://" + (host != null ? host : "localhost:" + getPort()) + "/\n").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/list_packed2.php", exchange -> send(exchange, list().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/" + BUNDLES, this::sendBundle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getLocationUrl() {
        return "http://localhost:" + getPort() + "/jre_location.txt";
    }

    public void stop() {
        server.stop(0);
    }

    private String list() throws IOException {
        StringBuilder list = new StringBuilder();
        for (Path bundle : bundles()) {
            Path parent = directory.relativize(bundle).getParent();
            String path = BUNDLES + (parent == null ? "" : parent.toString().replace('\\', '/') + "/");
            list.append(bundle.getFileName()).append('\t').append(path).append('\t').append(Files.size(bundle)).append('\n');
        }
        return list.toString();
    }

    private List<Path> bundles() throws IOException {
        try (Stream<Path> files = Files.walk(directory)) {
            return files.filter(file -> Files.isRegularFile(file) && file.getFileName().toString().endsWith(".tar.gz"))
                    .sorted().collect(Collectors.toList());
        }
    }

    private void sendBundle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1 + BUNDLES.length());
        Path file = directory.resolve(name).normalize();
        if (!file.startsWith(directory) || !bundles().contains(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file, out);
        }
    }

    private static void send(HttpExchange exchange, byte[] answer) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Serves the directory given as the first argument on the port given as the second (default 0, a free one) until it is killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1 || !Files.isDirectory(Path.of(args[0]))) {
            System.err.println("usage: JreDownloadServer DIRECTORY [PORT]");
            System.exit(1);
        }
        JreDownloadServer server = new JreDownloadServer(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("JRE download server stand-in on port " + server.getPort() + ": -Dinstall4j.jreLocationUrl=" + server.getLocationUrl());
    }
}
