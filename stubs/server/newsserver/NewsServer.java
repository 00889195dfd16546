// Stand-in for the news server: a local HTTP server on 127.0.0.1:80 answering the app's
// PHP endpoints and media URLs from the data file stubs/news.json; used by the tests and the start.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Routes each request by method and path: media GETs all get the bytes of stubs/placeholder.png,
 * typed by extension; the vote POST is counted only for a q_id in the polls array with an answer
 * from 1 to 4; other GETs filter the news rows, newest nid first. Counts for app starts, views and
 * votes live only in memory, and reset, which every start call runs, reloads the data and clears
 * them. While setFailing(true) holds, each request is closed without an answer.
 */
public class NewsServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static NewsServer instance;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Integer> counters = new HashMap<>();
    private JsonObject data;
    private volatile boolean failing;

    /** Starts the server once per JVM; later calls reset it and return the running one. */
    public static synchronized NewsServer start() {
        if (instance != null) {
            instance.reset();
            return instance;
        }
        NewsServer s = new NewsServer();
        s.reset();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start news server on 127.0.0.1:80", e);
        }
        instance = s;
        return s;
    }

    /** Reloads the data file, clears the counters and turns failing off. */
    public synchronized void reset() {
        String path = System.getProperty("news.data", "stubs/news.json");
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        counters.clear();
        failing = false;
    }

    public synchronized JsonObject data() {
        return data;
    }

    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    public synchronized int count(String key) {
        Integer n = counters.get(key);
        return n == null ? 0 : n;
    }

    private synchronized int increment(String key) {
        int n = count(key) + 1;
        counters.put(key, n);
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (failing) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            if (get && (path.startsWith("/media/") || path.startsWith("/apps/news/images/")
                    || path.startsWith("/apps/news/video/"))) {
                media(ex, path);
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals("/api/vote_poll.php")) {
                vote(ex, parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (get) {
                answer(ex, path, q);
            } else {
                send(ex, 404, TEXT, "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, TEXT, "bad request: " + e);
        }
    }

    private void answer(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String body, type = JSON;
        switch (path) {
            case "/api/home_news.php": {
                String state = q.get("state");
                body = "3".equals(state) ? rows(r -> "1".equals(str(r, "home_status")))
                        : rows(r -> str(r, "state").equals(state));
                break;
            }
            case "/api/category.php":
                body = rows(r -> str(r, "cat_id").equals(q.get("cat_id")));
                break;
            case "/api/videos.php":
                body = rows(r -> !str(r, "news_video").isEmpty());
                break;
            case "/api/gallery.php":
                body = gallery();
                break;
            case "/api/view_poll.php":
                body = gson.toJson(sorted("polls", "q_id", p -> true));
                break;
            case "/api/app_count.php":
                body = String.valueOf(increment("app_count"));
                type = TEXT;
                break;
            case "/api/version.php":
                body = String.valueOf(data().get("version").getAsInt());
                type = TEXT;
                break;
            case "/apps/news/app/api.php":
                body = wrap(rows(r -> str(r, "cat_id").equals(q.get("cat_id"))));
                break;
            case "/apps/news/app/search.php": {
                String s = q.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                body = wrap(rows(r -> str(r, "news_heading").toLowerCase(Locale.ROOT).contains(s)));
                break;
            }
            case "/apps/news/app/gallery.php": {
                int n = Integer.parseInt(q.getOrDefault("gallery", "0"));
                List<JsonObject> all = sorted("news", "nid", r -> true);
                body = wrap(gson.toJson(all.subList(0, Math.max(0, Math.min(n, all.size())))));
                break;
            }
            case "/apps/news/count.php":
                body = String.valueOf(increment("view:" + q.get("count")));
                type = TEXT;
                break;
            default:
                send(ex, 404, TEXT, "not found");
                return;
        }
        send(ex, 200, type, body);
    }

    private void vote(HttpExchange ex, Map<String, String> form) throws IOException {
        String qId = form.get("q_id");
        String answer = form.get("answer");
        boolean known = !sorted("polls", "q_id", p -> str(p, "q_id").equals(qId)).isEmpty();
        if (!known || answer == null || !answer.matches("[1-4]")) {
            send(ex, 400, TEXT, "bad vote");
            return;
        }
        increment("vote:" + qId + ":" + answer);
        send(ex, 200, TEXT, "ok");
    }

    private void media(HttpExchange ex, String path) throws IOException {
        String type = "image/png";
        if (path.startsWith("/media/audio/") || path.startsWith("/apps/news/video/")) {
            if (path.endsWith(".mp3")) type = "audio/mpeg";
            if (path.endsWith(".mp4")) type = "video/mp4";
        }
        send(ex, 200, type, Files.readAllBytes(Paths.get("stubs/placeholder.png")));
    }

    /** Copies of the objects of a top-level array matching the filter, highest idKey first. */
    private synchronized List<JsonObject> sorted(String array, String idKey, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
        }
        out.sort((a, b) -> Integer.compare(b.get(idKey).getAsInt(), a.get(idKey).getAsInt()));
        return out;
    }

    /** News rows matching the filter, newest (highest nid) first, as a JSON array. */
    private String rows(Predicate<JsonObject> filter) {
        return gson.toJson(sorted("news", "nid", filter));
    }

    private String gallery() {
        JsonArray out = new JsonArray();
        Predicate<JsonObject> photo = r -> str(r, "news_video").isEmpty() && !str(r, "news_image").isEmpty();
        for (JsonObject row : sorted("news", "nid", photo)) {
            JsonObject o = new JsonObject();
            o.addProperty("news_image", str(row, "news_image").split(",")[0].trim());
            out.add(o);
        }
        return gson.toJson(out);
    }

    private static String wrap(String array) {
        return "{\"NewsApp\":" + array + "}";
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        if (query == null || query.isEmpty()) return out;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }
}
