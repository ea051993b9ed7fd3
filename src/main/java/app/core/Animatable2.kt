@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER")

package app.core

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector3D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.TwoWayConverter

/**
 * Holds a value of type [T] that is animated through its vector form [V].
 * Animation runs are serialized through [mutatorMutex].
 */
@Suppress("UNCHECKED_CAST")
class Animatable2<T, V : AnimationVector>(initialValue: T, val typeConverter: TwoWayConverter<T, V>, val targetValue: T) {
    /**
     * Holds the current value and velocity; getValue reads its value state, and each run in
     * runAnimation starts from its velocity and last frame time.
     */
    val animationState = AnimationState(typeConverter, initialValue)

    /** Whether an animation is currently running. */
    val isRunningState: MutableState<Boolean> = mutableStateOf(false)

    /** Target state, starting out at the initial value. */
    val targetState: MutableState<T> = mutableStateOf(initialValue)

    val mutatorMutex = AnrDao()

    init {
        SpringSpec(1.0f, 1500.0f, targetValue)
    }

    /**
     * The vector is picked by the runtime type of the state's velocity vector. The cast to V is
     * unchecked, so a mismatch only fails later, where a V is used.
     */
    val valueVector: V =
        when (animationState.velocityVector) {
            is AnimationVector1D -> VectorDefaults.valueForAnimationVector
            is AnimationVector2D -> VectorDefaults.valueForAnrRow
            is AnimationVector3D -> VectorDefaults.valueForEngagementManager
            else -> VectorDefaults.valueForOther
        } as V

    val velocityVector: V =
        when (animationState.velocityVector) {
            is AnimationVector1D -> VectorDefaults.velocityForAnimationVector
            is AnimationVector2D -> VectorDefaults.velocityForAnrRow
            is AnimationVector3D -> VectorDefaults.velocityForEngagementManager
            else -> VectorDefaults.velocityForOther
        } as V
    /**
     * Same instance as valueVector, not a copy.
     */
    val initialValueVector: V = valueVector
    /**
     * Same instance as velocityVector, not a copy.
     */
    val initialVelocityVector: V = velocityVector

    /** Returns the current value. */
    fun getValue(): T {
        return animationState.value
    }

    companion object {
        /** Resets the velocity and frame time of the animation state and marks it as not running. */
        @JvmStatic
        fun endAnimation(animatable: Animatable2<*, *>) {
            val state = animatable.animationState
            state.velocityVector.reset()
            // runAnimation passes lastFrameTimeNanos as its start time, so a run started after this
            // gets Long.MIN_VALUE.
            state.lastFrameTimeNanos = Long.MIN_VALUE
            animatable.isRunningState.value = false
        }

        /*
         * Starts an animation from the current value and velocity to the target value.
         */
        @JvmStatic
        suspend fun <T, V : AnimationVector> runAnimation(
            animatable: Animatable2<T, V>,
            targetValue: T,
            animationConfig: AnimationSpec<T>,
        ): Any? {
            // The velocity is turned into T and back into a vector before TargetBasedAnimation gets it.
            val initialVelocity = animatable.typeConverter.convertFromVector.invoke(animatable.animationState.velocityVector)
            val currentValue = animatable.getValue()
            val converter = animatable.typeConverter
            val animation = TargetBasedAnimation(
                animationConfig,
                converter,
                currentValue,
                targetValue,
                converter.convertToVector.invoke(initialVelocity),
            )
            val startTime = animatable.animationState.lastFrameTimeNanos
            // The run goes through mutatorMutex, which is how runs are serialized per the class
            // comment.
            return AnrDao.mutate(
                animatable.mutatorMutex,
                AnimationRunBlock(animatable, initialVelocity, animation, startTime, null),
            )
        }
    }
}
