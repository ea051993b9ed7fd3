/*
 * Null-safe equality: the same reference, both null included, is equal; otherwise a must be
 * non-null and equal b.
 */
package app.support;

public abstract class EqualityUtil {
    public static boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        return a != null && a.equals(b);
    }
}
