/*
 * Takes the result of an updates fetch and spreads it across the app: settings flags go into two
 * preference stores, the rate-us, app-update, remote-config and cross-promo sections go to an
 * emitter and LiveData, and a cached copy of the response is kept under "updatesInfo".
 * fetchUpdates is the entry point. When the device is offline it publishes a failure directly;
 * otherwise it runs FetchUpdatesTask on the IO dispatcher. Both paths feed publishResults. The
 * shared published flag makes a failure clear the outputs only when nothing has been published
 * yet, so a later failure leaves earlier values in place.
 */
package app.updates

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import analytics.ZennonixUtils
import app.db.ZennonixSession
import appcontext.AppContextHolder
import app.data.WorkspaceJsonParser
import java.util.concurrent.atomic.AtomicBoolean
import app.zennonix.session.ApiResponse
import app.zennonix.session.ZennonixSessionRunner
import app.zennonix.session.FailureReason
import nk.ScreenRecordingEventBus
import nk.WorkspaceEvent
import workspace.WorkspaceInfo
import org.json.JSONObject
import app.database.UserInfo
import app.analytics.user.UserManager
import app.analytics.user.UserSyncRepository
import rj.ZennonixLogger
import rl.CoroutineLauncher
import rl.CoroutineScopeFactory
import kotlinx.coroutines.CoroutineDispatcher
import flow.internal.FlowBuilders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex

/**
 * Built with the user manager that must also be a UserSyncRepository; both the init block and the
 * offline path cast it.
 */
internal class UpdatesModule(
    val context: Context,
    val preferences: SharedPreferences,
    val zennonixDeviceManager: ZennonixSession,
    val zennonixAuthProtocol: ZennonixSessionRunner,
    val zennonixUserManager: UserManager,
    val screenRecordingEventBus: ScreenRecordingEventBus,
) {

    /**
     * Dispatcher that fetchUpdates hands to CoroutineLauncher.withContext for the network task.
     */
    val workerDispatcher: CoroutineDispatcher = Dispatchers.IO
    val requestGate = Mutex()
    /**
     * Becomes true at the end of any publishResults call that returns normally. The failure
     * branches read it so they only act before the first publish.
     */
    val published = AtomicBoolean(false)

    val resultEmitter = FlowBuilders.createBuffer(6)

    /**
     * Each of these three is set to the section from the new response, else the cached section,
     * else null. postValue lets a background caller update them, and observers receive the value
     * on the main thread.
     */
    val appUpdateData = MutableLiveData<JSONObject?>()
    val remoteConfigData = MutableLiveData<JSONObject?>()
    val crossPromoData = MutableLiveData<JSONObject?>()

    @JvmField
    var lastFetchTime: Long = 0

    /**
     * Registers this module with the user repository. This throws ClassCastException if the
     * manager is not a UserSyncRepository.
     */
    init {
        (zennonixUserManager as UserSyncRepository).setSession(this)
    }

    suspend fun fetchUpdates(forceRefresh: Boolean) {
        // Offline with nothing published yet: a failure response goes straight to publishResults
        // so observers still get nulls. Offline after an earlier publish: returns and keeps the
        // old values.
        if (!ZennonixUtils.isNetworkConnected(context)) {
            if (!published.get()) {
                val failureResponse = ApiResponse(null)
                failureResponse.isSuccess = false
                failureResponse.status = FailureReason.UNKNOWN_FAILURE
                // The empty module list, empty language and zero wakeup are never stored, because
                // an unsuccessful response takes the failure branch of publishResults.
                publishResults(failureResponse, emptyList(), "", 0, (zennonixUserManager as UserSyncRepository).loadUser())
            }
            return
        }
        // forceRefresh is passed on to FetchUpdatesTask.
        CoroutineLauncher.withContext(workerDispatcher, FetchUpdatesTask(this, forceRefresh, null))
    }

    /**
     * Single sink for fetch outcomes. A success writes settings and pushes every section. A
     * failure only clears outputs and replays the stored workspace, and only if nothing was
     * published before.
     */
    fun publishResults(
        response: ApiResponse,
        requestedModules: List<Int>,
        language: String,
        wakeup: Long,
        user: UserInfo?
    ) {
        ZennonixLogger.log("ZennonixModuleUpdate: publishing results")
        val success = response.isSuccess
        val responseJson = response.dataJson

        if (success) {
            ZennonixLogger.log("ZennonixModuleUpdate: publishing success response from network")
            val cachedString = preferences.getString("updatesInfo", null)
            // A malformed cached string makes the JSONObject constructor throw, which aborts the
            // whole publish.
            val cachedResponse = if (cachedString != null) JSONObject(cachedString) else null

            // First success with no cache: the whole response becomes the cache. cachedResponse
            // stays null for the rest of this call, so the per-section merges and the write-back
            // below are skipped.
            if (cachedResponse == null) {
                preferences.edit().putString("updatesInfo", responseJson.toString()).apply()
            }

            // wakeup is stored as given under getUpdatesFlagTime.
            saveFetchTime(wakeup)
            // Records what this response was fetched for. For example, modules [3, 7] are stored
            // as "3,7", together with the language and the current app version name.
            preferences.edit()
                .putString("updatesFetchedFor", requestedModules.joinToString(","))
                .putString("updatesLang", language)
                .putString("updatesFetchedVersion", ZennonixUtils.getAppVersionName(context))
                .apply()

            // Timezone
            if (responseJson.has("timezone")) {
                val tz = responseJson.getString("timezone")
                if (tz != null) {
                    // These flags go to the AppContextHolder preferences, not to this module's own
                    // preferences.
                    AppContextHolder.getPreferences().edit().putString("timezone_pref", tz).apply()
                }
            }

            // Archive status
            if (responseJson.has("versionarchivestatus")) {
                // getBoolean throws JSONException for a non-boolean value. That ends
                // publishResults before later sections are handled and before published is set.
                val archived = responseJson.getBoolean("versionarchivestatus")
                AppContextHolder.getPreferences().edit().putBoolean("is_version_archived", archived).apply()
            }

            // Error tracking
            if (responseJson.has("errortracking")) {
                val errorTracking = responseJson.getBoolean("errortracking")
                AppContextHolder.getPreferences().edit().putBoolean("error_tracking_status", errorTracking).apply()
            }

            // Customer group tracking
            if (responseJson.has("customergrouptracking")) {
                val customerTracking = responseJson.getBoolean("customergrouptracking")
                // Fire-and-forget on a new IO scope; publishResults does not wait for the account
                // update.
                CoroutineLauncher.launch(
                    CoroutineScopeFactory.createScope(Dispatchers.IO),
                    AccountStateUpdater(this, customerTracking, user, null, 0)
                )
            }

            // Engagement tracking
            if (responseJson.has("engagementtracking")) {
                val engagementTracking = responseJson.getBoolean("engagementtracking")
                AppContextHolder.getPreferences().edit().putBoolean("engagement_tracking_status", engagementTracking).apply()
            }

            // Quartz enabled
            if (responseJson.has("quartzenabled") && responseJson.getBoolean("quartzenabled")) {
                // If any of the three quartz keys is missing, getString throws before zaqData is
                // written, and the catch swallows it. An error from the emit is also swallowed,
                // after the preferences have already been saved.
                try {
                    val zaqWorkspace = responseJson.getString("quartzworkspace")
                    val zaqDepartment = responseJson.getString("quartzdepartment")
                    val zaqDomain = responseJson.getString("quartzdomain")
                    val zaqData = WorkspaceInfo(zaqWorkspace, zaqDepartment, zaqDomain)
                    val editor = preferences.edit()
                    val zaqJson = JSONObject()
                    zaqJson.put("workspaceName", zaqWorkspace)
                    zaqJson.put("deptName", zaqDepartment)
                    zaqJson.put("transformUrl", zaqDomain)
                    val zaqJsonString = zaqJson.toString()
                    editor.putString("zaqData", zaqJsonString)
                    editor.apply()
                    screenRecordingEventBus.events.emit(WorkspaceEvent(zaqData))
                } catch (e: Throwable) {
                    // no-op
                }
            } else {
                // When quartz is absent or disabled, the stored workspace is dropped, so a later
                // failure publish has nothing to replay.
                val editor = preferences.edit()
                editor.remove("zaqData")
                editor.apply()
            }

            // Rate us
            if (responseJson.has("rateus")) {
                ZennonixLogger.log("ZennonixModuleUpdate: rateus key available in response")
                val rateUsJson = responseJson.getJSONObject("rateus")
                val rateUsJsonString = rateUsJson.toString()
                ZennonixLogger.log("ZennonixModuleUpdate: $rateUsJsonString")
                val emitted = resultEmitter.emit(rateUsJson)
                ZennonixLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                cachedResponse?.remove("rateus")
                cachedResponse?.put("rateus", rateUsJson)
            } else {
                ZennonixLogger.log("ZennonixModuleUpdate: rateus key not found in response")
                if (cachedResponse != null && cachedResponse.has("rateus")) {
                    ZennonixLogger.log("ZennonixModuleUpdate: rateus key is available in cached response")
                    val rateUsJson = cachedResponse.getJSONObject("rateus")
                    val emitted = resultEmitter.emit(rateUsJson)
                    ZennonixLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                } else {
                    ZennonixLogger.log("ZennonixModuleUpdate: Emitting null")
                    val emitted = resultEmitter.emit(null)
                    ZennonixLogger.log("ZennonixModuleUpdate: Tried emitting rateus json with result, $emitted")
                }
            }

            // App update
            if (responseJson.has("appupdate")) {
                // Same precedence as rateus: new section first, then the cached section, then
                // null.
                val updatesJson = responseJson.getJSONObject("appupdate")
                appUpdateData.postValue(updatesJson)
                cachedResponse?.remove("appupdate")
                cachedResponse?.put("appupdate", updatesJson)
            } else if (cachedResponse != null && cachedResponse.has("appupdate")) {
                appUpdateData.postValue(cachedResponse.getJSONObject("appupdate"))
            } else {
                appUpdateData.postValue(null)
            }

            // Remote config
            if (responseJson.has("remoteconfig")) {
                val rcJson = responseJson.getJSONObject("remoteconfig")
                remoteConfigData.postValue(rcJson)
                cachedResponse?.remove("remoteconfig")
                cachedResponse?.put("remoteconfig", rcJson)
            } else if (cachedResponse != null && cachedResponse.has("remoteconfig")) {
                remoteConfigData.postValue(cachedResponse.getJSONObject("remoteconfig"))
            } else {
                remoteConfigData.postValue(null)
            }

            // Cross promo
            if (responseJson.has("crosspromo")) {
                val crossPromoJson = responseJson.getJSONObject("crosspromo")
                crossPromoData.postValue(crossPromoJson)
                cachedResponse?.remove("crosspromo")
                cachedResponse?.put("crosspromo", crossPromoJson)
            } else if (cachedResponse != null && cachedResponse.has("crosspromo")) {
                crossPromoData.postValue(cachedResponse.getJSONObject("crosspromo"))
            } else {
                crossPromoData.postValue(null)
            }

            // Saves the cache with any new sections merged in. Sections missing from this response
            // keep their old cached values.
            if (cachedResponse != null) {
                preferences.edit().putString("updatesInfo", cachedResponse.toString()).apply()
            }
        } else {
            // Failure before any publish: every output gets null, and the last stored quartz
            // workspace is re-emitted so screen recording can still be configured offline.
            if (!published.get()) {
                ZennonixLogger.log("ZennonixModuleUpdate: Emitting null")
                resultEmitter.emit(null)
                appUpdateData.postValue(null)
                remoteConfigData.postValue(null)
                crossPromoData.postValue(null)

                try {
                    val zaqDataString = preferences.getString("zaqData", null)
                    if (zaqDataString != null) {
                        // Errors from parsing or from the emit are ignored, so the failure publish
                        // still completes.
                        val zaqData = WorkspaceJsonParser.parseWorkspaceJson(zaqDataString)
                        if (zaqData != null) {
                            screenRecordingEventBus.events.emit(WorkspaceEvent(zaqData))
                        }
                    }
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
        // Set after failures too, so only the first failure clears outputs.
        published.set(true)
    }

    /**
     * Stores the value unchanged; no unit conversion is done here.
     */
    fun saveFetchTime(seconds: Long) {
        preferences.edit().putLong("getUpdatesFlagTime", seconds).apply()
    }
}
