package jsontree;

import com.google.gson.JsonElement;

import jsonstream.JsonWriter;

/**
 * A JsonWriter that builds a JSON tree in memory instead of text: Gson's JsonTreeWriter.
 */
public final class JsonTreeWriter extends JsonWriter {
    private final com.google.gson.internal.bind.JsonTreeWriter tree;

    public JsonTreeWriter() {
        this(new com.google.gson.internal.bind.JsonTreeWriter());
    }

    private JsonTreeWriter(com.google.gson.internal.bind.JsonTreeWriter tree) {
        super(tree);
        this.tree = tree;
    }

    /** The tree written so far. */
    public JsonElement get() {
        return tree.get();
    }
}
