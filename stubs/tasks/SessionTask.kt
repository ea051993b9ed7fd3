// Stand-in for the vendor SDK core's device-details job (the SDK core can't be had; ZennonixSession.loadConfig
// runs it): the device's details as kept in the SDK's store, the row of the app version that runs now, made
// from ZennonixSession.collectDeviceInfo and stored when there is none yet.
package tasks

import analytics.runWithContext
import app.db.AccountModel
import app.db.ZennonixSession
import kotlinx.coroutines.CoroutineScope

internal class SessionTask(private val session: ZennonixSession, completion: Any?, kind: Int) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): AccountModel? {
        val current = ZennonixSession.collectDeviceInfo(session, session.context)
        return session.zennonixDb.runWithContext { db ->
            val stored = db.H().getDeviceInfo()
            if (stored != null && stored.appVersionId == current.appVersionId && stored.uuid == current.uuid) stored
            else current.also { db.H().insert(it) }
        }
    }
}
