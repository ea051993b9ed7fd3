// Stand-in for Compose ui's internal window-insets rulers (R8-merged): the insets types and the provision of one
// inset's four rulers (left/top from the edges, right/bottom from the far side).
package measure

import androidx.core.graphics.Insets
import node.RulerScope

object InsetsRulers {
    val types = mutableListOf<Any?>()

    fun provide(scope: RulerScope, rulers: Any?, insets: Any?, width: Int, height: Int) {
        val r = rulers as RectRulers
        val i = insets as Insets
        scope.provide(r.left(), i.left)
        scope.provide(r.top(), i.top)
        scope.provide(r.right(), width - i.right)
        scope.provide(r.bottom(), height - i.bottom)
    }
}
