/*
 * Creates a JsonTypeAdapter for a type, given the Gson instance.
 */
package serial.json;

import com.google.gson.Gson;

public interface JsonAdapterFactory {
    <T> JsonTypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> typeToken);
}
