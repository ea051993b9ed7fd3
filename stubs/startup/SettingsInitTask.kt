// Stand-in for the vendor SDK core's settings start (the SDK core can't be had), which
// analytics.ZennonixSessionBase launches once: it records the app version the SDK runs in
// (ZennonixSessionBase.appVersion) and marks the SDK initialized.
package startup

import analytics.ZennonixSessionBase
import di.ZennonixModule
import kotlinx.coroutines.CoroutineScope

class SettingsInitTask(private val settings: ZennonixModule.SettingsManager, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val context = ZennonixModule.context()
        ZennonixSessionBase.appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        ZennonixSessionBase.isInitialized = true
    }
}
