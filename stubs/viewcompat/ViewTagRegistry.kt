// Stand-in for Compose ui's internal view-to-node key lookup (AndroidComposeView's interop views, R8-merged):
// a view's key is its id.
package viewcompat

import android.view.View

object ViewTagRegistry {
    fun keyOf(view: View): Int = view.id
}
