/*
 * Maps switchId to one two-argument callback that acts on the captured object. Branches cover
 * rendering Compose content with a skip check, launching a pager scroll, saving a list, queuing
 * snapshot change notifications, building a row layout node, inflating label and value rows,
 * checking a flow's emission context, observer bookkeeping, and forwarding changed-object sets to
 * a recomposer or a sink. Each branch casts captured, p1 and p2 to what it needs, so an id paired
 * with the wrong arguments fails at the cast. Besides captured and switchId, no state is held.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.core

import app.accounts.detail.PersonalAccountDetailsSheet
import app.personal.accounts.PersonalAccountsAddFragment
import app.channels.SnapshotSink
import app.collection.MutableObjectSet
import app.collection.ObjectSets
import kotlinx.coroutines.Job
import kotlinx.coroutines.Job.Key
import app.coroutines.JobSupportFields
import app.coroutines.Launcher
import app.coroutines.ParentLink
import app.coroutines.PendingContinuation
import app.databinding.LayoutDetailItemBinding
import app.flow.CoroutineContextChecker
import app.handlers.CapturingHandler
import app.layout.Arrangements
import app.layout.ModifierContent
import app.layout.RowPolicies
import app.layout.RowScopeInstance
import app.material.SlotHolder
import app.materialize.ModifierMaterializer
import app.modifier.Alignments
import androidx.compose.ui.Modifier.Companion as EmptyModifier
import app.modifier.ModifierHolder
import app.node.NodeOps
import app.pager.PagerScrollTask
import androidx.compose.foundation.pager.PagerState
import app.runtime.ChangeFlags
import app.runtime.ComposeErrors
import app.runtime.ComposeRecomposer
import androidx.compose.runtime.Composer
import app.runtime.NodeEntry
import app.runtime.ObserverEntry
import app.runtime.RecomposerPhase
import app.runtime.ScopeEntry
import androidx.compose.runtime.saveable.SaverScope
import app.scope.ScopedCoroutine
import app.slots.ComposableHolder
import app.slots.ComposableSlot
import app.snapshot.ChangeSet
import app.snapshot.TrackedState
import app.state.ListSaver
import app.support.SupportHolder
import app.wrappers.ObjectList
import app.wrappers.SetWrapper
import kotlin.coroutines.CoroutineContext

/**
 * Dispatches to one of several two-argument callbacks, chosen by [switchId],
 * on the [captured] object.
 */
class DispatchFunction2(@JvmField val captured: Any?, @JvmField val switchId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Takes the same two values in the other order and discards the leading int. Both constructors
     * give an identical instance for the same captured and switchId.
     */
    constructor(ignored: Int, switchId: Int, captured: Any?) : this(captured, switchId)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 14 and above, and negative ids, fall to the last branch. That branch calls captured
        // as a one-argument function with p1 only, and returns Unit whatever the function gave.
        return when (switchId) {
            0 -> {
                val content = captured as LongWrapper
                // p2 is ignored here: the changed flags always come from updateChangedFlags(1),
                // not from the caller.
                content.render(ChangeFlags.updateChangedFlags(1), p1 as Composer)
                Unit
            }
            1 -> {
                val slot = captured as ComposableSlot
                val composer = p1 as Composer
                val changed = p2 as Int
                // The first argument is false only when the low two bits equal 2, and bit 0 of
                // changed is passed as the flags; otherwise the body runs. When it doesn't run, the
                // group is skipped.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    slot.content.render(0, composer)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val holder = captured as ComposableHolder
                val composer = p1 as Composer
                val changed = p2 as Int
                // This is the same check as in case 1. Worked values: changed = 6 has low bits 2,
                // so the call gets (false, 0); changed = 5 has low bits 1, so it gets (true, 1).
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    holder.content().invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            3 -> {
                val pagerState = captured as PagerState
                val x = p1 as Float
                val y = p2 as Float
                // The scroll is launched in the pager state's own coroutine scope. This branch
                // returns true at once, without waiting for the scroll.
                Launcher.launch(pagerState.coroutineScope(), null, null, PagerScrollTask(pagerState, x, y, null), 3)
                true
            }
            4 -> {
                ModifierContent.render(captured as ModifierHolder, p1 as Composer, ChangeFlags.updateChangedFlags(1))
                Unit
            }
            5 -> {
                val saver = captured as ListSaver
                val scope = p1 as SaverScope
                // The list comes from applying the saver to the scope and p2. Each non-null item
                // must pass the registry's canBeSaved check; when the scope has no registry, no
                // item is checked.
                val list = saver.invoke(scope, p2) as List<*>
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    if (item != null) {
                        val registry = scope.registry
                        if (registry != null && !registry.canBeSaved(item)) {
                            throw IllegalArgumentException("item at index $index can't be saved: $item")
                        }
                    }
                }
                // An empty list is saved as null. Otherwise a new ArrayList copy is returned, so
                // later changes to the saver's list don't reach the saved value.
                if (!list.isEmpty()) ArrayList(list) else null
            }
            6 -> {
                val changeSet = captured as ChangeSet
                val set = p1 as Set<*>
                // pendingChanges accumulates notifications without a lock. Null becomes the set
                // itself, one set becomes a two-element list, and a list becomes a new list with
                // the set appended. For sets A, B, C arriving in turn, the value goes null, A, [A,
                // B], [A, B, C]. Any other stored value fails.
                val pending = changeSet.pendingChanges
                while (true) {
                    val old = pending.get()
                    val updated: Any = when (old) {
                        null -> set
                        is Set<*> -> listOf(old, set)
                        is List<*> -> old + listOf(set)
                        else -> ComposeErrors.fail("Unexpected notification")
                    }
                    // While the value is still old, a failed compareAndSet retries the same
                    // update. Once the value has changed, the inner loop exits and the outer loop
                    // rebuilds the update from the new value. The scheduler is called only after
                    // this call's update lands and shouldNotify agrees.
                    do {
                        if (pending.compareAndSet(old, updated)) {
                            if (changeSet.shouldNotify()) {
                                changeSet.scheduler.invoke(CapturingHandler(changeSet, 19))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
                Unit
            }
            7 -> {
                val slotHolder = captured as SlotHolder
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val arrangement = Arrangements.start
                    val alignment = Alignments.rowAlignment
                    val content = slotHolder.content
                    val modifier = EmptyModifier
                    // The row's measure policy comes from the start arrangement and the row
                    // alignment. The key hash and the locals are read before the node is started.
                    val measurePolicy = RowPolicies.measurePolicy(arrangement, alignment, composer, 54)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeOps.constructor
                    // A node is created from the factory only while inserting; on recomposition
                    // the existing node is reused. Properties are set between startReusableNode
                    // and endNode. The key hash is applied only when inserting or when it differs
                    // from the remembered value, so an unchanged hash causes no apply.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ChangeFlags.setNodeProperty(measurePolicy, NodeOps.setMeasurePolicy, composer)
                    ChangeFlags.setNodeProperty(locals, NodeOps.setLocals, composer)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    ChangeFlags.setNodeProperty(materialized, NodeOps.setModifier, composer)
                    // The content runs inside the node with RowScopeInstance as its receiver, and
                    // endNode follows it to close the node.
                    content.invoke(RowScopeInstance.instance, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val fragment = captured as PersonalAccountsAddFragment
                val label = p1 as String
                val value = p2 as String?
                val pattern = PersonalAccountsAddFragment.pattern
                // Ids 8 and 10 build the same label-and-value row and differ only in whose layout
                // inflater is used. The value may be null and is assigned as is; the binding's
                // root view is returned.
                val binding = LayoutDetailItemBinding.inflate(fragment.layoutInflater)
                binding.fieldLabel.text = label
                binding.fieldValue.text = value
                binding.root
            }
            9 -> {
                val checker = captured as CoroutineContextChecker
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                // Acts as one step of a fold over an emission context: p1 is the running count and
                // p2 is one element, matched against the collector's context by key. A non-Job
                // element that is not the identical element on the collect side sets the count to
                // Int.MIN_VALUE. After that, increments keep it far below zero.
                val collectElement = checker.collectContext.get(key)
                if (key === Key) {
                    val collectJob = collectElement as Job?
                    var emissionJob: Job? = element as Job
                    var emissionParent: Job? = null
                    // Walks up through scoped coroutines to the job that actually emits.
                    while (emissionJob != null) {
                        if (emissionJob === collectJob || emissionJob !is ScopedCoroutine) {
                            emissionParent = emissionJob
                            break
                        }
                        // The parent link is read through JobSupportFields. A null link ends the
                        // walk with emissionJob null and leaves emissionParent null.
                        val link = JobSupportFields.parentHandle.get(emissionJob) as ParentLink?
                        emissionJob = link?.parent
                    }
                    // This is an identity comparison: emission must resolve to the collector's own
                    // job, or both must be null. Any other result throws, and the message names
                    // both jobs.
                    if (emissionParent !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParent + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // A Job element adds to the count only when the collect side also has a job;
                    // otherwise the count passes through unchanged.
                    if (collectJob != null) {
                        count++
                    }
                } else if (element !== collectElement) {
                    count = Int.MIN_VALUE
                } else {
                    count++
                }
                count
            }
            10 -> {
                val sheet = captured as PersonalAccountDetailsSheet
                val label = p1 as String
                val value = p2 as String?
                val binding = LayoutDetailItemBinding.inflate(sheet.layoutInflater)
                binding.fieldLabel.text = label
                binding.fieldValue.text = value
                binding.root
            }
            11 -> {
                val support = captured as SupportHolder
                // p1 is ignored. The three type checks are independent, so an entry matching
                // several types is handled by each matching branch in turn. The observer set is
                // created and stored on the holder at the first observer entry, and each observer
                // also goes onto observerList.
                if (p2 is ObserverEntry) {
                    var observers = support.observers as MutableObjectSet?
                    if (observers == null) {
                        val empty = ObjectSets.empty
                        observers = MutableObjectSet()
                        support.observers = observers
                    }
                    observers.addEntry(p2)
                    (support.observerList as ObjectList).append(p2)
                }
                if (p2 is NodeEntry) {
                    support.deactivate(p2)
                }
                if (p2 is ScopeEntry) {
                    p2.release()
                }
                Unit
            }
            12 -> {
                val recomposer = captured as ComposeRecomposer
                val set = p1 as Set<*>
                var continuation: Any? = null
                // Under stateLock, three steps happen together: the phase check, the copy into
                // changedObjects and taking the continuation. If the phase is below Idle, the set
                // is dropped. A TrackedState whose isReadIn(1) is false is left out, and every
                // other item is added.
                synchronized(recomposer.stateLock) {
                    if ((recomposer.state.value as RecomposerPhase) >= RecomposerPhase.Idle) {
                        val changed = recomposer.changedObjects
                        if (set is SetWrapper) {
                            val backing = set.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            // Each metadata Long packs eight one-byte slots. A group is skipped
                            // when all eight bytes have the top bit set and the lowest bit clear.
                            // Within a group, a byte below 0x80 marks an element at index i * 8 +
                            // j. Only the group at lastIndex scans seven bytes: with three
                            // metadata Longs, lastIndex is 1, so group 0 scans 8, group 1 scans 7,
                            // and the loop stops.
                            val lastIndex = metadata.size - 2
                            // Scans the metadata groups for occupied slots.
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 0x80L) {
                                                val item = elements[(i shl 3) + j]
                                                if (item !is TrackedState || item.isReadIn(1)) {
                                                    changed.add(item)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            for (item in set) {
                                if (item is TrackedState && !item.isReadIn(1)) {
                                    continue
                                }
                                changed.add(item)
                            }
                        }
                        continuation = recomposer.takeContinuation()
                    }
                }
                // The continuation is resumed only if one was taken, and only after the lock has
                // been released.
                if (continuation != null) {
                    (continuation as PendingContinuation).resumeWith(Result.success(Unit))
                }
                Unit
            }
            13 -> {
                val sink = captured as SnapshotSink
                val set = p1 as Set<*>
                // Uses the same group scan as case 12, but tests isReadIn(4) and stops at the
                // first item that qualifies. The whole set, not that item, is offered to the sink,
                // at most once per call. If no item qualifies, including for an empty set, nothing
                // is offered.
                if (set is SetWrapper) {
                    val backing = set.backing
                    val elements = backing.elements
                    val metadata = backing.metadata
                    val lastIndex = metadata.size - 2
                    // Scans the metadata groups for occupied slots.
                    if (lastIndex >= 0) {
                        var i = 0
                        while (true) {
                            var slot = metadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - lastIndex).inv() ushr 31)
                                for (j in 0 until count) {
                                    if ((slot and 0xffL) < 0x80L) {
                                        val item = elements[(i shl 3) + j]
                                        if (item !is TrackedState || item.isReadIn(4)) {
                                            sink.offer(set)
                                            return Unit
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == lastIndex) {
                                break
                            }
                            i++
                        }
                    }
                    return Unit
                }
                // Other set types are checked with any, which also stops at the first qualifying
                // item.
                if (set.any { it !is TrackedState || it.isReadIn(4) }) {
                    sink.offer(set)
                }
                Unit
            }
            else -> {
                (captured as Function1<Any?, Any?>).invoke(p1)
                Unit
            }
        }
    }
}
