/*
 * Composes a licence section. It calls section.showCard, then passes z_2.a a LicenseScreenLambda
 * kind 0 wrapped by t_2.e, with context as payload, message as state and isEnabled as flag. As a
 * result, message is shown as text that opens the login screen only when isEnabled is false.
 */
package licenses

import android.content.Context
import app.data.a0_2
import app.data.y_2
import app.data.z_2
import ui.t_2

class LicenseColumnContent(
    private val section: AccessRequestWidget,
    private val showOverflow: Boolean,
    private val isEnabled: Boolean,
    private val context: Context,
    private val message: String
) : Function3<Any?, Any, Int, Unit> {

    override fun invoke(scope: Any?, composer: Any, flags: Int) {
        scope as n6.g_2
        val composer = composer as y1.s_2
        this.section.showCard(false, showOverflow, composer, 6)
        val modifier = y_2.b(a0_2.b(f6.l.a), 24f)
        val rowContent =
            t_2.e(100437999, LicenseScreenLambda(0, context, message, isEnabled), composer)
        z_2.a(modifier, 1, 1, rowContent, composer, 0x00000C00, 0)
    }
}
