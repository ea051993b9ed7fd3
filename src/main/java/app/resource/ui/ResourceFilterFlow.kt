/*
 * A single FlowCollector whose mode picks one of several unrelated behaviours, with first and
 * second holding that mode's two inputs as untyped values that emit casts back. Mode 0 applies a
 * selected filter index to the fragment's toolbar and view model. Mode 1 routes State values to a
 * ContentRepository, keeping a stack of open progress states and animating a ProgressHolder toward
 * the newest one. Modes 2 to 4 act as take-while, first-match and on-each steps, and any other
 * mode hands a SuspendTask to a TaskRunner. Callers must pass inputs of the types their mode
 * expects, or emit fails on a cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.resource.ui

import android.view.View
import app.appupdate.ProgressHolder
import app.compat.invalidate
import app.content.ContentRepository
import app.content.DefaultAnimationSpec
import androidx.compose.animation.core.Animatable
import app.core.AnimationSpec
import app.core.FloatConverter
import app.holder.ProgressAnimation
import app.paging2.getFilterTitleRes
import app.resources.filter.ResourceListViewModel
import app.state.MessageState
import state.State
import app.state.StateObject
import app.sync.Sync
import app.tasks3.SuspendTask
import app.tasks3.TaskRunner
import com.calvodex.pam360.core.model.ResourceFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ResourceFilterFlow : FlowCollector<Any?> {
    /**
     * Selects the branch in emit; the two-argument constructor fixes it at 4.
     */
    val mode: Int
    /**
     * Inputs per mode: the view model and fragment for 0, the repository and scope for 1, the
     * predicate and downstream collector for 2, the predicate and result reference for 3, the
     * collector and action for 4, otherwise the task runner and sync.
     */
    val first: Any?
    val second: Any?

    constructor(mode: Int, first: Any?, second: Any?) {
        this.mode = mode
        this.first = first
        this.second = second
    }

    /**
     * Builds the mode 4 pass-through, where action runs on each value before collector receives
     * it.
     */
    constructor(collector: FlowCollector<Any?>, action: suspend (Any?) -> Unit) {
        this.mode = 4
        this.first = collector
        this.second = action
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // The value is an index into availableFilters, so 2 selects the third filter; an
                // index out of range throws.
                val index = (value as Number).toInt()
                val viewModel = first as ResourceListViewModel
                val filter = viewModel.availableFilters[index]
                val fragment = second as ResourceFragment
                val binding = fragment.binding
                binding.toolbarButton.setText(filter.getFilterTitleRes())
                viewModel.filterNameData.value = filter.filterName
                // The offline button stays hidden for ALLMYPASSWORD and RECENTLYACCESSEDPASSWORD
                // whatever the preference; other filters show it only when the organization
                // enables offline cache.
                binding.makeOfflineBtnContainer.visibility = if ((filter == ResourceFilter.ALLMYPASSWORD ||
                        filter == ResourceFilter.RECENTLYACCESSEDPASSWORD)
                ) View.GONE else
                    if (fragment.organizationPreferences.isOfflineCacheEnabled)
                        View.VISIBLE else View.GONE
            }

            1 -> {
                val state = value as State
                val repository = first as ContentRepository
                val scope = second as CoroutineScope
                // Message states bypass the progress stack: they are handled at once when logged
                // in and otherwise emitted to pending.
                if (state is MessageState) {
                    if (repository.isLoggedIn) {
                        repository.handleSuccess(state)
                    } else {
                        repository.pending.emit(state)
                    }
                } else {
                    // The holder is created on the first non-message state, copying bounded and
                    // callback from the repository and starting its animatable at 0.0. It is
                    // stored back so that later states reuse the same stack.
                    val progressHolder = repository.progressHolder ?: ProgressHolder().also {
                        it.bounded = repository.bounded
                        it.callback = repository.callback
                        it.animatable = Animatable(0.0f, FloatConverter, 0.01f)
                        it.stack = ArrayList<State>()
                        invalidate(repository)
                        repository.progressHolder = it
                    }
                    val stack = progressHolder.stack as MutableList<State>
                    // Started, Paused and Loading push the state, while Stopped, Resumed, Loaded
                    // and Empty remove their item, so an item not on the stack leaves it
                    // unchanged. Any other state returns without touching the holder.
                    when (state) {
                        is StateObject.Started -> stack.add(state)
                        is StateObject.Stopped -> stack.remove(state.item)
                        is StateObject.Paused -> stack.add(state)
                        is StateObject.Resumed -> stack.remove(state.item)
                        is StateObject.Loading -> stack.add(state)
                        is StateObject.Loaded -> stack.remove(state.item)
                        is StateObject.Empty -> stack.remove(state.item)
                        else -> return
                    }
                    // The top of the stack decides what is shown; nothing happens when it equals
                    // the current state, so repeated events don't restart an animation.
                    val last = stack.lastOrNull()
                    if (progressHolder.current != last) {
                        if (last != null) {
                            progressHolder.callback()
                            // Each top state maps to a target: Loading animates to 0.16 with a
                            // 45-duration linear spec, Paused to 0.1 with the same spec, and
                            // Started to 0.08 with the default spec.
                            val progress = when {
                                last is StateObject.Started -> 0.08f
                                last is StateObject.Paused -> 0.1f
                                else -> if (last is StateObject.Loading) 0.16f else 0.0f
                            }
                            val spec = when {
                                last is StateObject.Started -> DefaultAnimationSpec
                                last is StateObject.Paused -> AnimationSpec(
                                    duration = 45,
                                    delay = 0,
                                    interpolator = ProgressAnimation.LINEAR
                                )
                                else -> if (last is StateObject.Loading) AnimationSpec(
                                    duration = 45,
                                    delay = 0,
                                    interpolator = ProgressAnimation.LINEAR
                                ) else DefaultAnimationSpec
                            }
                            // The animation runs in a new coroutine in scope, so emit returns
                            // without waiting for it.
                            scope.launch { progressHolder.animate(progress, spec) }
                        } else {
                            // An empty stack hides the bar, using a 150-duration linear spec when
                            // the state being left was Loading and the default spec otherwise.
                            val prev = progressHolder.current
                            val spec = if (prev is StateObject.Loading)
                                AnimationSpec(duration = 150, delay = 0, interpolator = ProgressAnimation.LINEAR)
                            else
                                DefaultAnimationSpec
                            scope.launch { progressHolder.hide(spec) }
                        }
                        // current is set right after launching, so the next emit compares against
                        // the new top even while the animation is still running.
                        progressHolder.current = last
                    }
                }
            }

            2 -> {
                // pass values on while the predicate holds, then stop the flow
                val predicate = first as suspend (Any?) -> Boolean
                // The first value failing the predicate is not forwarded; throwing
                // AbortFlowException with this collector as owner ends the upstream collection.
                if (!predicate(value)) throw AbortFlowException(this)
                val downstream = second as FlowCollector<Any?>
                downstream.emit(value)
            }

            3 -> {
                // keep the first matching value and stop the flow
                val predicate = first as suspend (Any?) -> Boolean
                // Non-matching values are skipped, and the first match is stored in the ref for
                // the caller to read once collection stops.
                if (!predicate(value)) return
                val ref = second as Ref.ObjectRef<Any?>
                ref.element = value
                throw AbortFlowException(this)
            }

            4 -> {
                // run the action, then pass the value on unchanged
                val collector = first as FlowCollector<Any?>
                val action = second as suspend (Any?) -> Unit
                // The action completes before forwarding, so an action that throws keeps the value
                // from reaching the collector.
                action(value)
                collector.emit(value)
            }

            else -> {
                // Any mode outside 0 to 4 treats the value as a SuspendTask and runs it with
                // second as its Sync.
                val suspendTask = value as SuspendTask
                (first as TaskRunner).run(second as Sync, suspendTask)
            }
        }
    }
}
