/*
 * Fills the padded area with a box and shows a progress indicator, an error text or scrollable
 * license text inside it. Without a request, licenseState decides: LoadingState gives the
 * indicator and any other state gives the error string. With a request, licenseText decides: null
 * gives the indicator, otherwise the text is shown with a remembered scroll state. Each b0 group
 * key is closed by a matching q(false), so every branch opens and closes its own group.
 */
package app.license

import app.core.c2_2
import com.calvodex.pmp.R
import androidx.compose.ui.materialize
import app.support.lf_2
import app.data.p6_2
import app.offline.query.x1_2
import ui.layout.insets.l0_2
import ui.layout.insets.n0_2
import ui.layout.insets.y0_2
import t1.m0_2
import y1.d1_2

class LicenseScreen(
    val licenseRequest: x1_2?,
    val licenseState: d1_2<LicenseUiState>,
    val licenseText: d1_2<String?>
) : (n0_2, y1.s_2, Int) -> Unit {

    override fun invoke(innerPadding: n0_2, composer: y1.s_2, changed: Int) {
        var dirty = changed
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.f(innerPadding)) 4 else 2)
        }
        // When the padding is unchanged and skipping is allowed, the whole box is skipped via U.
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            val paddingModifier = l0_2.b(innerPadding)
            val fillMaxSize = y0_2.b
            val modifier = paddingModifier.c(fillMaxSize)
            val measurePolicy = i1.j_2.d(m2.b_2.a, false)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = composer.materialize(modifier)
            val factory = k3.g_2.b
            // Emits the box layout node that holds the screen content.
            composer.f0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.p0()
            }
            // Measure policy, locals, hash and modifier are applied to the node before any content
            // is emitted inside it.
            y1.j_2.s(measurePolicy, k3.g_2.e, composer)
            y1.j_2.s(localMap, k3.g_2.d, composer)
            y1.j_2.j(composer, compositeKeyHash, k3.g_2.f)
            y1.j_2.p(composer, k3.g_2.g)
            y1.j_2.s(materialized, k3.g_2.c, composer)
            val boxScope = i1.n_2.b
            if (licenseRequest == null) {
                composer.b0(1930657343)
                // LoadedState also falls into the else branch here, so without a request a loaded
                // list still shows the error text.
                if (licenseState.value is LoadingState) {
                    composer.b0(1930817148)
                    m0_2.a(boxScope.e(), 0L, 0.0f, 0L, 0, 0.0f, composer, 0)
                    composer.q(false)
                } else {
                    composer.b0(1930916565)
                    t1.d1_2.b(
                        p6_2.a(R.string.license_content_error, composer), boxScope.e(), 0L, 0L, 0L, 0L,
                        0, false, 0, 0, null, composer, 0, 262140
                    )
                    composer.q(false)
                }
                composer.q(false)
            } else {
                composer.b0(1931097295)
                val value = licenseText.value
                // Null text means the license body is not loaded yet, so the indicator stays up.
                if (value == null) {
                    composer.b0(1931148476)
                    m0_2.a(boxScope.e(), 0L, 0.0f, 0L, 0, 0.0f, composer, 0)
                    composer.q(false)
                } else {
                    composer.b0(1931247924)
                    val inputs = arrayOf<Any?>()
                    val keyChanged = composer.d(0)
                    var init = composer.M()
                    // The init lambda is rebuilt only when composer.d(0) reports a change or the
                    // slot is empty, so the scroll position survives recomposition.
                    if (keyChanged || init === y1.o_2.a) {
                        init = c2_2(4)
                        composer.m0(init)
                    }
                    val scrollState = lf_2.b(inputs, e1.d1_2.j, init as () -> Any?, composer, 0) as e1.d1_2
                    t1.d1_2.b(
                        value, l0_2.c(e1.q_2.f(fillMaxSize, scrollState)), 0L, 0L, 0L,
                        0L, 0, false, 0, 0, null, composer, 0, 262140
                    )
                    composer.q(false)
                }
                composer.q(false)
            }
            // Closes the box opened by f0, after both branch groups are closed.
            composer.q(true)
        } else {
            composer.U()
        }
    }
}
