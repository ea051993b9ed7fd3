/*
 * Fetches updates for module id 4 plus any known in-app rating, remote config, in-app update and
 * cross-promotion ids, holding the owner's requestGate mutex so only one fetch runs at a time.
 * After the 15-second check, a forced refresh, an unfetched module id, a changed app version or a
 * changed language each reset the saved fetch time to 0. Without app info it publishes an
 * UNKNOWN_FAILURE response, unless results were already published. Otherwise it runs a session
 * whose request UpdatesRequestBodyLambda builds, then publishes that response.
 */
package app.updates

import analytics.ZennonixModule
import analytics.ZennonixUtils
import app.zennonix.session.ApiResponse
import app.zennonix.session.ResponseStatus
import app.util.AppUtils
import java.util.ArrayList

internal class FetchUpdatesLambda(private val owner: UpdatesModule, private val forceRefresh: Boolean) {
    private var startTime: Long = 0
    private var moduleIds: List<Int> = emptyList()
    private var languageCode: String = ""
    private var refreshRequested: Boolean = false

    suspend operator fun invoke() {
        val mutex = this.owner.requestGate
        // Locking before the try and unlocking in finally releases the mutex on the early return
        // and on exceptions.
        mutex.lock()
        try {
            val context = this.owner.context
            val preferences = this.owner.preferences
            this.refreshRequested = this.forceRefresh
            // Updates were fetched less than 15 seconds ago
            if (this.owner.lastFetchTime != 0L && System.currentTimeMillis() - this.owner.lastFetchTime < 15000L) {
                // A lastFetchTime of 0 skips this check; a fetch 10,000 ms ago returns here
                // without publishing anything.
                return
            }
            // The same list is stored in the field, so the request body and publishResults see
            // identical ids.
            val moduleIds = ArrayList<Int>()
            this.moduleIds = moduleIds
            if (this.refreshRequested) {
                this.owner.saveFetchTime(0L)
            }
            // Id 4 is always first; the others follow in this order, only when getModuleId returns
            // non-null.
            moduleIds.add(4)
            val inAppRatingId = AppUtils.getModuleId(ZennonixModule.IN_APP_RATING)
            if (inAppRatingId != null) {
                moduleIds.add(inAppRatingId.toInt())
            }
            val remoteConfigId = AppUtils.getModuleId(ZennonixModule.REMOTE_CONFIG)
            if (remoteConfigId != null) {
                moduleIds.add(remoteConfigId.toInt())
            }
            val inAppUpdateId = AppUtils.getModuleId(ZennonixModule.IN_APP_UPDATE)
            if (inAppUpdateId != null) {
                moduleIds.add(inAppUpdateId.toInt())
            }
            val crossPromotionId = AppUtils.getModuleId(ZennonixModule.CROSS_PROMOTION)
            if (crossPromotionId != null) {
                moduleIds.add(crossPromotionId.toInt())
            }
            // A missing value is read as empty text.
            var fetchedFor = preferences.getString("updatesFetchedFor", "") ?: ""
            for (moduleIdValue in moduleIds) {
                val moduleId = moduleIdValue
                // Each stored id is compared whole, so module 4 does not count as fetched if the
                // stored text contains only 14.
                if (!fetchedFor.split(Regex("\\D+")).contains(moduleId.toString())) {
                    // This runs once per missing id, each time writing the same 0.
                    this.owner.saveFetchTime(0L)
                }
            }
            if (preferences.getString("updatesFetchedVersion", "") != ZennonixUtils.getAppVersion(context)) {
                this.owner.saveFetchTime(0L)
            }
            this.languageCode = ZennonixUtils.getLanguageCode(context)
            if ((preferences.getString("updatesLang", "") ?: "") != this.languageCode) {
                this.owner.saveFetchTime(0L)
            }
            val userInfo = this.owner.zennonixUserManager.loadUser()
            val appInfo = this.owner.zennonixDeviceManager.loadAppInfo()
            if (appInfo == null) {
                // The published flag stops a second failure being published.
                if (!this.owner.published.get()) {
                    val failure = ApiResponse(null)
                    failure.isSuccess = false
                    failure.status = ResponseStatus.UNKNOWN_FAILURE
                    this.owner.publishResults(failure, emptyList(), "", 0L, userInfo)
                }
            } else {
                // Taken just before the network call, so publishResults gets the request's start
                // time.
                this.startTime = System.currentTimeMillis()
                val response = this.owner.zennonixAuthProtocol.runSession(appInfo.rowId, -1, UpdatesRequestBodyLambda(this.owner, userInfo, this.languageCode, this.moduleIds)) as ApiResponse
                if (response.isSuccess) {
                    // Only a success updates lastFetchTime, so a failed fetch does not start the
                    // 15-second window.
                    this.owner.lastFetchTime = System.currentTimeMillis()
                }
                // Published whether or not the response succeeded.
                this.owner.publishResults(response, this.moduleIds, this.languageCode, this.startTime, userInfo)
            }
        } finally {
            mutex.unlock()
        }
    }
}
