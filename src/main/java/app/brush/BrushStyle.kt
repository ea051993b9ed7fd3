package app.brush

import app.paint.ShaderSource
import app.paint.Shading
import app.paint.ValueLong

class BrushStyle(o: ShaderSource, override val alpha: Float) : PaintStyle {
    override val stamp: Long
        get() = ValueLong.NONE

    override val shader: Shading?
        get() = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // Equality ignores the brush value and compares only alpha; compareTo treats NaN as equal
        // to NaN and -0.0 as below 0.0.
        return alpha.compareTo(other.alpha) == 0
    }

    // The brush value is not kept, so hashing uses only alpha, matching equals.
    override fun hashCode(): Int = alpha.hashCode()

    override fun toString(): String = "BrushStyle(value=null, alpha=$alpha)"
}
