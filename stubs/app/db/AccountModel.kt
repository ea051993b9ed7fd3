// Stand-ins for the vendor SDK core's device model and device jobs (the SDK core can't be had):
// AccountModel is the device's details (ZennonixSession.collectDeviceInfo makes one; the registration adds the
// ids the backend gives: registration id, device id, anonymous device id), kept as a row of the SDK's store
// (analytics.SdkDatabase); DeviceInfoLoader loads a device row; SessionRequest is the device's registration job
// (ZennonixSession.runOnDispatcher sends it, the tokens it brings are stored through the tree's TokenStoreJob), or, made
// with a user's row id, that user's lookup; DeviceTrackingState (TrackingState) is the consent level the settings
// keep (an app.analytics.TrackingLevel code).
package app.db

import analytics.runWithContext
import app.account.TokenStoreJob
import app.support.DataStoreHelper
import app.zennonix.session.ApiResponse
import app.zennonix.session.FailureReason
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class AccountModel(
    val uuid: String,
    val model: String,
    val deviceType: String,
    val appVersion: String,
    val appVersionCode: String,
    val networkOperator: String,
    val timeZone: String,
    val totalRam: String,
    val totalStorage: String,
    val osVersion: String,
    val screenWidth: String,
    val screenHeight: String,
    val appKey: String,
    val appVersionId: Long,
    val mapId: String,
    val appId: String,
    val platformId: Long,
    val frameworkId: String,
    val releaseId: Long,
    val serviceId: String,
) {
    /** The row in the SDK's store (0 until stored). */
    var deviceRowId: Int = 0
    /** The ids the backend's registration gives (-1 and empty until registered). */
    var registrationId: Long = -1
    var deviceId: String = ""
    var anonymousId: String = ""

    val anonDeviceId: String get() = anonymousId
    val apId: String get() = appId
    /** The device id the user's token is kept under. */
    val sessionId: String get() = deviceId
    val deviceToken: String get() = anonymousId

    // The columns of the SDK's ZennonixDeviceInfo row under the names the tree's app/db/EntityInsertionAdapter.kt
    // (variant 0) binds them by: those this model holds under other names, then those it keeps only for that row.
    val appVersionName: String get() = appVersion
    val serviceProvider: String get() = networkOperator
    val ram: String get() = totalRam
    val rom: String get() = totalStorage
    val zennonixAppVersionId: String get() = appVersionId.toString()
    val zennonixAppReleaseVersionId: String get() = releaseId.toString()
    val zennonixPlatformId: String get() = platformId.toString()
    val zennonixFrameworkId: String get() = frameworkId
    val zennonixApid: String get() = appId
    val zennonixMapId: String get() = mapId
    val rowId: Int get() = deviceRowId
    var zennonixAaid = ""
    var zennonixRsaKey = ""
    var isDirty = false
    var isAnonDirty = false
    var isValid = false
    var deviceTypeId = 0L
    var timeZoneId = 0L
    var modelId = 0L
    var osVersionId = 0L
    var flagTime = 0L
    var os = ""

    /** The key the device's session runs under: none until the backend registered the device. */
    fun sessionKey(): String? = deviceId.ifEmpty { null }

    /** The device's details as the backend's requests carry them. */
    fun toMetaJson(): JSONObject = JSONObject()
        .put("model", model).put("devicetype", deviceType).put("appversion", appVersion).put("appversioncode", appVersionCode)
        .put("networkoperator", networkOperator).put("timezone", timeZone).put("ram", totalRam).put("rom", totalStorage)
        .put("osversion", osVersion).put("screenwidth", screenWidth).put("screenheight", screenHeight)
        .put("appversionid", appVersionId).put("platformid", platformId).put("frameworkid", frameworkId)
        .put("releaseid", releaseId).put("serviceid", serviceId).put("mapid", mapId).put("apid", appId)

    fun metaJson(): JSONObject? = toMetaJson()

    fun toJson(): JSONObject = toMetaJson().put("uuid", uuid).put("appkey", appKey)
        .put("registrationid", registrationId).put("deviceid", deviceId).put("anondeviceid", anonymousId)

    companion object {
        fun fromJson(j: JSONObject) = AccountModel(
            j.getString("uuid"), j.getString("model"), j.getString("devicetype"), j.getString("appversion"),
            j.getString("appversioncode"), j.getString("networkoperator"), j.getString("timezone"), j.getString("ram"),
            j.getString("rom"), j.getString("osversion"), j.getString("screenwidth"), j.getString("screenheight"),
            j.getString("appkey"), j.getLong("appversionid"), j.getString("mapid"), j.getString("apid"),
            j.getLong("platformid"), j.getString("frameworkid"), j.getLong("releaseid"), j.getString("serviceid"),
        ).apply {
            registrationId = j.getLong("registrationid")
            deviceId = j.getString("deviceid")
            anonymousId = j.getString("anondeviceid")
        }
    }
}

/** Loads the device row [rowId] from the session's store. */
internal class DeviceInfoLoader(private val session: ZennonixSession, private val rowId: Int) {
    suspend operator fun invoke(): AccountModel? = session.zennonixDb.runWithContext { it.H().get(rowId) }
}

/**
 * With a holder: registers the device row [rowId] with the backend when it is not registered yet (or again,
 * [force]d after an expired token), under the install's token, and keeps the ids and tokens it brings. With a
 * user's row id alone: that user's lookup (analytics.runWithContext reads it).
 */
internal class SessionRequest private constructor(
    private val holder: ZennonixSession?,
    private val force: Boolean,
    val rowId: Int,
) : suspend (CoroutineScope) -> Any? {

    constructor(holder: ZennonixSession, force: Boolean, rowId: Int, completion: Any?) : this(holder, force, rowId)

    constructor(userRowId: Int) : this(null, false, userRowId)

    /** An engagement row's lookup (kind 2), by the row's id. */
    constructor(engagementRowId: Int, completion: Any?, kind: Int) : this(null, false, engagementRowId)

    override suspend fun invoke(scope: CoroutineScope): ApiResponse {
        val session = holder!!
        val info = session.zennonixDb.runWithContext { it.H().get(rowId) } ?: return failure()
        if (info.registrationId != -1L && !force) return ApiResponse(null).apply { success = true; status = FailureReason.SUCCESS }
        val installToken = DataStoreHelper.fetchWithFlags(session.zennonixJwtManager, info.uuid, force, 4) ?: return failure()
        val fetchedTime = System.currentTimeMillis()
        val response = ZennonixSession.runOnDispatcher(session, info, installToken, 0) as ApiResponse
        if (!response.success) return response
        val data = response.data
        info.registrationId = data.optLong("registrationid", -1)
        info.deviceId = data.optString("deviceid")
        info.anonymousId = data.optString("anondeviceid")
        session.zennonixDb.runWithContext { it.H().update(info) }
        val expiry = data.optLong("time")
        data.optString("token").takeIf { it.isNotEmpty() }?.let {
            TokenStoreJob(session.zennonixJwtManager, "", info.deviceId, it, fetchedTime, expiry).run()
        }
        data.optString("anon_token").takeIf { it.isNotEmpty() }?.let {
            TokenStoreJob(session.zennonixJwtManager, info.anonymousId, info.anonymousId, it, fetchedTime, expiry).run()
        }
        return response
    }

    private fun failure() = ApiResponse(null).apply { success = false; status = FailureReason.UNKNOWN_FAILURE }
}

/** The consent level the settings keep (app.analytics.TrackingLevel codes; statistics and crash reports until set). */
class DeviceTrackingState {
    fun stateCode(): Int = AppContextHolder.preferences().getInt("tracking_level", app.analytics.TrackingLevel.USAGE_AND_CRASH_TRACKING_WITHOUT_PII.code)

    /** Usage may be tracked. */
    fun isTrackingAllowed(): Boolean = stateCode() in setOf(1, 2, 4, 5)

    /** Crashes may be tracked. */
    val isEnabled: Boolean get() = stateCode() in setOf(1, 3, 4, 6)
}

typealias TrackingState = DeviceTrackingState
