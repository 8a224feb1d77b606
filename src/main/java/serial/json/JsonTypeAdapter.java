/*
 * Converts values of T to and from JSON through Gson's streaming JsonReader and JsonWriter.
 * Subclasses supply read and write. nullSafe wraps an adapter so that JSON null passes through
 * without reaching it. toJsonTree writes into a JsonTreeWriter to build an in-memory JsonElement.
 */
package serial.json;

import java.io.IOException;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public abstract class JsonTypeAdapter<T> {
    public abstract T read(JsonReader in) throws IOException;
    public abstract void write(JsonWriter out, T value) throws IOException;

    public final JsonTypeAdapter<T> nullSafe() {
        return new JsonTypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    // The null token is consumed so the reader moves past it; the wrapped adapter
                    // only ever sees non-null tokens.
                    in.nextNull();
                    return null;
                }
                return  JsonTypeAdapter.this.read(in);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // A null value is written as JSON null, so the wrapped write is called only with
                // non-null values.
                if (value == null) {
                    out.nullValue();
                } else {
                    JsonTypeAdapter.this.write(out, value);
                }
            }
        };
    }

    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter jsonWriter = new JsonTreeWriter();
            write(jsonWriter, value);
            return jsonWriter.get();
        } catch (IOException e) {
            // The checked IOException is rethrown as the unchecked JsonIOException, so callers
            // need no throws clause.
            throw new JsonIOException(e);
        }
    }
}
