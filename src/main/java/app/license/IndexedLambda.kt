/*
 * Dispatches on switchId to six small callbacks, each treating owner as a different type. They add
 * a LicenseDetailKey to a snapshot list, act as a list key function, allocate a snapshot id, wrap
 * a database-open failure, resume a continuation with Unit, or cancel a Recomposer. Each branch
 * casts without checking, so switchId must be paired with an owner of the matching type.
 */
package app.license

import androidx.compose.runtime.Recomposer

class IndexedLambda(
    val owner: Any?,
    val switchId: Int
) : (Any?) -> Any? {

    override operator fun invoke(p1: Any?): Any? {
        when (this.switchId) {
            0 -> {
                // Kind 0 appends a detail key for the tapped position to the snapshot list.
                val index = p1 as Int
                (owner as androidx.compose.runtime.snapshots.SnapshotStateList<Any>).add(LicenseDetailKey(index))
                return Unit
            }

            1 -> {
                // Kind 1 is the license list's key function: it reads the element, which throws
                // for an index outside the list, and then returns null.
                val index = (p1 as Number).toInt()
                (owner as List<*>)[index]
                return null
            }

            2 -> {
                @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                val invalid = p1 as androidx.compose.runtime.snapshots.SnapshotIdSet
                // Same locked post-increment of k2.l.e as CallbackLambda kind 1.
                val id = synchronized(k2.l.c) {
                    val current = k2.l.e
                    k2.l.e = current + 1
                    current
                }
                return k2.e_2(id, invalid, owner as (Any?) -> Unit)
            }

            3 -> {
                // Kind 3 never returns: owner is the database name, and the original error is kept
                // as the cause.
                val error = p1 as Throwable
                throw IllegalStateException(
                    "Unable to open database '" + (owner as String) +
                        "'. Was a proper path / name used in Room's database builder?",
                    error
                )
            }

            4 -> {
                (owner as kotlinx.coroutines.CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                return Unit
            }

            else -> {
                (owner as Recomposer).cancel()
                return Unit
            }
        }
    }
}
