// Stand-in for the vendor SDK's debug-logging switch (the SDK core can't be had): on while the SDK's debug
// mode is on (debug.AppticsDebug).
package app.zennonix

import debug.AppticsDebug

object DebugLogging {
    @JvmStatic
    fun isEnabled(): Boolean = AppticsDebug.isEnabled()
}
