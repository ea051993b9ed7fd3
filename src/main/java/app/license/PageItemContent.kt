/*
 * Renders one row of a licence list: it reads items[position], emits a layout holding that entry's
 * name as full-width text in a Typography style, and adds one more element under every row except
 * the last. A remembered callback calls onItemClick(position), and the row reuses it across calls
 * unless the position or the callback changed.
 */
package app.license

import app.offline.query.LicenseConfig
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import t1.j
import y1.*
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Typography

/**
 * Implementing Function4 lets one instance act as the per-item content function. Each call
 * receives the scope, the position, the composer and the changed flags, and all calls share the
 * same items, callback and page state.
 */
internal class PageItemContent(
    val items: List<LicenseConfig>,
    val onItemClick: (position: Int) -> Unit,
    val pageSource: LoadedState,
) : Function4<LazyItemScope, Int, y1.s_2, Int, Unit> {

    override fun invoke(scope: LazyItemScope, position: Int, composer: y1.s_2, changedFlags: Int) {
        // Work out which arguments changed since the last composition.
        var flags = changedFlags
        // The scope is checked only when the caller left bits 6 clear, and the flags then gain 4
        // if composer.f(scope) is true, otherwise 2. The position is handled the same way below,
        // with 32 or 16.
        if ((changedFlags and 6) == 0) {
            flags = (if (composer.f(scope)) 4 else 2) or changedFlags
        }
        if ((changedFlags and 0x30) == 0) {
            flags = flags or if (composer.d(position)) 32 else 16
        }
        // When R returns false, the whole row is skipped and only U runs.
        if (composer.R(flags and 1, (flags and 0x93) != 146)) {
            val item = items[position]
            composer.b0(663005396)
            val arrangement = Arrangement.Top
            val measurePolicy = i1.o_2.a(0, composer)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = composer.materialize(Modifier)
            val factory = k3.g_2.b
            // Emit the row's layout node.
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            y1.j_2.s(measurePolicy, k3.g_2.e, composer)
            y1.j_2.s(localMap, k3.g_2.d, composer)
            y1.j_2.j(composer, compositeKeyHash, k3.g_2.f)
            y1.j_2.p(composer, k3.g_2.g)
            y1.j_2.s(materialized, k3.g_2.c, composer)
            val value2 = item.name
            val fillModifier = Modifier.fillMaxWidth()
            val callbackChanged = composer.f(onItemClick)
            // For example, if flags and 0x30 equals 32, the callback is rebuilt no matter what
            // composer.d returns. A changed onItemClick alone also forces a rebuild.
            val invalid = (((flags and 0x70) xor 0x30) > 32 && composer.d(position) || (flags and 0x30) == 32) or callbackChanged
            // Remembered click callback, recreated when the position or callback changes.
            var onClick = composer.M()
            if (invalid || onClick === y1.o_2.a) {
                onClick = { onItemClick(position) }
                composer.m0(onClick)
            }
            t1.d1_2.b(
                value2,
                i1.l0_2.c(e1.u_2.b(fillModifier, onClick as Function0<*>)),
                0L,
                0L,
                0L,
                0L,
                0,
                false,
                0,
                0,
                (composer.j(t1.k1_2.a) as Typography).j,
                composer,
                0,
                131068,
            )
            // The bound comes from pageSource.licenses, not from items. With three licences,
            // lastIndex is 2, so positions 0 and 1 emit the extra t1.g_2.a element and position 2
            // takes the empty branch.
            if (position < pageSource.licenses.lastIndex) {
                composer.b0(90335340)
                t1.g_2.a(null, 0f, 0L, composer, 0)
            } else {
                composer.b0(86274185)
            }
            composer.q(false)
            composer.q(true)
            composer.q(false)
        } else {
            composer.U()
        }
    }
}
