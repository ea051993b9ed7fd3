// Stand-in for the vendor SDK core's startup runner (the SDK core can't be had), which
// analytics.ZennonixSessionBase starts once per process on the IO dispatcher: it refreshes the remote
// configuration from the SDK backend.
package background

import app.prefs.RemoteConfigManager

object BackgroundTaskRunner {
    suspend fun run() {
        RemoteConfigManager.fetchConfig()
    }
}
