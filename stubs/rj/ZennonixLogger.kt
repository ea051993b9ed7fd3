// Stand-in for the vendor SDK's debug logger (missing with the SDK core): a message goes to the debug
// log only while debug.AppticsDebug is on (it is off).
package rj

import android.util.Log

object ZennonixLogger {
    @JvmStatic
    fun log(message: String) {
        if (debug.AppticsDebug.isEnabled()) Log.d("Zennonix Debug", message)
    }
}
