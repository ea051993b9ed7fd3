// Compose material3's LocalTypography (internal) under R8's name.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package t1

import androidx.compose.material3.LocalTypography

object k1_2 {
    @JvmField val a = LocalTypography
}
