// R8's outlined helpers (not SpongyCastle): f(value, prefix) is the string concatenation prefix + value;
// t(a, b, c, d) is the arithmetic (a - b) / c + d (in float).
package org.spongycastle.crypto.digests;

public final class a_2 {
    public static String f(Object value, String prefix) {
        return prefix + value;
    }

    public static float t(int a, int b, int c, int d) {
        return (a - b) / (float) c + d;
    }
}
