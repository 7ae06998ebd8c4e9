package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own server, which can't be reached here: a small HTTP server on this
 * machine's loopback. Whatever comes before them in the path:
 * GET .../app_link/photo_tool_apps_splash/{id}, .../app_link/photo_tool_apps_exit/{id} and
 * .../exit/exit/{id} answer the data file {kind}_{id}.json ({kind}: photo_tool_apps_splash,
 * photo_tool_apps_exit or exit); POST .../app_link/token/{id} keeps the "token" of its JSON body
 * for an app whose splash file is held. Anything else gets 404.
 * Start: java stubs/java/appserver/AppServer.java [port, 8089] [data folder, stubs/data]
 */
public class AppServer {
    private static final Pattern PATH = Pattern.compile(
            ".*/(app_link/photo_tool_apps_splash|app_link/photo_tool_apps_exit|exit/exit|app_link/token)/([^/]+)");
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final File data;
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts serving at once; port 0 takes a free port. */
    public AppServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("App server stand-in on " + server.url());
    }

    /** The server's address, such as http://localhost:8089. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /** The tokens sent to it, in order. */
    public List<String> tokens() {
        return tokens;
    }

    /** The paths asked for, in order. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Matcher matcher = PATH.matcher(path);
        String answer = null;
        if (matcher.matches()) {
            String kind = matcher.group(1), id = matcher.group(2);
            if (kind.equals("app_link/token")) {
                Matcher token = TOKEN.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (exchange.getRequestMethod().equals("POST") && token.find()
                        && new File(data, "photo_tool_apps_splash_" + id + ".json").isFile()) {
                    tokens.add(token.group(1));
                    answer = "{\"status\":\"true\"}";
                }
            } else {
                File file = new File(data, kind.substring(kind.lastIndexOf('/') + 1) + "_" + id + ".json");
                if (exchange.getRequestMethod().equals("GET") && file.isFile()) {
                    answer = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                }
            }
        }
        byte[] body = (answer != null ? answer : "{\"status\":\"false\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
