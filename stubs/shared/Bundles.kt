// Stand-in for androidx.core's bundleOf (a top-level function of androidx.core.os) in the static form the
// tree calls; it hands on to the real function.
package shared

import android.os.Bundle

object Bundles {
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
