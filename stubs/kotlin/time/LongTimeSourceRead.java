// Stand-in for R8's accessor of kotlin.time.AbstractLongTimeSource's protected read() (the initializer of its zero
// reading, DispatchingTask kind 20); a class in the stdlib's package reaches it: a(source) = source.read().
package kotlin.time;

public final class LongTimeSourceRead {
    public static long a(AbstractLongTimeSource source) {
        return source.read();
    }
}
