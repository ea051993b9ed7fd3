/*
 * A frame layout that listens to touches on itself and on its children to detect horizontal swipes
 * and report their direction through onHorizontalScroll. Each added child gets a listener built
 * with this layout: RecyclerViews get an item touch listener, and other views get a plain touch
 * listener. The layout keeps two gesture detectors, one built with the left gesture listener and
 * one with the right. dispatchHorizontalSwipe turns a start and end motion event into a direction
 * once the horizontal move is wide enough.
 */
package com.calvodex.pam360.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView
import gesture.AssistTouchListener
import gesture.ChildTouchListener
import gesture.LeftGestureListener
import gesture.NestedItemTouchListener
import gesture.RightGestureListener
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class ViewPagerNestedScrollAssist @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var leftGestureDetector =
        GestureDetectorCompat(context, LeftGestureListener(this))
    var rightGestureDetector =
        GestureDetectorCompat(context, RightGestureListener(this))

    init {
        setOnTouchListener(AssistTouchListener(this))
    }

    /**
     * ViewGroup's other addView overloads end in this one, so every child gets its listener before
     * it is attached.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        when (child) {
            is RecyclerView -> {
                val scrollListener = NestedItemTouchListener(this)
                child.addOnItemTouchListener(scrollListener)
            }
            else -> {
                child.setOnTouchListener(ChildTouchListener(this))
            }
        }
        super.addView(child, index, params)
    }


    var onHorizontalScroll: ((isRight: Boolean) -> Unit)? = null

    companion object {

        @JvmStatic
        fun dispatchHorizontalSwipe(assist: ViewPagerNestedScrollAssist,ds: MotionEvent, es: MotionEvent): Boolean {
            val diffX = es.x - ds.x
            // Only a horizontal movement longer than 250 px counts as a swipe
            return if (abs(diffX) > 250f) {
                assist.onHorizontalScroll?.invoke(diffX > 0)
                true
            } else {
                false
            }
        }

        const val DEFAULT_FLAGS = 0
    }

    interface HorizontalScrollListener {
        fun onHorizontalScroll(isRight: Boolean)
    }

}
