// Stand-in for R8's string outline helper that the tree names kotlin.collections.c_2: m(value, text) = text + value.
package kotlin.collections;

public final class c_2 {
    public static String m(int value, String text) {
        return text + value;
    }
}
