/*
 * Routes several unrelated callback interfaces through one object whose behavior depends on the
 * runtime type of target and, for task completion, on kind. Each override casts target to the type
 * it expects, so an instance works only for the callbacks that match what it was built with, and a
 * wrong pairing fails with ClassCastException. onComplete dispatches on kind: 7 checks an update
 * result and starts a flow with options 1 and request code 500, 5 launches a review flow, and
 * every other value starts a flow with options 0 and code 501 after registering an install-state
 * listener. The other overrides forward to a database helper, a login activity, a category
 * refresh, a camera image buffer and a session-config update.
 */
package app.internal

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.ui.personal.PersonalCategoriesFragment
import camera.impl.ImageAvailableListener
import camera.impl.ImageReaderProxy
import com.google.android.gms.tasks.Task
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import concurrent.Completer
import concurrent.CompleterResolver
import typeinfo.ChipGroupHelper
import debug.DebugMode
import fragment.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.CameraLogger
import playupdate.UpdateInfo
import playupdate.UpdateManagerImpl
import playupdate.UpdateOptions
import refresh.RefreshListener
import review.ReviewDetails
import review.ReviewManager
import sqlite.OpenHelper
import sqlite.OpenHelperCallback
import sqlite.OpenHelperFactory
import sqlite.framework.FrameworkOpenHelper
import taskapi.TaskCompleteListener
import app.update.AppUpdateStore
import updates.UpdateAnalyticsEvent

class CallbackAdapter(val target: Any, val kind: Int): CompleterResolver<Void>, ImageAvailableListener, OpenHelperFactory, ResultListener, TaskCompleteListener, RefreshListener {

    /**
     * target must be a Context. The callback is checked before the name, so a configuration
     * lacking both reports the missing callback. A zero-length name is rejected the same way as a
     * null one.
     */
    override fun create(configuration: ChipGroupHelper): OpenHelper {
        val context = target as Context
        val name = configuration.name as String?
        val callback = configuration.callback as OpenHelperCallback?
        if (callback == null) {
            throw IllegalArgumentException("Must set a callback to create the configuration.")
        }
        if (name == null || name.length == 0) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        ChipGroupHelper(context, name, callback, true, true)
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    /**
     * The result key and bundle are ignored, so any fragment result triggers onLoginResult. It
     * runs on the IO dispatcher inside the activity's lifecycle scope, which keeps it off the main
     * thread and cancels it when that lifecycle ends.
     */
    override fun onFragmentResult(s: String, bundle: Bundle) {
        val activity = target as LoginActivity
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.onLoginResult()
        }
    }

    /**
     * target must be a PersonalCategoriesFragment; each refresh gesture asks its categories view
     * model to reload.
     */
    override fun onRefresh() {
        (target as PersonalCategoriesFragment).categoriesViewModel().refresh()
    }

    /**
     * Only the newest image is taken from the reader and queued in the ring buffer of the
     * ZslControlImpl held in target; a null image is skipped.
     */
    override fun onImageAvailable(imageReader: ImageReaderProxy) {
        val zslControl = target as ZslControlImpl
        try {
            val image = imageReader.acquireLatestImage()
            if (image != null) {
                zslControl.imageRingBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            CameraLogger.error(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = " + e.message
            )
        }
    }

    /**
     * Hands the completer to updateSessionConfig on the key's executor, so the future is resolved
     * later by that work. The fixed string is returned at once, before the update has run.
     */
    override fun attachCompleter(completer: Completer<Void>): Any {
        val dbKey = target as DbKey
        dbKey.executor.execute { dbKey.updateSessionConfig(completer) }
        return "updateSessionConfigAsync"
    }

    override fun onComplete(task: Task<*>) {
        when(kind) {
            // The update flow starts with options 1 and request code 500; any Activity works as
            // target.
            7-> {
                val activity = target as Activity
                if (task.isSuccessful) {
                    val info = task.result as UpdateInfo?
                    if (info != null) {
                        val availability = info.availability
                        // Parsed as (availability is neither 2 nor 3) or (no pending intent for
                        // options 1). So the flow starts only when availability is 2 or 3 and a
                        // pending intent exists; for example, availability 1 just logs that no
                        // update is available.
                        if (availability != 2 && availability != 3 || info.pendingIntentFor(UpdateOptions.create(1)) == null) {
                            if (DebugMode.isEnabled()) {
                                Log.d(
                                    "Zennonix Debug",
                                    "ZennonixAppUpdate - There are currently no updates available in the store.",
                                    null
                                )
                            }
                        } else if (!activity.isFinishing && !activity.isDestroyed) {
                            // Reached only while the activity is neither finishing nor destroyed;
                            // otherwise the attempt is skipped and only logged.
                            try {
                                val module = AppUpdateStore.module
                                (module.playUpdateManager() as UpdateManagerImpl).startUpdateFlowForResult(info, 1, activity, 500)
                                // The impression stat is sent only after the flow started without
                                // throwing. It is skipped when alertData is null or its updateType
                                // equals "3".
                                val alertData = module.alertData()
                                if (alertData != null) {
                                    if (alertData.updateType != "3") {
                                        AppUpdateStore.sendStats(alertData.updateId, UpdateAnalyticsEvent.IMPRESSION)
                                    }
                                }
                            } catch (e: IntentSender.SendIntentException) {
                                // startUpdateFlowForResult threw before sendStats ran, so no
                                // impression is recorded for a launch that failed.
                                e.printStackTrace()
                                val message = "ZennonixAppUpdate: \n " + e.stackTraceToString()
                                if (DebugMode.isEnabled()) {
                                    Log.e("Zennonix Debug", message, null)
                                }
                            }
                        } else {
                            if (DebugMode.isEnabled()) {
                                Log.d(
                                    "Zennonix Debug",
                                    "ZennonixAppUpdate - The activity has been finished or destroyed.",
                                    null
                                )
                            }
                        }
                    }
                } else {
                    // A failed task is only logged, and only in debug mode; nothing retries it.
                    if (DebugMode.isEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null)
                    }
                }
            }
            // On success with non-null details, the review flow is launched on target. The empty
            // listener ignores the outcome, and a failed task is dropped silently.
            5-> {
                val activity = target as Activity
                if (task.isSuccessful) {
                    val reviewDetails = task.result as ReviewDetails?
                    if (reviewDetails != null) {
                        (ZennonixInAppRatings.y.value as ReviewManager)
                            .launchReviewFlow(activity, reviewDetails)
                            .addOnCompleteListener { }
                    }
                }
            }
            else-> {
                // target must be a MainActivity. The flow uses options 0 and request code 501.
                val activity = target as MainActivity
                if (task.isSuccessful) {
                    val info = task.result as UpdateInfo?
                    if (info != null) {
                        // Checked first, so an info with availability 2 and a pending intent
                        // starts the flow even if its installStatus is 11. Only when this test
                        // fails does status 11 lead to completeUpdate.
                        if (info.availability == 2 && info.pendingIntentFor(UpdateOptions.create(0)) != null) {
                            if (!activity.isFinishing && !activity.isDestroyed) {
                                try {
                                    val module = AppUpdateStore.module
                                    val updateManager = module.playUpdateManager()
                                    val listener = AppUpdateStore.installStateListener
                                    val updateManagerImpl = updateManager as UpdateManagerImpl
                                    // The shared install-state listener is registered under the
                                    // manager's own lock before the flow starts, so state changes
                                    // reported during the flow reach it.
                                    synchronized(updateManagerImpl) {
                                        updateManagerImpl.listenerRegistry.register(listener)
                                    }
                                    (module.playUpdateManager() as UpdateManagerImpl).startUpdateFlowForResult(info, 0, activity, 501)
                                    val alertData = module.alertData()
                                    if (alertData != null) {
                                        // Unlike kind 7, the impression is sent whatever the
                                        // updateType is.
                                        AppUpdateStore.sendStats(alertData.updateId, UpdateAnalyticsEvent.IMPRESSION)
                                    }
                                } catch (e: IntentSender.SendIntentException) {
                                    e.printStackTrace()
                                    val message = "ZennonixAppUpdate: \n " + e.stackTraceToString()
                                    if (DebugMode.isEnabled()) {
                                        Log.e("Zennonix Debug", message, null)
                                    }
                                }
                            } else {
                                if (DebugMode.isEnabled()) {
                                    Log.d(
                                        "Zennonix Debug",
                                        "ZennonixAppUpdate - The activity has been finished or destroyed.",
                                        null
                                    )
                                }
                            }
                        } else if (info.installStatus == 11) {
                            (AppUpdateStore.module.playUpdateManager() as UpdateManagerImpl).completeUpdate()
                            if (DebugMode.isEnabled()) {
                                Log.d(
                                    "Zennonix Debug",
                                    "ZennonixAppUpdate - The installation status is set to \"downloaded\".",
                                    null
                                )
                            }
                        } else {
                            if (DebugMode.isEnabled()) {
                                Log.d(
                                    "Zennonix Debug",
                                    "ZennonixAppUpdate - There are currently no updates available in the store.",
                                    null
                                )
                            }
                        }
                    }
                } else {
                    if (DebugMode.isEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixAppUpdate - The update information task has failed.", null)
                    }
                }
            }
        }
    }

}
