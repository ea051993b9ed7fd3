// Stand-in for AppCompat's restricted AlertController.AlertParams: the fields the tree writes
// (title, message, cancelable) hand on to the real AlertDialog.Builder setters.
package dialogparams

import androidx.appcompat.app.AlertDialog

class AlertBuilder(private val builder: AlertDialog.Builder) {
    var title: CharSequence? = null
        set(value) { field = value; builder.setTitle(value) }
    var message: CharSequence? = null
        set(value) { field = value; builder.setMessage(value) }
    var cancelable: Boolean = true
        set(value) { field = value; builder.setCancelable(value) }
}
