/*
 * Coordinator behaviour that shrinks an extended floating action button while content scrolls down
 * and extends it again on scroll up. It accepts only vertical nested scrolls and declares every
 * RecyclerView sibling a dependency.
 */
package com.calvodex.pam360.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import androidx.coordinatorlayout.widget.CoordinatorLayout.Behavior

class ScrollAwareExtendedFABBehavior(context: Context, attrs: AttributeSet) : Behavior<ExtendedFloatingActionButton>() {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ExtendedFloatingActionButton, dependency: View): Boolean {
        return dependency is RecyclerView
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: ExtendedFloatingActionButton, target: View,
                   dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
        // dyConsumed is the distance the scrolling view actually moved, and a positive value
        // shrinks the button. The isExtended checks mean shrink or extend is called only on a
        // change of state, and zero movement does nothing.
        if (dyConsumed > 0 && child.isExtended) {
            child.shrink()
        } else if (dyConsumed < 0 && child.isExtended.not()) {
            child.extend()
        }
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: ExtendedFloatingActionButton, directTargetChild: View,
                   target: View, axes: Int, type: Int): Boolean {
        // This is an exact equality, so a scroll that reports both axes is declined and no later
        // onNestedScroll calls reach this behaviour.
        return (axes == ViewCompat.SCROLL_AXIS_VERTICAL)
    }
}
