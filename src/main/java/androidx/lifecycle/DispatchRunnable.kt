/*
 * Bundles many small deferred tasks into one Runnable type. The integer [first] picks a branch in
 * run(), and [second] and [third] are cast to whatever that branch needs. A wrong pairing
 * therefore fails with ClassCastException only when run() executes, on whichever thread runs it.
 * The branches cover several kinds of work: serial executor hand-off, image and surface callbacks
 * for camera processing, fragment effects and strict-mode handling, work cancellation, LiveData
 * delivery and refreshing several fragment screens. Any code not matched, including negatives and
 * anything above 28, falls to the chip view branch.
 */
package androidx.lifecycle

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.ComponentActivity
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.LongSparseArray
import android.view.Surface
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import appcompat.SerialExecutor
import app.databinding.settings.SettingsBaseBinding
import callback.EventConsumer
import androidx.camera.core.impl.ImageReaderProxy
import camera.core.CompletionListener
import androidx.camera.core.MetadataImageReader
import camera.ReleasableImage
import camera.SurfaceOutputEvent
import androidx.camera.core.SurfaceRequest
import capture.ContentCaptureHelper
import certificates.ui.CertsFragment
import certificates.ui.CertsViewModel
import com.google.android.material.datepicker.c0_2
import com.google.android.material.datepicker.g0_2
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView
import work.constraints.ConstraintTracker
import app.csr.CsrFragment
import app.csr.CsrViewModel
import dual.DualSurfaceProcessor
import dual.DualSurfaceReleaseListener
import effects.OutputCloseListener
import fragment.DefaultEffectsController
import fragment.EffectInfo
import fragment.EffectsController
import fragment.EffectsOperation
import fragment.TransitionEffect
import futures.ChainedFuture
import glutil.GlUtils
import java.util.ArrayDeque
import androidx.lifecycle.internal.DispatchQueue
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import listeners.BaseCallback
import logging.Logger
import observable.LiveDataSource
import pipeline.DeferrableSurface
import androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
import pipeline.LiveDataObserverAdapter
import pipeline.ObservableResult
import processing.DefaultSurfaceProcessor
import processing.SurfaceOutputImpl
import processing.SurfaceReleaseListener
import camera.viewmodel.CameraViewModel
import app.executor.CancellableExecutor
import app.ui3.SettingsFragment
import app.sshkeys.SshKeysFragment
import app.sshkeys.SshKeysViewModel
import androidx.fragment.app.strictmode.Violation
import transform.TransformationListener
import translation.TranslationResponses
import androidx.work.impl.WorkManagerImpl
import workutils.CancelWork
import workutils.SerialTaskExecutor

/** Runnable whose task is selected by [first]. */
class DispatchRunnable(
    @JvmField val first: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {

    /**
     * Builds the serial-task variant: code 17 with the executor as second and the task as third,
     * the same places branch 17 casts them back from.
     */
    constructor(runnable: Runnable, executor: SerialTaskExecutor) : this(17, executor, runnable)

    override fun run() {
        // No branch checks types before casting, so whoever builds an instance must match the code
        // with the argument types that branch expects.
        when (this.first) {
            0 -> {
                val dispatchQueue = this.second as DispatchQueue
                val runnable = this.third as Runnable
                // A false result from offer is turned into an exception rather than silently
                // dropping the task.
                if (!(dispatchQueue.queue as ArrayDeque<Runnable>).offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                // Draining only after the offer lets the queue run the just-added task in order
                // behind any tasks already waiting.
                dispatchQueue.drainQueue()
                return
            }
            1 -> {
                val listeners = this.second as List<*>
                val tracker = this.third as ConstraintTracker<*>
                // currentState is read again for every listener, so each listener sees whatever
                // state the tracker holds at the moment it is called.
                for (listener in listeners) {
                    (listener as BaseCallback).onConstraintChanged(tracker.currentState)
                }
                return
            }
            2 -> {
                // Builds a three-line error for the text field: the invalid-format message, the
                // "use" message filled with the expected format, and the example message filled
                // with a formatted date.
                val exampleArgs = arrayOfNulls<Any>(1)
                val watcher = this.second as c0_2
                val useArgs = arrayOfNulls<Any>(1)
                val formatString = this.third as String
                val textInputLayout = watcher.c
                val dateFormat = watcher.w
                val context = textInputLayout.context
                val string = context.getString(R.string.mtrl_picker_invalid_format)
                val string2 = context.getString(R.string.mtrl_picker_invalid_format_use)
                // Ordinary spaces become non-breaking spaces (U+00A0) so the pattern is not broken
                // across lines when the error wraps; for example "MM dd yyyy" stays on one line.
                useArgs[0] = formatString.replace(' ', '\u00a0')
                val format = String.format(string2, *useArgs)
                val string3 = context.getString(R.string.mtrl_picker_invalid_format_example)
                // The example date is the time from g0_2.d(), formatted with watcher.w and given
                // non-breaking spaces the same way as the pattern.
                val timeInMillis = g0_2.d().timeInMillis
                exampleArgs[0] = dateFormat.format(Date(timeInMillis)).replace(' ', '\u00a0')
                // String.format fills the single placeholder in each resource string with its one
                // argument, and the three parts are joined by newlines.
                textInputLayout.setError(string + "\n" + format + "\n" + String.format(string3, *exampleArgs))
                watcher.X1.getError()
                watcher.Z.a()
                return
            }
            3 -> {
                val activity: ComponentActivity = this.second as AppCompatActivity
                val dispatcher = this.third as OnBackPressedDispatcher
                // Adds an x_2 observer built with code 1 around the dispatcher and the activity to
                // the activity's lifecycle registry.
                activity.lifecycleRegistry.addObserver(x_2(1, dispatcher, activity))
                return
            }
            4 -> {
                val imageReader = this.second as ImageReaderProxy
                val listener = this.third as OnImageAvailableListener
                // Passes the proxy reader straight to its listener; branch 6 does the same,
                // differing only in the type second is cast to.
                listener.onImageAvailable(imageReader)
                return
            }
            5 -> {
                // The first image is always released; the second may be null and is released only
                // when present.
                val image = this.second as ReleasableImage
                val otherImage = this.third as ReleasableImage?
                image.release()
                if (otherImage != null) {
                    otherImage.release()
                }
                return
            }
            6 -> {
                val imageReader = this.second as MetadataImageReader
                val listener = this.third as OnImageAvailableListener
                listener.onImageAvailable(imageReader)
                return
            }
            7 -> {
                (this.second as CompletionListener).onCompleted(this.third as SurfaceRequest)
                return
            }
            8 -> {
                val controller: EffectsController = this.second as DefaultEffectsController
                val operation = this.third as EffectsOperation
                // The operation goes to the controller, with second cast through
                // DefaultEffectsController, so only that implementation is accepted.
                controller.applyContainerChanges(operation)
                return
            }
            9 -> {
                val effect = this.second as TransitionEffect
                val container = this.third as ViewGroup
                // For every transition info, the operation's final state is applied to its
                // fragment's view inside the container; fragments whose view is null are skipped.
                for (info in effect.transitionInfos as ArrayList<*>) {
                    val operation = (info as EffectInfo).operation as EffectsOperation
                    val view = operation.fragment.getView()
                    if (view != null) {
                        operation.finalState.applyState(view, container)
                    }
                }
                return
            }
            10 -> {
                val fragmentName = this.second as String
                val violation = this.third as Violation
                // Logs the fragment name and the violation under the FragmentStrictMode tag, then
                // rethrows the violation, so the thread running this task ends with that
                // exception.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + fragmentName, violation)
                throw violation
            }
            11 -> {
                val workManager = this.second as WorkManagerImpl
                // The UUID is handed to the cancel helper in its string form.
                val id = (this.third as UUID).toString()
                CancelWork.cancel(workManager, id)
                return
            }
            12 -> {
                val surface = this.second as DeferrableSurface
                val stackTrace = this.third as String
                try {
                    // Blocks until the surface's termination future completes, then logs the
                    // decremented total count with the current used count; with totalCount 3 and
                    // usedCount 1 it logs 2 and 1.
                    surface.terminationFuture.get()
                    surface.logCounts(
                        "Surface terminated",
                        DeferrableSurface.totalCount.decrementAndGet(),
                        DeferrableSurface.usedCount.get()
                    )
                    return
                } catch (e: Exception) {
                    // Any exception from the future, interruption included, is logged with the
                    // captured stack trace and rethrown as IllegalArgumentException, with the
                    // original exception as its cause.
                    Logger.error("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace)
                    // closed and useCount are read under the surface lock, so the two values in
                    // the message are taken together.
                    synchronized(surface.lock) {
                        val closed = surface.closed
                        val useCount = surface.useCount
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                closed,
                                useCount
                            ),
                            e
                        )
                    }
                }
            }
            13 -> {
                val source = this.second as LiveDataSource
                val adapter = this.third as LiveDataObserverAdapter
                (source.liveData as r0_2<*>).j(adapter)
                return
            }
            14 -> {
                val adapter = this.second as LiveDataObserverAdapter
                val result = this.third as ObservableResult
                // The observer gets the value only while the adapter's active flag is set, so a
                // result that arrives after deactivation is dropped.
                if (adapter.active.get()) {
                    adapter.observer.onNewData(result.value)
                }
                return
            }
            15 -> {
                val fragment = this.second as CertsFragment
                val viewModel = this.third as CertsViewModel
                // Shows the empty state with the no-data image, then scrolls the list to its first
                // row when the view model asks for it; branches 23 and 28 repeat this for other
                // fragment types.
                fragment.showEmptyState(R.drawable.no_data_image, null, false)
                if (viewModel.scrollToTop) {
                    fragment.binding.recyclerView.scrollToPosition(0)
                }
                return
            }
            16 -> {
                val executor = this.second as SerialExecutor
                val runnable = this.third as Runnable
                try {
                    runnable.run()
                } finally {
                    // scheduleNext sits in finally so the executor moves on to its next task even
                    // when this one throws; without it the serial chain would stop.
                    executor.scheduleNext()
                }
                return
            }
            17 -> {
                val runnable = this.third as Runnable
                val executor = this.second as SerialTaskExecutor
                // Same hand-off as branch 16, for the SerialTaskExecutor type that the secondary
                // constructor supplies.
                try {
                    runnable.run()
                } finally {
                    executor.scheduleNext()
                }
                return
            }
            18 -> {
                val binding = this.second as SettingsBaseBinding
                val fragment = this.third as SettingsFragment
                // Each switch is set from a fresh read of the fragment's settings preferences, so
                // the three toggles match the stored screenshot, statistics and crash report
                // settings.
                binding.screenshotItem.toggleSwitch.setChecked(fragment.getSettingsPreferences().isScreenshotsAllowed)
                binding.statisticsItem.toggleSwitch.setChecked(fragment.getSettingsPreferences().isShareStatistics)
                binding.crashReportItem.toggleSwitch.setChecked(fragment.getSettingsPreferences().isSendCrashReport)
                return
            }
            19 -> {
                val executor = this.second as CancellableExecutor
                val command = this.third as Runnable
                // The command runs only if the cancelled flag is still false when this task
                // starts; a cancel that comes while the command runs does not stop it.
                if (!executor.cancelled.get()) {
                    command.run()
                }
                return
            }
            20 -> {
                val processor = this.second as DefaultSurfaceProcessor
                val output = this.third as SurfaceOutputImpl
                // Gets the output's surface on the GL executor with a code 1 close listener,
                // registers it with the renderer, and records it in outputSurfaces keyed by the
                // output; branch 25 does the same for the dual processor with code 2.
                val surface = output.getSurface(processor.glExecutor, OutputCloseListener(1, processor, output))
                processor.glRenderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
                return
            }
            21 -> {
                val processor = this.second as DefaultSurfaceProcessor
                val request = this.third as SurfaceRequest
                // Counts the new input first, then checks that the renderer is initialized and
                // that this runs on its GL thread before its external texture is used.
                processor.inputSurfaceCount++
                val renderer = processor.glRenderer
                GlUtils.checkInitialized(renderer.initialized as AtomicBoolean, true)
                GlUtils.checkGlThread(renderer.glThread as Thread)
                val textureId = renderer.externalTextureId
                val texture = SurfaceTexture(textureId)
                val size = request.resolution
                // The buffer size is set to the requested resolution, for example 1920x1080,
                // before the texture is wrapped in a Surface, so frames written to it have that
                // size.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                val glExecutor = processor.glExecutor
                // Transformation updates and surface release both run on the GL executor, and
                // frame-available callbacks reach the processor on its GL handler.
                request.setTransformationInfoListener(glExecutor, TransformationListener(6, processor, request))
                request.provideSurface(surface, glExecutor, SurfaceReleaseListener(processor, request, texture, surface))
                texture.setOnFrameAvailableListener(processor, processor.glHandler)
                return
            }
            22 -> {
                val output = this.second as SurfaceOutputImpl
                ((this.third as AtomicReference<*>).get() as EventConsumer).accept(SurfaceOutputEvent(output))
                return
            }
            23 -> {
                val fragment = this.second as CsrFragment
                val viewModel = this.third as CsrViewModel
                fragment.showEmptyState(R.drawable.no_data_image, null, false)
                if (viewModel.scrollToTop) {
                    fragment.binding.recyclerView.scrollToPosition(0)
                }
                return
            }
            24 -> {
                val processor = this.second as DualSurfaceProcessor
                val request = this.third as SurfaceRequest
                processor.inputSurfaceCount++
                val renderer = processor.glRenderer
                val primary = request.isPrimary
                val size = request.resolution
                GlUtils.checkInitialized(renderer.initialized as AtomicBoolean, true)
                GlUtils.checkGlThread(renderer.glThread as Thread)
                // request.isPrimary picks which of the renderer's two texture ids backs the new
                // SurfaceTexture.
                val textureId = if (primary) renderer.primaryTextureId else renderer.secondaryTextureId
                val texture = SurfaceTexture(textureId)
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                // The release listener is given this texture and surface along with the processor.
                request.provideSurface(surface, processor.glExecutor, DualSurfaceReleaseListener(processor, texture, surface))
                // Only the secondary texture drives frame rendering.
                if (primary) {
                    processor.primaryTexture = texture
                } else {
                    processor.secondaryTexture = texture
                    texture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
                return
            }
            25 -> {
                val processor = this.second as DualSurfaceProcessor
                val output = this.third as SurfaceOutputImpl
                val surface = output.getSurface(processor.glExecutor, OutputCloseListener(2, processor, output))
                processor.glRenderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
                return
            }
            26 -> {
                // Forwards the helper and the long-keyed array unchanged to
                // TranslationResponses.dispatch.
                TranslationResponses.dispatch(this.second as ContentCaptureHelper, this.third as LongSparseArray<*>)
                return
            }
            27 -> {
                val viewModel = this.second as CameraViewModel
                val future = this.third as ChainedFuture
                try {
                    // future.get() blocks until the chained future completes, and its value is
                    // passed to k on the provider live data; a failed future or an interrupt is
                    // only logged and leaves the live data unchanged.
                    val liveData = viewModel.cameraProviderLiveData as MutableLiveData<Any?>?
                    liveData!!.k(future.get())
                } catch (e: ExecutionException) {
                    Log.e("CameraXViewModel", "Unhandled exception", e)
                } catch (e: InterruptedException) {
                    Log.e("CameraXViewModel", "Unhandled exception", e)
                }
                return
            }
            28 -> {
                val fragment = this.second as SshKeysFragment
                val viewModel = this.third as SshKeysViewModel
                fragment.showEmptyState(R.drawable.no_data_image, null, false)
                if (viewModel.scrollToTop) {
                    fragment.binding.recyclerView.scrollToPosition(0)
                }
                return
            }
            else -> {
                val chipsView = this.second as ChipsView
                @Suppress("UNCHECKED_CAST")
                val chipStringsList = this.third as List<String>
                // Existing text and spans are cleared, and trailingStart reset to 0, only when
                // there is text; the chip list then goes to setChipsSilently.
                if (chipsView.text.length > 0) {
                    chipsView.trailingStart = 0
                    chipsView.text.clearSpans()
                    chipsView.text.clear()
                }
                chipsView.setChipsSilently(chipStringsList)
                // Any trailing text is put back after the chips; with trailingText "ab", "ab" ends
                // up at the end of the field.
                if (chipsView.trailingText.length > 0) {
                    chipsView.append(chipsView.trailingText)
                }
                return
            }
        }
    }
}
