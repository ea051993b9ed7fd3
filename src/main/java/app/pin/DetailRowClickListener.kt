package app.pin

import android.graphics.drawable.Drawable
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fingerprint.FingerprintDialogFragment

/**
 * The fingerprint dialog's sensor row: the manager, the icon and status views with their idle,
 * error and success looks, the views disabled on success, the status reset task, and the running
 * authentication's cancellation signal ([cancelled] while the dialog is paused).
 */
class DetailRowClickListener(
    @JvmField val manager: FingerprintManager?,
    @JvmField val dialog: FingerprintDialogFragment,
    @JvmField val iconView: ImageView,
    @JvmField val statusText: TextView,
    @JvmField val views: Array<View>,
    @JvmField val defaultIcon: Drawable,
    @JvmField val errorIcon: Drawable,
    @JvmField val successIcon: Drawable,
    @JvmField val errorColor: Int,
    @JvmField val successColor: Int
) {
    @JvmField
    val defaultText: CharSequence = statusText.text

    @JvmField
    val defaultColor: Int = statusText.currentTextColor

    @JvmField
    val resetTask = DeferredAction(this, 0)

    @JvmField
    var cancellationSignal: CancellationSignal? = null

    @JvmField
    var cancelled = false
}
