// Stand-in for compose-ui's Alignment.Companion under an R8-renamed name (a row's default vertical alignment, Top).
package app.modifier

import androidx.compose.ui.Alignment

object Alignments {
    @JvmField val rowAlignment: Alignment.Vertical = Alignment.Top
}
