/*
 * Provides composable content blocks chosen by kind. Each branch casts composer to y1.s_2 and
 * payload to the type it needs. Kind 0 draws a tinted notification icon followed by the app name.
 * Kinds 1 and 2 draw a title, taken from a LicenseConfig or from a string with a resource
 * fallback. Any other kind lays out a ListDetailScene as one node holding a list pane and a detail
 * pane. Every branch first tests the low bits of bits against composer, and calls composer.U
 * instead of drawing when that test fails.
 */
package licenses

import android.content.Context
import com.calvodex.pmp.R
import androidx.compose.ui.materialize
import app.offline.query.LicenseConfig
import androidx.compose.foundation.layout.Arrangement
import app.support.bc_2
import app.support.zb
import app.data.a0_2
import app.data.p6_2
import app.data.t7_2
import app.data.y_2
import ui.layout.insets.u0
import ui.layout.insets.w0_2
import ui.layout.insets.y0_2
import t1.d1_2
import app.license.ListDetailScene

class LicenseItemContent(
    private val payload: Any?,
    private val kind: Int
) : Function2<Any?, Int, Unit> {

    override fun invoke(composer: Any?, bits: Int) {
        when (kind) {
            0 -> {
                val composer = composer as y1.s_2
                // Draws unless the low two bits equal 2 and composer.B() returns true. For
                // example, bits 6 gives 6 and 3 = 2, so B decides; bits 1 gives 1, so the content
                // is always drawn.
                if ((bits and 3) == 2 && composer.B()) {
                    composer.U()
                } else {
                    val icon = f6.a_2(R.drawable.ic_notification)
                    // The same value 28 goes through s6.c_2 for both chained modifiers, and y_2.b
                    // then adds the spacing of 4.
                    val iconSize = 28f
                    val widthModifier: f6.n_2 = n6.r_2(s6.c_2(iconSize))
                    val sizedModifier = widthModifier.d(n6.l(s6.c_2(iconSize)))
                    val spacing = 4f
                    val iconModifier = y_2.b(sizedModifier, spacing)
                    val localContext = f6.h_2.b
                    val iconDescription =
                        (composer.j(localContext) as Context).getString(R.string.app_name)
                    val white = t2.q_2.c
                    val colorFilter = f6.d_2(f6.s_2(s6.h_2(white)))
                    bc_2.a(icon, iconDescription, iconModifier, 2, colorFilter, composer, 32768, 0)
                    val appName =
                        (composer.j(localContext) as Context).getString(R.string.app_name)
                    // payload must be an n6.q_2 here, or this cast throws ClassCastException.
                    payload as n6.q_2
                    val titlePadding = y_2.c(32f, spacing, 8f, 0.0f, 8)
                    val titleModifier = a0_2.c(titlePadding.d(n6.r_2(s6.d_2.a)))
                    // The text reuses the white value passed through s6.h_2 for the icon tint.
                    val textStyle = r6.f_2(s6.h_2(white), f4.o_2(zb.b(12)), r6.b_2(), 108)
                    t7_2.a(appName, titleModifier, textStyle, 0, composer, 0, 8)
                }
            }

            1 -> {
                val composer = composer as y1.s_2
                // Draws when composer.R accepts bit 0 together with whether the low two bits
                // differ from 2. For example, bits 2 passes 0 and false, and bits 3 passes 1 and
                // true.
                if (composer.R(bits and 1, (bits and 3) != 2)) {
                    // A null payload and a null title both give an empty title rather than
                    // failing.
                    val title = (payload as LicenseConfig?)?.title ?: ""
                    d1_2.b(
                        title,
                        null,
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        262142
                    )
                } else {
                    composer.U()
                }
            }

            2 -> {
                val composer = composer as y1.s_2
                if (composer.R(bits and 1, (bits and 3) != 2)) {
                    // A null payload falls back to the oss_license_title string. Each path calls
                    // b0 with its own key, and both paths meet the single q(false) below.
                    var licensesTitle = payload as String?
                    if (licensesTitle == null) {
                        composer.b0(-1410886352)
                        licensesTitle = p6_2.a(R.string.oss_license_title, composer)
                    } else {
                        composer.b0(-1410886631)
                    }
                    composer.q(false)
                    d1_2.b(
                        licensesTitle,
                        null,
                        0L,
                        0L,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        262142
                    )
                } else {
                    composer.U()
                }
            }

            else -> {
                // payload must be a ListDetailScene; its listContent and detailContent are
                // rendered into the two panes.
                val scene = payload as ListDetailScene
                val composer = composer as y1.s_2
                if (composer.R(bits and 1, (bits and 3) != 2)) {
                    val rowModifier = y0_2.b
                    val rowMeasurePolicy = u0.a(Arrangement.Top, m2.b_2.j, composer, 0)
                    val rowKeyHash = composer.T.hashCode()
                    val rowLocals = composer.l()
                    val rowMaterialized = composer.materialize(rowModifier)
                    // These k3.g_2 values are read once and reused for all three nodes: the row
                    // and both panes.
                    val nodeFactory = k3.g_2.b
                    // Each node follows the same sequence. It calls f0, then k(nodeFactory) when
                    // composer.S is true or p0 otherwise. After that the measure policy, locals,
                    // key hash and materialized modifier are set, in that order.
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    val setMeasurePolicy = k3.g_2.e
                    y1.j_2.s(rowMeasurePolicy, setMeasurePolicy, composer)
                    val setLocals = k3.g_2.d
                    y1.j_2.s(rowLocals, setLocals, composer)
                    val setKeyHash = k3.g_2.f
                    y1.j_2.j(composer, rowKeyHash, setKeyHash)
                    val applyKeyHash = k3.g_2.g
                    y1.j_2.p(composer, applyKeyHash)
                    val setModifier = k3.g_2.c
                    y1.j_2.s(rowMaterialized, setModifier, composer)

                    // List pane: 40% of the width
                    val listModifier = w0_2.a(0.4f)
                    // Both panes use i1.o_2.a(0, composer) as their measure policy and differ only
                    // in the fraction given to w0_2.a.
                    val listMeasurePolicy = i1.o_2.a(0, composer)
                    val listKeyHash = composer.T.hashCode()
                    val listLocals = composer.l()
                    val listMaterialized = composer.materialize(listModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    y1.j_2.s(listMeasurePolicy, setMeasurePolicy, composer)
                    y1.j_2.s(listLocals, setLocals, composer)
                    y1.j_2.j(composer, listKeyHash, setKeyHash)
                    y1.j_2.p(composer, applyKeyHash)
                    y1.j_2.s(listMaterialized, setModifier, composer)
                    // The pane's content is rendered after its setup calls and before its q(true),
                    // so it is placed inside that pane.
                    scene.listContent.render(0, composer)
                    composer.q(true)

                    // Detail pane: 60% of the width
                    val detailModifier = w0_2.a(0.6f)
                    val detailMeasurePolicy = i1.o_2.a(0, composer)
                    val detailKeyHash = composer.T.hashCode()
                    val detailLocals = composer.l()
                    val detailMaterialized = composer.materialize(detailModifier)
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    y1.j_2.s(detailMeasurePolicy, setMeasurePolicy, composer)
                    y1.j_2.s(detailLocals, setLocals, composer)
                    y1.j_2.j(composer, detailKeyHash, setKeyHash)
                    y1.j_2.p(composer, applyKeyHash)
                    y1.j_2.s(detailMaterialized, setModifier, composer)
                    scene.detailContent.render(0, composer)
                    composer.q(true)
                    // Three q(true) calls match the three f0 calls: one follows each pane, and
                    // this last one closes the row. Each f0 therefore has exactly one matching
                    // q(true).
                    composer.q(true)
                } else {
                    composer.U()
                }
            }
        }
    }
}
