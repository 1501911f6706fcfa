// Stand-in for the app's backend server and the song look-up service (neither can be had): a
// small HTTP server on 127.0.0.1 that answers every request of
// com.garlano.mytuner.dataprovider.api.API and AppleSongsAPI, computed from the request and from
// its data file backend-data.json (next to this file), and serves short sine tones as radio,
// episode and preview streams (WAV made at request time, plus .pls/.m3u playlists and an HLS
// .m3u8 media playlist) and small one-colour PNGs as flag, radio, podcast and song images.
// Start: java standin.backend.StandInBackend [port [data-file]] (port 8765 by default, the
// default of API.DEFAULT_BASE_URL); tests call StandInBackend.start(0) and read the port, and
// read the paths of the requests seen in REQUESTS.
// The data file is read from the path in the system property "standin.data", by default
// stubs/standin/backend/backend-data.json relative to the working directory (the project root).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StandInBackend {
    public static final int DEFAULT_PORT = 8765;
    public static final String DATA_PROPERTY = "standin.data";
    public static final String DEFAULT_DATA_PATH = "stubs/standin/backend/backend-data.json";
    private static final int SAMPLE_RATE = 8000;
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private final JsonObject mData;
    private final Gson mGson = new Gson();
    /** Registered devices: token -> {app_codename, app_version, registered}. */
    private final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
    /** Favourites per device token, keyed by "type:id". */
    private final Map<String, Map<String, JsonObject>> mFavorites = new HashMap<>();
    /** Statistics uploads per device token. */
    private final Map<String, JsonArray> mStatistics = new HashMap<>();

    private StandInBackend(JsonObject data) {
        mData = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        if (args.length > 1) {
            System.setProperty(DATA_PROPERTY, args[1]);
        }
        HttpServer server = start(port);
        System.out.println("Stand-in backend on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Starts a server on 127.0.0.1:port (0 picks a free port; read it with
     * server.getAddress().getPort()). Stop it with server.stop(0).
     */
    public static HttpServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA_PATH))), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        StandInBackend backend = new StandInBackend(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    // ---------------------------------------------------------------------------------------
    // Plumbing
    // ---------------------------------------------------------------------------------------

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Reply json(Object value) {
        String text = value instanceof JsonElement ? value.toString() : mGson.toJson(value);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return new Reply(status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        REQUESTS.add(exchange.getRequestURI().getPath());
        try {
            reply = route(exchange);
        } catch (IllegalArgumentException e) {
            reply = error(400, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.put(key, value);
        }
        return result;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (text.isBlank()) {
                throw new IllegalArgumentException("a JSON body is required");
            }
            return new JsonParser().parse(text).getAsJsonObject();
        }
    }

    /** The address the client used to reach this server, for URLs that point back at it. */
    private static String origin(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    private static long number(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number in " + name);
        }
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    private JsonArray list(String name) {
        return mData.getAsJsonArray(name);
    }

    private static JsonObject byId(JsonArray array, long id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String fold(String text) {
        String decomposed = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private JsonObject countryByCode(String code) {
        for (JsonElement e : list("countries")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String countryCodeOf(JsonObject radio) {
        JsonObject country = byId(list("countries"), radio.get("country").getAsLong());
        return country != null ? country.get("code").getAsString() : null;
    }

    private static final Pattern TOPSONGS = Pattern.compile(
            "/itunes/([a-zA-Z]{2})/rss/topsongs/limit=(\\d+)(?:/genre=(\\d+))?/json");
    private static final Pattern LOOKUP = Pattern.compile("/itunes/([a-zA-Z]{2})/lookup");

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange);
        String[] p = path.substring(1).split("/");

        if ("POST".equals(method)) {
            switch (path) {
                case "/api/devices":
                    return registerDevice(body(exchange));
                case "/api/favorites/sync":
                    return syncFavorites(body(exchange));
                case "/api/statistics":
                    return receiveStatistics(body(exchange));
                default:
                    return error(404, "no such endpoint: POST " + path);
            }
        }
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            return error(405, "method not allowed");
        }
        if (p.length >= 2 && p[0].equals("streams")) {
            return stream(exchange, p[1]);
        }
        if (p.length == 2 && p[0].equals("images")) {
            return image(p[1]);
        }
        Matcher m = TOPSONGS.matcher(path);
        if (m.matches()) {
            return topSongs(exchange, m.group(1), Integer.parseInt(m.group(2)), m.group(3));
        }
        m = LOOKUP.matcher(path);
        if (m.matches()) {
            return lookupSong(exchange, m.group(1), number(q, "id"));
        }
        switch (path) {
            case "/itunes/search":
                return searchSong(exchange, q);
            case "/api/geolocation":
                return geolocation(exchange);
            case "/api/holidays":
                return holidays(required(q, "country_code"));
            case "/api/podcasts":
                return podcasts(exchange, required(q, "country_code"), q.get("genre_id"));
            case "/api/podcast_genres":
                return podcastGenres(q.get("locale"));
            case "/api/charts":
                return charts(exchange, required(q, "country_code"), required(q, "chart"));
            case "/api/search":
                return search(exchange, required(q, "q"), q.get("country_code"), q.get("type"));
            case "/api/news":
                return news(required(q, "country_code"), q.get("limit"), q.get("sources"));
            case "/api/weather":
                return weather(q);
            case "/api/radios":
                return radios(exchange, required(q, "country_code"));
            case "/api/radio_updates":
                return radioUpdates(exchange, number(q, "since"));
            case "/api/favorites":
                return favorites(required(q, "device_token"));
            case "/api/statistics":
                return statistics(required(q, "device_token"));
            case "/api/devices":
                return json(mGson.toJsonTree(mDevices));
            default:
                break;
        }
        if (p.length >= 3 && p[0].equals("api") && p[1].equals("radios")) {
            long radioId = parseId(p[2]);
            if (p.length == 3) return radio(exchange, radioId);
            if (p.length == 4 && p[3].equals("podcasts")) return radioPodcasts(exchange, radioId);
            if (p.length == 4 && p[3].equals("song_history")) return songHistory(exchange, radioId);
        }
        if (p.length >= 3 && p[0].equals("api") && p[1].equals("podcasts")) {
            long podcastId = parseId(p[2]);
            if (p.length == 3) return podcast(exchange, podcastId);
            if (p.length == 4 && p[3].equals("related")) return relatedPodcasts(exchange, podcastId);
            if (p.length == 4 && p[3].equals("episodes")) return episodes(exchange, podcastId, q.get("limit"));
        }
        return error(404, "no such endpoint: GET " + path);
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad id " + text);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Devices, geolocation
    // ---------------------------------------------------------------------------------------

    private synchronized Reply registerDevice(JsonObject request) {
        String codename = str(request, "app_codename");
        if (codename == null || codename.isEmpty()) {
            throw new IllegalArgumentException("missing app_codename");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject device = new JsonObject();
        device.addProperty("app_codename", codename);
        device.addProperty("app_version", str(request, "app_version"));
        device.addProperty("registered", System.currentTimeMillis() / 1000);
        mDevices.put(token, device);
        JsonObject reply = new JsonObject();
        reply.addProperty("device_token", token);
        return json(reply);
    }

    /** The first geoip entry whose prefix starts the caller's address gives the country. */
    private Reply geolocation(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (JsonElement e : list("geoip")) {
            JsonObject entry = e.getAsJsonObject();
            if (address.startsWith(entry.get("prefix").getAsString())) {
                JsonObject country = countryByCode(entry.get("country").getAsString());
                JsonObject reply = new JsonObject();
                reply.addProperty("latitude", country.get("latitude").getAsDouble());
                reply.addProperty("longitude", country.get("longitude").getAsDouble());
                JsonArray codes = new JsonArray();
                codes.add(country.get("code").getAsString().toUpperCase(Locale.ROOT));
                reply.add("codes", codes);
                return json(reply);
            }
        }
        return error(404, "no location for " + address);
    }

    // ---------------------------------------------------------------------------------------
    // Holidays, news, weather
    // ---------------------------------------------------------------------------------------

    private Reply holidays(String countryCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("holidays")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("country").getAsString().equalsIgnoreCase(countryCode)) {
                JsonObject item = new JsonObject();
                item.addProperty("date", h.get("date").getAsString());
                item.addProperty("name", h.get("name").getAsString());
                item.addProperty("country_code", countryCode.toLowerCase(Locale.ROOT));
                item.addProperty("public", h.get("public").getAsBoolean());
                found.add(item);
            }
        }
        found.sort(Comparator.comparing(o -> o.get("date").getAsString()));
        return json(toArray(found));
    }

    /** Newest first; at most limit items, from at most sources different sources. */
    private Reply news(String countryCode, String limitText, String sourcesText) {
        int limit = limitText != null && !limitText.isEmpty() ? Integer.parseInt(limitText) : Integer.MAX_VALUE;
        int maxSources = sourcesText != null && !sourcesText.isEmpty() ? Integer.parseInt(sourcesText) : Integer.MAX_VALUE;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("news")) {
            if (e.getAsJsonObject().get("country").getAsString().equalsIgnoreCase(countryCode)) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparing((JsonObject o) -> o.get("published").getAsString()).reversed());
        Set<String> sources = new LinkedHashSet<>();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject n : all) {
            String source = n.get("source").getAsString();
            if (!sources.contains(source) && sources.size() >= maxSources) continue;
            if (result.size() >= limit) break;
            sources.add(source);
            JsonObject item = new JsonObject();
            item.addProperty("title", n.get("title").getAsString());
            item.addProperty("source", source);
            item.addProperty("language_code", n.get("language_code").getAsString());
            item.addProperty("published_at", n.get("published").getAsString());
            result.add(item);
        }
        return json(toArray(result));
    }

    /**
     * The station nearest to lat/lon, in the OpenWeatherMap "current weather" layout. units
     * "metric" gives Celsius and m/s, "imperial" Fahrenheit and mph, anything else Kelvin and m/s.
     */
    private Reply weather(Map<String, String> q) {
        // No appid is asked for, though OpenWeatherMap answers 401 without one, and the reply
        // describes the nearest station in the data rather than weather at the exact point.
        double lat, lon;
        try {
            lat = Double.parseDouble(required(q, "lat"));
            lon = Double.parseDouble(required(q, "lon"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad coordinates");
        }
        String units = q.getOrDefault("units", "");
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement e : list("weather")) {
            JsonObject w = e.getAsJsonObject();
            double dLat = w.get("latitude").getAsDouble() - lat;
            double dLon = w.get("longitude").getAsDouble() - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = w;
            }
        }
        double celsius = nearest.get("temp_c").getAsDouble();
        double wind = nearest.get("wind_ms").getAsDouble();
        double temp;
        if ("metric".equals(units)) {
            temp = celsius;
        } else if ("imperial".equals(units)) {
            temp = celsius * 9 / 5 + 32;
            wind = wind * 2.23694;
        } else {
            temp = celsius + 273.15;
        }
        // Only name, coord, main.temp and main.humidity, one weather entry and wind.speed are
        // sent, while OpenWeatherMap's reply also carries fields such as id, dt, sys, timezone,
        // cod and main.pressure.
        JsonObject reply = new JsonObject();
        reply.addProperty("name", nearest.get("name").getAsString());
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", nearest.get("latitude").getAsDouble());
        coord.addProperty("lon", nearest.get("longitude").getAsDouble());
        reply.add("coord", coord);
        JsonObject main = new JsonObject();
        main.addProperty("temp", Math.round(temp * 10) / 10.0);
        main.addProperty("humidity", nearest.get("humidity").getAsInt());
        reply.add("main", main);
        JsonArray conditions = new JsonArray();
        JsonObject condition = new JsonObject();
        condition.addProperty("main", nearest.get("main").getAsString());
        condition.addProperty("description", nearest.get("description").getAsString());
        condition.addProperty("icon", nearest.get("icon").getAsString());
        conditions.add(condition);
        reply.add("weather", conditions);
        JsonObject windObject = new JsonObject();
        windObject.addProperty("speed", Math.round(wind * 10) / 10.0);
        reply.add("wind", windObject);
        return json(reply);
    }

    // ---------------------------------------------------------------------------------------
    // Radios
    // ---------------------------------------------------------------------------------------

    private String streamUrl(HttpExchange exchange, JsonObject stream) {
        return origin(exchange) + "/streams/" + stream.get("id").getAsLong() + "." + stream.get("format").getAsString();
    }

    private JsonObject alarmRadio(HttpExchange exchange, JsonObject radio) {
        JsonObject item = new JsonObject();
        item.addProperty("id", radio.get("id").getAsLong());
        item.addProperty("name", radio.get("name").getAsString());
        item.addProperty("image_url", origin(exchange) + "/images/radio-" + radio.get("id").getAsLong() + ".png");
        item.addProperty("country_code", countryCodeOf(radio));
        JsonArray streams = new JsonArray();
        for (JsonElement s : radio.getAsJsonArray("streams")) {
            streams.add(streamUrl(exchange, s.getAsJsonObject()));
        }
        item.add("streams", streams);
        return item;
    }

    /** The visible radios of a country, in their order. */
    private Reply radios(HttpExchange exchange, String countryCode) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("radios")) {
            JsonObject radio = e.getAsJsonObject();
            if (!radio.get("hidden").getAsBoolean() && countryCode.equalsIgnoreCase(countryCodeOf(radio))) {
                found.add(radio);
            }
        }
        found.sort(Comparator.comparingLong(o -> o.get("ord").getAsLong()));
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject radio : found) {
            result.add(alarmRadio(exchange, radio));
        }
        return json(toArray(result));
    }

    private Reply radio(HttpExchange exchange, long radioId) {
        JsonObject radio = byId(list("radios"), radioId);
        return radio != null ? json(alarmRadio(exchange, radio)) : error(404, "no radio " + radioId);
    }

    /**
     * The radios changed after since (seconds), in the layout of the radio tables, and the ids
     * deleted after it. server_timestamp is the newest change the data holds.
     */
    private Reply radioUpdates(HttpExchange exchange, long since) {
        long newest = since;
        JsonArray radios = new JsonArray();
        for (JsonElement e : list("radios")) {
            JsonObject radio = e.getAsJsonObject();
            long updated = radio.get("updated").getAsLong();
            newest = Math.max(newest, updated);
            if (updated <= since) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "name", "country", "ord", "hidden", "has_metadata",
                    "ignore_metadata", "geolocation_codes", "status", "cities"}) {
                item.add(key, radio.get(key));
            }
            item.addProperty("image_url", origin(exchange) + "/images/radio-" + radio.get("id").getAsLong() + ".png");
            JsonArray streams = new JsonArray();
            for (JsonElement s : radio.getAsJsonArray("streams")) {
                JsonObject stream = new JsonObject();
                stream.addProperty("id", s.getAsJsonObject().get("id").getAsLong());
                stream.addProperty("url", streamUrl(exchange, s.getAsJsonObject()));
                streams.add(stream);
            }
            item.add("streams", streams);
            JsonArray genres = new JsonArray();
            for (JsonElement g : radio.getAsJsonArray("genres")) {
                genres.add(byId(list("genres"), g.getAsLong()));
            }
            item.add("genres", genres);
            radios.add(item);
        }
        JsonArray deleted = new JsonArray();
        for (JsonElement e : list("deleted_radios")) {
            long when = e.getAsJsonObject().get("deleted").getAsLong();
            newest = Math.max(newest, when);
            if (when > since) {
                deleted.add(e.getAsJsonObject().get("id").getAsLong());
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("server_timestamp", newest);
        reply.addProperty("update_interval", mData.get("update_interval").getAsLong());
        reply.add("radios", radios);
        reply.add("deleted", deleted);
        return json(reply);
    }

    /** The songs a radio played, newest first; start_date in seconds. */
    private Reply songHistory(HttpExchange exchange, long radioId) {
        JsonObject radio = byId(list("radios"), radioId);
        if (radio == null) {
            return error(404, "no radio " + radioId);
        }
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : radio.getAsJsonArray("plays")) {
            JsonObject play = e.getAsJsonObject();
            JsonObject song = byId(list("songs"), play.get("song").getAsLong());
            JsonObject item = new JsonObject();
            item.addProperty("itunes_song_id", song.get("id").getAsLong());
            item.addProperty("track_name", song.get("track_name").getAsString());
            item.addProperty("artist_name", song.get("artist_name").getAsString());
            item.addProperty("artwork_url_large", artwork(exchange, song, 400));
            item.addProperty("artwork_url_small", artwork(exchange, song, 100));
            item.addProperty("preview_url", origin(exchange) + "/streams/song-" + song.get("id").getAsLong() + ".wav");
            item.addProperty("start_date", now - play.get("minutes_ago").getAsLong() * 60);
            item.addProperty("metadata", song.get("artist_name").getAsString() + " - " + song.get("track_name").getAsString());
            item.addProperty("store_url", origin(exchange) + "/itunes/" + countryCodeOf(radio) + "/lookup?id=" + song.get("id").getAsLong());
            result.add(item);
        }
        result.sort(Comparator.comparingLong((JsonObject o) -> o.get("start_date").getAsLong()).reversed());
        return json(toArray(result));
    }

    // ---------------------------------------------------------------------------------------
    // Podcasts
    // ---------------------------------------------------------------------------------------

    private JsonObject podcastJson(HttpExchange exchange, JsonObject podcast, int position) {
        JsonObject item = new JsonObject();
        item.addProperty("podcast_id", podcast.get("id").getAsLong());
        item.addProperty("name", podcast.get("name").getAsString());
        item.addProperty("artist_name", podcast.get("artist").getAsString());
        item.addProperty("description", podcast.get("description").getAsString());
        item.addProperty("artwork_url", origin(exchange) + "/images/podcast-" + podcast.get("id").getAsLong() + "-100x100bb.png");
        item.addProperty("position", position);
        return item;
    }

    private Reply podcastList(HttpExchange exchange, List<JsonObject> podcasts) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject podcast : podcasts) {
            result.add(podcastJson(exchange, podcast, result.size() + 1));
        }
        return json(toArray(result));
    }

    private Reply podcast(HttpExchange exchange, long podcastId) {
        JsonObject podcast = byId(list("podcasts"), podcastId);
        return podcast != null ? json(podcastJson(exchange, podcast, podcast.get("rank").getAsInt()))
                : error(404, "no podcast " + podcastId);
    }

    /** The podcasts of a country (and genre), by rank. */
    private Reply podcasts(HttpExchange exchange, String countryCode, String genreId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("podcasts")) {
            JsonObject podcast = e.getAsJsonObject();
            boolean inCountry = false;
            for (JsonElement c : podcast.getAsJsonArray("countries")) {
                inCountry |= c.getAsString().equalsIgnoreCase(countryCode);
            }
            if (inCountry && (genreId == null || genreId.isEmpty() || podcast.get("genre").getAsString().equals(genreId))) {
                found.add(podcast);
            }
        }
        found.sort(Comparator.comparingInt(o -> o.get("rank").getAsInt()));
        return podcastList(exchange, found);
    }

    private Reply radioPodcasts(HttpExchange exchange, long radioId) {
        JsonObject radio = byId(list("radios"), radioId);
        if (radio == null) {
            return error(404, "no radio " + radioId);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : radio.getAsJsonArray("podcasts")) {
            found.add(byId(list("podcasts"), id.getAsLong()));
        }
        return podcastList(exchange, found);
    }

    /** The other podcasts of the same genre, by rank. */
    private Reply relatedPodcasts(HttpExchange exchange, long podcastId) {
        JsonObject podcast = byId(list("podcasts"), podcastId);
        if (podcast == null) {
            return error(404, "no podcast " + podcastId);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("podcasts")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("id").getAsLong() != podcastId && other.get("genre").getAsLong() == podcast.get("genre").getAsLong()) {
                found.add(other);
            }
        }
        found.sort(Comparator.comparingInt(o -> o.get("rank").getAsInt()));
        return podcastList(exchange, found);
    }

    /** Newest first, at most limit episodes. */
    private Reply episodes(HttpExchange exchange, long podcastId, String limitText) {
        JsonObject podcast = byId(list("podcasts"), podcastId);
        if (podcast == null) {
            return error(404, "no podcast " + podcastId);
        }
        int limit = limitText != null && !limitText.isEmpty() ? Integer.parseInt(limitText) : Integer.MAX_VALUE;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : podcast.getAsJsonArray("episodes")) {
            all.add(e.getAsJsonObject());
        }
        all.sort(Comparator.comparing((JsonObject o) -> o.get("publish_date").getAsString()).reversed());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject episode : all) {
            if (result.size() >= limit) break;
            JsonObject item = new JsonObject();
            item.addProperty("id", episode.get("id").getAsLong());
            item.addProperty("rank", result.size() + 1);
            item.addProperty("title", episode.get("title").getAsString());
            item.addProperty("media_url", origin(exchange) + "/streams/episode-" + episode.get("id").getAsLong() + ".wav");
            item.addProperty("publish_date", episode.get("publish_date").getAsString());
            result.add(item);
        }
        return json(toArray(result));
    }

    /** Genre names in the language of the locale ("pt_PT" gives "pt"), English otherwise. */
    private Reply podcastGenres(String locale) {
        String language = locale != null && locale.length() >= 2 ? locale.substring(0, 2).toLowerCase(Locale.ROOT) : "en";
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : list("podcast_genres")) {
            JsonObject genre = e.getAsJsonObject();
            JsonObject names = genre.getAsJsonObject("names");
            JsonObject item = new JsonObject();
            item.addProperty("genre_id", genre.get("id").getAsLong());
            item.addProperty("name", (names.has(language) ? names.get(language) : names.get("en")).getAsString());
            result.add(item);
        }
        result.sort(Comparator.comparing(o -> o.get("name").getAsString()));
        return json(toArray(result));
    }

    // ---------------------------------------------------------------------------------------
    // Search
    // ---------------------------------------------------------------------------------------

    /**
     * Every word of q (letters and digits) must occur (case and accents ignored) in a radio's name or a podcast's name
     * or artist. Radios come as ids, those of country_code first; type "radio" or "podcast"
     * limits the search. Hidden radios are left out.
     */
    private Reply search(HttpExchange exchange, String text, String countryCode, String type) {
        String[] words = fold(text).split("[^\\p{L}\\p{N}]+");
        JsonArray radioIds = new JsonArray();
        if (type == null || type.isEmpty() || type.equals("radio")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : list("radios")) {
                JsonObject radio = e.getAsJsonObject();
                if (!radio.get("hidden").getAsBoolean() && matches(fold(str(radio, "name")), words)) {
                    found.add(radio);
                }
            }
            found.sort(Comparator.comparingInt((JsonObject o) -> countryCode != null && countryCode.equalsIgnoreCase(countryCodeOf(o)) ? 0 : 1)
                    .thenComparingLong(o -> o.get("ord").getAsLong()));
            for (JsonObject radio : found) {
                radioIds.add(radio.get("id").getAsLong());
            }
        }
        List<JsonObject> podcasts = new ArrayList<>();
        if (type == null || type.isEmpty() || type.equals("podcast")) {
            for (JsonElement e : list("podcasts")) {
                JsonObject podcast = e.getAsJsonObject();
                if (matches(fold(str(podcast, "name") + " " + str(podcast, "artist")), words)) {
                    podcasts.add(podcast);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("radios", radioIds);
        List<JsonObject> podcastItems = new ArrayList<>();
        for (JsonObject podcast : podcasts) {
            podcastItems.add(podcastJson(exchange, podcast, podcastItems.size() + 1));
        }
        reply.add("podcasts", toArray(podcastItems));
        return json(reply);
    }

    private static boolean matches(String haystack, String[] words) {
        for (String word : words) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Charts and the song look-up
    // ---------------------------------------------------------------------------------------

    /** How often each song was played, on the radios of countryCode (null: on every radio). */
    private Map<Long, Integer> plays(String countryCode) {
        Map<Long, Integer> counts = new HashMap<>();
        for (JsonElement e : list("radios")) {
            JsonObject radio = e.getAsJsonObject();
            if (countryCode != null && !countryCode.equalsIgnoreCase(countryCodeOf(radio))) continue;
            for (JsonElement play : radio.getAsJsonArray("plays")) {
                counts.merge(play.getAsJsonObject().get("song").getAsLong(), 1, Integer::sum);
            }
        }
        return counts;
    }

    private List<JsonObject> songs() {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement e : list("songs")) {
            songs.add(e.getAsJsonObject());
        }
        return songs;
    }

    private static Comparator<JsonObject> byPlays(Map<Long, Integer> plays) {
        return Comparator.comparingInt((JsonObject o) -> -plays.getOrDefault(o.get("id").getAsLong(), 0))
                .thenComparing(o -> o.get("release_date").getAsString(), Comparator.reverseOrder());
    }

    /**
     * most-played-on-radio: the songs played on the country's radios, most played first.
     * last-year-top: the songs released last calendar year, most played first.
     * new-songs: every song, newest release first. local-artists-top: the songs of the country's
     * artists, most played first.
     */
    private Reply charts(HttpExchange exchange, String countryCode, String chart) {
        List<JsonObject> songs = songs();
        Map<Long, Integer> countryPlays = plays(countryCode);
        Map<Long, Integer> allPlays = plays(null);
        switch (chart) {
            case "most-played-on-radio":
                songs.removeIf(s -> !countryPlays.containsKey(s.get("id").getAsLong()));
                songs.sort(byPlays(countryPlays));
                break;
            case "last-year-top":
                String lastYear = String.valueOf(LocalDate.now().getYear() - 1);
                songs.removeIf(s -> !s.get("release_date").getAsString().startsWith(lastYear));
                songs.sort(byPlays(allPlays));
                break;
            case "new-songs":
                songs.sort(Comparator.comparing((JsonObject o) -> o.get("release_date").getAsString()).reversed());
                break;
            case "local-artists-top":
                songs.removeIf(s -> !s.get("artist_country").getAsString().equalsIgnoreCase(countryCode));
                songs.sort(byPlays(allPlays));
                break;
            default:
                return error(404, "no chart " + chart);
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject song : songs) {
            JsonObject item = new JsonObject();
            item.addProperty("id", song.get("id").getAsLong());
            item.addProperty("track_name", song.get("track_name").getAsString());
            item.addProperty("artist_name", song.get("artist_name").getAsString());
            item.addProperty("artwork_url", artwork(exchange, song, 100));
            item.addProperty("preview_url", origin(exchange) + "/streams/song-" + song.get("id").getAsLong() + ".wav");
            result.add(item);
        }
        return json(toArray(result));
    }

    private static String artwork(HttpExchange exchange, JsonObject song, int size) {
        return origin(exchange) + "/images/song-" + song.get("id").getAsLong() + "-" + size + "x" + size + "bb.png";
    }

    /** The RSS "top songs" feed: most played on the country's radios first, then the rest. */
    private Reply topSongs(HttpExchange exchange, String countryCode, int limit, String genre) {
        List<JsonObject> songs = songs();
        if (genre != null) {
            songs.removeIf(s -> !s.get("genre").getAsString().equals(genre));
        }
        Map<Long, Integer> countryPlays = plays(countryCode);
        Map<Long, Integer> allPlays = plays(null);
        songs.sort(byPlays(countryPlays).thenComparing(byPlays(allPlays)));
        JsonArray entries = new JsonArray();
        for (JsonObject song : songs) {
            if (entries.size() >= limit) break;
            long id = song.get("id").getAsLong();
            // Entries carry only name, artist, images, id and links, while Apple's feed also gives
            // fields such as title, im:price, category and im:releaseDate, and metadata for the
            // feed itself.
            JsonObject entry = new JsonObject();
            entry.add("im:name", label(song.get("track_name").getAsString()));
            entry.add("im:artist", label(song.get("artist_name").getAsString()));
            JsonArray images = new JsonArray();
            for (int size : new int[]{55, 60, 170}) {
                JsonObject image = label(artwork(exchange, song, size));
                JsonObject attributes = new JsonObject();
                attributes.addProperty("height", String.valueOf(size));
                image.add("attributes", attributes);
                images.add(image);
            }
            entry.add("im:image", images);
            JsonObject idObject = label(origin(exchange) + "/itunes/" + countryCode + "/lookup?id=" + id);
            JsonObject idAttributes = new JsonObject();
            // im:id goes out as a JSON number, while Apple's feed gives it as a string, as it does
            // the height attributes.
            idAttributes.addProperty("im:id", id);
            idObject.add("attributes", idAttributes);
            entry.add("id", idObject);
            JsonArray links = new JsonArray();
            JsonObject page = new JsonObject();
            JsonObject pageAttributes = new JsonObject();
            pageAttributes.addProperty("rel", "alternate");
            pageAttributes.addProperty("href", origin(exchange) + "/itunes/" + countryCode + "/lookup?id=" + id);
            page.add("attributes", pageAttributes);
            links.add(page);
            JsonObject preview = new JsonObject();
            JsonObject previewAttributes = new JsonObject();
            previewAttributes.addProperty("im:assetType", "preview");
            previewAttributes.addProperty("href", origin(exchange) + "/streams/song-" + id + ".wav");
            preview.add("attributes", previewAttributes);
            links.add(preview);
            entry.add("link", links);
            entries.add(entry);
        }
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        JsonObject reply = new JsonObject();
        reply.add("feed", feed);
        return json(reply);
    }

    private static JsonObject label(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("label", text);
        return o;
    }

    /**
     * Each result has only five fields, while the iTunes Search and Lookup APIs also give fields
     * such as wrapperType, kind, collectionName, trackViewUrl and artworkUrl100.
     */
    private Reply songResults(HttpExchange exchange, List<JsonObject> songs) {
        JsonArray results = new JsonArray();
        for (JsonObject song : songs) {
            JsonObject item = new JsonObject();
            item.addProperty("trackId", song.get("id").getAsLong());
            item.addProperty("trackName", song.get("track_name").getAsString());
            item.addProperty("artistName", song.get("artist_name").getAsString());
            item.addProperty("artworkUrl60", artwork(exchange, song, 60));
            item.addProperty("previewUrl", origin(exchange) + "/streams/song-" + song.get("id").getAsLong() + ".wav");
            results.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCount", results.size());
        reply.add("results", results);
        return json(reply);
    }

    /** Every word of term (so "artist - title" works) must occur in "artist title"; at most limit results. */
    private Reply searchSong(HttpExchange exchange, Map<String, String> q) {
        String[] words = fold(required(q, "term")).split("[^\\p{L}\\p{N}]+");
        // limit has no upper bound here, whereas the iTunes Search API takes 1 to 200; the default
        // of 50 is the same.
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 50;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject song : songs()) {
            if (found.size() < limit && matches(fold(str(song, "artist_name") + " " + str(song, "track_name")), words)) {
                found.add(song);
            }
        }
        return songResults(exchange, found);
    }

    /**
     * countryCode is not used, so the same song is found for every country, while the iTunes
     * Lookup API answers from the storefront that the request names.
     */
    private Reply lookupSong(HttpExchange exchange, String countryCode, long id) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject song = byId(list("songs"), id);
        if (song != null) {
            found.add(song);
        }
        return songResults(exchange, found);
    }

    // ---------------------------------------------------------------------------------------
    // Favourites and statistics
    // ---------------------------------------------------------------------------------------

    private static final String[] FAVORITE_TYPES = {"radio", "podcast", "music", "app_music", "custom_radio"};

    private static String token(JsonObject request) {
        String token = str(request, "device_token");
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("missing device_token");
        }
        return token;
    }

    /**
     * Applies the operations in order ("add" stores the element under its type and id,
     * "remove" drops it) and answers with every favourite of the device, followed by one
     * {"achievement": text} element per completed task the statistics reported.
     */
    private synchronized Reply syncFavorites(JsonObject request) {
        String token = token(request);
        Map<String, JsonObject> favorites = mFavorites.computeIfAbsent(token, t -> new LinkedHashMap<>());
        JsonArray operations = request.has("operations") ? request.getAsJsonArray("operations") : new JsonArray();
        for (JsonElement e : operations) {
            JsonObject operation = e.getAsJsonObject();
            JsonObject element = operation.getAsJsonObject("element");
            String key = null;
            JsonObject favorite = new JsonObject();
            for (String type : FAVORITE_TYPES) {
                if (element.has(type)) {
                    long id = element.get(type).getAsLong();
                    key = type + ":" + id;
                    favorite.addProperty(type, id);
                }
            }
            if (key == null) {
                throw new IllegalArgumentException("an element without an id");
            }
            for (String field : new String[]{"country_code", "custom_radio_name", "custom_radio_url"}) {
                if (element.has(field)) favorite.add(field, element.get(field));
            }
            favorite.addProperty("timestamp", element.has("timestamp") ? element.get("timestamp").getAsLong() : System.currentTimeMillis() / 1000);
            String action = str(operation, "action");
            if ("add".equals(action)) {
                favorites.put(key, favorite);
            } else if ("remove".equals(action)) {
                favorites.remove(key);
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
        }
        return favorites(token);
    }

    private synchronized Reply favorites(String token) {
        JsonArray list = new JsonArray();
        for (JsonObject favorite : mFavorites.getOrDefault(token, new LinkedHashMap<>()).values()) {
            list.add(favorite);
        }
        Set<String> achievements = new LinkedHashSet<>();
        for (JsonElement upload : mStatistics.getOrDefault(token, new JsonArray())) {
            JsonElement tasks = upload.getAsJsonObject().get("completed_tasks");
            if (tasks != null && tasks.isJsonArray()) {
                for (JsonElement task : tasks.getAsJsonArray()) {
                    achievements.add(task.getAsString());
                }
            }
        }
        for (String achievement : achievements) {
            JsonObject element = new JsonObject();
            element.addProperty("achievement", achievement);
            list.add(element);
        }
        JsonObject reply = new JsonObject();
        reply.add("favorites", list);
        return json(reply);
    }

    /** Stores the upload under the device token and counts the events it carries. */
    private synchronized Reply receiveStatistics(JsonObject request) {
        String token = token(request);
        int received = 0;
        for (String key : new String[]{"playback_events", "podcast_events", "song_events", "usage_sessions"}) {
            JsonElement events = request.get(key);
            if (events != null && events.isJsonArray()) {
                received += events.getAsJsonArray().size();
            }
        }
        request.addProperty("received_at", System.currentTimeMillis() / 1000);
        mStatistics.computeIfAbsent(token, t -> new JsonArray()).add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("received", received);
        return json(reply);
    }

    private synchronized Reply statistics(String token) {
        JsonObject reply = new JsonObject();
        reply.add("uploads", mStatistics.getOrDefault(token, new JsonArray()));
        return json(reply);
    }

    // ---------------------------------------------------------------------------------------
    // Streams
    // ---------------------------------------------------------------------------------------

    /**
     * name is "<streamId>.wav|pls|m3u|m3u8" for a radio stream, "episode-<id>.wav" for an episode
     * and "song-<id>.wav" for a song preview. WAV is a sine tone at the item's tone_hz; a playlist
     * points at the WAV of the same stream (the HLS one as its one segment).
     */
    private Reply stream(HttpExchange exchange, String name) {
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return error(404, "no stream " + name);
        }
        String key = name.substring(0, dot);
        String extension = name.substring(dot + 1);
        JsonObject item = null;
        String title = null;
        try {
            if (key.startsWith("episode-")) {
                long id = Long.parseLong(key.substring(8));
                for (JsonElement p : list("podcasts")) {
                    JsonObject episode = byId(p.getAsJsonObject().getAsJsonArray("episodes"), id);
                    if (episode != null) {
                        item = episode;
                        title = episode.get("title").getAsString();
                    }
                }
            } else if (key.startsWith("song-")) {
                item = byId(list("songs"), Long.parseLong(key.substring(5)));
                title = item != null ? item.get("track_name").getAsString() : null;
            } else {
                long id = Long.parseLong(key);
                for (JsonElement r : list("radios")) {
                    JsonObject stream = byId(r.getAsJsonObject().getAsJsonArray("streams"), id);
                    if (stream != null) {
                        item = stream;
                        title = r.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        } catch (NumberFormatException e) {
            item = null;
        }
        if (item == null) {
            return error(404, "no stream " + name);
        }
        String wavUrl = origin(exchange) + "/streams/" + key + ".wav";
        switch (extension) {
            case "wav":
                return new Reply(200, "audio/wav", tone(item.get("tone_hz").getAsDouble(), mData.get("tone_seconds").getAsDouble()));
            case "pls":
                String pls = "[playlist]\nNumberOfEntries=1\nFile1=" + wavUrl + "\nTitle1=" + title + "\nLength1=-1\nVersion=2\n";
                return new Reply(200, "audio/x-scpls", pls.getBytes(StandardCharsets.UTF_8));
            case "m3u":
                String m3u = "#EXTM3U\n#EXTINF:-1," + title + "\n" + wavUrl + "\n";
                return new Reply(200, "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
            case "m3u8":
                String hls = "#EXTM3U\n#EXT-X-TARGETDURATION:" + (int) Math.ceil(mData.get("tone_seconds").getAsDouble())
                        + "\n#EXTINF:" + mData.get("tone_seconds").getAsDouble() + ",\n" + wavUrl + "\n#EXT-X-ENDLIST\n";
                return new Reply(200, "application/vnd.apple.mpegurl", hls.getBytes(StandardCharsets.UTF_8));
            default:
                return error(404, "no stream " + name);
        }
    }

    /**
     * name is "flag-<country code>.png", "radio-<id>.png", "podcast-<id>-<size>bb.png" or
     * "song-<id>-<size>bb.png" of an item of the data: a small PNG of one colour made from the name.
     */
    private Reply image(String name) {
        Matcher m = Pattern.compile("(flag|radio|podcast|song)-([a-z0-9]+)(-\\d+x\\d+bb)?\\.png").matcher(name);
        boolean known = m.matches() && (m.group(1).equals("flag") ? countryByCode(m.group(2)) != null
                : m.group(2).matches("\\d+") && byId(list(m.group(1) + "s"), Long.parseLong(m.group(2))) != null);
        if (!known) {
            return error(404, "no image " + name);
        }
        // The size in the name is ignored and every picture is 16 by 16 pixels, whereas Apple's
        // artwork URLs return an image of the size they name.
        BufferedImage picture = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                picture.setRGB(x, y, name.hashCode() & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A mono 16-bit PCM WAV file of a sine tone. */
    static byte[] tone(double frequency, double seconds) {
        int samples = (int) (SAMPLE_RATE * seconds);
        int dataLength = samples * 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataLength);
        writeAscii(out, "RIFF");
        writeInt(out, 36 + dataLength);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, SAMPLE_RATE);
        writeInt(out, SAMPLE_RATE * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, dataLength);
        for (int i = 0; i < samples; i++) {
            writeShort(out, (int) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * 0.3 * Short.MAX_VALUE));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.US_ASCII));
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
        out.write(value >> 16);
        out.write(value >> 24);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
