// Stand-ins for the vendor SDK core's user-manager types (the SDK core can't be had): UserManager is the type the
// SDK's modules hold the user manager as (the tree's UserSyncRepository is the one; BaseCallback is its R8
// name there), AccountModel the user model UserSyncRepository names (UserInfo), UserClickListener the store of
// pending events ZennonixSessionManager asks to drop one; userDao() the users' table of the SDK's store.
// UpdatesSession is UserSyncRepository's name for the updates module (app/updates/UpdatesModule.kt); its flush,
// after the user's registration is redone, asks the updates again for that user; saveUserToken the token manager member it calls; isSyncBlocked the user manager's.
package app.analytics.user

import analytics.UserDao
import analytics.ZennonixStorage
import com.zoho.apptics.core.AppticsDB

interface UserManager

typealias BaseCallback = UserManager

typealias AccountModel = UserInfo

interface UserClickListener {
    fun deleteById(eventId: Any)
}

internal typealias UpdatesSession = app.updates.UpdatesModule

internal suspend fun UpdatesSession.flushData() = fetchUpdates(true)

internal fun ZennonixStorage.userDao(): UserDao = (ZennonixStorage.database as AppticsDB).userDao()

/** Keeps the token the backend gave the user, under the device id the user's requests go with (the tree's TokenStoreJob). */
internal suspend fun app.account.TokenManager.saveUserToken(userId: String, token: String, deviceId: String) {
    app.account.TokenStoreJob(this, "", deviceId, token, System.currentTimeMillis(), 0L).run()
}

/** Whether the user's group is kept out of tracking, asked of the user manager (the tree's UserSyncRepository). */
internal suspend fun UserManager.isSyncBlocked(): Boolean = (this as UserSyncRepository).isSyncBlocked()
