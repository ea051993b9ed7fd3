// Stand-in for the vendor SDK core's reset (the SDK core can't be had; its reset manager is the tree's
// analytics.SyncStorage): after the backend refused the device's data, the device's details and tokens are
// dropped from the SDK's store, so the next session registers the device afresh.
package app.zennonix.session

import analytics.SyncStorage
import analytics.ZennonixStorage
import com.zoho.apptics.core.AppticsDB

internal fun SyncStorage.exec() {
    val db = ZennonixStorage.database as AppticsDB? ?: return
    db.K().deleteAll()
    db.H().deleteAll()
}
