package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The in-memory data: the seed.json object, keyed by collection ("company", "brands", "stores",
 * "users", "roles", ...). Each server gets a fresh copy. The Router runs every handler while
 * holding this object's lock, so handlers read and change it freely.
 *
 * <p>Relative times in the seed: a string "@now" or "@today" (local midnight) followed by any
 * number of offsets like "+20d", "-3h", "+15m", "-30s" becomes epoch seconds when loaded
 * ("@today+20d"); ending it with ":ms" gives epoch milliseconds, and "|pattern" a formatted
 * local date-time string ("@today-1d+9h|yyyy-MM-dd HH:mm:ss").
 */
public final class DataStore {
    private static final Pattern RELATIVE =
            Pattern.compile("@(now|today)((?:[+-]\\d+[dhms])*)(:ms|\\|.+)?");
    private static final Pattern OFFSET = Pattern.compile("([+-]\\d+)([dhms])");

    private final JsonObject root;

    public DataStore(JsonObject root) {
        this.root = root;
    }

    /** A fresh store from the /seed.json resource, with relative times resolved. */
    public static DataStore fromSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                return new DataStore(resolveTimes(root).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }

    /**
     * Adds an area's own seed resource (e.g. "/seed-reports.json"): its collections are appended
     * to those of the same name, its objects set.
     */
    public void merge(String resource) {
        try (InputStream in = BackendServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject part = resolveTimes(JsonParser.parseReader(reader)).getAsJsonObject();
                for (String key : part.keySet()) {
                    if (part.get(key).isJsonArray() && root.has(key) && root.get(key).isJsonArray()) {
                        root.getAsJsonArray(key).addAll(part.getAsJsonArray(key));
                    } else {
                        root.add(key, part.get(key));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
    }

    public JsonObject root() {
        return root;
    }

    /** The named collection; an empty one is created when the seed has none. */
    public JsonArray list(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The collection's objects, as a list. */
    public List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The named single object (e.g. "company"); an empty one is created when absent. */
    public JsonObject object(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    public List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(collection)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The first object whose field equals value (compared as strings), or null. */
    public JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : all(collection)) {
            if (value.equals(Json.str(o, field))) {
                return o;
            }
        }
        return null;
    }

    public JsonObject byId(String collection, String id) {
        return find(collection, "id", id);
    }

    /** Like byId, but a 404 when missing. */
    public JsonObject require(String collection, String id) {
        JsonObject o = byId(collection, id);
        if (o == null) {
            throw ApiError.notFound("No " + collection + " record with id " + id);
        }
        return o;
    }

    public String newId(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTimes(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                return relativeTime(m);
            }
        }
        return e;
    }

    private static JsonElement relativeTime(Matcher m) {
        ZoneId zone = ZoneId.systemDefault();
        long millis = "today".equals(m.group(1))
                ? LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli()
                : System.currentTimeMillis();
        Matcher offsets = OFFSET.matcher(m.group(2));
        while (offsets.find()) {
            long n = Long.parseLong(offsets.group(1));
            long unit = switch (offsets.group(2)) {
                case "d" -> 86_400_000L;
                case "h" -> 3_600_000L;
                case "m" -> 60_000L;
                default -> 1_000L;
            };
            millis += n * unit;
        }
        String suffix = m.group(3);
        if (suffix == null) {
            return new JsonPrimitive(millis / 1000L);
        }
        if (suffix.equals(":ms")) {
            return new JsonPrimitive(millis);
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern(suffix.substring(1)).withZone(zone);
        return new JsonPrimitive(format.format(Instant.ofEpochMilli(millis)));
    }
}
