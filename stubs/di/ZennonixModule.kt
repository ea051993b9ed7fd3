// Stand-in for the vendor SDK core's service registry (the SDK core can't be had): what
// analytics.ZennonixSessionBase and analytics.ResourceProvider take from it. The application context; the
// settings manager (its dispatcher); the startup runner (background.BackgroundTaskRunner); the uncaught-exception
// dispatcher; the lifecycle dispatcher (the tree's ZennonixLifecycleManager, over the engagement manager, the updates
// module, the sync manager and the debug view's holder); the tracking-state store (the
// consent level, kept in the SDK's preferences under the key the settings' consent uses). The core's other
// components (session tracker, engagement manager, crash listener, config store, network client, error
// reporter) can't be had: none is given, nothing the app runs reads them. The tree's DebugSyncErrorHandler
// (the debug view's handler) stays out with the engagement core it needs, so none is added to the dispatcher.
package di

import android.content.Context
import appcontext.AppContextHolder
import background.BackgroundTaskRunner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import lifecycle.LifecycleDispatcher

object ZennonixModule {

    @JvmStatic
    fun context(): Context = AppContextHolder.context

    private val settings = SettingsManager()

    @JvmStatic
    fun settingsManager(): SettingsManager = settings

    @JvmStatic
    fun backgroundTaskRunner(): Any = BackgroundTaskRunner

    @JvmField
    val exceptionDispatcher: Lazy<ExceptionDispatcher> = lazy { ExceptionDispatcher() }

    @JvmField
    val debugSyncErrorHandler: Lazy<Any?> = lazy { null }

    @JvmField
    internal val lifecycleDispatcher: Lazy<LifecycleDispatcher> = lazy {
        LifecycleDispatcher(context(), engagementManager.value as app.zennonix.EngagementManager, updatesModule.value, app.sync.SyncManager(), analytics.AnalyticsHolder())
    }

    @JvmStatic
    fun trackingStateStore(): TrackingStateStore = TrackingStateStore

    @JvmField val sessionTracker: Lazy<Any?> = lazy { null }
    // The tree's EngagementManager over the session core below (its store, runner, device and user managers, consent).
    @JvmField val engagementManager: Lazy<Any?> = lazy {
        app.zennonix.EngagementManager(context(), zennonixStorage.value, sessionRunner.value, zennonixSession.value, userManager.value, deviceTrackingState.value, AppContextHolder.preferences())
    }
    @JvmField val crashListener: Lazy<Any?> = lazy { null }
    @JvmField val configStore: Lazy<Any?> = lazy { feedback.FeedbackManager(context(), zennonixStorage.value, zennonixSession.value, deviceTrackingState.value, sessionRunner.value, userManager.value) }
    @JvmField val networkClient: Lazy<Any?> = lazy { null }
    @JvmField val errorReporter: Lazy<Any?> = lazy { null }

    /** The SDK's settings: their start (startup.SettingsInitTask) runs on [dispatcher]. */
    class SettingsManager {
        @JvmField
        val dispatcher: CoroutineDispatcher = Dispatchers.IO
    }

    /** The listeners the SDK core hands an uncaught exception to (the session base adds the debug view's, none here). */
    class ExceptionDispatcher {
        @JvmField
        val listeners = java.util.concurrent.CopyOnWriteArrayList<Any?>()
    }

    /** The consent level (an app.analytics.TrackingLevel code, -2 while none is chosen). */
    object TrackingStateStore {
        fun getState(): Int = AppContextHolder.preferences().getInt("tracking_level", -2)

        fun setState(state: Int) = AppContextHolder.preferences().edit().putInt("tracking_level", state).apply()
    }

    // The SDK's session core, made once per process on first use: its store (analytics.SdkDatabase behind the tree's
    // ZennonixStorage), network client, reset manager (the tree's SyncStorage), token manager (the tree's, with its
    // FreshTokenGenerator and ZennonixSessionManager), consent state, device manager (the tree's ZennonixSession),
    // user manager (the tree's UserSyncRepository) and session runner (the tree's ZennonixSessionRunner).
    internal val zennonixStorage: Lazy<analytics.ZennonixStorage> = lazy {
        synchronized(analytics.ZennonixStorage) {
            if (analytics.ZennonixStorage.database == null) analytics.ZennonixStorage.database = analytics.SdkDatabase(context(), analytics.DbKey())
        }
        analytics.ZennonixStorage(analytics.DbKey(), context())
    }
    internal val zennonixNetwork: Lazy<app.zennonix.session.ZennonixNetwork> = lazy { app.zennonix.session.ZennonixNetwork() }
    internal val resetManager: Lazy<analytics.SyncStorage> = lazy { analytics.SyncStorage(context(), AppContextHolder.preferences(), analytics.ZennonixDBWrapper()) }
    internal val tokenManager: Lazy<app.account.TokenManager> = lazy {
        app.account.TokenManager(
            zennonixStorage.value,
            app.account.FreshTokenGenerator(context(), features.FeatureFlag(), zennonixNetwork.value, AppContextHolder.preferences()),
            app.account.ZennonixSessionManager(context(), zennonixStorage.value, features.FeatureFlag(), zennonixNetwork.value, AppContextHolder.preferences(), resetManager.value),
        )
    }
    internal val deviceTrackingState: Lazy<app.db.DeviceTrackingState> = lazy { app.db.DeviceTrackingState() }
    internal val zennonixSession: Lazy<app.db.ZennonixSession> = lazy {
        app.db.ZennonixSession(context(), zennonixNetwork.value, zennonixStorage.value, tokenManager.value, deviceTrackingState.value, app.database.DatabaseHolder(context()), AppContextHolder.preferences())
    }
    internal val userManager: Lazy<app.analytics.user.UserSyncRepository> = lazy {
        app.analytics.user.UserSyncRepository(context(), zennonixNetwork.value, zennonixStorage.value, tokenManager.value, zennonixSession.value)
    }
    internal val sessionRunner: Lazy<app.zennonix.session.ZennonixSessionRunner> = lazy {
        app.zennonix.session.ZennonixSessionRunner(zennonixNetwork.value, tokenManager.value, zennonixSession.value, userManager.value, resetManager.value)
    }

    // The SDK's updates module (the tree's app/updates/UpdatesModule) on that core, with its own preferences: one request
    // for the rating criteria, the update on offer and the remote config, which it publishes to the three modules.
    internal val updatesModule: Lazy<app.updates.UpdatesModule> = lazy {
        app.updates.UpdatesModule(context(), context().getSharedPreferences("zennonix_updates", Context.MODE_PRIVATE), zennonixSession.value,
            sessionRunner.value, userManager.value, nk.ScreenRecordingEventBus())
    }

    // The crash SDK's sync manager (the tree's CrashSyncManager) on that core, which the trim of a session's non-fatals reads.
    internal val crashSyncManager: Lazy<app.zennonix.crash.CrashSyncManager> = lazy {
        app.zennonix.crash.CrashSyncManager(context(), zennonixStorage.value, zennonixSession.value, deviceTrackingState.value, sessionRunner.value, userManager.value)
    }
}
