/*
 * Holds a set of flags and an insertion-ordered copy of the allowed-violations map, with EMPTY
 * providing a policy that has neither.
 */
package app.fonts.request

import java.util.LinkedHashMap

class StrictModePolicy(flags: Set<*>, allowedViolations: Map<*, *>) {
    @JvmField
    val flags: Set<*> = flags

    @JvmField
    val allowedViolations: LinkedHashMap<String?, Set<*>?>

    init {
        val map = LinkedHashMap<String?, Set<*>?>()
        for ((key, value) in allowedViolations) {
            // A key that is not a String, or a value that is not a Set, throws ClassCastException
            // here.
            map[key as String?] = value as Set<*>?
        }
        this.allowedViolations = map
    }

    companion object {
        @JvmField
        val EMPTY = StrictModePolicy(emptySet<Any>(), emptyMap<Any, Any>())
    }
}
