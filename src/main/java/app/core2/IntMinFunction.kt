/*
 * Exposes kotlin.math.min for Int as a static function-typed field.
 */
package app.core2

import kotlin.math.min

class IntMinFunction {
    companion object {
        @JvmField
        val MIN: (Int, Int) -> Int = ::min
    }
}
