// Stand-in for the vendor SDK's debug logger (missing with the SDK core): a message goes to the debug
// log only while debug.AppticsDebug is on (it is off); a session's end is told to it.
package rj

import android.util.Log

object ZennonixLogger {
    @JvmStatic
    fun log(message: String) {
        if (debug.AppticsDebug.isEnabled()) Log.d("Zennonix Debug", message)
    }

    @JvmStatic
    fun isEnabled(): Boolean = debug.AppticsDebug.isEnabled()

    @JvmStatic
    fun onSessionEnd() = log("Session ended")
}
