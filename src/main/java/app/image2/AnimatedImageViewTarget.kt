/*
 * Shows placeholder and error drawables in an ImageView and keeps any animated drawable in step
 * with a lifecycle. onStart and onStop set isStarted. Every drawable swap goes through
 * setDrawableAndAnimate, so the new drawable picks up that state.
 */
package app.image2

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatedImageViewTarget(
    val imageView: ImageView
) : BaseCallback, DefaultLifecycleObserver {

    /**
     * Stays false until onStart, so a drawable set earlier remains stopped.
     */
    var isStarted: Boolean = false

    fun updateAnimationState() {
        val drawable = imageView.drawable
        if (drawable is Animatable) {
            if (isStarted) drawable.start() else drawable.stop()
        }
    }

    fun setDrawableAndAnimate(drawable: Drawable?) {
        // Stopping the old drawable before replacing it keeps it from running after it leaves the
        // view.
        val current = imageView.drawable as? Animatable
        current?.stop()
        imageView.setImageDrawable(drawable)
        updateAnimationState()
    }

    /**
     * Two targets on the same ImageView compare equal, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AnimatedImageViewTarget && imageView == other.imageView
    }

    override fun hashCode() = imageView.hashCode()

    override fun onLoadCleared(placeholder: Drawable?) {
        setDrawableAndAnimate(placeholder)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        setDrawableAndAnimate(placeholder)
    }

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimationState()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimationState()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        setDrawableAndAnimate(errorDrawable)
    }
}
