// Stand-in for an R8-merged Compose lambda holder: the composable content it renders.
package app.slots

import app.core.LongWrapper

class ComposableSlot(@JvmField val content: LongWrapper)
