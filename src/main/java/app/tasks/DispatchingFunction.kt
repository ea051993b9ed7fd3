package app.tasks

import zipfs.ArchiveEntry

/**
 * One-argument functions merged into one class, picked by [kind]. Kind 8: the class-path jar filter, which
 * indexes every entry but class files.
 */
class DispatchingFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            8 -> !(p1 as ArchiveEntry).canonicalPath.name.endsWith(".class", ignoreCase = true)
            else -> throw UnsupportedOperationException("DispatchingFunction kind $kind")
        }
}
