/*
 * FrameLayout that watches touches in itself and its children for horizontal swipes and reports
 * their direction through onHorizontalScroll. addView attaches a listener to each child as it is
 * added: RecyclerView children get an item touch listener, and any other child gets a touch
 * listener. isHorizontalSwipe decides whether a gesture counts.
 */
package com.calvodex.pam360.feature.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.input.NestedScrollGestureListener
import gesture.NestedScrollRecyclerListener
import app.ui.input.NestedScrollTouchListener
import androidx.core.view.GestureDetectorCompat as k
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class ViewPagerNestedScrollAssist @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    val forwardGestureDetector: k =
        k(context, NestedScrollGestureListener(this, 0))
    val backwardGestureDetector: k =
        k(context, NestedScrollGestureListener(this, 1))

    /**
     * Receives true when the finger moved right, that is, when the end x is greater than the start
     * x.
     */
    var onHorizontalScroll: ((isForward: Boolean) -> Unit)? = null

    /** A parent that wants to hear of horizontal swipes in a child list. */
    interface OnScrollListener {
        fun onHorizontalScrolled()
    }

    init {
        setOnTouchListener(NestedScrollTouchListener(this, 1))
    }

    companion object {
        /**
         * Measured in pixels along x.
         */
        private const val SWIPE_THRESHOLD = 250f
    }

    fun isHorizontalSwipe(
        e1: MotionEvent,
        e2: MotionEvent?
    ): Boolean {
        // e2 must be non-null, or this throws a NullPointerException.
        val diff: Float = e2!!.x - e1.x
        // A start at x 100 and an end at x 400 give a difference of 300. That passes the threshold
        // and invokes the callback with true.
        return if (abs(diff) > SWIPE_THRESHOLD) {
            onHorizontalScroll?.invoke(diff > 0)
            true
        } else false
    }

    /**
     * Listeners are attached before the child joins the layout.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if(child is RecyclerView) {
            child.addOnItemTouchListener(NestedScrollRecyclerListener(this))
        } else {
            child.setOnTouchListener(NestedScrollTouchListener(this, 0))
        }
        super.addView(child, index, params)
    }

}
