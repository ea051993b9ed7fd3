// Stand-in names for Compose's drawing internals the merged lambdas use: the State read, Color and DrawScope, with fill = drawRect.
package app.internal

typealias ComposeValueState = androidx.compose.runtime.State<*>
typealias ValueLong = androidx.compose.ui.graphics.Color
typealias ValueChange = androidx.compose.ui.graphics.drawscope.DrawScope

fun ValueChange.fill(color: ValueLong) = drawRect(color)
