// Stand-in for foundation-layout's UnionInsets (internal) under R8's name: the union of two insets,
// handing on to the real WindowInsets.union.
package ui.layout.insets

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.union

class u_2(first: WindowInsets, second: WindowInsets) : WindowInsets by first.union(second)
