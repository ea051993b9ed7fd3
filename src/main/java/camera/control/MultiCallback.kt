/*
 * Bundles many small callbacks into one class. The kind value picks the behaviour, and each method
 * casts primary and secondary to the types that behaviour expects. One instance implements a
 * completer resolver, an availability listener, a probe, a transform listener, a task listener and
 * an async transform. Only the method that matches the kind it was built with can run; any other
 * kind fails at its first cast. The behaviours cover capture-session setup and teardown, surface
 * provision, zoom, bridging coroutines and executors to completers, renderer format switching, and
 * review or update task results.
 */
package camera.control

import android.app.Activity
import android.app.Application
import android.os.SystemClock
import android.view.Surface
import app.compat2.AsyncTransform
import app.compat2.FutureChain
import app.compat2.Futures
import app.compat2.ImmediateFuture
import app.compat2.TaskRunnable
import app.holder.CallbackDispatcher
import app.holder.DeferredAction
import app.internal.SessionHandle
import app.internal.SyncSession
import app.key.ZoomController
import app.support.ExecutorSource
import app.support.Logger
import app.tasks4.TaskSuspendLambda
import app.transition.MultiActionFunction
import app.update.AppUpdateAlertData
import app.update.AppUpdateManager
import async.CoroutineJobHolder
import async.CoroutineLauncher
import async.CoroutineScopeFactory
import async.JobKey
import async.LaunchMode
import callbacks.CompleterCallback
import camera.base.AvailabilityListener
import camera.base.AvailabilitySource
import camera.base.CaptureCamera
import camera.base.DeferredSurface
import camera.base.SurfaceClosedException
import camera.core.CameraTarget
import camera.core.ForwardingReader
import camera.core.InitRunnable
import camera.core.RequestSurface
import camera.core.SurfaceRequest
import camera.core.TransformInfo
import camera.core.TransformInfoListener
import com.google.android.gms.tasks.Task
import com.calvodex.pam360.ui.MainActivity
import completion.Completer
import completion.CompleterResolver
import consumers.CompleterConsumer
import executors.CancelFlagRunnable
import executors.DirectExecutor
import executors.GuardedTask
import feedback.ReviewFlowListener
import future.ListenableResult
import keys.KeyHandle
import kotlin.coroutines.CoroutineContext
import java.security.GeneralSecurityException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import listener.TaskCompleteListener
import net.rentarex.MultiWrapper
import preview.CaptureResultCallback
import preview.TexturePreview
import primitives.ParamSource
import primitives.PrimitiveBuilder
import probe.Probe
import processing.SurfaceProcessor
import processing.TimeoutRunnable
import provider.CameraProviderHost
import render.InputFormat
import render.RenderChecks
import review.ReviewDetails
import review.ReviewManager
import threads.ExecutorProvider
import tracking.RangeTracker
import tracking.Span
import updates.UpdateInfo
import updates.UpdateOptions
import zoom.ZoomValue

/**
 * Shared callback object; [kind] selects which behaviour each callback method runs,
 * with [primary] and [secondary] holding the captured values for that behaviour.
 */
class MultiCallback(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
) : CompleterResolver, AvailabilityListener, Probe, TransformInfoListener, TaskCompleteListener, AsyncTransform {

    /**
     * Kind 12 constructor: attachCompleter then launches block in a scope built from context.
     */
    constructor(context: CoroutineContext, block: Function2<*, *, *>) : this(
        kind = 12,
        primary = context,
        secondary = block,
    )

    /**
     * Kind 10 constructor, read by attachCompleter to register a capture callback on camera and
     * record it in the list.
     */
    constructor(camera: CaptureCamera, callbacks: ArrayList<*>, zoomController: ZoomController) : this(
        kind = 10,
        primary = camera,
        secondary = callbacks,
    )

    /**
     * Kind 14 closes the session and its surface and returns the session's closed future; every
     * other kind checks the surfaces gathered for a capture session.
     */
    override fun apply(input: Any?): ListenableResult {
        when (kind) {
            14 -> {
                val session = primary as SessionHandle
                val surface = secondary as RequestSurface
                val input = input as Void?
                session.finish()
                surface.close()
                return session.closedFuture()
            }
            else -> {
                val session = primary as SyncSession
                val surfaces = secondary as ArrayList<Any?>
                val results = input as List<Any?>
                Logger.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + results)
                // Example: results [s1, null, s3] gives index 1, so surfaces[1] is reported as the
                // closed surface, which relies on results and surfaces sharing order and length.
                // An empty list fails outright, and only a list with no null passes through
                // unchanged.
                return if (results.isEmpty()) {
                    val error = IllegalArgumentException("Unable to open capture session without surfaces")
                    ImmediateFuture(error, 1)
                } else if (results.contains(null)) {
                    val index = results.indexOf(null)
                    val surface = surfaces.get(index) as DeferredSurface
                    val closed = SurfaceClosedException("Surface closed", surface)
                    ImmediateFuture(closed, 1)
                } else {
                    Futures.immediate(results)
                }
            }
        }
    }

    /**
     * The renderer input format is YUV only when the request's range is high bit depth and info
     * has a transform; every other combination gives DEFAULT.
     */
    override fun onTransformInfo(info: TransformInfo) {
        val processor = primary as SurfaceProcessor
        val request = secondary as SurfaceRequest
        val format = if (request.range.isHighBitDepth() && info.hasTransform) InputFormat.YUV else InputFormat.DEFAULT
        val renderer = processor.renderer
        // These checks receive the renderer's initialized flag and thread, and they run before its
        // format is read or changed.
        RenderChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
        RenderChecks.checkThread(renderer.thread as Thread)
        // The program is reactivated only when the format actually changes, so repeated calls with
        // the same info leave the renderer untouched.
        if (renderer.inputFormat as InputFormat != format) {
            renderer.inputFormat = format
            renderer.activateProgram(renderer.currentTexture)
        }
    }

    /**
     * Once settled is true it is returned without further work. Otherwise the tracker is
     * refreshed, span.start is aligned to the anchor, and settled becomes true when start plus
     * length no longer fits the bounds. For example, if start + length overruns bounds, later
     * calls skip the refresh.
     */
    override fun evaluate(): Boolean {
        val tracker = primary as RangeTracker
        val span = secondary as Span
        if (!tracker.settled) {
            tracker.refresh()
            span.start = Span.align(tracker.anchor, span.start)
            tracker.settled = !tracker.fits(tracker.bounds, span.start + span.length)
        }
        return tracker.settled
    }

    /**
     * Builds a primitive from the key's material and the params held in secondary; there is no
     * kind check, and builder failures surface as GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    fun createPrimitive(key: KeyHandle): Any? {
        val builder = primary as PrimitiveBuilder
        val params = secondary as ParamSource
        return builder.build(key.material(), params.params())
    }

    /**
     * The event is re-dispatched to the stored listener, carrying the captured reader (kind 2) or
     * wrapper (other kinds) instead of source, which is ignored.
     */
    override fun onAvailable(source: AvailabilitySource) {
        when (kind) {
            2 -> {
                val reader = primary as ForwardingReader
                val listener = secondary as AvailabilityListener
                listener.onAvailable(reader)
            }
            else -> {
                val wrapper = primary as MultiWrapper
                val listener = secondary as AvailabilityListener
                listener.onAvailable(wrapper)
            }
        }
    }

    /**
     * Each branch starts work that later resolves completer and returns a debug label; kind 12
     * instead returns the launched job, and kind 13 returns Unit.
     */
    override fun attachCompleter(completer: Completer): Any {
        when (kind) {
            1 -> {
                val target = primary as CameraTarget
                val application = secondary as Application
                val executor = target.executor
                // elapsedRealtime is monotonic, so the timestamp handed to InitRunnable is
                // unaffected by wall-clock changes.
                val now = SystemClock.elapsedRealtime()
                executor.execute(InitRunnable(target, application, executor, 1, completer, now))
                return "CameraX initInternal"
            }
            3 -> {
                val request = primary as SurfaceRequest
                (secondary as AtomicReference<Any?>).set(completer)
                return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
            }
            7 -> {
                val host = primary as CameraProviderHost
                val target = secondary as CameraTarget
                // Holding host.lock makes reading initFuture and chaining onto it one step, so two
                // callers cannot interleave between the read and the listener registration.
                synchronized(host.lock) {
                    val chain = FutureChain.from(host.initFuture)
                    val action = MultiActionFunction(target, 23)
                    val initChain = Futures.transform(chain, CallbackDispatcher(action, 21), ExecutorSource.get())
                    val callback = CompleterCallback(13, completer, target)
                    val executor = ExecutorSource.get()
                    initChain.addListener(TaskRunnable(0, initChain, callback), executor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            10 -> {
                val camera = primary as CaptureCamera
                val callbacks = secondary as ArrayList<Any?>
                val callback = CaptureResultCallback(completer, camera)
                // The callback is kept in the shared list as well as registered on camera, so its
                // owner still holds it after registration.
                callbacks.add(callback)
                camera.addCaptureCallback(ExecutorSource.get(), callback)
                return "waitForCaptureResult"
            }
            11 -> {
                val preview = primary as TexturePreview
                val surface = secondary as Surface
                Logger.debug("TextureViewImpl", "Surface set on Preview.")
                preview.request.provideSurface(surface, ExecutorSource.get(), CompleterConsumer(completer, 4))
                return "provideSurface[request=" + preview.request + " surface=" + surface + "]"
            }
            12 -> {
                val context = primary as CoroutineContext
                val start = LaunchMode.DEFAULT
                val block = secondary as Function2<*, *, *>
                // The job found under JobKey.KEY may be null and is still passed to the listener
                // added to the completer.
                val job = context.get(JobKey.KEY) as CoroutineJobHolder?
                completer.addListener(TimeoutRunnable(job, 14), DirectExecutor)
                return CoroutineLauncher.launch(CoroutineScopeFactory.create(context), null, start, TaskSuspendLambda(block, completer, null), 1)
            }
            13 -> {
                val executor = primary as Executor
                val action = secondary as Function0<*>
                val cancelled = AtomicBoolean(false)
                // The same flag goes to the listener added to completer and to GuardedTask, tying
                // the queued action to the completer's state.
                completer.addListener(CancelFlagRunnable(cancelled, 1), DirectExecutor)
                executor.execute(GuardedTask(cancelled, completer, action, 1))
                return Unit
            }
            else -> {
                val zoom = primary as ZoomController
                val value = secondary as ZoomValue
                (zoom.executor as ExecutorProvider).execute(DeferredAction(zoom, completer, value, 14))
                return "setZoomRatio"
            }
        }
    }

    /**
     * Both branches act only when task.d() returns true, and then read task.c() as the result:
     * review details for kind 9, update info for any other kind.
     */
    override fun onComplete(task: Task<*>) {
        val first = primary
        val second = secondary
        when (kind) {
            9 -> {
                val reviewManager = first as ReviewManager
                val activity = second as Activity
                if (task.d()) {
                    val details = task.c() as ReviewDetails
                    reviewManager.launchFlow(activity, details).a(ReviewFlowListener(19))
                }
            }
            else -> {
                val activity = first as MainActivity
                val updateData = second as AppUpdateAlertData
                if (task.d()) {
                    val info = task.c() as UpdateInfo?
                    if (info != null) {
                        // The alert is shown only for availability 2 with a non-null intent for
                        // UpdateOptions.of(1); every other path only reads
                        // AppUpdateManager.module.
                        if (info.availability == 2) {
                            if (info.intentFor(UpdateOptions.of(1)) != null) {
                                AppUpdateManager.showUpdateAlert(activity, updateData)
                            } else {
                                AppUpdateManager.module
                            }
                        } else {
                            AppUpdateManager.module
                        }
                    }
                } else {
                    AppUpdateManager.module
                }
            }
        }
    }
}
