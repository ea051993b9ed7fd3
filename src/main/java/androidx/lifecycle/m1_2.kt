/*
 * Gives one function object nine behaviours, picked by selector in invoke: re-pointing a mediator
 * at a mapped source, clamping an animated value to its bounds, cancelling a scroll animation,
 * registering a navigation handler or a saveable entry, replaying draw operations, posting a load
 * result, draining a closed queue, and storing a form field value. Each secondary constructor
 * fills the three untyped slots in its own order and fixes the selector. Any other selector comes
 * only through the primary constructor. Branches 3 and 4 return a disposer and every other branch
 * returns Unit.
 */
package androidx.lifecycle

import app.personal.accounts.PersonalAccountsAddFragment
import animation.AnimatedValue
import animation.AnimationRun
import animation.AnimationStates
import animation.AnimationValueState
import animation.EffectDisposer
import animation.ValueVector
import callbacks.UndeliveredHandler
import channels.QueueResults
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import coroutines.CancellableTask
import coroutines.CancellationErrors
import coroutines.CompletableTask
import drawing.RecordingTarget
import effects.RegistryDisposer
import errors.ErrorCallback
import events.HandlerRegistry
import forwarding.MediatorCallback
import navigation.EventHandler
import navigation.EventStateHolder
import operations.DrawOperation
import results.LoadResult
import runtime.DerivedValue
import saveable.RegistryEntry
import saveable.StateHolder
import scroll.FlingHandler
import scroll.ScrollNode
import scroll.ScrollSession
import work.QueueOwner
import kotlin.jvm.internal.Ref
import kotlin.ranges.coerceIn
import kotlin.text.Regex

/**
 * Each branch casts primary, secondary and tertiary to the types it needs, so the slots must match
 * the selector or invoke throws ClassCastException.
 */
class m1_2(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val selector: Int
) : Function1<Any?, Any?> {

    /**
     * flinger is not kept, and node, task and session land in primary, secondary and tertiary.
     */
    public constructor(node: ScrollNode, flinger: FlingHandler, task: CancellableTask, session: ScrollSession) : this(node, task, session, 2) {
    }

    /**
     * result is stored in secondary and liveData in tertiary, the reverse of the parameter order,
     * which is the layout branch 6 casts to.
     */
    public constructor(task: CompletableTask, liveData: q0_2<*>, result: LoadResult) : this(task, result, liveData, 6) {
    }

    /**
     * position is not kept, and selector 8 is handled by the else branch.
     */
    public constructor(screen: PersonalAccountsAddFragment, fields: List<*>, position: Int, field: PersonalCategoryCustomField) : this(screen, fields, field, 8) {
    }

    /**
     * flag is not kept, and selector 5 takes the two operation lists in this order.
     */
    public constructor(derived: DerivedValue, operations: ArrayList<*>, extraOperations: List<*>, flag: Boolean) : this(derived, operations, extraOperations, 5) {
    }

    override fun invoke(o: Any?): Any? {
        when (this.selector) {
            0 -> {
                // Moves the mediator over from the previous source to the newly mapped one
                val function = this.primary as Function1<Any?, Any?>
                val ref = this.secondary as Ref.ObjectRef<Any?>
                val mediator = this.tertiary as q0_2<Any?>
                // The mapping function runs on every incoming value, and a null result leaves the
                // mediator with no source after the old one is removed.
                val source = function.invoke(o) as LiveData<Any?>?
                val previous = ref.element
                // Kotlin's != uses equals, so when the function returns the same source again
                // nothing is removed or re-added.
                if (previous != source) {
                    if (previous != null) {
                        val previousSource = previous as LiveData<Any?>
                        // removeSource drops the source's registration and unplugs its observer.
                        mediator.removeSource(previousSource)
                    }
                    // The ObjectRef keeps the current source between invocations, and is what the
                    // next call compares against.
                    ref.element = source
                    if (source != null) {
                        val callback = MediatorCallback(mediator, 1)
                        mediator.l(source, o1_2(callback))
                    }
                }
                return Unit
            }
            1 -> {
                // Clamps the animated value into its bounds and stops the run once clamping changed it
                val animated = this.primary as AnimatedValue
                val endState = this.secondary as AnimationValueState
                val ref = this.tertiary as Ref.BooleanRef
                val run = o as AnimationRun
                AnimationStates.updateState(run, animated.state)
                val holder = run.valueHolder
                var value = holder.value
                val converter = animated.converter
                val upper = animated.upperBoundVector
                val lower = animated.lowerBoundVector
                // Clamping is skipped unless a bound differs from the unbounded vector.
                if (lower != animated.unboundedLower || upper != animated.unboundedUpper) {
                    val vector = converter.toVector.invoke(value) as ValueVector
                    val n = vector.size()
                    var clamped = 0
                    for (idx in 0..<n) {
                        // With value [5, -3], lower [0, 0] and upper [10, 10], only index 1 is out
                        // of range, so it becomes 0 and clamped is set.
                        if (vector.get(idx) < lower.get(idx) || vector.get(idx) > upper.get(idx)) {
                            vector.set(vector.get(idx).coerceIn(lower.get(idx), upper.get(idx)), idx)
                            clamped = 1
                        }
                    }
                    // The vector is turned back into a value only when an element moved, so an
                    // in-range value keeps its original object.
                    if (clamped != 0) {
                        value = converter.fromVector.invoke(vector)
                    }
                }
                // When clamping changed the value, both states get the clamped value, the run is
                // marked not running, onCancel fires and the shared BooleanRef records that the
                // run stopped.
                if (value != holder.value) {
                    animated.state.valueState.value = value
                    endState.valueState.value = value
                    run.runningState.value = false
                    run.onCancel.invoke()
                    ref.element = true
                }
                return Unit
            }
            2 -> {
                // Cancels the animation when the scroll was not fully consumed
                val node = this.primary as ScrollNode
                val task = this.secondary as CancellableTask
                val session = this.tertiary as ScrollSession
                val floatValue: Float = (o as Float)
                // Example: o = 10f without reverseDirection gives direction -1 and delta -10.
                val direction = if (node.reverseDirection) 1.0f else -1.0f
                val delta = direction * floatValue
                val logic = node.logic
                val offset = logic.reverseIfNeeded(logic.toOffset(delta))
                val sessionLogic = session.logic
                // The dispatched result is converted back and multiplied by the same direction, so
                // consumed has the same sign convention as o; if only -4 is consumed, consumed is
                // 4 and 4 < 10 cancels the task.
                val consumed = logic.toFloat(logic.reverseIfNeeded(sessionLogic.dispatchScroll(sessionLogic.dispatchScope, offset, 1))) * direction
                if (Math.abs(consumed) < Math.abs(floatValue)) {
                    task.cancel(CancellationErrors.create("Scroll animation cancelled because scroll was not consumed (" + consumed + " < " + floatValue + ")", null))
                }
                return Unit
            }
            3 -> {
                val state = this.primary as EventStateHolder
                val handler = this.secondary as EventHandler
                val registry = this.tertiary as HandlerRegistry
                // A state holds one handler at most, and a second registration throws before the
                // state or registry changes.
                if (state.handler != null) {
                    val s = "NavigationEventState '" + state + "' is already registered with a NavigationEventHandler '" + handler + "'."
                    throw IllegalArgumentException(s)
                }
                state.handler = handler
                HandlerRegistry.register(registry, handler)
                // Unlike most branches, this returns an EffectDisposer built from the handler and
                // state.
                return EffectDisposer(3, handler, state)
            }
            4 -> {
                val holder = this.primary as StateHolder
                val entry = this.tertiary as RegistryEntry
                val registries = holder.registries
                // The key is secondary; a duplicate throws before any map is touched.
                if (registries.containsKey(this.secondary)) {
                    val s = "Key " + this.secondary + " was used multiple times "
                    throw IllegalArgumentException(s)
                }
                // Any state saved earlier under this key is dropped before the entry is
                // registered.
                holder.savedStates.remove(this.secondary)
                registries.put(this.secondary, entry)
                return RegistryDisposer(holder, this.secondary, entry, 1)
            }
            5 -> {
                val derived = this.primary as DerivedValue
                val list = this.secondary as ArrayList<*>
                val list1 = this.tertiary as List<*>
                val target = o as RecordingTarget
                // The recording flag is true only while the operations run: every item of the
                // first list, then every item of the second, in index order.
                target.recording = true
                val size = list.size
                for (index in 0..<size) {
                    (list.get(index) as DrawOperation).applyTo(target)
                }
                val size1 = list1.size
                for (index in 0..<size1) {
                    (list1.get(index) as DrawOperation).applyTo(target)
                }
                target.recording = false
                derived.value
                return Unit
            }
            6 -> {
                val task = this.primary as CompletableTask
                val liveData: q0_2<Any?> = this.tertiary as q0_2<Any?>
                val result = this.secondary as LoadResult
                // A cancelled task leaves the live data untouched, so a late result is not posted.
                if (!task.isCancelled) {
                    liveData.i(result)
                }
                return Unit
            }
            7 -> {
                // Closes the queue and hands every element still in it to the undelivered handler
                val callback = this.primary as ErrorCallback
                val owner = this.secondary as QueueOwner
                val undelivered = this.tertiary as UndeliveredHandler
                val error = o as Throwable?
                callback.invoke(error)
                val queue = owner.queue
                // The same error, which may be null, is passed to close and to every undelivered
                // element.
                queue.close(error, false)
                while (true) {
                    // Polling stops at the first null value, and each earlier element goes to the
                    // handler with the error.
                    val element = QueueResults.valueOrNull(queue.poll())
                    if (element != null) {
                        undelivered.invoke(element, error)
                    } else {
                        return Unit
                    }
                }
            }
            else -> {
                // Reached for selector 8 and for any selector outside 0 to 7.
                val screen = this.primary as PersonalAccountsAddFragment
                val list = this.secondary as List<*>
                val field = this.tertiary as PersonalCategoryCustomField
                val s = o as String
                val pattern: Regex = PersonalAccountsAddFragment.passwordFieldPattern
                screen.viewModel
                list.size
                // The string is stored under the field's name and replaces any earlier value for
                // that field.
                screen.viewModel.fieldValues.put(field.name, s)
                return Unit
            }
        }
    }
}
