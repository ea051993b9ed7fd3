/*
 * Uses the same two fields, target and enabled, for several unrelated roles; their meaning depends
 * on which constructor and method are used. The bottom-sheet insets, menu close and open, capture
 * tracking, text direction, scroll dispatch, char appending and extras storage each cast target to
 * their own type. Capture tracking works as a group: the enabled-only constructor creates a
 * synchronized list, wrapCaptureCallback adds each listener's future to it, requestsComplete
 * combines the futures, and cancelAll cancels them.
 */
package app.holder

import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.android.material.bottomsheet.BottomSheetBehavior
import net.rentarex.MultiWrapper
import app.support.vd_2
import f4.q_2
import dagger.hilt.internal.Preconditions
import app.navigation.g0_2
import app.navigation.h0_2
import h5.w1_2
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.Objects
import o.v_2
import app.internal.y_2
import com.google.common.util.concurrent.ListenableFuture

/**
 * Holds a [target] and an [enabled] flag that back several unrelated callbacks.
 */
open class WindowInsetsHolder : v_2, g0_2 {
    /**
     * Its role depends on the caller. It turns on gesture insets in a, guards reentry in b, turns
     * on capture tracking, is the fallback answer in isRtl, gates dispatchRemaining, and must be
     * true for setExtras.
     */
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(target: Any?, enabled: Boolean) {
        this.target = target
        this.enabled = enabled
    }

    /**
     * Only this constructor creates its own target: a synchronized list that the capture-tracking
     * methods share.
     */
    constructor(enabled: Boolean) {
        target = Collections.synchronizedList(ArrayList<Any?>())
        this.enabled = enabled
    }

    constructor(heuristic: f5.e_2?, enabled: Boolean) : this(heuristic) {
        this.enabled = enabled
    }

    constructor()

    override fun a(view: View, insets: w1_2, initialPadding: h0_2): w1_2 {
        val impl = insets.a
        val systemBarInsets = impl.f(519)
        val gestureInsets = impl.f(32)
        val behavior = target as BottomSheetBehavior<*>
        val adjustBottomPadding = behavior.c2
        val top = systemBarInsets.b
        val right = systemBarInsets.c
        val left = systemBarInsets.a
        behavior.k2 = top
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL. In RTL, initialPadding.c feeds the
        // left padding and initialPadding.a the right. Example: c=16 with a left inset of 24 gives
        // a left padding of 40.
        val isRtl = view.layoutDirection == 1
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        if (adjustBottomPadding) {
            behavior.j2 = insets.a()
            paddingBottom = behavior.j2 + initialPadding.d
        }
        if (behavior.d2) {
            paddingLeft = (if (isRtl) initialPadding.c else initialPadding.a) + left
        }
        if (behavior.e2) {
            paddingRight = (if (isRtl) initialPadding.a else initialPadding.c) + right
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        // Each margin is rewritten only when its flag is set and the value differs. layoutParams
        // is reassigned once, and only if something changed, since that assignment requests a new
        // layout.
        if (behavior.g2 && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left
            marginsChanged = true
        }
        if (behavior.h2 && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right
            marginsChanged = true
        }
        if (behavior.i2 && layoutParams.topMargin != systemBarInsets.b) {
            layoutParams.topMargin = systemBarInsets.b
            marginsChanged = true
        }
        if (marginsChanged) {
            view.layoutParams = layoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val useGestureInsets = enabled
        if (useGestureInsets) {
            behavior.a2 = gestureInsets.d
        }
        // behavior.P() runs only when the bottom padding or the gesture inset value was updated.
        if (!adjustBottomPadding && !useGestureInsets) {
            return insets
        }
        behavior.P()
        return insets
    }

    override fun b(menu: o.k, allMenusAreClosing: Boolean) {
        val callback = target as j.g0_2
        // enabled guards reentry, so a nested call made while closing returns at once. The flag
        // goes back to false at the end.
        if (enabled) {
            return
        }
        enabled = true
        val menuView: ActionMenuView? = callback.a.a.c
        if (menuView != null) {
            val presenter = menuView.k2
            if (presenter != null) {
                presenter.f()
                val popup = presenter.i2
                if (popup != null && popup.b()) {
                    popup.i.dismiss()
                }
            }
        }
        callback.b.onPanelClosed(108, menu)
        enabled = false
    }

    /**
     * With tracking off, the callback is returned unchanged. Otherwise a new listener's future
     * joins the shared list, and a RequestCleanupTask is registered on that future using the
     * vd_2.a() executor. The listener and the callback are then passed together to y_2, listener
     * first.
     */
    fun wrapCaptureCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        var result = callback
        if (enabled) {
            val listener = RequestCompleteListener(0)
            val future = listener.future as i4.l
            (target as MutableList<Any?>).add(future)
            Log.d("RequestMonitor", "RequestListener $listener monitoring $this")
            val cleanup = RequestCleanupTask(this, listener, future, 0)
            val executor = vd_2.a()
            future.v.a(cleanup, executor)
            val callbacks = Arrays.asList<CameraCaptureSession.CaptureCallback>(listener, callback)
            result = y_2(callbacks)
        }
        return result
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * An empty list returns i0.k.w at once. Otherwise the list is copied, so futures added after
     * this call are not included, and the combined result is mapped through ResultMapper(0).
     */
    fun requestsComplete(): ListenableFuture<*> {
        val requests = target as List<*>
        if (requests.isEmpty()) {
            return i0.k.w
        }
        val list = ArrayList<Any?>(requests)
        val combined = i0.m_2(ArrayList<Any?>(list), false, vd_2.a())
        val mapper = ResultMapper(0)
        val executor = vd_2.a()
        return i0.i_2.d(i0.i_2.f(combined, MultiWrapper(mapper, 23), executor))
    }

    fun hasNoExtras(): Boolean {
        return (target as CreationExtras?) == null
    }

    /**
     * Throws IllegalArgumentException for null text, a negative count, or a count longer than the
     * text. With no f5.e_2 target, it returns enabled.
     */
    fun isRtl(count: Int, text: CharSequence?): Boolean {
        if (text == null || count < 0 || text.length - count < 0) {
            throw IllegalArgumentException()
        }
        if ((target as f5.e_2?) == null) {
            return isEnabled()
        }
        // 0: right-to-left, 1: left-to-right, 2: not yet known
        var state = 2
        var index = 0
        // Scans at most count chars and stops at the first char with a strong or embedding
        // direction. L, LRE and LRO give false; R, AL, RLE and RLO give true. Example: "a1"
        // returns false, while "123" never settles and falls back to enabled.
        while (index < count && state == 2) {
            val directionality = Character.getDirectionality(text[index])
            state = when (directionality.toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        if (state != 0) {
            if (state != 1) {
                return isEnabled()
            }
            return false
        }
        return true
    }

    fun disable() {
        enabled = false
    }

    suspend fun dispatchRemaining(consumed: Long, available: Long): q_2 {
        var remaining = 0L
        if (enabled) {
            val dispatcher = target as f1.w1_2
            // When dispatcher.i is true, q_2.d receives 0 as the second value. When disabled, the
            // result is q_2(0).
            if (!dispatcher.i) {
                remaining = dispatcher.a(available).a
            }
            remaining = q_2.d(available, remaining)
        }
        return q_2(remaining)
    }

    override fun j(menu: o.k): Boolean {
        (target as j.g0_2).b.onMenuOpened(108, menu)
        return true
    }

    fun append(ch: Char) {
        val builder = target as d2.n_2
        // i(v, 1) is called before the write. Then ch is stored at index v of w, and v advances by
        // one.
        builder.i(builder.v, 1)
        (builder.w as CharArray)[builder.v++] = ch
    }

    fun setExtras(extras: CreationExtras?) {
        // Throws IllegalStateException unless enabled is true. The check comes before target is
        // replaced.
        Preconditions.checkState(enabled, "setExtras should only be called for an Activity that extends ComponentActivity")
        target = extras
    }

    fun start() {}

    fun cancelAll() {
        // Polls from a LinkedList copy, so the shared list is never modified here. A null entry
        // fails requireNonNull with NullPointerException.
        val futures = LinkedList<Any?>(target as List<*>)
        while (!futures.isEmpty()) {
            val future = Objects.requireNonNull(futures.poll() as ListenableFuture<*>?)
            future.cancel(true)
        }
    }

    fun stop() {}
}
