/*
 * Subclass of q1_2 that holds an insertion-ordered map in b.
 */
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class h1_2 extends q1_2 {
    public final LinkedHashMap b = new LinkedHashMap();
}
