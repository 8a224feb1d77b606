package jsonstream;

import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a JSON stream: Gson's JsonWriter, with write failures surfacing as Gson's unchecked
 * JsonIOException.
 */
public class JsonWriter {
    private final com.google.gson.stream.JsonWriter out;

    public JsonWriter(Writer writer) {
        this(new com.google.gson.stream.JsonWriter(writer));
    }

    protected JsonWriter(com.google.gson.stream.JsonWriter out) {
        this.out = out;
    }

    /** Gson's writer, for writing values. */
    public com.google.gson.stream.JsonWriter getWriter() {
        return out;
    }

    public JsonWriter nullValue() {
        try {
            out.nullValue();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return this;
    }
}
