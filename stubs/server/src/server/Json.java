package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collection;

/**
 * JSON helpers: the shared Gson, small builders, the response envelopes and null-safe readers.
 */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Parses text that must be a JSON object; blank text gives an empty object. */
    public static JsonObject parseObject(String text) {
        if (text == null || text.isBlank()) {
            return new JsonObject();
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw ApiError.badRequest("The body is not valid JSON");
        }
        if (element.isJsonNull()) {
            return new JsonObject();
        }
        if (!element.isJsonObject()) {
            throw ApiError.badRequest("The body must be a JSON object");
        }
        return element.getAsJsonObject();
    }

    /** Any value as a JSON tree (JsonElements are returned as they are). */
    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    /** Builds an object from key, value pairs: obj("a", 1, "b", "x"). */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add((String) keyValues[i], tree(keyValues[i + 1]));
        }
        return o;
    }

    /** The app's success envelope: {"data": value}. */
    public static JsonObject data(Object value) {
        return obj("data", value);
    }

    /** The app's error body: {"error":{"message":...,"code":...}}. */
    public static JsonObject error(String message, String code) {
        return obj("error", obj("message", message, "code", code));
    }

    /** {"success": true}, the SuccessResponse payload. */
    public static JsonObject success() {
        return obj("success", true);
    }

    public static JsonArray strings(Collection<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    /** The value as a string (numbers and booleans too), or null when absent or null. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String key, long fallback) {
        String s = str(o, key);
        if (s == null) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Reads true/false, and also 1/0 as the app's int flags use. */
    public static boolean bool(JsonObject o, String key, boolean fallback) {
        String s = str(o, key);
        if (s == null) {
            return fallback;
        }
        return "true".equalsIgnoreCase(s) || "1".equals(s);
    }

    /** A copy of the listed keys that src holds (deep copies of the values). */
    public static JsonObject pick(JsonObject src, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (src.has(key)) {
                out.add(key, src.get(key).deepCopy());
            }
        }
        return out;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
