// Stand-in for the vendor SDK's error log under its obfuscated name: the message and stack trace go to
// the debug log when debug.AppticsDebug is on (it is off).
package A6

import android.util.Log

object t_2 {
    @JvmStatic
    fun B(message: String, trace: String) {
        if (debug.AppticsDebug.isEnabled()) Log.e("Zennonix Debug", message + trace)
    }
}
