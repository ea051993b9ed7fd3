// Stand-in for the vendor SDK core's app lifecycle listener types (missing with the SDK core): a module's
// SyncScheduler hears the app come to the foreground (a session starts) and go to the background (it ends);
// its EventTracker is the module's screen tracker, which the SDK core keeps for it (none here calls it).
package lifecycle

interface AppLifecycleListener {
    fun onAppForeground()

    fun onAppBackground()
}

typealias SyncScheduler = AppLifecycleListener?

typealias EventTracker = Any?
