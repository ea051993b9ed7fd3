/*
 * Base type of the JSON tree. It gives every node a checked cast to JsonArray and a getAsString
 * that subclasses may override. Its toString renders the node to text by writing it through a
 * JsonWriter2 into a StringBuilder.
 */
package app.json;

import com.google.gson.internal.bind.f_2;

import app.appupdate.AppendableWriter;

import java.io.IOException;

import stream.JsonWriter2;

public abstract class JsonElement {

    public final JsonArray getAsJsonArray() {
        if (this instanceof JsonArray)
            return (JsonArray) this;
        // Any other subclass, including JsonObject and JsonNull, fails here, with its rendered
        // text in the message.
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public String getAsString() {
        // Subclasses that do not override this, such as JsonNull and JsonObject, throw with their
        // simple class name as the message.
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    @Override
    public final String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            JsonWriter2 jsonWriter = new JsonWriter2(new AppendableWriter(sb));
            // select the writer mode used for the string form
            jsonWriter.mode = 1;
            f_2.e(jsonWriter, this);
            return sb.toString();
        } catch (IOException e) {
            // A write failure surfaces as an unchecked AssertionError, so toString declares no
            // checked exception.
            throw new AssertionError(e);
        }
    }

}
