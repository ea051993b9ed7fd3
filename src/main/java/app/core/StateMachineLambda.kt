/*
 * Gathers suspending helpers that each drive a component passed in: seeking an animatable state
 * toward a target, batching engagement events, decoding an image, fetching update or remote-config
 * JSON, retrieving an account password online or offline, saving personal details, and running a
 * recomposition loop. Several helpers hold a coroutine mutex around their work and release it in a
 * finally block, so a throwing call still frees the lock. Results mostly reach callers by
 * assigning LiveData values or mutating the passed state, not through return values. recomposeLoop
 * also changes process-wide state: the snapshot apply-observer list and the shared set of running
 * runner infos.
 */
package app.core

import analytics.ZennonixSessionBase
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.accounts.detail.PersonalDetailViewModel
import app.accounts.query.OfflineDetailQueryFunction
import app.zennonix.EngagementEvent
import app.zennonix.EngagementTracker
import app.paging2.encodeUrlComponent
import app.data.DbUtil
import app.holder.AppContextHolder
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.security.TimeoutTimer
import app.updates.AccountSyncRequest
import app.updates.UpdatesModule
import app.util.AppUtils
import analytics.AnalyticsModule
import camera.core.ImageDecoderTask
import chain.ChainEnd
import com.calvodex.pam360.core.model.AccountPasswordBody
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.response.AccountPassword
import com.calvodex.pam360.core.worker.Auditer
import composition.FrameClockAdapter
import composition.FrameClocks
import composition.RecompositionRunner
import composition.RunnerBlock
import composition.RunnerInfo
import composition.RunnerState
import ecom.core.ImageLoadContext
import ecom.pipeline.ImageOptions
import ecom.pipeline.ImagePipeline
import ecom.resource.ResourceLoader
import app.size.Size2
import handles.ObserverHandle
import jsontree.DetailsObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import orderedset.Links
import orderedset.OrderedPersistentSet
import org.json.JSONObject
import snapshots.SnapshotGlobals
import ui.accountdetails.AccountDetailsViewModel
import ui.accountdetails.PasswordResult
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.math.roundToLong

/**
 * Moves state to target in stages. If target differs from the current value, it restarts at
 * fraction 0. It waits for a frame and composition when the suspended value differs. While the
 * fraction is below 1, it builds or reuses a seek animation that starts at the present fraction.
 * It then runs the animation and resets the fraction to 0.
 */
private suspend fun animateToValue(state: AnimatableState, target: Any?, value: AnimationValue) {
    val targetVector = AnimatableState.targetVector
    var velocity = AnimatableState.defaultVelocity
    val initialValue = state.current.value
    // A new target cancels any running animation, snaps the fraction to 0 and zeroes the value's
    // duration. It passes the old value to update before current becomes target.
    if (target != initialValue) {
        state.cancelAnimation()
        state.setFraction(0f)
        value.reset(target)
        value.setDuration(0L)
        state.update(initialValue)
        state.current.value = target
    }
    // suspendedValue is read under the state mutex; the finally unlocks even if the read throws.
    state.mutex.lock()
    val suspendedValue = try {
        state.suspendedValue
    } finally {
        state.mutex.unlock(null)
    }
    if (target != suspendedValue) {
        // Wait for a frame before continuing
        if (state.lastFrameNanos == Long.MIN_VALUE) {
            FrameClocks.of(coroutineContext).awaitFrame(state.frameCallback)
        } else {
            state.awaitFrame()
        }
        state.waitForComposition()
    }
    // Returns early when the state's target already equals the requested target.
    if (state.target.value == target) {
        return
    }
    // A seek animation is rebuilt only while the fraction is short of 1, and only when none exists
    // or the existing one still holds a spec.
    if (state.fraction.floatValue < 1.0f) {
        var animation = state.currentAnimation
        if (animation == null || animation.animation != null) {
            val spec = animation?.animation
            // With a spec, velocity is taken from it at the current progress. Without a spec but
            // with progress started, velocity is one fraction per duration in seconds.
            if (animation != null && spec != null) {
                velocity = spec.getVelocity(
                    animation.progressNanos,
                    animation.startVector,
                    targetVector,
                    animation.initialVelocity ?: velocity
                ) as Vector1D
            } else if (animation != null && animation.progressNanos != 0L) {
                val durationNanos = animation.durationNanos
                // A Long.MIN_VALUE duration falls back to totalDurationNanos; for example,
                // 500,000,000 ns gives 0.5 s and a velocity of 2.0. A zero or negative seconds
                // value keeps the default velocity.
                val seconds = (if (durationNanos == Long.MIN_VALUE) state.totalDurationNanos else durationNanos) / 1E9f
                if (!(seconds <= 0.0f)) {
                    velocity = Vector1D(1.0f / seconds)
                }
            }
            if (animation == null) {
                animation = SeekAnimationData()
            }
            val startVector = animation.startVector
            animation.animation = null
            animation.isComplete = false
            animation.startFraction = state.fraction.floatValue
            startVector.setComponent(state.fraction.floatValue, 0)
            val totalDuration = state.totalDurationNanos
            animation.durationNanos = totalDuration
            animation.progressNanos = 0L
            animation.initialVelocity = velocity
            // The remaining time scales the total by the unplayed share: fraction 0.25 with
            // 400,000,000 ns total leaves 300,000,000 ns.
            animation.remainingNanos = ((1.0 - state.fraction.floatValue) * totalDuration).roundToLong()
            state.currentAnimation = animation
        }
    }
    // The helper runs the animation, records target, then waits for completion before clearing the
    // fraction to 0 for the next call.
    state.runAnimation()
    state.update(target)
    state.waitForCompletion()
    state.setFraction(0f)
}
/**
 * Adds an event to the tracker's pending batch under its mutex. The batch is flushed only once the
 * pending count reaches maxEngagementCount.
 */
private suspend fun releaseEngagements(tracker: EngagementTracker, engagement: EngagementEvent) {
    tracker.mutex.lock()
    try {
        tracker.pendingEngagements.add(engagement)
        // The counter grows by the event's size, not by one. For example, with a max of 10, sizes
        // 4 then 7 reach 11 and trigger the flush.
        val pendingCount = tracker.pendingCounter.addAndGet(engagement.size())
        if (pendingCount < tracker.maxEngagementCount) {
            return
        }
        // When tracking is blocked the batch and counter are cleared without sending.
        if (ZennonixSessionBase.isVersionArchived() || !AppContextHolder.prefs().getBoolean("engagement_tracking_status", true)) {
            if (ZennonixSessionBase.isAnalyticsEnabled()) {
                Log.d("Zennonix Debug", "Engagement not added due to archived version or disabled status.", null)
            }
            tracker.pendingEngagements.clear()
            tracker.pendingCounter.set(0)
            return
        }
        // A null payload skips sending, but the batch is still cleared below, so those events are
        // dropped.
        val payload = tracker.buildEngagementPayload()
        if (payload != null) {
            tracker.sendPayload(payload)
        }
        // Reset the pending batch once it has been handled
        tracker.pendingEngagements.clear()
        tracker.pendingCounter.set(0)
    } finally {
        tracker.mutex.unlock(null)
    }
}
/**
 * Builds a decoder task over the pipeline's list starting at index 0, passing whether a bitmap was
 * supplied, and returns what decode produces.
 */
private suspend fun loadImage(context: ImageLoadContext, loader: ImagePipeline, size: Size2, options: ImageOptions, value: Bitmap?): Any? {
    return ImageDecoderTask(context, loader.list, 0, context, size, options, value != null).decode(context)
}
/**
 * Loads the stored model, runs a sync session for the given type and picks the matching JSON
 * section. All of this happens while resultMutex is held, so concurrent calls run one at a time.
 */
private suspend fun fetchAppUpdateOrRemoteConfig(module: UpdatesModule, type: AnalyticsModule): JSONObject? {
    module.resultMutex.lock()
    try {
        // No stored model, a failed response, or a response lacking the section for type each
        // yield null.
        val model = module.database.loadModel() ?: return null
        val response = module.runner.runSession(model.code, -1, AccountSyncRequest(module, type, null))
        if (!response.success) return null
        val data = response.data
        // Only IN_APP_UPDATE and REMOTE_CONFIG map to a section; any other type yields null even
        // on success.
        return if (type == AnalyticsModule.IN_APP_UPDATE && data.has("appupdate")) {
            data.getJSONObject("appupdate")
        } else if (type == AnalyticsModule.REMOTE_CONFIG && data.has("remoteconfig")) {
            data.getJSONObject("remoteconfig")
        } else {
            null
        }
    } finally {
        module.resultMutex.unlock(null)
    }
}
private suspend fun CoroutineScope.runImageLoadTimeout(
    resourceLoader: ResourceLoader,
    outerScope: CoroutineScope,
    block: suspend (TimeoutTimer) -> Any?,
    reference: AtomicReference<Any?>
): Any? {
    // The TimeoutTimer receives this scope, the loader, the outer scope, the block itself and the
    // reference. The block is invoked with it and its result is returned.
    return block(TimeoutTimer(this, resourceLoader, outerScope, block, reference))
}
private suspend fun emitStatusEvents(data: Any?, items: List<Any?>): Any? {
    val iterator = items.iterator()
    // Data comes back unchanged only when items is empty.
    if (!iterator.hasNext()) {
        return data
    }
    // No entry can be handled: a non-null entry fails the cast, a null one fails the call
    if (iterator.next() != null) {
        throw ClassCastException()
    }
    throw NullPointerException()
}
/**
 * Fetches the password for viewModel.passwordId and publishes it through passwordResult. Online,
 * it calls the account API; offline, it reads the local resource table and enqueues an audit job.
 */
private suspend fun fetchAccountPassword(
    viewModel: AccountDetailsViewModel,
    reason: String?,
    ticketId: String?,
    resourceName: String?,
    accountName: String?
) {
    val networkState = viewModel.networkState
    val loginPreferences = viewModel.loginPreferences
    val passwordResult = viewModel.passwordResult
    lateinit var retrievedPassword: String
    when (viewModel.settingsHolder.instance.offlineMode) {
        false -> {
            // The request body serializes the reason, the password id and the ticket id.
            val body = viewModel.serializer.toJson(AccountPasswordBody(reason, viewModel.passwordId, ticketId))
            when (val result = viewModel.accountApi.fetchAccountPassword(body)) {
                is Success<*> -> {
                    retrievedPassword = (result.data as AccountPassword).password
                    passwordResult.value = PasswordResult(200, retrievedPassword)
                    // A nonzero timeout keeps the password visible for that many seconds before
                    // resetting passwordResult; for example, 30 waits 30,000 ms. Zero leaves it
                    // shown.
                    if (loginPreferences.passwordDisplayTimeout != 0) {
                        delay(loginPreferences.passwordDisplayTimeout * 1000L)
                        AppUtils.resetValue(passwordResult)
                    }
                }
                is Failure -> {
                    val code = result.code
                    // Code 600 is published as its own result without touching networkState. Other
                    // failure codes publish 404 and a FAILED state carrying the message and code.
                    if (code == 600) {
                        passwordResult.value = PasswordResult(600, null)
                    } else {
                        passwordResult.value = PasswordResult(404, null)
                        val state = NetworkState.FAILED
                        // The message and code are written onto NetworkState.FAILED itself before
                        // it is posted.
                        state.message = result.message
                        state.code = code
                        (networkState as MutableLiveData<NetworkState>).value = state
                    }
                }
                is NetworkError -> {
                    passwordResult.value = PasswordResult(404, null)
                    // A network error publishes 404 and writes the error's message and code onto
                    // NetworkState.NETWORK_ERROR before posting it.
                    val state = NetworkState.NETWORK_ERROR
                    state.message = result.message
                    state.code = result.code
                    (networkState as MutableLiveData<NetworkState>).value = state
                }
                else -> {}
            }
        }
        true -> {
            val dao = viewModel.appDatabase.getResourceDao()
            val detail: OfflinePasswordDetail =
                DbUtil.performSuspending(dao.db, true, false, OfflineDetailQueryFunction(viewModel.passwordId, dao))
            // The audit job is enqueued before the password is unwrapped, so it is queued even if
            // the stored value is null and the !! throws.
            auditPasswordRetrieved(viewModel.context, reason, resourceName, accountName)
            retrievedPassword = detail.password.value!!
            // Unlike the online path, the offline result is never reset after a timeout.
            passwordResult.value = PasswordResult(200, retrievedPassword)
        }
    }
}
/**
 * Queues a one-time Auditer work request tagged tag_auditer for the PASSWORD_RETRIEVED event. Null
 * strings become empty, and the operated time is the current epoch milliseconds as text.
 */
private suspend fun auditPasswordRetrieved(context: Context, reason: String?, resource: String?, account: String?) {
    val builder = OneTimeWorkRequest.Builder(Auditer::class.java).addTag("tag_auditer")
    val params = Data.Builder()
        .putString("audit_name", "PASSWORD_RETRIEVED")
        .putString("audit_reason", reason ?: "")
        .putString("audit_resource_name", resource ?: "")
        .putString("audit_account_name", account ?: "")
        .putString("audit_operated_time", System.currentTimeMillis().toString())
        .build()
    val request = builder.setInputData(params).build()
    WorkManager.getInstance(context).enqueue(request)
}
/**
 * Sends the name, description and extra with the encoded passphrase. On success, it stores the
 * details in the background and publishes their string form.
 */
private suspend fun savePersonalDetails(
    viewModel: PersonalDetailViewModel,
    name: String?,
    description: String?,
    extra: String?,
    accountDetails: DetailsObject
) {
    val service = viewModel.personalService
    val encodedPassphrase = encodeUrlComponent(viewModel.personalPreferences.personalPassphrase, viewModel.productVersionCompat.isEncodingSupported())
    val result = service.updatePersonalAccount(encodedPassphrase, name, description, extra)
    if (result is Success<*>) {
        val accountDetailsRaw = accountDetails.toString()
        // Storage runs on the IO dispatcher in viewModelScope, so it may finish after
        // accountDetailsRaw is set and after this function returns.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.storeAccountDetails(accountDetailsRaw)
        }
        viewModel.accountDetailsRaw.value = accountDetails.toString()
    }
    // saveResult receives every result, whether the update succeeded or not.
    viewModel.saveResult.value = result
}
/**
 * Claims recomposer for the calling job, registers an apply observer and adds the runner's info to
 * the shared running set. It then invalidates the current compositions and runs block, undoing the
 * registration in finally.
 */
private suspend fun CoroutineScope.recomposeLoop(recomposer: RecompositionRunner, block: RunnerBlock, frameClock: FrameClockAdapter) {
    val callingJob = this.coroutineContext.job
    // Under stateLock, starting is refused if the runner was closed, is at or below ShuttingDown,
    // or already has a runner job.
    synchronized(recomposer.stateLock) {
        recomposer.closeCause?.let { throw it }
        if (recomposer.state.value <= RunnerState.ShuttingDown) {
            throw IllegalStateException("Recomposer shut down")
        }
        if (recomposer.runnerJob != null) {
            throw IllegalStateException("Recomposer already running")
        }
        recomposer.runnerJob = callingJob
        recomposer.refreshState()
    }
    val applyObserver = ApplyObserver(recomposer)
    SnapshotGlobals.advance(SnapshotGlobals.emptyAction)
    synchronized(SnapshotGlobals.lock) {
        SnapshotGlobals.applyObservers = SnapshotGlobals.applyObservers + applyObserver
    }
    val handle = ObserverHandle(applyObserver)
    // Add this runner's info to the shared ordered set of running runners
    val runningInfos = RecompositionRunner.runningInfos
    val info = recomposer.info
    // Lock-free append: the set is rebuilt with info as its last element, the old last element is
    // linked forward to it, and the result is swapped in with compareAndSet. The loop retries if
    // another thread changed the set meanwhile. If info is already present, the set is left
    // unchanged and the loop exits without a swap.
    do {
        val current = runningInfos.value
        var updated = current as OrderedPersistentSet
        val links = updated.links
        if (!links.containsKey(info)) {
            if (updated.isEmpty()) {
                // An empty set gets info as both first and last element, with ChainEnd on both
                // sides.
                updated = OrderedPersistentSet(info, info, links.put(info, Links(ChainEnd, ChainEnd)))
            } else {
                val lastElement = updated.lastElement
                val lastLinks = links[lastElement]!!
                updated = OrderedPersistentSet(
                    updated.firstElement,
                    info,
                    links.put(lastElement, Links(lastLinks.previous, info)).put(info, Links(lastElement, ChainEnd))
                )
            }
        }
        if (current === updated) {
            break
        }
    } while (!runningInfos.compareAndSet(current, updated))
    try {
        // The compositions are fetched under stateLock; invalidateAll is then called on each
        // outside the lock.
        val compositions = synchronized(recomposer.stateLock) {
            recomposer.currentCompositions()
        }
        var i = 0
        val len = compositions.size
        while (i < len) {
            compositions[i].invalidateAll()
            i++
        }
        // coroutineScope makes the loop wait for block and every child it launches before cleanup
        // runs.
        coroutineScope {
            block.invoke(this, frameClock)
        }
    } finally {
        // Cleanup runs even if block throws or is cancelled. runnerJob is cleared only if it still
        // belongs to this job, so a different owner is left in place.
        handle.dispose()
        synchronized(recomposer.stateLock) {
            if (recomposer.runnerJob === callingJob) {
                recomposer.runnerJob = null
            }
            recomposer.refreshState()
        }
        RunnerInfo.unregister(recomposer.info)
    }
}
