/*
 * Eight vectors are made once, at the object's first use, and each property returns that same
 * instance, so a change to one is seen by every reader.
 */
package app.core

import androidx.compose.animation.core.AnimationVector

/**
 * Animatable2's unbounded limits for each vector size (1, 2, 3 and 4 values): the value vectors hold
 * negative infinity, the velocity vectors positive infinity.
 */
object VectorDefaults {
    /**
     * Negative infinity in every slot means that any finite value, such as 3f, lies above this
     * vector.
     */
    val valueForAnimationVector = AnimationVector(Float.NEGATIVE_INFINITY)
    val valueForAnrRow = AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val valueForEngagementManager = AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    val valueForOther = AnimationVector(Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY)
    /**
     * Positive infinity in every slot means that any finite velocity, such as 500f, lies below
     * this vector.
     */
    val velocityForAnimationVector = AnimationVector(Float.POSITIVE_INFINITY)
    val velocityForAnrRow = AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val velocityForEngagementManager = AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
    val velocityForOther = AnimationVector(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
}
