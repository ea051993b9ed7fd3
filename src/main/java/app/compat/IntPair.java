package app.compat;

import app.internal.ConstructorTag;

public final class IntPair {
    public final int first;
    public final int second;

    /**
     * The tag only selects this constructor and is not stored.
     */
    public IntPair(int x, int y, ConstructorTag tag) {
        this.first = x;
        this.second = y;
    }
}
