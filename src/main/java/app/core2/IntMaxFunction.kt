/*
 * Exposes kotlin.math.max for Int as a static function-typed field.
 */
package app.core2

import kotlin.math.max

class IntMaxFunction {
    companion object {
        @JvmField
        val MAX: (Int, Int) -> Int = ::max
    }
}
