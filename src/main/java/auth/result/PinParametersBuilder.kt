package auth.result

import android.content.Context
import com.zoho.authentication.model.PinParameters

/**
 * The PIN dialog's parameter builder under the names the swift-login dialog sets: the title
 * ([information], the dialog's prompt in every stage) and the confirmation prompt ([confirmInformation]) go to the tree's
 * PinParameters.Builder. The look choices (mode, type, animation, theme) are kept; the built-in
 * PIN layout has a single look.
 */
open class PinParametersBuilder(context: Context) : PinParameters.Builder(context) {
    @JvmField
    var mode = 0
    private var type = 0
    private var animationType = 0
    private var theme = 0

    var information: String? = null
        set(value) {
            field = value
            setDialogTitle(value)
        }

    var confirmInformation: String? = null
        set(value) {
            field = value
            setPinConfirmationText(value)
        }

    fun setType(type: Int) = apply { this.type = type }

    fun setAnimationType(animationType: Int) = apply { this.animationType = animationType }

    fun setTheme(theme: Int) = apply { this.theme = theme }
}
