// AppCompat's AlertDialog.Builder under R8's name, as the update alert calls it: v(view) sets the dialog's
// view, g() creates the dialog.
package d2

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

open class n_2(context: Context, theme: Int) : AlertDialog.Builder(context, theme) {
    fun v(view: View): n_2 = apply { setView(view) }

    fun g(): AlertDialog = create()
}
