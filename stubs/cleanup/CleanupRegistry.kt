// Stand-in for a vendor SDK cleaner the logout calls after clearing the databases (the SDK's core can't be
// had): the SDK keeps no per-user data here, so clearing has nothing to remove.
package cleanup

import android.content.Context

object CleanupRegistry {
    @JvmField
    val cleaner = Cleaner()

    class Cleaner {
        @Suppress("UNUSED_PARAMETER")
        fun clear(context: Context) {}
    }
}
