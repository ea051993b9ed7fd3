/*
 * Unchecked exception for JSON errors; because it is a JsonParseException, handlers that catch
 * that type also receive it.
 */
package app.json;

import com.google.gson.JsonParseException;

public final class JsonException extends JsonParseException {

    public JsonException(String msg) {
        super(msg);
    }

    public JsonException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }

}
