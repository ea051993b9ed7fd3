/*
 * Serves as a runnable queue that drains under a re-entry guard, as an insets listener that adds
 * system window insets to a view's relative padding before delegating, and as a flat hash map that
 * is scanned and then cleared. The three boolean fields are shared across these roles. In the
 * queue role, endEnabled is the running flag, and startEnabled and bottomEnabled decide whether
 * draining may continue.
 */
package androidx.lifecycle

import android.view.View
import collection.FlatHashMap
import collection.GrowableList
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding
import retain.RetainScope
import java.util.ArrayDeque

/**
 * The store's type depends on the constructor: mode 2 gives a FlatHashMap, any other mode an
 * ArrayDeque of Runnable, the four-argument one an OnApplyWindowInsetsListener. Each method casts it, so
 * calling a method on the wrong kind throws ClassCastException.
 */
class m_2 : RetainScope, OnApplyWindowInsetsListener {

    /**
     * Both modes set bottomEnabled to true and leave startEnabled false, so drainQueue runs
     * nothing until startEnabled becomes true or bottomEnabled becomes false.
     */
    constructor(mode: Int) {
        when (mode) {
            2 -> {
                bottomEnabled = true
                store = FlatHashMap()
            }
            else -> {
                bottomEnabled = true
                store = ArrayDeque<Runnable>()
            }
        }
    }

    constructor(bottomEnabled: Boolean, startEnabled: Boolean, endEnabled: Boolean, store: OnApplyWindowInsetsListener) {
        this.bottomEnabled = bottomEnabled
        this.startEnabled = startEnabled
        this.endEnabled = endEnabled
        this.store = store
    }

    public fun drainQueue() {
        val queue = this.store as ArrayDeque<Runnable>
        // A call made while a drain is running, for example from a queued runnable, returns at
        // once, and the outer loop runs whatever that call queued.
        if (endEnabled) {
            return
        } else {
            try {
                endEnabled = true
                // The flags are read again before each poll, so a runnable that sets bottomEnabled
                // back to true with startEnabled false stops the drain once it returns.
                while (!queue.isEmpty() && !(!startEnabled && bottomEnabled)) {
                    val runnable = queue.poll()
                    runnable?.run()
                }
            } finally {
                // The flag is reset even when a runnable throws, and the runnables not yet polled
                // stay queued.
                endEnabled = false
            }
        }
    }

    public override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, padding: RelativePadding): WindowInsetsCompat {
        if (bottomEnabled) {
            padding.bottom = padding.bottom + insets.systemWindowInsetBottom
        }
        // Layout direction 1 is right-to-left, so the left inset adds to end padding and the right
        // inset adds to start padding.
        val isRtl = view.getLayoutDirection() == 1
        if (startEnabled) {
            if (isRtl) {
                padding.end = padding.end + insets.systemWindowInsetLeft
            } else {
                padding.start = padding.start + insets.systemWindowInsetLeft
            }
        }
        if (endEnabled) {
            if (isRtl) {
                padding.start = padding.start + insets.systemWindowInsetRight
            } else {
                padding.end = padding.end + insets.systemWindowInsetRight
            }
        }
        // Padding is applied before delegating, so the wrapped listener sees the adjusted values.
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return (this.store as OnApplyWindowInsetsListener).onApplyWindowInsets(view, insets, padding)
    }

    public fun clearValues() {
        val map = this.store as FlatHashMap
        val values = map.values
        val metadata = map.metadata
        // Each metadata long packs eight control bytes; with fewer than two longs the scan is
        // skipped and only clear runs.
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var slots = metadata[group]
                // Groups whose slots are all empty or deleted are skipped
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // For groups before lastGroup, (group - lastGroup).inv() is non-negative and
                    // shifts to 0, giving 8 slots; at lastGroup it is -1 and shifts to 1, giving
                    // 7. With lastGroup 2, groups 0 and 1 scan 8 slots and group 2 scans 7, after
                    // which the loop breaks.
                    val count = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slot in 0..<count) {
                        // A control byte below 128 marks a full slot, whose value sits at index
                        // group * 8 + slot.
                        if ((slots and 0xffL) < 128L) {
                            val value = values[(group shl 3) + slot]
                            if (value is GrowableList) {
                                val content = value.content
                                val size = value.count
                                for (index in 0..<size) {
                                    val element = content[index]
                                }
                            }
                        }
                        // Shifting brings the next slot's control byte into the low eight bits.
                        slots = slots shr 8
                    }
                    if (count != 8) {
                        break
                    }
                }
                if (group == lastGroup) {
                    break
                }
                group++
            }
        }
        // Every entry is removed after the scan, whatever the values held.
        map.clear()
    }

    public var startEnabled: Boolean = false
    public var endEnabled: Boolean = false
    public var bottomEnabled: Boolean = false
    public val store: Any
}
