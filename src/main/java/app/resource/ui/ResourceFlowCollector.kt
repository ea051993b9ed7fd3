/*
 * Routes each value emitted into one shared collector by an integer kind. Kind 0 turns a list of
 * work items into the make-offline button and progress states of a ResourceFragment. Kind 1 passes
 * the value on to the target as a float. Kind 2 may suspend while d0_2.f runs. Any other kind
 * stores the value in a reference and ends collection. Each branch casts both the target and the
 * value without checking, so a mismatched pair fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.resource.ui

import android.view.View
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import l3.v1_2
import app.tasks4.d0_2
import app.tasks4.m0_2
import androidx.work.WorkInfo

/**
 * Flow collector shared by several collections; [collectionType] selects how an emitted value
 * is applied to [target].
 */
class ResourceFlowCollector(
    @JvmField val target: Any?,
    @JvmField val collectionType: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (collectionType) {
            0 -> {
                val actions = value as List<WorkInfo>
                val fragment = target as ResourceFragment
                // An empty list means no work is known, so the else branch restores the plain
                // button.
                if (actions.isNotEmpty()) {
                    // Only the first work item decides the state. Later entries are ignored.
                    val action = actions.firstOrNull()
                    if (action != null) {
                        // WorkInfo.State ordinals 0 and 1 are ENQUEUED and RUNNING, so pending or
                        // running work hides the button and shows progress. SUCCEEDED, FAILED,
                        // BLOCKED and CANCELLED bring the button back.
                        when (action.state.ordinal) {
                            0, 1 -> {
                                fragment.binding.makeOfflineButton.visibility = View.INVISIBLE
                                fragment.binding.makeOfflineProgress.visibility = View.VISIBLE
                            }
                            else -> {
                                fragment.binding.makeOfflineButton.visibility = View.VISIBLE
                                fragment.binding.makeOfflineProgress.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    fragment.binding.makeOfflineButton.visibility = View.VISIBLE
                    fragment.binding.makeOfflineProgress.visibility = View.GONE
                }
            }
            1 -> {
                val progress = (value as Number).toFloat()
                (target as v1_2).c.h(progress)
            }
            2 -> {
                val state = target as d0_2
                if (state.g.b() !is m0_2) {
                    // d0_2.f may either return at once or suspend and resume emit later through
                    // the continuation. The call is skipped when state.g.b() is an m0_2.
                    suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> d0_2.f(state, true, continuation) }
                }
            }
            else -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing AbortFlowException with this collector as its owner stops collection
                // after the first value. The caller then reads that value from the reference set
                // above.
                throw AbortFlowException(this)
            }
        }
    }
}
