// Hands on to dagger.internal.LazyClassKeyMap: a map keyed by class names, looked up by class.
package pl;

import java.util.Map;

public final class b_2 {
    public final Map<Class<?>, Object> map;

    public b_2(Map<String, Object> byName) {
        map = dagger.internal.LazyClassKeyMap.of(byName);
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }
}
