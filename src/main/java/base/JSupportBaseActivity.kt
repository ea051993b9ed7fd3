package base

import android.widget.Toast
import app.ui2.SecureActivity

/** The base of SSHCreateActivity: the app's secure activity, with a short toast for its messages. */
abstract class JSupportBaseActivity : SecureActivity() {
    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
