/*
 * Holds TOTP helpers: a lazy base32 lookup table, a countdown to the next period boundary, and a
 * dialog for a scanned otpauth URI. The dialog method checks the URI step by step and shows the
 * invalid-code dialog at the first failure. It then adds one row for the label and one for each
 * query parameter. The secret, algorithm, digits and period reach the caller only when the
 * positive button is pressed.
 */
package totp.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.calvodex.pam360.util.TotpUtil.Algorithm
import com.calvodex.pmp.R
import app.ui2.DialogUtils
import app.paging2.dpToPx

internal object AlertHelper {
    /**
     * Maps the 32 base32 symbols to their values: 'A'..'Z' to 0..25 and '2'..'7' to 26..31. The
     * map is built on the first read of value, and TotpManualDetailsFragment uses its keys as the
     * allowed character set.
     */
    val base32Alphabet: Lazy<Map<Char, Int>> = lazy {
        buildMap {
            putAll(('A'..'Z').mapIndexed { index, letter -> letter to index })
            putAll(('2'..'7').mapIndexed { index, c -> c to index + 26 })
        }
    }

    fun remainingSeconds(period: Int): Long {
        val currentTime = System.currentTimeMillis() / 1000
        // Seconds left until the next multiple of period since the epoch. With period 30 at 65 s:
        // 65/30 = 2, so 30*3 - 65 = 25. Exactly on a boundary such as 60 s it gives 30, never 0. A
        // zero period throws ArithmeticException.
        return period * (currentTime / period + 1) - currentTime
    }

    /**
     * @param context context used for the dialogs
     * @param qrData scanned otpauth uri
     * @param fieldView creates the view for a label and its value
     * @param dialogPositiveClickListener dialog action listener
     */
    fun showTotpConfigDialog(
        context: Context,
        qrData: String?,
        fieldView: (String, String?) -> View,
        dialogPositiveClickListener: (
            secret: String,
            algorithm: Algorithm,
            digits: String,
            period: String
        ) -> Unit
    ) {
        // A null qrData returns without showing any dialog.
        val totpConfig = qrData?.let { Uri.parse(it) } ?: return
        if (totpConfig.scheme != "otpauth") {
            DialogUtils.showCustomDialog(context, context.getString(R.string.totp_invalid_qr_code_alert_message))
            return
        }

        totpConfig.getQueryParameter("secret") ?: run {
            DialogUtils.showCustomDialog(context, context.getString(R.string.totp_invalid_qr_code_alert_message))
            return
        }

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = context.dpToPx(32).toInt()
            setPadding(padding, padding, padding, padding)
        }

        // The last path segment is shown as the label row, and only when the URI has a path.
        if (totpConfig.pathSegments.size > 0) {
            layout.addView(
                fieldView.invoke(
                    context.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_configuration_label_field_title),
                    totpConfig.lastPathSegment
                )
            )
        }

        totpConfig.queryParameterNames.forEach { key ->
            layout.addView(fieldView.invoke(key, totpConfig.getQueryParameter(key)))
        }

        // The secret is present because of the check above. A missing algorithm, digits or period
        // keeps the TotpConfig default. An algorithm the parser rejects shows the invalid-code
        // dialog instead.
        val totpData = TotpConfig(totpConfig.getQueryParameter("secret")!!).apply {
            totpConfig.getQueryParameter("algorithm")?.let {
                // This return sits inside inline lambdas, so it leaves showTotpConfigDialog
                // itself. The rows already added are dropped with the unshown layout.
                algorithm = try {
                    TotpAlgorithmParser.parseAlgorithm(it)
                } catch (e: Exception) {
                    DialogUtils.showCustomDialog(context, context.getString(R.string.totp_invalid_qr_code_alert_message))
                    return
                }
            }
            // Digits and period are passed on as raw strings, with no numeric check here.
            totpConfig.getQueryParameter("digits")?.let { digits = it }
            totpConfig.getQueryParameter("period")?.let { period = it }
        }

        DialogUtils.showCustomDialog(
            context = context,
            title = context.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_configuration_dialog_title),
            alertDialogView = layout,
            onPositiveButtonClicked = { _, _ ->
                dialogPositiveClickListener.invoke(totpData.secret, totpData.algorithm, totpData.digits, totpData.period)
            }
        )
    }

}
