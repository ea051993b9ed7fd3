// Stand-in for an R8-merged Compose lambda holder: the composable content it renders.
package app.modifier

import androidx.compose.runtime.Composer

class ModifierHolder(@JvmField val content: Function2<Composer, Int, Unit>)
