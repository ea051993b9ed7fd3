// Stand-in for a Compose ui draw-modifier node (R8-merged internal): draws into a draw scope.
package drawnode

import drawing.DrawingScope

fun interface ContentDrawer {
    fun draw(scope: DrawingScope)
}
