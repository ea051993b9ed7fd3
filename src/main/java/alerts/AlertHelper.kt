package alerts

import android.content.Context
import android.view.View

/**
 * The TOTP configuration dialog for a scanned code, for callers whose rows and confirm are plain
 * merged lambdas: it hands on to totp.ui.AlertHelper and gives the confirm the algorithm's name.
 */
object AlertHelper {
    fun showDoubledAlert(context: Context, qrData: String?, fieldView: (Any?, Any?) -> Any?, onConfirm: (Any?, Any?, Any?, Any?) -> Any?) =
        totp.ui.AlertHelper.showTotpConfigDialog(context, qrData, { label, value -> fieldView(label, value) as View }) { secret, algorithm, digits, period ->
            onConfirm(secret, algorithm.name, digits, period)
        }
}
