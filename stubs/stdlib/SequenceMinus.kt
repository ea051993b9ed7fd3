// Stand-in for the Kotlin standard library's synthetic Sequence.minus(element) filter lambda: it drops the first
// item equal to the element (ref marks that it was dropped) and keeps every other.
package stdlib

import kotlin.jvm.internal.Ref

object SequenceMinus {
    @JvmStatic
    fun a(removed: Ref.BooleanRef, element: Any?, item: Any?): Boolean {
        if (!removed.element && item == element) {
            removed.element = true
            return false
        }
        return true
    }
}
