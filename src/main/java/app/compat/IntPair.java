/*
 * Immutable holder for two int values, fixed when the object is constructed.
 */
package app.compat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int x, int y, DefaultConstructorMarker tag) {
        this.first = x;
        this.second = y;
    }
}
