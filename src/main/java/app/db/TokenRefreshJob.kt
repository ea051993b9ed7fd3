/*
 * Brings one stored account up to date with its remote tokens and returns the outcome as an
 * ApiResponse. It loads the account, then takes one of two paths. If the account has both a secret
 * and an appId, only its pending refresh and sync steps are finished. Otherwise a full request is
 * made, and the returned tokens are stored through the jwt manager. Each step that succeeds clears
 * its pending flag and writes the account back to the database, so a later run skips that step.
 */
package app.db

import analytics.ZennonixUtils
import app.account.ZennonixJwtInfo
import app.account.DeviceIdDatabaseTask
import app.account.TokenStoreJob
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import app.core.MultiStepTask
import app.support.DataStoreHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * selectNewest is passed to every token lookup, and statusFilter picks the account to load.
 */
internal class TokenRefreshJob(
    private val owner: ZennonixSession,
    private val selectNewest: Boolean,
    private val statusFilter: Int,
) {
    suspend fun run(): ApiResponse {
        val db = owner.db
        val jwtManager = owner.jwtManager
        // A missing account ends the job with UNKNOWN_FAILURE, before any token or network work is
        // done.
        val accountModel = (ZennonixUtils.runWithContext(db, SessionRequest(statusFilter, null, 1)) as AccountModel?)
        if (accountModel == null) {
            val apiResponse = ApiResponse(null)
            apiResponse.success = false
            apiResponse.status = FailureReason.UNKNOWN_FAILURE
            return apiResponse
        }
        // Both fields must be non-empty to take this path, so an account with only a secret still
        // goes through the full request below.
        if (accountModel.secret.isNotEmpty() && accountModel.appId.isNotEmpty()) {
            // Already registered: only the pending refresh and sync steps are left
            if (accountModel.refreshPending) {
                // The token is looked up under the account secret. If it is missing, the job fails
                // and refreshPending stays set.
                val jwtToken = DataStoreHelper.fetchWithFlags(jwtManager, accountModel.secret, selectNewest)
                if (jwtToken == null) {
                    val apiResponse = ApiResponse(null)
                    apiResponse.success = false
                    apiResponse.status = FailureReason.UNKNOWN_FAILURE
                    return apiResponse
                }
                val refreshResponse = owner.runOnDispatcher(accountModel, jwtToken)
                if (!refreshResponse.success) {
                    return refreshResponse
                }
                // The flag is cleared and saved only after the refresh succeeds. A failed refresh
                // returns early with the flag still set, so the next run retries it.
                accountModel.refreshPending = false
                ZennonixUtils.runWithContext(db, DbSuspendTask(accountModel, null, 3))
            }
            // With nothing left to sync, this counts as success even when no refresh ran.
            if (!accountModel.syncPending) {
                val apiResponse = ApiResponse(null)
                apiResponse.success = true
                apiResponse.status = FailureReason.SUCCESS
                return apiResponse
            }
            // The sync step needs the token stored under appId, not the one stored under the
            // secret.
            val appToken = DataStoreHelper.fetchWithFlags(jwtManager, accountModel.appId, selectNewest)
            if (appToken == null) {
                val apiResponse = ApiResponse(null)
                apiResponse.success = false
                apiResponse.status = FailureReason.UNKNOWN_FAILURE
                return apiResponse
            }
            // The sync task runs on the IO dispatcher, and its result is cast straight to
            // ApiResponse.
            val syncResponse = withContext(
                Dispatchers.IO,
                MultiStepTask(owner, accountModel, appToken, null, 2)
            ) as ApiResponse
            // A failed sync is returned as it is, with syncPending still set so it can be retried.
            if (syncResponse.success) {
                accountModel.syncPending = false
                ZennonixUtils.runWithContext(db, DbSuspendTask(accountModel, null, 4))
            }
            return syncResponse
        } else if (!ZennonixUtils.isNetworkConnected(owner.context)) {
            val apiResponse = ApiResponse(null)
            apiResponse.success = false
            apiResponse.status = FailureReason.UNKNOWN_FAILURE
            return apiResponse
        } else {
            val secret = accountModel.secret
            val jwtToken = DataStoreHelper.fetchWithFlags(
                jwtManager,
                secret,
                selectNewest
            )
            if (jwtToken == null) {
                val apiResponse = ApiResponse(null)
                apiResponse.success = false
                apiResponse.status = FailureReason.UNKNOWN_FAILURE
                return apiResponse
            }
            val processorLazy = ZennonixUtils.processorLazy
            // The time is taken before the request, so stored tokens are stamped with when the
            // request started.
            val currentTimeMillis = System.currentTimeMillis()
            val registerResponse = if (accountModel.secret == "") {
                owner.runOnDispatcher(accountModel, jwtToken)
            } else {
                owner.runOnDispatcher(accountModel, jwtToken)
            }
            val data = registerResponse.data
            if (!registerResponse.success) {
                return registerResponse
            }
            // Keys missing from the response come back as an empty string or 0, and the checks
            // below treat those values as absent.
            val tokenWithDevicePrivilege = data.optString("token")
            val anonToken = data.optString("anon_token")
            val time = data.optLong("time")
            val deviceidAfterUpdate = data.optString("deviceid")
            // A token returned in the response takes priority. Only without one is the stored
            // token for the returned device id reused.
            if (tokenWithDevicePrivilege.isNotEmpty()) {
                DataStoreHelper.fetchData(
                    jwtManager,
                    accountModel.secret,
                    tokenWithDevicePrivilege,
                    currentTimeMillis
                )
            } else {
                // No privileged token returned: reuse the stored one for the updated device id
                if (deviceidAfterUpdate.isNotEmpty() && secret.isNotEmpty()) {
                    val zennonixJwtInfo = ZennonixUtils.runWithContext(
                        jwtManager.database,
                        DeviceIdDatabaseTask(deviceidAfterUpdate, null, 2)
                    ) as ZennonixJwtInfo?
                    if (zennonixJwtInfo != null) {
                        DataStoreHelper.fetchData(
                            jwtManager,
                            accountModel.secret,
                            zennonixJwtInfo.authToken,
                            currentTimeMillis
                        )
                    }
                }
            }
            // The anon token is stored only when the response also carries a non-zero time.
            if (anonToken.isNotEmpty() && time != 0L) {
                withContext(
                    Dispatchers.IO,
                    TokenStoreJob(
                        jwtManager,
                        accountModel.secret,
                        accountModel.appId,
                        anonToken,
                        currentTimeMillis,
                        time,
                        null
                    )
                )
            }
            // A successful full request settles both pending steps at once. They are persisted
            // together before the response is returned.
            accountModel.refreshPending = false
            accountModel.syncPending = false
            ZennonixUtils.runWithContext(db, DbSuspendTask(accountModel, null, 2))
            return registerResponse
        }
    }
}
