// The vendor in-app update SDK's manager (stand-in zj.l) under the names the dialog listeners use:
// module.f()/preferences() is the SDK's preferences file, trackEvent the alert stats (zj.l.g).
package app.update

import android.content.SharedPreferences
import appcontext.AppContextHolder

object AppUpdateManager {
    val module = Module

    object Module {
        fun f(): SharedPreferences = AppContextHolder.preferences()
        fun preferences(): SharedPreferences = f()
    }

    fun trackEvent(updateId: String, event: UpdateAnalyticsEvent2) = zj.l.g(updateId, event)
}
