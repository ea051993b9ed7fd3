package imageutil

import java.util.Collections

object CollectionUtils {
    /** A read-only copy of [list]. */
    fun <T> toImmutableList(list: List<T>): List<T> = Collections.unmodifiableList(ArrayList(list))
}
