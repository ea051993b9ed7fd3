/*
 * Acts as one function object whose behaviour is chosen by caseId. Cases 0–7 read one property of
 * a Paging value, cases 12–28 and the fallback convert Compose values to and from animation
 * vectors, and cases 9–11 run side effects and return Unit. Each case casts its argument to the
 * type it expects, so a mismatched value throws ClassCastException. The conversion cases come in
 * to/from pairs (12 with the fallback, 15/16, 17/18 and so on through 27/28), so two instances can
 * serve as the two directions of one converter.
 */
package app.tasks

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import app.paging2.Paging

import kotlin.math.roundToLong

class MappingFunction(val caseId: Int) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        when (caseId) {
            // Two case ids share each Paging property, so 0 and 3 return identical results.
            0, 3 -> return (t as Paging).id
            1, 4 -> return (t as Paging).type
            2, 6 -> return (t as Paging).name
            5, 7 -> return (t as Paging).value
            8 -> return db.u_2.b((t as an.k).a)
            9 -> return Unit
            10 -> {
                val state = t as c1.e1_2
                // The value of f is read before and after the b call so that a change made by that
                // call can be detected; nothing further happens when it is unchanged.
                val before = state.f
                (c1.e2_2.b.value as k2.y_2).b(state, c1.e2_2.a, state.g)
                val after = state.f
                if (before != after) {
                    val animation = state.n
                    if (animation != null) {
                        // If a exceeds the new value, p() runs; otherwise g takes the new value
                        // and, when b is null, h becomes (1 - e.a(0)) * f rounded to a Long, e.g.
                        // e.a(0) = 0.25 and f = 1000 give h = 750.
                        if (animation.a > after) {
                            state.p()
                        } else {
                            animation.g = after
                            if (animation.b == null) {
                                animation.h = ((1.0 - animation.e.a(0)) * state.f).roundToLong()
                            }
                        }
                    } else if (after != 0L) {
                        state.s()
                    }
                }
                return Unit
            }
            // The function's own result is discarded; the case always yields Unit.
            11 -> { (t as Function0<*>).invoke(); return Unit }
            // Any caseId outside 0–28 falls to the else branch, which unwraps this Float again.
            12 -> return AnimationVector1D(t as Float)
            13 -> return AnimationVector1D((t as Int).toFloat())
            // toInt truncates toward zero: 2.9f gives 2 and -2.9f gives -2.
            14 -> return (t as AnimationVector1D).value.toInt()
            15 -> return AnimationVector1D((t as Dp).value)
            16 -> return Dp((t as AnimationVector1D).value)
            17 -> { val offset = t as DpOffset; return AnimationVector2D(offset.x.value, offset.y.value) }
            18 -> { val vector = t as AnimationVector2D; return DpOffset(Dp(vector.v1), Dp(vector.v2)) }
            19 -> { val offset = t as Offset; return AnimationVector2D(offset.x, offset.y) }
            20 -> { val location = t as AnimationVector2D; return Offset(location.v1, location.v2) }
            21 -> { val size = t as Size; return AnimationVector2D(size.width, size.height) }
            22 -> { val dimensions = t as AnimationVector2D; return Size(dimensions.v1, dimensions.v2) }
            23 -> { val offset = t as IntOffset; return AnimationVector2D(offset.x.toFloat(), offset.y.toFloat()) }
            // Math.round rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1.
            24 -> { val location = t as AnimationVector2D; return IntOffset(Math.round(location.v1), Math.round(location.v2)) }
            25 -> { val size = t as IntSize; return AnimationVector2D(size.width.toFloat(), size.height.toFloat()) }
            // Negative rounded components become 0, e.g. (-0.6, 4.5) gives IntSize(0, 5).
            26 -> { val location = t as AnimationVector2D; return IntSize(Math.round(location.v1).coerceAtLeast(0), Math.round(location.v2).coerceAtLeast(0)) }
            27 -> { val rect = t as Rect; return AnimationVector4D(rect.left, rect.top, rect.right, rect.bottom) }
            28 -> { val vector = t as AnimationVector4D; return Rect(vector.v1, vector.v2, vector.v3, vector.v4) }
            else -> return (t as AnimationVector1D).value
        }
    }
}
