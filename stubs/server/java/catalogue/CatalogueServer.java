/*
 * Stand-in for the catalogue server that the app syncs from (the real one cannot be had here).
 * It serves its own data file (data.json beside this folder) and images (images/):
 *   POST koolcodeadminapi/login         credentials -> a new token; empty credentials -> 400
 *   GET  koolcodeadminapi/latestupdate  bearer token, language, timestamp -> the records changed
 *                                       after timestamp, in that language, and the server time;
 *                                       a token it never issued or one past its lifetime -> 401/105
 *   GET  images/mobileapp/[family/]NAME -> the image file, 404 when missing
 * Start: CatalogueServer PORT [TOKEN_LIFETIME_SECONDS]
 */
package catalogue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CatalogueServer {
    /**
     * Resolved against the working directory unless the catalogue.home system property gives
     * another folder.
     */
    public static final Path HOME = Paths.get(System.getProperty("catalogue.home", "stubs/server"));
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Also the order of the keys in each latestupdate answer; data.json must hold an array under
     * each of these names.
     */
    private static final String[] TABLES = {"controllers", "howtos", "applications", "functions", "statusCategories", "statuses"};

    private final HttpServer mServer;
    private final JsonObject mData;
    private final long mTokenLifetimeMillis;
    /**
     * Maps each issued token to its issue time in milliseconds; entries are never removed, so a
     * token stays known until the server stops.
     */
    private final Map<String, Long> mTokens = new ConcurrentHashMap<>();
    /**
     * Synchronized because tests read it from their own thread while the server thread appends.
     */
    private final List<String> mUpdateQueries = Collections.synchronizedList(new ArrayList<>());

    public CatalogueServer(int port, long tokenLifetimeSeconds) throws IOException {
        // For example, 3600 seconds becomes 3,600,000 milliseconds.
        mTokenLifetimeMillis = tokenLifetimeSeconds * 1000;
        mData = JsonParser.parseString(new String(Files.readAllBytes(HOME.resolve("data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // Bound to the loopback address only; port 0 lets the system choose a free port, which
        // baseUrl then reports.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/koolcodeadminapi/login", this::login);
        mServer.createContext("/koolcodeadminapi/latestupdate", this::latestUpdate);
        mServer.createContext("/images/mobileapp/", this::image);
        // With no executor set, requests are handled one at a time on the server's own thread.
        mServer.start();
    }

    public static void main(String[] args) throws IOException {
        // The token lifetime defaults to 3600 seconds, one hour.
        CatalogueServer server = new CatalogueServer(Integer.parseInt(args[0]), args.length > 1 ? Long.parseLong(args[1]) : 3600);
        System.out.println("Catalogue server stand-in at " + server.baseUrl());
    }

    public String baseUrl() {
        // The trailing slash lets relative paths such as koolcodeadminapi/login resolve beneath
        // this address.
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The query strings of the latestupdate calls answered so far. */
    public List<String> updateQueries() {
        return new ArrayList<>(mUpdateQueries);
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * The body is parsed as a JSON object before the method is checked.
     */
    private void login(HttpExchange exchange) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // A missing, null or empty user name or password, or any method other than POST, gives 400
        // with code 101.
        if (!"POST".equals(exchange.getRequestMethod()) || blank(body, "userName") || blank(body, "password")) {
            error(exchange, 400, 101, "User name and password are required");
            return;
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, System.currentTimeMillis());
        JsonObject data = new JsonObject();
        data.addProperty("authorizationToken", token);
        answer(exchange, 200, data);
    }

    private void latestUpdate(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Strips a case-insensitive "Bearer " prefix, so "bearer abc" becomes "abc"; a missing
        // header becomes the empty string, which is never issued and so gives 401.
        String token = authorization == null ? "" : authorization.replaceFirst("(?i)^bearer ", "");
        Long issued = mTokens.get(token);
        // A token counts as expired only when its age is strictly greater than the lifetime; with
        // one hour, a token exactly 3,600,000 ms old still passes.
        if (issued == null || System.currentTimeMillis() - issued > mTokenLifetimeMillis) {
            error(exchange, 401, 105, "Token expired");
            return;
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        // The raw, still percent-encoded query is recorded before the timestamp is validated, so
        // rejected calls appear in updateQueries too.
        mUpdateQueries.add(rawQuery);
        Map<String, String> query = parseQuery(rawQuery);
        LocalDateTime since;
        try {
            // A missing timestamp becomes the empty string and fails to parse; the pattern needs
            // exactly "2018-04-15 00:00:00" style, with the encoded space already decoded by
            // parseQuery.
            since = LocalDateTime.parse(query.getOrDefault("timestamp", ""), TIME);
        } catch (DateTimeParseException e) {
            error(exchange, 400, 102, "Invalid timestamp");
            return;
        }
        String language = query.getOrDefault("language", "en");
        JsonObject data = new JsonObject();
        // Server local time in the same format, so a client can send it back as its next
        // timestamp.
        data.addProperty("currentTime", LocalDateTime.now().format(TIME));
        for (String table : TABLES) {
            JsonArray changed = new JsonArray();
            for (JsonElement element : mData.getAsJsonArray(table)) {
                // Works on a copy, so removing translations and overwriting fields leaves mData
                // unchanged for later calls.
                JsonObject record = element.getAsJsonObject().deepCopy();
                // Strictly after: a record stamped at the same second as the timestamp is not sent
                // again.
                if (LocalDateTime.parse(record.get("timestamp").getAsString(), TIME).isAfter(since)) {
                    // Translations are always dropped from the answer; when the requested language
                    // exists, its fields replace the base ones, so translations.de.title overrides
                    // title for language de.
                    JsonObject translations = (JsonObject) record.remove("translations");
                    if (translations != null && translations.has(language)) {
                        for (Map.Entry<String, JsonElement> field : translations.getAsJsonObject(language).entrySet()) {
                            record.add(field.getKey(), field.getValue());
                        }
                    }
                    changed.add(record);
                }
            }
            // Every table is present in the answer, as an empty array when nothing changed.
            data.add(table, changed);
        }
        answer(exchange, 200, data);
    }

    private void image(HttpExchange exchange) throws IOException {
        Path images = HOME.resolve("images").toAbsolutePath().normalize();
        // The decoded remainder of the path is resolved under images and normalized, so
        // "ekc/a.jpg" maps to images/ekc/a.jpg; the startsWith check rejects paths that climb out
        // with "..", and folders also get 404.
        Path file = images.resolve(exchange.getRequestURI().getPath().substring("/images/mobileapp/".length())).normalize();
        if (!file.startsWith(images) || !Files.isRegularFile(file)) {
            // A length of -1 sends headers with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        // Set before send, which keeps a Content-Type already present, so every image is labelled
        // JPEG whatever its file.
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        send(exchange, 200, bytes);
    }

    private static boolean blank(JsonObject body, String name) {
        // Missing, JSON null and the empty string all count as blank.
        return !body.has(name) || body.get(name).isJsonNull() || body.get(name).getAsString().isEmpty();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            // Pairs without "=" or with an empty name are dropped, and a repeated name keeps its
            // last value, so "a=1&a=2" yields a=2.
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /**
     * Writes the envelope {"error":{"code":…,"message":…}}, the shape the app's ApiResponse and
     * Error read.
     */
    private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        send(exchange, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Wraps the payload under "data", the success side of the same envelope.
     */
    private static void answer(HttpExchange exchange, int status, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(exchange, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        // JSON is the default type unless a handler already set one.
        if (exchange.getResponseHeaders().getFirst("Content-Type") == null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream also ends the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
