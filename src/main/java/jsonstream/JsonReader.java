package jsonstream;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a JSON stream token by token: Gson's JsonReader, with read failures surfacing as Gson's
 * unchecked JsonSyntaxException (bad JSON) or JsonIOException.
 */
public class JsonReader {
    private final com.google.gson.stream.JsonReader in;

    public JsonReader(Reader reader) {
        this(new com.google.gson.stream.JsonReader(reader));
    }

    public JsonReader(com.google.gson.stream.JsonReader in) {
        this.in = in;
    }

    public JsonToken peek() {
        try {
            return JsonToken.valueOf(in.peek().name());
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    public void nextNull() {
        try {
            in.nextNull();
        } catch (IOException e) {
            throw wrap(e);
        }
    }

    private static RuntimeException wrap(IOException e) {
        return e instanceof MalformedJsonException ? new JsonSyntaxException(e) : new JsonIOException(e);
    }
}
