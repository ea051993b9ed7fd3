/*
 * Keeps the locally stored user record in step with the server. runSyncWithRetry holds a mutex
 * while it calls runSync. If the first result reports an expired session token, it calls runSync
 * once more with suppressSync set, then may ask the attached session to flush data on its worker
 * dispatcher. runSync reads the user row for the given mode, returns early when nothing has
 * changed, builds a JSON body with filtered user properties and sends it. handleResponse then
 * writes the returned id, token and group fields back and stamps lastSyncedTime.
 */
package app.analytics.user

import android.content.Context
import android.util.Log
import app.support.DataStoreHelper
import analytics.ZennonixStorage
import analytics.ZennonixUtils
import debug.AppticsDebug
import app.db.ZennonixSession
import app.data.RequestExecutor
import app.account.TokenManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixNetwork
import app.zennonix.session.FailureReason
import app.zennonix.session.RequestFactory
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

internal class UserSyncRepository(
    private val context: Context,
    private val zennonixNetwork: ZennonixNetwork,
    val zennonixDB: ZennonixStorage,
    private val zennonixJwtManager: TokenManager,
    private val zennonixDeviceManager: ZennonixSession,
) : BaseCallback {

    /**
     * Optional; when null, runSyncWithRetry skips the flush step and only returns the sync result.
     */
    var session: UpdatesSession? = null

    /**
     * Only one runSyncWithRetry call runs its sync steps at a time, so two syncs cannot read and
     * update the same user row at once.
     */
    private val mutex = Mutex()
    private val retryCounter = AtomicInteger(-1)

    /**
     * Reads on the IO dispatcher and gives null when no current user is stored.
     */
    suspend fun loadUser(): AccountModel? = withContext(Dispatchers.IO) {
        zennonixDB.userDao().getCurrentUser()
    }

    /**
     * Gives true when no user is stored, otherwise the stored customerGroupTracking flag.
     */
    suspend fun isSyncBlocked() = loadUser()?.customerGroupTracking ?: true

    suspend fun runSyncWithRetry(mode: Int, retryOnFailure: Boolean): ApiResponse = withContext(Dispatchers.IO) {
        mutex.withLock {
            var result = withContext(Dispatchers.IO) {
                runSync(mode, suppressSync = false)
            }
            // Only SESSION_TOKEN_EXPIRED leads to a second attempt, and that attempt passes
            // suppressSync = true into the token lookup; any other failure is returned as it is.
            if (result.status == FailureReason.SESSION_TOKEN_EXPIRED) {
                result = withContext(Dispatchers.IO) {
                    runSync(mode, suppressSync = true)
                }
            }
            // The flush is launched in a new scope and is not awaited, so the result is returned
            // while the flush may still be running.
            if (retryOnFailure) {
                session?.let { s ->
                    CoroutineScope(s.workerDispatcher).launch {
                        s.flushData()
                    }
                }
            }
            result
        }
    }

    private suspend fun runSync(mode: Int, suppressSync: Boolean): ApiResponse {
        var captured: AccountModel? = null
        // A missing user row for this mode ends the sync with an UNKNOWN_FAILURE response.
        var userClsScoped = ZennonixUtils.runWithContext(zennonixDB) { it.userDao().getUser(mode) }
            ?: return withSuccess(false, FailureReason.UNKNOWN_FAILURE)
        captured = userClsScoped

        // Property text that fails to parse is treated as absent, so both timestamps fall back to
        // 0 and no userproperties block is sent.
        val propsObj = captured.userProperties?.let { raw ->
            try {
                JSONObject(raw)
            } catch (e: Exception) {
                if (AppticsDebug.isEnabled())
                    Log.e("Zennonix Debug", "ZennonixUser: Error parsing user properties JSON", e)
                null
            }
        }

        val lastSyncedTime = propsObj?.optLong("lastSyncedTime", 0) ?: 0L
        val updatedTime = propsObj?.optLong("updatedTime", 0) ?: 0L

        val hasUserId = captured.userId.isNotEmpty()
        val groupIdPresentButNameAbsent =
            captured.customerGroupId.isNotBlank() && captured.customerGroupName.isBlank()

        // With a user id set, group name known, needsSync false, updatedTime 1000 and
        // lastSyncedTime 1200, this returns success with no request; with updatedTime 1300 the
        // sync goes on.
        if (hasUserId && updatedTime <= lastSyncedTime && !groupIdPresentButNameAbsent && !captured.needsSync) {
            return successResponse()
        }

        if (!ZennonixUtils.isNetworkConnected(context)) {
            return withSuccess(false, FailureReason.UNKNOWN_FAILURE)
        }

        val cfg = zennonixDeviceManager.loadConfig()
        // A missing config or empty session id counts as success, not failure, so runSyncWithRetry
        // does not try again.
        if (cfg == null || cfg.sessionId.length <= 0) {
            return successResponse()
        }

        val appKey = cfg.appKey
        // A null token ends the sync with UNKNOWN_FAILURE before any body or request is built.
        val userPrivilegedToken: String =
            DataStoreHelper.fetchWithFlags(zennonixJwtManager, cfg.sessionId, suppressSync, 4)
                ?: return withSuccess(false, FailureReason.UNKNOWN_FAILURE)

        val jsonBody = JSONObject()
        jsonBody.put("status", 1)

        // Falls back to ZennonixUtils.getAppKey when the stored user has no app version id.
        if (captured.appVersionId.isNotBlank()) {
            jsonBody.put("appversionid", captured.appVersionId)
        } else {
            jsonBody.put("appversionid", ZennonixUtils.getAppKey(context))
        }

        if (captured.customerGroupId.isNotBlank()) {
            jsonBody.put("customergroupid", captured.customerGroupId)
        }

        jsonBody.put("mam", captured.mam)

        // Properties are sent only when they changed after the last sync and parsed as JSON.
        if (updatedTime > lastSyncedTime && propsObj != null) {
            val data = propsObj.optJSONObject("data") ?: JSONObject()
            val inType = propsObj.optJSONObject("datatype") ?: JSONObject()
            val rejectedKeys = JSONArray()
            val excessKeys = JSONArray()
            val normalized = JSONObject().apply {
                put("data", JSONObject())
                put("datatype", JSONObject())
            }
            // Invalid keys are reported with code 103, keys beyond the limit with 102,
            // and an oversized payload is replaced by code 104.
            var index = 0
            // Keys are counted in the order data.keys() yields them; with 50 keys, keys 46 to 50
            // go to excessKeys without any other check, even if they would be valid.
            for (key in data.keys()) {
                if (++index > 45) {
                    excessKeys.put(key); continue
                }
                if (key.length > 50) {
                    rejectedKeys.put(key); continue
                }
                val raw = data[key]
                if (raw is String && raw.length > 255) {
                    rejectedKeys.put(key); continue
                }
                // date_of_birth is kept only when its value is already a Long; any other type,
                // such as a string date, is rejected.
                if (key == "date_of_birth" && raw !is Long) {
                    rejectedKeys.put(key); continue
                }
                if (key == "email_address" && !Pattern.matches("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$", data.getString(key))) {
                    rejectedKeys.put(key); continue
                }
                normalized.getJSONObject("data").put(key, raw)
                normalized.getJSONObject("datatype").put(key, inType[key])
            }
            if (rejectedKeys.length() > 0 || excessKeys.length() > 0) {
                normalized.put("message", JSONArray())
                if (rejectedKeys.length() > 0) {
                    normalized.getJSONArray("message").put(
                        JSONObject().apply { put("code", 103); put("keys", rejectedKeys) }
                    )
                }
                if (excessKeys.length() > 0) {
                    normalized.getJSONArray("message").put(
                        JSONObject().apply { put("code", 102); put("keys", excessKeys) }
                    )
                }
            }
            // The 18000-character limit is measured on the whole serialized object, messages
            // included; when it is exceeded, all properties are dropped and only code 104 is sent.
            if (normalized.toString().length > 18000) {
                val limited = JSONObject()
                limited.put("message", JSONArray().apply {
                    put(JSONObject().apply { put("code", 104) })
                })
                jsonBody.put("userproperties", limited)
            } else {
                jsonBody.put("userproperties", normalized)
            }
        }

        // Any exception while creating the JWT or sending the request becomes null, which
        // handleResponse maps to UNKNOWN_FAILURE.
        val response = runCatching {
            val bearerToken = ZennonixUtils.createJwt(context, jsonBody.toString())
            val laneTracker = zennonixNetwork
            RequestExecutor.execute(
                laneTracker,
                RequestFactory.create(
                    "Bearer $userPrivilegedToken", appKey, cfg.deviceToken, cfg.sessionId,
                    bearerToken, ZennonixUtils.getApiUrl(), ZennonixUtils.getServerUrl(),
                    cfg.deviceType, cfg.appVersion
                )
            )
        }.getOrNull()
        return handleResponse(cfg.sessionId, response, mode, userPrivilegedToken)
    }

    private suspend fun handleResponse(
        sessionId: String, response: ApiResponse?, mode: Int, userPrivilegedToken: String
    ): ApiResponse {
        if (response == null) return withSuccess(false, FailureReason.UNKNOWN_FAILURE)
        // A failed response is passed back unchanged, so its status, such as
        // SESSION_TOKEN_EXPIRED, reaches runSyncWithRetry.
        if (!response.success) return response

        // The row is read again rather than reusing the earlier copy, so only the fields set below
        // are overwritten.
        val user = ZennonixUtils.runWithContext(zennonixDB) { it.userDao().getUser(mode) }
            ?: return withSuccess(false, FailureReason.UNKNOWN_FAILURE)

        var activeToken = userPrivilegedToken
        val payload = response.data
        // userid must be in the payload, since getString throws without it; token,
        // customergroupname and customergrouptracking are optional.
        user.setUserIdentifier(payload.getString("userid"))
        user.needsSync = false
        // When the server sends no new token, the token used for this request is saved again.
        if (payload.has("token")) activeToken = payload.getString("token")
        if (payload.has("customergroupname")) {
            user.customerGroupName = payload.getString("customergroupname")
        }
        if (payload.has("customergrouptracking")) {
            user.customerGroupTracking = payload.getBoolean("customergrouptracking")
        }

        // Replacing lastSyncedTime with the current time makes the next runSync see updatedTime <=
        // lastSyncedTime until the properties change again; if the stored text does not parse,
        // userProperties becomes null.
        val propsCopy = user.userProperties
            ?.runCatching { JSONObject(this) }
            ?.getOrNull()
            ?.also { it.remove("lastSyncedTime") }
        propsCopy?.put("lastSyncedTime", System.currentTimeMillis())
        user.userProperties = propsCopy?.toString()

        val anchor = sessionId
        val currentId = user.userId
        withContext(Dispatchers.IO) {
            // The token is saved under the user id and session id before the user row is updated.
            zennonixJwtManager.saveUserToken(currentId, activeToken, anchor)
        }

        ZennonixUtils.runWithContext(zennonixDB) { it.userDao().update(user) }
        return response
    }

    private fun successResponse(): ApiResponse = withSuccess(true, FailureReason.SUCCESS)

    /**
     * Builds a response with null data that carries only the success flag and the reason.
     */
    private fun withSuccess(flag: Boolean, reason: FailureReason) =
        ApiResponse(null).apply { success = flag; status = reason }
}
