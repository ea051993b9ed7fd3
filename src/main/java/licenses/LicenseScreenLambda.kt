/*
 * Draws two parts of the licence screen, chosen by kind. Kind 0 is created by LicenseColumnContent
 * with a Context as payload and a String as state. It shows that string as text, which starts
 * LoginActivity on tap unless flag is true. Any other kind fills a box padded by innerPadding.
 * When flag is false the box shows the no-licences message. Otherwise the box reads a
 * LicenseScreenState from the c3_2 state and shows the loading content, an error text or the
 * loaded list.
 */
package licenses

import android.content.Context
import android.content.Intent
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import androidx.compose.ui.materialize
import app.support.dd_2
import app.support.eg_2
import app.support.zb
import app.data.p6_2
import app.data.t7_2
import app.data.y_2
import ui.layout.insets.l0_2
import ui.layout.insets.n0_2
import ui.layout.insets.y0_2
import t1.d1_2
import t1.m0_2
import app.license.CallbackLambda
import app.license.ErrorState
import ui2.LicenseScreenState
import app.license.LoadedState
import app.license.LoadingState
import y1.c3_2

class LicenseScreenLambda(
    private val kind: Int,
    private val payload: Any?,
    private val state: Any?,
    private val flag: Boolean
) : Function3<Any, Any, Any, Any> {

    override fun invoke(scope: Any, composer: Any, bits: Any): Any {
        return when (kind) {
            0 -> {
                scope as n6.q_2
                val composer = composer as y1.s_2
                (bits as Number).toInt()
                // Starts as the plain modifier and is replaced by one carrying the login intent
                // only when flag is false.
                var modifier: f6.n_2 = y_2.b(f6.l.a, 0f)
                if (!flag) {
                    // Tapping the text opens the login screen
                    val intent = Intent(payload as Context, LoginActivity::class.java)
                    val parameters = dd_2.a()
                    val action = i6.f_2(intent, parameters)
                    modifier = g6.b_2(action)
                }
                val color = s6.h_2(t2.q_2.c)
                val fontSize = f4.o_2(zb.b(16))
                val textStyle = r6.f_2(color, fontSize, r6.b_2(), 108)
                t7_2.a(state as String, modifier, textStyle, 0, composer, 0, 8)
                Unit
            }

            else -> {
                // If bits 1 and 2 are both clear, one of them is set from
                // composer.f(innerPadding): 4 when it returns true, 2 otherwise. For example, a
                // changed value of 0 becomes 4 or 2.
                var changed = bits as Int
                val composer = composer as y1.s_2
                val innerPadding = scope as n0_2
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(innerPadding)) 4 else 2)
                }

                // Draws unless bit 0 is clear and the bits under mask 19 equal 18. For example,
                // changed 18 passes 0 and false, while changed 4 passes 0 and true.
                if (composer.R(
                        changed and 1,
                        (changed and 19) != 18
                    )
                ) {
                    // The box modifier applies innerPadding first and then y0_2.b. y0_2.b is kept
                    // as fillModifier and passed again to eg_2.a in the loaded case.
                    val paddedModifier = l0_2.b(innerPadding)
                    val fillModifier = y0_2.b
                    val boxModifier = paddedModifier.c(fillModifier)
                    val measurePolicy = i1.j_2.d(m2.b_2.a, false)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materializedModifier = composer.materialize(boxModifier)
                    val nodeFactory = k3.g_2.b
                    // Same node sequence as in LicenseItemContent: f0, then k or p0 depending on
                    // composer.S, then policy, locals, key hash and modifier set in order. The
                    // node ends with the q(true) at the end of this branch.
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    y1.j_2.s(measurePolicy, k3.g_2.e, composer)
                    y1.j_2.s(localMap, k3.g_2.d, composer)
                    y1.j_2.j(composer, compositeKeyHash, k3.g_2.f)
                    y1.j_2.p(composer, k3.g_2.g)
                    y1.j_2.s(materializedModifier, k3.g_2.c, composer)
                    val boxScope = i1.n_2.b
                    // When flag is false the state is never read, so state may hold anything here.
                    if (!flag) {
                        composer.b0(1047762394)
                        d1_2.b(
                            p6_2.a(R.string.no_licenses_available, composer),
                            boxScope.e(),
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
                            262140
                        )
                        composer.q(false)
                    } else {
                        // state must be a c3_2 whose value is a LicenseScreenState, or one of
                        // these casts throws.
                        val licenseState = state as c3_2
                        composer.b0(1047958438)
                        val value = licenseState.value as LicenseScreenState
                        if (value is LoadingState) {
                            composer.b0(1047999699)
                            m0_2.a(boxScope.e(), 0L, 0.0f, 0L, 0, 0.0f, composer, 0)
                            composer.q(false)
                        } else if (value is ErrorState) {
                            composer.b0(1048152746)
                            val message = value.message
                            // The colour comes from field w of the t1.e_2 read through
                            // composer.j(t1.f_2.a).
                            val errorColor = (composer.j(t1.f_2.a) as t1.e_2).w
                            d1_2.b(
                                message,
                                boxScope.e(),
                                errorColor,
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
                                262136
                            )
                            composer.q(false)
                        } else {
                            // Any subtype other than the three handled here still balances its b0
                            // with q(false) before throwing NoWhenBranchMatchedException.
                            if (value !is LoadedState) {
                                composer.b0(1280731100)
                                composer.q(false)
                                throw NoWhenBranchMatchedException()
                            }
                            val onItemClick = payload as Function1<*, *>
                            composer.b0(1048388656)
                            // The two checks are joined with a non-short-circuit or, so both h and
                            // f are always called. A new CallbackLambda is built and handed to m0
                            // only when one of them reports true or M returns y1.o_2.a; otherwise
                            // the object from M is reused.
                            val changedInputs = composer.h(value) or composer.f(onItemClick)
                            var content = composer.M()
                            if (changedInputs || content == y1.o_2.a) {
                                content = CallbackLambda(0, value, onItemClick)
                                composer.m0(content)
                            }
                            eg_2.a(
                                fillModifier,
                                null,
                                null,
                                null,
                                null,
                                null,
                                false,
                                null,
                                content as (Any?) -> Unit,
                                composer,
                                6
                            )
                            composer.q(false)
                        }
                        // This q(false) matches the b0(1047958438) call made before the state was
                        // read; the calls inside each state branch balance on their own.
                        composer.q(false)
                    }
                    composer.q(true)
                } else {
                    composer.U()
                }
                Unit
            }
        }
    }
}
