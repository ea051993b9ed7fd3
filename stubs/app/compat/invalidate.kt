// Stand-in for compose-ui's DrawModifierNode.invalidateDraw() as the merged ripple code calls it.
@file:JvmName("InvalidateKt")
package app.compat

import app.content.ContentRepository

fun invalidate(node: ContentRepository) = node.invalidateDraw()
