/*
 * Keyed JSON object that maps member names to elements. Its equality and hash come from that
 * member map.
 */
package app.json;

import util.LinkedTreeMap;

public final class JsonObject extends JsonElement {

    public final LinkedTreeMap<String, JsonElement> members = new LinkedTreeMap<String, JsonElement>(false);

    @Override
    public final boolean equals(Object other) {
        return other == this || other instanceof JsonObject && ((JsonObject) other).members.equals(members);
    }

    /**
     * A null value becomes JsonNull.INSTANCE instead of reaching the JsonPrimitive constructor,
     * which rejects null.
     */
    public final void addProperty(String property, String value) {
        JsonElement element = value == null ? JsonNull.INSTANCE : new JsonPrimitive(value);
        members.put(property, element);
    }

    @Override
    public final int hashCode() {
        return members.hashCode();
    }

}
