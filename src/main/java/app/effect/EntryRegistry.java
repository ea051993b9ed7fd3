/*
 * Stores entries keyed by their Kotlin class, wrapping each in an EntryClassProvider together with
 * its handler, extra data and content. Registering a class a second time throws. Both maps keep
 * insertion order, so iterating them follows the order of registration.
 */
package app.effect;

import androidx.compose.runtime.internal.ComposableLambda;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class EntryRegistry {
    public final LinkedHashMap entries;
    public final LinkedHashMap keyedEntries;

    public EntryRegistry(int kind) {
        // Both branches build the same two empty maps, so kind has no effect on the result.
        switch (kind) {
            case 1:
                this.entries = new LinkedHashMap<>();
                this.keyedEntries = new LinkedHashMap<>();
                break;
            default:
                this.entries = new LinkedHashMap<>();
                this.keyedEntries = new LinkedHashMap<>();
                break;
        }
    }

    public void register(KClass typeClass, Function1 typeHandler, Map extraData, ComposableLambda content) {
        Map entriesMap = this.entries;
        // A duplicate class is rejected with an IllegalArgumentException that names its simple
        // name, and the map is left as it was.
        if (entriesMap.containsKey(typeClass)) {
            String typeClassName = typeClass.getSimpleName();
            throw new IllegalArgumentException(("An `entry` with the same `clazz` has already been added: " + typeClassName + ".").toString());
        }
        entriesMap.put(typeClass, new EntryClassProvider(typeClass, typeHandler, extraData, content));
    }
}
