/*
 * Represents JSON null; every JsonNull equals every other and all share one constant hash, so
 * INSTANCE can stand for all of them.
 */
package app.json;

public final class JsonNull extends JsonElement {

    public static final JsonNull INSTANCE = new JsonNull();

    @Override public final boolean equals(Object other) {
        return other instanceof JsonNull;
    }

    @Override public final int hashCode() {
        return JsonNull.class.hashCode();
    }

}
