package app.size

import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import coil.size.Dimension
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A [SizeResolver] that computes the size from [view]'s layout parameters.
 *
 * This supports resolving a [Size] when the dimensions are set to a
 * fixed size (in pixels/dp) as well as [ViewGroup.LayoutParams.MATCH_PARENT].
 * If the size can't be resolved yet, it waits for the next pre-draw pass.
 * See [dimensionOf] for all resolution rules.
 */
data class ViewSizeResolver(
    private val view: ImageView,
) : SizeResolver {

    override suspend fun resolveSize(): Size {
        // A size that is already computable returns without suspending; otherwise the coroutine
        // waits for a pre-draw pass that yields one.
        return computeSize() ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawListener(this@ViewSizeResolver, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // Cancellation detaches the listener so it doesn't outlive the waiting coroutine.
            continuation.invokeOnCancellation { removePreDrawListener(viewTreeObserver, preDrawListener) }
        }
    }

    fun computeSize(): Size? {
        // Without layout params MATCH_PARENT (-1) is passed, which is never positive after
        // padding, so the laid-out view size decides.
        val widthDimension = dimensionOf(
            paramSize = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            viewSize = view.width,
            padding = view.paddingLeft + view.paddingRight
        ) ?: return null
        val heightDimension = dimensionOf(
            paramSize = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            viewSize = view.height,
            padding = view.paddingTop + view.paddingBottom
        ) ?: return null

        return Size(widthDimension, heightDimension)
    }

    private fun removePreDrawListener(
        viewTreeObserver: ViewTreeObserver,
        preDrawListener: ViewTreeObserver.OnPreDrawListener,
    ) {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException.
        if (viewTreeObserver.isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawListener)
        }
    }

    override fun hashCode(): Int = view.hashCode() * 31 + true.hashCode()

    companion object {

        /** @see ViewTreeObserver.addOnPreDrawListener */
        private class PreDrawListener(
            private val resolver: ViewSizeResolver,
            private val viewTreeObserver: ViewTreeObserver,
            private val continuation: CancellableContinuation<Size>,
        ) : ViewTreeObserver.OnPreDrawListener {

            /**
             * A continuation may be resumed only once; this flag keeps any later onPreDraw from
             * resuming it again.
             */
            private var isResumed = false

            // Resumes the continuation only once, as soon as the size can be resolved.
            override fun onPreDraw(): Boolean {
                val size = resolver.computeSize()
                if (size != null) {
                    resolver.removePreDrawListener(viewTreeObserver, this)
                    if (!isResumed) {
                        isResumed = true
                        continuation.resume(size)
                    }
                }
                // Returning true lets the current draw proceed.
                return true
            }
        }

        /**
         * Return the resolved dimension given a [paramSize], [viewSize], and [padding].
         * Return `null` if the dimension can't be resolved.
         */
        @JvmStatic
        fun dimensionOf(paramSize: Int, viewSize: Int, padding: Int): Dimension? = when (paramSize) {
            // WRAP_CONTENT resolves to Undefined at once. Otherwise a fixed param minus padding is
            // used, else the laid-out size minus padding, else null. Examples: param 200, padding
            // 16 gives 184; MATCH_PARENT with view 500 gives 484; a view not laid out yet (0)
            // gives null.
            ViewGroup.LayoutParams.WRAP_CONTENT -> Dimension.Undefined
            else -> (paramSize - padding)
                .takeIf { it > 0 }
                ?.let { Dimension.Pixels(it) }
                ?: (viewSize - padding)
                    .takeIf { it > 0 }
                    ?.let { Dimension.Pixels(it) }
        }
    }
}
