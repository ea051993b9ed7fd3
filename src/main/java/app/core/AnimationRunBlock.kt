// Stand-in for animation-core's Animatable.runAnimation mutate block (R8 lambda class): one run of app.core.Animatable2 through the library's internal AnimationState.animate.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package app.core

import androidx.compose.animation.core.AnimationEndReason
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.updateState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException

/**
 * A suspending block that runs one animation to its end on the animatable's state and returns the
 * end state with reason Finished.
 */
class AnimationRunBlock<T, V : AnimationVector>(
    private val animatable: Animatable2<T, V>,
    private val initialVelocity: T,
    private val animation: TargetBasedAnimation<T, V>,
    private val startTime: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val state = animatable.animationState
        try {
            state.velocityVector = animatable.typeConverter.convertToVector(initialVelocity)
            animatable.targetState.value = animation.targetValue
            animatable.isRunningState.value = true
            // The run works on a copy of the live state; Long.MIN_VALUE leaves the copy's finish
            // time unspecified.
            val endState = state.copy(finishedTimeNanos = Long.MIN_VALUE)
            // animate drives the copy frame by frame from startTime, and the lambda writes each
            // frame back into the live state so readers of the animatable see the progress.
            endState.animate(animation, startTime) { updateState(state) }
            // endAnimation runs on both paths: here after a finished run, and in the catch below
            // after a cancelled one.
            Animatable2.endAnimation(animatable)
            return AnimationResult(endState, AnimationEndReason.Finished)
        } catch (e: CancellationException) {
            Animatable2.endAnimation(animatable)
            // The cancellation is rethrown after that step so the calling coroutine still sees it;
            // no result is returned.
            throw e
        }
    }
}
