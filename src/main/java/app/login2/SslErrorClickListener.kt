/*
 * Routes a dialog button press to the given SSL error handler, choosing by kind between proceeding
 * and cancelling.
 */
package app.login2

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class SslErrorClickListener(
    val handler: SslErrorHandler?,
    val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> handler?.proceed()
            1 -> handler?.cancel()
            else -> handler!!.proceed()
        }
    }
}
