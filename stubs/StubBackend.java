/*
 * Stand-in for the app's own backend, which can't be had here: a small HTTP server on this
 * machine, JDK only, that answers Api's calls from the data file stubs/backend.properties and
 * counts the installs, visits and message opens that the app sends.
 * Start it from the project's root: java stubs/StubBackend.java [port] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StubBackend {
    private final Properties data = new Properties();
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final HttpServer server;

    public StubBackend(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                Path.of(args.length > 1 ? args[1] : "stubs/backend.properties"));
        System.out.println("stub backend on http://localhost:" + backend.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** How often the app has counted name ("installs", "visits" or "opens") for key. */
    public int count(String name, Object key) {
        return counts.getOrDefault(name + " " + key, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        String body;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "geUrlNew":
                body = site(params.get("userId"));
                break;
            case "getNotifyList":
                body = notices(params.get("userId"), Integer.parseInt(params.getOrDefault("page", "1")),
                        Integer.parseInt(params.getOrDefault("pageSize", "10")));
                break;
            case "downloadNumbers":
                body = record("installs", params.get("userId"));
                break;
            case "totalTongJi":
                body = record("visits", params.get("userId"));
                break;
            case "totalNotify":
                body = record("opens", params.get("pushId"));
                break;
            default:
                body = result(404, "no such call: " + path, "null");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** The user's site settings: default.FIELD, overridden by USERID.FIELD. */
    private String site(String userId) {
        Map<String, String> fields = new TreeMap<>();
        boolean known = false;
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("default.")) {
                fields.putIfAbsent(key.substring(8), data.getProperty(key));
            } else if (key.startsWith(userId + ".") && !key.startsWith(userId + ".notice.")) {
                fields.put(key.substring(userId.length() + 1), data.getProperty(key));
                known = true;
            }
        }
        if (!known) {
            return result(404, "no site for user " + userId, "null");
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            json.append(json.length() > 1 ? "," : "").append(quote(field.getKey())).append(':').append(value(field.getValue()));
        }
        return result(200, "ok", json.append('}').toString());
    }

    /** One page of the user's notifications (USERID.notice.PUSHID=title|text), newest first. */
    private String notices(String userId, int page, int pageSize) {
        TreeMap<Integer, String> notices = new TreeMap<>();
        String prefix = userId + ".notice.";
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                notices.put(Integer.parseInt(key.substring(prefix.length())), data.getProperty(key));
            }
        }
        List<String> list = new ArrayList<>();
        int skip = (page - 1) * pageSize;
        for (Map.Entry<Integer, String> notice : notices.descendingMap().entrySet()) {
            if (skip-- <= 0 && list.size() < pageSize) {
                String[] text = notice.getValue().split("\\|", 2);
                list.add("{\"pushId\":" + notice.getKey() + ",\"title\":" + quote(text[0])
                        + ",\"content\":" + quote(text.length > 1 ? text[1] : "") + "}");
            }
        }
        return result(200, "ok", "{\"total\":" + notices.size() + ",\"list\":[" + String.join(",", list) + "]}");
    }

    /** Counts one more of name for key, and prints the count. */
    private String record(String name, String key) {
        if (key == null) {
            return result(400, "nothing to count", "null");
        }
        int count = counts.merge(name + " " + key, 1, Integer::sum);
        System.out.println(name + " " + key + ": " + count);
        return result(200, "ok", "null");
    }

    private static String result(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static String value(String text) {
        return text.matches("-?\\d+") ? text : quote(text);
    }

    private static String quote(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < ' ') {
                json.append(String.format("\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}
