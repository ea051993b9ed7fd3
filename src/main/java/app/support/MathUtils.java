/*
 * Linear interpolation: fraction 0 gives start, 1 gives end, 0.5 the midpoint.
 */
package app.support;

public abstract class MathUtils {
    public static float lerp(float start, float end, float fraction) {
        return (end * fraction) + ((1.0f - fraction) * start);
    }
}
