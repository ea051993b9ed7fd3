/*
 * Turns each int half of a long into a float value, takes that float's raw bits, and swaps the
 * halves.
 */
package app.support;

public abstract class FloatBitsUtil {
    public static final long swapFloatBits(long l) {
        long low = Float.floatToRawIntBits((int) (l >> 32));
        long high = (long) Float.floatToRawIntBits((int) l);
        return low << 32 | (high & 0xFFFFFFFFL);
    }
}
