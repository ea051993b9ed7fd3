/*
 * Holds an ordered list of JSON elements that callers can iterate, compare by content and, when it
 * has exactly one element, read as a string.
 */
package app.json;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.c_2;

public final class JsonArray extends JsonElement implements Iterable<JsonElement>
{
    public final ArrayList elements;

    public JsonArray()
    {
        elements = new ArrayList();
    }

    @Override
    public final String getAsString() {
        // Only a one-element array has a string form, taken from that element's own getAsString;
        // an empty array or one with two or more elements throws IllegalStateException.
        if (elements.size() == 1)
            return ((JsonElement) elements.get(0)).getAsString();
        throw new IllegalStateException(c_2.m(elements.size(), "Array must have size 1, but has size "));
    }

    @Override
    public final boolean equals(Object thatObj) {
        // Arrays are equal when their lists hold equal elements in the same order.
        return thatObj == this || (thatObj instanceof JsonArray && ((JsonArray) thatObj).elements.equals(elements));
    }

    @Override
    public final int hashCode() {
        return elements.hashCode();
    }

    @Override
    public final Iterator<JsonElement> iterator() {
        // Hands out the list's own iterator, so a remove through it changes this array.
        return elements.iterator();
    }

}
