// Stands in for the app's backend (https://api.backend.example/api/v1/..., the consent record
// endpoint /_consents) and for the RSS/Atom feeds and tab-separated source lists its data points
// to. It answers from the data files in one folder (stubs/backend): groups.json holds the
// categories, channels, articles, advert flags and excluded words; any other path is served as
// the file of that name there (feeds/, sources/). Suggestions, consent records and registered
// devices are kept for the caller to read. In served text "${base}" becomes this server's
// address, and "${stamp:H}", "${rfc822:H}", "${iso:H}" a date H hours before now, so the data
// stays current. Run it in-process (new BackendServer(dir, 0).start()) or standalone: main [port] [dataDir].
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(base|stamp|rfc822|iso)(?::(\\d+))?\\}");
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Collections.reverseOrder(Comparator.comparing(a -> text(a, "articl_pubdate")));

    private final Path dataDir;
    private final HttpServer server;
    private final List<Map<String, String>> suggestions = new CopyOnWriteArrayList<>();
    private final List<JsonObject> consents = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    public BackendServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving and returns the base URL, e.g. http://127.0.0.1:8089. */
    public String start() {
        server.start();
        return baseUrl();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Suggestions received on /api/v1/suggest, as their form fields. */
    public List<Map<String, String>> suggestions() {
        return suggestions;
    }

    /** Consent records received on /_consents. */
    public List<JsonObject> consents() {
        return consents;
    }

    /** Devices registered on /api/v1/search (push token registration), by app_guid, as their form fields. */
    public Map<String, Map<String, String>> devices() {
        return devices;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/backend");
        System.out.println("Backend stand-in at " + new BackendServer(dir, port).start());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = readForm(ex);
        switch (path) {
            case "/api/v1/allgroups/list": reply(ex, result("SUCCESS", allGroups(form))); break;
            case "/api/v1/allarticles/list": reply(ex, result("SUCCESS", articleList(form))); break;
            case "/api/v1/suggest":
                suggestions.add(form);
                reply(ex, result("SUCCESS", new JsonPrimitive("Thank you, " + form.get("cname") + ". Your suggestion has been received.")));
                break;
            case "/api/v1/search": // sent without a token when the app has none yet
                boolean complete = !blank(form.get("app_guid")) && !blank(form.get("fcm_token"));
                if (complete) devices.put(form.get("app_guid"), form);
                reply(ex, result(complete ? "SUCCESS" : "ERROR", new JsonPrimitive(complete ? "Registered." : "Missing app_guid or token.")));
                break;
            case "/_consents":
                JsonArray records = JsonParser.parseString(form.get("consents")).getAsJsonArray();
                records.forEach(r -> consents.add(r.getAsJsonObject()));
                reply(ex, result("SUCCESS", new JsonPrimitive(records.size() + " consent record(s) stored.")));
                break;
            default:
                Path file = dataDir.resolve(path.substring(1));
                if (Files.isRegularFile(file)) {
                    reply(ex, read(file));
                } else {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                }
        }
    }

    /** The groups answer, filtered by app_type, last_sync_date, and for articles q, for, id, srt, limit. */
    private JsonObject allGroups(Map<String, String> form) throws IOException {
        JsonObject data = JsonParser.parseString(read(dataDir.resolve("groups.json"))).getAsJsonObject();
        String appType = form.get("app_type");
        String since = form.get("last_sync_date");
        JsonObject items = new JsonObject();
        for (String flag : new String[]{"ALL", "NGA", "GHA", "KEN", "ZWE", "ZAF"}) {
            items.add("showAdverts" + flag, data.get("showAdverts" + flag));
        }
        items.add("excludedWords", data.get("excludedWords"));
        items.add("categories", rows(data, "categories", "catgry_", appType, since));
        items.add("channels", rows(data, "channels", "channl_", appType, since));
        String forType = form.get("for");
        if (!blank(forType)) {
            List<JsonObject> articles = articlesOf(rows(data, "articles", "articl_", appType, since), form.get("id"));
            String q = form.getOrDefault("q", "").replace("@#@#", "").trim().toLowerCase(Locale.ROOT);
            if (!q.isEmpty()) {
                articles.removeIf(a -> !(text(a, "articl_headlne") + " " + text(a, "articl_descrip"))
                        .toLowerCase(Locale.ROOT).contains(q));
            }
            if (forType.equals("TOP_STORIES_ONLY")) {
                articles.removeIf(a -> a.get("articl_ranking") == null || a.get("articl_ranking").getAsInt() < 1);
            }
            if ("upd".equals(form.get("srt"))) {
                articles.sort(NEWEST_FIRST);
            }
            items.add("articles", array(articles.subList(0, Math.min(articles.size(), Integer.parseInt(form.get("limit"))))));
        }
        JsonObject results = new JsonObject();
        results.add("items", items);
        return results;
    }

    /** Articles of the channels posted in id, newest first, as an ArticleList. */
    private JsonObject articleList(Map<String, String> form) throws IOException {
        JsonObject data = JsonParser.parseString(read(dataDir.resolve("groups.json"))).getAsJsonObject();
        List<JsonObject> articles = articlesOf(data.getAsJsonArray("articles"), form.get("id"));
        articles.sort(NEWEST_FIRST);
        JsonObject results = new JsonObject();
        results.add("items", array(articles));
        return results;
    }

    /** Rows of one list whose app type is blank or the asked one, and newer than since when given. */
    private static JsonArray rows(JsonObject data, String list, String prefix, String appType, String since) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject row = e.getAsJsonObject();
            String type = text(row, prefix + "apptype");
            String date = text(row, prefix.equals("articl_") ? "articl_pubdate" : prefix + "lastupd");
            if ((blank(appType) || blank(type) || type.equalsIgnoreCase(appType))
                    && (blank(since) || date.compareTo(since) > 0)) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** The articles whose channel is in the id list (JSON array of channels); all when none is given. */
    private static List<JsonObject> articlesOf(JsonArray articles, String idJson) {
        Set<Integer> ids = new HashSet<>();
        JsonElement channels = blank(idJson) ? null : JsonParser.parseString(idJson);
        if (channels != null && channels.isJsonArray()) {
            for (JsonElement c : channels.getAsJsonArray()) ids.add(c.getAsJsonObject().get("_id").getAsInt());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : articles) {
            JsonObject a = e.getAsJsonObject();
            if (ids.isEmpty() || ids.contains(a.get("articl_channlc").getAsInt())) list.add(a);
        }
        return list;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject result(String status, JsonElement results) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.add("results", results);
        return reply;
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** A data file with its placeholders filled in. */
    private String read(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int hours = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            String value;
            switch (m.group(1)) {
                case "base": value = baseUrl(); break;
                case "stamp": value = format("yyyyMMddHHmmss", hours, TimeZone.getDefault()); break;
                case "rfc822": value = format("EEE, dd MMM yyyy HH:mm:ss Z", hours, TimeZone.getTimeZone("GMT")); break;
                default: value = format("yyyy-MM-dd'T'HH:mm:ss'Z'", hours, TimeZone.getTimeZone("GMT"));
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String format(String pattern, int hoursAgo, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(zone);
        return f.format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L));
    }

    private static void reply(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String type = body instanceof JsonObject ? "application/json" : ex.getRequestURI().getPath().endsWith(".xml")
                ? "application/xml" : "text/plain";
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
