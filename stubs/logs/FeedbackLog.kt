// Stand-in for the vendor feedback SDK's debug log (its core can't be had): a line in the phone's log, as the
// SDK writes while its debug logging is on.
package logs

import android.util.Log

object FeedbackLog {
    fun log(tag: String, message: String) {
        if (debug.AppticsDebug.isEnabled()) Log.d("Zennonix Debug", tag + message)
    }
}
