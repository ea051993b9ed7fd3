// R8's outlined helpers (not SpongyCastle): f(value, prefix) is the string concatenation prefix + value.
package org.spongycastle.crypto.digests;

public final class a_2 {
    public static String f(Object value, String prefix) {
        return prefix + value;
    }
}
