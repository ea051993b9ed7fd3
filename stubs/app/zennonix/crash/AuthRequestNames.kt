// Names the tree's AuthRequestLambda (the SDK's send of crash and engagement batches) gives what the tree and the
// stand-ins hold under others, and stand-ins for the crash sync's pieces it calls (missing with the SDK core):
// ZennonixUtils' static forms of the tree's functions, the string join, the SDK's debug mode, RequestBuilder's
// headers and query set as setters, the crash sync's store, attempt counts and payload, the crash request
// and the attempt-time updates of LastAttemptUpdateLambda.
package app.zennonix.crash

import analytics.ZennonixSessionBase
import analytics.ZennonixStorage
import analytics.ZennonixUtils
import analytics.createCompressedJwt
import android.content.Context
import app.db.AccountModel
import app.internal.StringUtils
import app.zennonix.DeleteEngagementsTask
import app.zennonix.session.HttpRequest
import app.zennonix.session.RequestBuilder
import app.zennonix.session.RequestFactory
import java.util.concurrent.Callable
import org.json.JSONArray

internal fun ZennonixUtils.createCompressedJwt(context: Context, payload: String): String = context.createCompressedJwt(payload)

internal suspend fun ZennonixUtils.runWithContext(storage: ZennonixStorage, task: DeleteEngagementsTask): Unit? = runWithContext(storage) { task(it) }

internal suspend fun ZennonixUtils.runWithContext(storage: ZennonixStorage, task: LastAttemptUpdateLambda): Unit? = runWithContext(storage) { task(it) }

internal fun StringUtils.concat(first: String, second: String): String = joinPath(first, second)

internal val ZennonixSessionBase.Companion.isDebugMode: Boolean get() = isEnabledLog()

internal fun RequestBuilder.setHeaders(values: HashMap<String, String?>) {
    headers = HashMap(values.filterValues { it != null }.mapValues { it.value!! })
}

internal fun RequestBuilder.setQueryParams(values: HashMap<String, String?>) {
    queryParams = HashMap(values.filterValues { it != null }.mapValues { it.value!! })
}

internal fun CrashSyncManager.getZennonixDB(): ZennonixStorage = di.ZennonixModule.zennonixStorage.value

/** A crash batch's attempts: how often it was tried, and its first and last attempt. */
internal class SyncCounts(private val count: Int, private val first: Long, private val last: Long) {
    fun getRetryCount(): Int = count
    fun getFirstAttemptTimestamp(): Long = first
    fun getLastAttemptTimestamp(): Long = last
}

/** The attempts of the batch's rows ([rowIds]) in the crash table (kind 1) or the non-fatal one. */
internal fun CrashSyncManager.loadSyncCounts(kind: Int, rowIds: ArrayList<Int>): SyncCounts? {
    val ids = rowIds.takeIf { it.isNotEmpty() } ?: return null
    val table = if (kind == 1) "CrashStats" else "NonFatalStats"
    val db = analytics.SdkStatsDatabase.instance.openHelper.readableDatabase
    return db.query("SELECT MAX(retryCount), MIN(firstAttemptTimestamp), MAX(lastAttemptTimestamp) FROM $table WHERE rowId IN (${ids.joinToString(",") { "?" }})", ids.toTypedArray())
        .use { if (it.moveToFirst()) SyncCounts(it.getInt(0), it.getLong(1), it.getLong(2)) else null }
}

/** The batch's records with the device's meta data, as the crash request's body. */
internal fun CrashSyncManager.buildExceptionPayload(records: JSONArray, device: AccountModel): String =
    org.json.JSONObject().put("exceptions", records).put("meta", device.toMetaJson()).toString()

/** A crash batch's request: its type's path, the token, the app's and device's ids and the batch's attempts. */
internal fun RequestFactory.buildCrashRequest(
    debug: Boolean, type: String, bearer: String, mapId: String, apId: String, packageName: String, deviceId: String?,
    anonDeviceId: String?, customerGroupId: String?, userId: String?, payload: String, apiUrl: String, serverUrl: String,
    frameworkId: String, appVersionId: Long, attempt: Int?, firstAttempt: Long?, lastAttempt: Long?,
): HttpRequest = RequestBuilder("/sdk/v1/$apiUrl/$serverUrl/" + (if (debug) "debug/" else "") + "$type/add").apply {
    setHeaders(hashMapOf("Authorization" to bearer, "mapid" to mapId, "apid" to apId, "appkey" to packageName))
    setQueryParams(hashMapOf("deviceid" to deviceId, "anondeviceid" to anonDeviceId, "customergroupid" to customerGroupId,
        "userid" to userId, "frameworkid" to frameworkId, "appversionid" to appVersionId.toString(), "attempt" to attempt?.toString(),
        "firstattempttime" to firstAttempt?.toString(), "lst" to lastAttempt?.toString()))
    setBody(payload)
}.build()

/** The attempt time of a crash batch's rows (CrashStats, kind 1; NonFatalStats, kind 2) is set. */
private class AttemptUpdate(private val table: String, private val rowIds: ArrayList<Int>, private val time: Long) : Callable<Unit> {
    override fun call() {
        val db = analytics.SdkStatsDatabase.instance.openHelper.writableDatabase
        rowIds.forEach { db.execSQL("UPDATE $table SET lastAttemptTimestamp = ? WHERE rowId = ?", arrayOf<Any>(time, it)) }
    }
}

internal fun CrashAttemptUpdate(dao: analytics.CrashStatDao, rowIds: ArrayList<Int>, time: Long, kind: Int): Callable<Unit> = AttemptUpdate("CrashStats", rowIds, time)

internal fun AttemptTimeUpdate(dao: NonFatalStatDao, rowIds: ArrayList<Int>, time: Long, kind: Int): Callable<Unit> = AttemptUpdate("NonFatalStats", rowIds, time)
