// Stand-in for dagger.internal.MapBuilder, whose map is private: the files fill the map `a`
// directly, presized for the given number of entries.
package a1;

import java.util.LinkedHashMap;

public final class b_2 {
    public final LinkedHashMap a;

    public b_2(int expectedSize) {
        a = new LinkedHashMap(expectedSize < 3 ? expectedSize + 1 : expectedSize + expectedSize / 3);
    }
}
