// Stand-in for the vendor SDK core's startup runner (the SDK core can't be had), which
// analytics.ZennonixSessionBase starts once per process on the IO dispatcher: it has the device registered with
// the backend through the SDK's session core (stubs/di/ZennonixModule: the tree's ZennonixSession, its device
// details and token manager), when a server is chosen and the device is not registered yet, then asks the updates
// module (the tree's UpdatesModule) for the updates and refreshes the remote configuration from its answer.
package background

import app.prefs.RemoteConfigManager
import kotlinx.coroutines.coroutineScope

object BackgroundTaskRunner {
    suspend fun run() {
        registerDevice()
        di.ZennonixModule.updatesModule.value.fetchUpdates(false)
        RemoteConfigManager.fetchConfig()
    }

    private suspend fun registerDevice() = coroutineScope {
        runCatching {
            val session = di.ZennonixModule.zennonixSession.value
            session.loadConfig()?.let { app.db.SessionRequest(session, false, it.deviceRowId, null).invoke(this) }
        }
    }
}
