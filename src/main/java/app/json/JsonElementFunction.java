/*
 * Single-method callback that maps one JSON element to any result object.
 */
package app.json;

public interface JsonElementFunction {

    Object apply(JsonElement jsonElement);

}
