/*
 * Places content of one size inside a larger space by interpolating between start and end with a
 * horizontal and a vertical bias, and compares by those two floats.
 */
package ui.layout;

public final class BiasAlignment {
    public final float horizontalBias;
    public final float verticalBias;

    public BiasAlignment(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    /** Sizes and the result pack width/x in the high 32 bits and height/y in the low 32 bits. */
    public final long align(long size, long space, androidx.compose.ui.unit.LayoutDirection layoutDirection) {
        // For example, size 100x40 in space 300x100 gives halfWidthDiff 100 and halfHeightDiff 30;
        // with biases (1, 0) and Ltr, x is 2 times 100, so 200, and y is 1 times 30, so 30, packed
        // as 200 shifted left 32 bits, OR 30.
        float halfHeightDiff = (((int) (space & 4294967295L)) - ((int) (size & 4294967295L))) / 2.0f;
        float halfWidthDiff = (((int) (space >> 32)) - ((int) (size >> 32))) / 2.0f;
        // In right-to-left layouts the horizontal bias is negated, so start and end swap while the
        // vertical position is unchanged.
        float x = (1 + (layoutDirection == androidx.compose.ui.unit.LayoutDirection.Ltr ? this.horizontalBias : (-1) * this.horizontalBias)) * halfWidthDiff;
        float y = (1 + this.verticalBias) * halfHeightDiff;
        // Masking y to 32 bits stops a negative y, which arises when content is taller than the
        // space, from overwriting the x half.
        return (Math.round(y) & 4294967295L) | ((long) Math.round(x) << 32);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BiasAlignment)) {
            return false;
        }
        BiasAlignment biasAlignment = (BiasAlignment) obj;
        // Float.compare makes NaN equal to NaN and 0.0f differ from -0.0f, which matches the
        // Float.hashCode values used in hashCode.
        return Float.compare(this.horizontalBias, biasAlignment.horizontalBias) == 0 && Float.compare(this.verticalBias, biasAlignment.verticalBias) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.verticalBias) + (Float.hashCode(this.horizontalBias) * 31);
    }

    @Override
    public final String toString() {
        return "BiasAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + this.verticalBias + ')';
    }
}
