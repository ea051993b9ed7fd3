package app.core

import app.effect.NavEntry

/**
 * One-argument lambdas merged into one class, chosen by [kind] (as the tree constructs them).
 * Kind 5: the entry-lifecycle predicate of the nav display, true for an entry with the same
 * contentKey as the captured entry. Other kinds (12: the back handler's transition callback,
 * whose state class is not in the tree) are not rebuilt yet.
 */
class CursorRowsSupplier(private val captured: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            5 -> p1 is NavEntry && p1.contentKey == (captured as NavEntry).contentKey
            else -> throw UnsupportedOperationException("CursorRowsSupplier kind $kind")
        }
}
