/*
 * Builds values for two callers chosen by mode. Mode 0 constructs an ActivityImpl from its five
 * captured values. The other mode takes at most one pending TrackerState event per call and adds
 * it to a total held in Ref cells. It reports whether an event was found, while the Ref cells
 * carry the running total, the mapped value and the update flag between calls.
 */
package app.effect

import app.runtime.StateRef
import app.scroll.EntryFieldDescriptors
import app.scroll.FooterAdapter
import app.scroll.RangeMapper
import app.scroll.TrackerState
import kotlin.jvm.internal.Ref

class NavEntryLambda(
    val capturedA: Any?,
    val capturedB: Any?,
    val capturedC: Any?,
    val capturedD: Any?,
    val capturedE: Any?,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        return when (mode) {
            0 -> {
                val contentView = capturedC as Set<*>
                val rememberedProgressMarkupHandler = capturedD as StateRef
                val iostate = capturedE as StateRef
                ActivityImpl(
                    capturedA,
                    capturedB as Set<*>,
                    contentView,
                    rememberedProgressMarkupHandler,
                    iostate,
                )
            }
            else -> {
                val state = capturedA as TrackerState
                val accumulated = capturedB as Ref.ObjectRef<EntryFieldDescriptors>
                val mappedValue = capturedC as Ref.FloatRef
                val mapper = capturedD as RangeMapper
                val needsUpdate = capturedE as Ref.BooleanRef
                val delta = input as Float
                // Folds the next pending event, if any, into the accumulated one
                val next = TrackerState.sumPending(state.events)
                if (next != null) {
                    state.consume(next)
                    val combined = accumulated.element.plus(next)
                    accumulated.element = combined
                    mappedValue.element = mapper.reverseIfNeeded(mapper.toFloat(combined.value))
                    // needsUpdate becomes true when the mapped value differs from delta by more
                    // than FooterAdapter treats as low. With no pending event, all three cells
                    // keep their values and the call returns false.
                    needsUpdate.element = !FooterAdapter.isLowDelta(mappedValue.element - delta)
                }
                next != null
            }
        }
    }
}
