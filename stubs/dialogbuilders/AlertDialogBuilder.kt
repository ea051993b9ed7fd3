// Stand-in for AppCompat's androidx.appcompat.app.AlertDialog.Builder as the tree reaches into it: its
// restricted `P` (AlertController.AlertParams) is given as `params`, whose writes go to the builder's setters.
package dialogbuilders

import android.content.Context
import androidx.appcompat.app.AlertDialog

open class AlertDialogBuilder(context: Context) : AlertDialog.Builder(context) {
    val params: Any = dialogparams.AlertBuilder(this)
}
