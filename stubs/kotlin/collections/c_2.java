// Stand-in for R8's string outline helpers that the tree names kotlin.collections.c_2: m(value, text) = text + value,
// q(text) = new StringBuilder(text).
package kotlin.collections;

public final class c_2 {
    public static String m(int value, String text) {
        return text + value;
    }

    public static StringBuilder q(String text) {
        return new StringBuilder(text);
    }
}
