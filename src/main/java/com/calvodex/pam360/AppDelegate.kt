/*
 * Acts as the process-wide Application object. It registers and starts the analytics and feedback
 * sessions, prepares the network log file, creates the notification channels and applies the saved
 * night mode. It then watches activity and process lifecycles to decide when the user must
 * re-enter a passphrase or log in again. The activity callbacks record the last resumed and paused
 * activity, and whether the resumed screen was later stopped. onPause stores a pause timestamp.
 * onResume combines all of these and clears the shared fields once it has decided.
 */
package com.calvodex.pam360

import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.WindowInsets
import app.account.HttpRequest
import app.analytics.ZennonixModuleRegistrar
import app.chips.CrashReportHandler
import app.di.BaseApplication
import app.feedback.DiagnosticsStore
import app.feedback.FeedbackUtils
import app.launch.ShortcutCleaner
import app.paging2.NotificationHelper
import app.paging2.toAppCompatNightMode
import app.server.ServerSupport
import androidx.lifecycle.Observer
import app.ui2.SecureActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import appcontext.AppContextHolder
import com.google.android.gms.oss.licenses.OssLicensesActivity
import com.google.android.gms.oss.licenses.v2.OssLicensesMenuActivity
import com.calvodex.pam360.core.model.UIMode
import com.calvodex.pam360.core.preferences.GeneralSettingsPreference
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.core.preferences.UserRolePreferences
import com.calvodex.pam360.ui.exception.ExceptionActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pam360.ui.shortcut.ShortcutActivity
import com.calvodex.pmp.R
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import com.zoho.authentication.activities.AuthenticationActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import androidx.work.WorkerFactory
import com.calvodex.pam360.core.preferences.ServerPreferences
import debug.AppticsDebug
import feedbacktools.FeedbackComponents
import hooks.AppLifecycleListener
import java.io.PrintWriter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.AppticsListener

/**
 * One object serves as the Application, the per-activity callback target and the process lifecycle
 * observer. The activity callbacks fill resumedActivity, pausedActivity and
 * activityStoppedWhileResumed, and the process onResume reads them.
 */
class AppDelegate : BaseApplication(), Application.ActivityLifecycleCallbacks, AppLifecycleListener,
    DefaultLifecycleObserver, AppticsListener, Configuration.Provider {

    lateinit var workerFactory: WorkerFactory

    // WorkManager makes the app's workers through the factory that BaseApplication builds.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    @Inject
    lateinit var appComponentHolder: ServerPreferences

    @Inject
    lateinit var passphrasePreferences: PassphrasePreferences

    @Inject
    lateinit var settingsPreferences: SettingsPreferences

    @Inject
    lateinit var userRolePreferences: UserRolePreferences

    @Inject
    lateinit var generalSettingsPreference: GeneralSettingsPreference

    @Inject
    lateinit var appServiceLocator: ServerSupport

    @Inject
    lateinit var shortcutUtil: ShortcutCleaner

    @Inject
    lateinit var appStateHolder: CoroutineScope

    @Inject
    lateinit var appSecondaryStateHolder: CoroutineScope

    @Inject
    lateinit var pamNotificationManager: NotificationHelper

    /**
     * Set by onActivityResumed and cleared by onActivityDestroyed or by the end of every process
     * onResume, so it never keeps a destroyed activity.
     */
    var resumedActivity: Activity? = null
    var pausedActivity: Activity? = null

    /**
     * True only when the activity stopped has the same localClassName as the last resumed one,
     * which the process onResume takes to mean the app really left that screen.
     */
    var activityStoppedWhileResumed: Boolean = false

    /**
     * No injected field is read until super<BaseApplication>.onCreate() has run, so statements
     * that need them must stay below that call.
     */
    override fun onCreate() {
        // Keeps the previous default handler so CrashReportHandler can wrap it. A null default
        // handler would make this non-null cast throw.
        val defaultExceptionHandler =
            Thread.getDefaultUncaughtExceptionHandler() as Thread.UncaughtExceptionHandler
        // The handler is set on the current thread only, which is the thread running onCreate, not
        // as the process default.
        Thread.currentThread().uncaughtExceptionHandler = CrashReportHandler(this, defaultExceptionHandler)
        ZennonixModuleRegistrar.isInitialized = true
        AppContextHolder.appContext = this

        // Each enum ordinal from 0 to 9 registers one implementation class by name. An ordinal of
        // 10 or more hits the else branch and registers nothing.
        for (module in AnalyticsModule.values()) {
            when (module.ordinal) {
                0 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.analytics.AnalyticsModuleImpl")
                1 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.crash.ZennonixCrashTracker")
                2 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl")
                3 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.feedback.screenRecord.QuartzModuleImpl")
                4 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.appupdates.AppUpdateModuleImpl")
                5 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.rateus.ZennonixInAppRatings")
                6 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl")
                7 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion")
                8 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.logger.ZennonixLoggerModuleImpl")
                9 -> ZennonixModuleRegistrar.register("com.zoho.zennonix.pns.ZennonixPushNotification")
                else -> {}
            }
        }

        if (ZennonixModuleRegistrar.isInitialized) {
            // Sessions start right away only when the stored data center is still the current one.
            val baseDc = AppContextHolder.preferences().getString("base_dc", null)
            if (baseDc != null && baseDc == ZennonixUtils.dataCenter().baseDc()) {
                for (session in ZennonixSessionBase.sessions) {
                    session.init()
                }
            } else {
                // Dispatchers.Main posts the block, so these session inits run only after the
                // current main-thread work, including the rest of onCreate, has finished.
                CoroutineScope(Dispatchers.Main).launch {
                    for (session in ZennonixSessionBase.sessions) {
                        session.init()
                    }
                }
            }
        } else {
            for (session in ZennonixSessionBase.sessions) {
                session.init()
            }
        }

        ZennonixSessionBase.themeRes = R.style.ZennonixCustomTheme
        ZennonixInAppRatings.playCoreEnabled = true

        // Shake-to-send feedback and the upload of pending network logs both happen only when
        // automatic screenshots are on.
        if (FeedbackUtils.autoScreenshot) {
            FeedbackUtils.setShakeFeedbackEnabled(isEnabled = true)
            FeedbackComponents.networkLogUploader.value.upload()
        }

        // Opening with MODE_PRIVATE replaces any existing content, so each process starts with an
        // empty network_logs file before its length is checked.
        openFileOutput("network_logs", MODE_PRIVATE).use { output ->
            PrintWriter(output).apply {
                flush()
                close()
            }
        }

        val logFile = getFileStreamPath("network_logs")
        // The file is given to DiagnosticsStore only while it exists and is under 1,000,000 bytes.
        // Otherwise only a debug line is logged when debugging is on.
        if (logFile.exists() && logFile.length() < 1000000L) {
            DiagnosticsStore.logFile = logFile
            if (AppticsDebug.isEnabled()) {
                Log.d("Zennonix Debug", "ZennonixFeedback - Log file has been added.", null)
            }
        } else if (AppticsDebug.isEnabled()) {
            Log.d("Zennonix Debug", "ZennonixFeedback - Log limit has been exceeded.", null)
        }

        super<BaseApplication>.onCreate()
        // The swift-login authenticator reads the device's second-factor modes once per process.
        HttpRequest.initialize(this)
        // Registering here makes onPause and onResume below fire for the whole process moving to
        // background and foreground, not for single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(generalSettingsPreference)

        // Three channels are built the same way with default importance. Creating a channel with
        // an ID that already exists does not add a second one.
        val notificationContext = pamNotificationManager.context
        val notificationManagerWrapper = pamNotificationManager.notificationManager
        val resourceChannel = NotificationChannel(
            "resource_download_notification_channel",
            notificationContext.getString(R.string.notification_manager_resource_downloader_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        resourceChannel.description =
            notificationContext.getString(R.string.notification_manager_resource_downloader_channel_description)
        notificationManagerWrapper.value.createNotificationChannel(resourceChannel)
        val personalAccountsChannel = NotificationChannel(
            "personal_accounts_download_notification_channel",
            notificationContext.getString(R.string.notification_manager_personal_accounts_downloader_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        personalAccountsChannel.description =
            notificationContext.getString(R.string.notification_manager_personal_accounts_downloader_channel_description)
        notificationManagerWrapper.value.createNotificationChannel(personalAccountsChannel)
        val accessRequestChannel = NotificationChannel(
            "access_request_notification_channel",
            notificationContext.getString(R.string.notification_manager_access_request_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        accessRequestChannel.description =
            notificationContext.getString(R.string.notification_manager_access_request_channel_description)
        notificationManagerWrapper.value.createNotificationChannel(accessRequestChannel)

        // A stored -1 means follow the system. Any other value is an index into UIMode.entries;
        // for example, 1 picks the second entry. A value outside that range throws
        // IndexOutOfBoundsException.
        if (settingsPreferences.uiMode == -1) {
            AppCompatDelegate.setDefaultNightMode(UIMode.SYSTEM.toAppCompatNightMode())
        } else {
            AppCompatDelegate.setDefaultNightMode(UIMode.entries[settingsPreferences.uiMode].toAppCompatNightMode())
        }

        registerActivityLifecycleCallbacks(this)
        settingsPreferences.registerSettingsPreferenceChangeListener()
        userRolePreferences.registerUserRolePreferenceChangeListener()

        // The empty observer does nothing with values. It only keeps the LiveData active for the
        // life of the process.
        userRolePreferences.observableAccessControl.observeForever(Observer { })
    }

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Padding goes on the content view and becomes the status bar top if it is non-zero, otherwise
     * the larger of the cutout and mandatory gesture tops. For example, status 0, cutout 80 and
     * gestures 40 give 80.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Only these screens get the top inset. The cast below requires all three to be
        // AppCompatActivity subclasses.
        if (activity !is SecureActivity && activity !is OssLicensesMenuActivity && activity !is OssLicensesActivity) {
            return
        }
        (activity as AppCompatActivity).findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener { view, insets ->
            val mandatorySystemGestureVisible =
                insets.getInsets(WindowInsets.Type.mandatorySystemGestures())
            val displayCutoutVisible = insets.getInsets(WindowInsets.Type.displayCutout())
            val statusBarVisible = insets.getInsets(WindowInsets.Type.statusBars())

            view.setPadding(
                0,
                statusBarVisible.top
                    .takeIf { it != 0 }
                    ?: maxOf(displayCutoutVisible.top, mandatorySystemGestureVisible.top),
                0,
                0,
            )
            // Returning CONSUMED stops the insets from reaching child views, so they are not
            // padded a second time.
            WindowInsets.CONSUMED
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Do nothing
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        pausedActivity = activity
    }

    /**
     * Matching by class name also treats another instance of the same activity class as the
     * resumed one.
     */
    override fun onActivityStopped(activity: Activity) {
        if (activity.localClassName == resumedActivity?.localClassName) {
            activityStoppedWhileResumed = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing
    }

    /**
     * Compares by instance, unlike onActivityStopped, so only the exact destroyed activity is
     * forgotten.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity == resumedActivity) {
            resumedActivity = null
        }
        if (activity == pausedActivity) {
            pausedActivity = null
        }
    }

    /**
     * Stored as elapsedRealtime, which counts time asleep, so the gap measured on resume includes
     * time the device was off.
     */
    override fun onPause(owner: LifecycleOwner) {
        passphrasePreferences.pauseTime = SystemClock.elapsedRealtime()
    }

    /**
     * Applies only when returning from an authentication screen, or when the resumed screen is a
     * SecureActivity other than login or exception, or has a null or empty simple name. A null
     * resumedActivity also counts. Every path ends by clearing the three tracking fields, so each
     * return to the foreground is judged only on activity since the last one.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (pausedActivity !is AuthenticationActivity &&
            ((resumedActivity is SecureActivity && resumedActivity !is LoginActivity && resumedActivity !is ExceptionActivity) ||
                resumedActivity?.javaClass?.simpleName.isNullOrEmpty())
        ) {
            val currentTime = SystemClock.elapsedRealtime()
            // For example, a pauseTime of 1,000,000 and a current time of 1,400,000 give 400,000
            // ms away.
            val wakeTimeInterval = currentTime - passphrasePreferences.pauseTime
            val sessionTimeout = settingsPreferences.keepAliveTime.timeInMillis
            val skipTimeout = settingsPreferences.skipPassphraseTime.timeInMillis
            // A pauseTime of 0 means no background period is pending, because each prompt resets
            // it. With a keepAliveTime of 300,000 ms, 400,000 ms away, a passphrase set and the
            // screen stopped, this branch forces a full login.
            if (wakeTimeInterval > sessionTimeout && passphrasePreferences.pauseTime != 0L &&
                passphrasePreferences.isPassphraseSet && activityStoppedWhileResumed
            ) {
                passphrasePreferences.pauseTime = 0L
                resumedActivity?.let { activity ->
                    Intent(this@AppDelegate, LoginActivity::class.java).apply {
                        // A shortcut launch passes its destination on, so the login screen can
                        // continue there after authentication.
                        if (resumedActivity is ShortcutActivity) {
                            putExtra(
                                "shortcut_destination",
                                (resumedActivity as ShortcutActivity).intent?.getStringExtra(
                                    "shortcut_destination"
                                ),
                            )
                        }
                        putExtra("intent_re_authenticate", true)
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, so no secured
                        // screen stays behind the login screen.
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK,
                        )
                        activity.startActivity(this)
                    }
                }
                pausedActivity = null
                resumedActivity = null
                activityStoppedWhileResumed = false
                return
            }

            // Checked only when the longer timeout did not fire. With a skipPassphraseTime of
            // 60,000 ms and 100,000 ms away, the passphrase is asked again. No task flags are set,
            // so LoginActivity opens on top of the current stack.
            if (wakeTimeInterval > skipTimeout && passphrasePreferences.pauseTime != 0L &&
                activityStoppedWhileResumed
            ) {
                passphrasePreferences.pauseTime = 0L
                resumedActivity?.let { activity ->
                    Intent(activity, LoginActivity::class.java).apply {
                        if (resumedActivity is ShortcutActivity) {
                            putExtra(
                                "shortcut_destination",
                                (resumedActivity as ShortcutActivity).intent?.getStringExtra(
                                    "shortcut_destination",
                                ),
                            )
                        }
                        putExtra("intent_passphrase_revalidate", true)
                        activity.startActivity(this)
                    }
                }
                pausedActivity = null
                resumedActivity = null
                activityStoppedWhileResumed = false
                return
            }

            // When no timeout fired, a shortcut screen still always goes through LoginActivity. If
            // the screen had been stopped, the passphrase is rechecked. Otherwise a full
            // re-authentication clears the task.
            if (resumedActivity is ShortcutActivity) {
                resumedActivity?.let { activity ->
                    passphrasePreferences.pauseTime = 0L
                    Intent(this@AppDelegate, LoginActivity::class.java).apply {
                        if (resumedActivity is ShortcutActivity) {
                            putExtra(
                                "shortcut_destination",
                                (resumedActivity as ShortcutActivity).intent?.getStringExtra(
                                    "shortcut_destination",
                                ),
                            )
                        }
                        if (activityStoppedWhileResumed) {
                            putExtra("intent_passphrase_revalidate", true)
                        } else {

                            putExtra("intent_re_authenticate", true)
                            addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK,
                            )
                        }
                        activity.startActivity(this)
                    }
                }
            }
            pausedActivity = null
            resumedActivity = null
            activityStoppedWhileResumed = false
            return
        }

        // Coming back from the authentication screen onto a shortcut screen also forces a full
        // login that clears the task and keeps the shortcut destination.
        if (pausedActivity is AuthenticationActivity && resumedActivity is ShortcutActivity) {
            resumedActivity?.let { activity ->
                Intent(this@AppDelegate, LoginActivity::class.java).apply {
                    if (resumedActivity is ShortcutActivity) {
                        putExtra(
                            "shortcut_destination",
                            (resumedActivity as ShortcutActivity).intent?.getStringExtra(
                                "shortcut_destination",
                            ),
                        )
                    }
                    putExtra("intent_re_authenticate", true)
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    )
                    activity.startActivity(this)
                }
            }
        }
        pausedActivity = null
        resumedActivity = null
        activityStoppedWhileResumed = false
    }
}
