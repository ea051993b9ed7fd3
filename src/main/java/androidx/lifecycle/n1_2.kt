/*
 * Bundles many small callbacks into one Function1 class: each instance carries an integer code and
 * two captured values. invoke switches on the code, casts the captured values and the call
 * argument to the types that branch needs, and runs it. Some branches register something and
 * return a DisposeAction holding what they captured. Others write work rows through a
 * SQLiteConnection passed in as the argument, and others react to observed values for fragments,
 * gestures, placement or insets. The code and the captured values must be chosen together when an
 * instance is built, because a mismatch only shows up as an exception when invoke runs.
 */
package androidx.lifecycle

import events.EventTracker
import android.view.View
import buildinfo.BuildNumberTracker
import certificates.ui.CertsFragment
import certificates.ui.CertsViewModel
import com.calvodex.pam360.core.zennonix.BuildNumber
import composeui.RelocationNode
import composeui.RelocationRequest
import composeui.SaveableHolder
import androidx.work.impl.model.WorkTypeConverters
import rl.i0_2 as Builders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import app.csr.CsrFragment
import app.csr.CsrViewModel
import androidx.room.util.getTotalChangedRows
import androidx.work.Data
import dispatch.BackgroundDispatchers
import eventqueue.EventQueue
import geometry.Offsets
import gestures.Axis
import gestures.GestureEvent
import gestures.ScrollAccumulator
import gestures.ScrollConfig
import gestures.ScrollDelta
import gestures.ScrollDispatcher
import holders.ValueHolder
import androidx.compose.foundation.interaction.HoverInteraction.Exit
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus
import java.util.HashMap
import kotlin.jvm.internal.Ref
import stdlib.SequenceMinus
import layoutnodes.InsetsHolder
import layoutnodes.ShiftNode
import app.resourcegroups.ResourceGroupsFragment
import app.resourcegroups.ResourceGroupsViewModel
import placement.Measured
import placement.Placer
import requests.Request
import app.resource.ui.ResourceFragment
import app.resources.filter.ResourceListViewModel
import runtime.DisposeAction
import runtime.EffectHost
import runtime.EffectListener
import runtime.EffectTarget
import runtime.LaunchBlock
import runtime.NoopDisposeAction
import runtime.StateSender
import saveable.ParentRegistry
import saveable.SavePolicy
import androidx.sqlite.SQLiteConnection
import tasks.RequestTask
import viewcompat.AnimationCompat
import viewcompat.InsetsCompat
import viewmodels.RequestViewModel
import androidx.work.WorkInfo.State
import workdb.DependencyRecord
import workdb.DependencyStore
import workdb.InfoRecord
import workdb.InfoStore
import workdb.ProgressRecord
import workdb.ProgressStore
import workdb.SpecRecord
import workdb.SpecStore
import workdb.WakeRecord
import workdb.WakeStore
import workdb.WorkSpecRecord
import workdb.WorkSpecStore

// One function object for many callbacks: [c] picks the callback, [v] and [w] are its captured values.
class n1_2(
    @JvmField val c: Int,
    @JvmField val v: Any?,
    @JvmField val w: Any?
) : Function1<Any?, Any?> {

    /**
     * Code 29 matches no numbered branch, so invoke takes the else branch. The mediator is stored
     * as v and the view model as w, the reverse of the parameter order.
     */
    constructor(viewModel: RequestViewModel, mediator: q0_2<*>) : this(29, mediator, viewModel)

    /**
     * Each branch casts v, w and the argument with as, which throws ClassCastException on a
     * mismatched type; the generic casts cannot be checked at runtime, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {

        when (c) {

            // Passes each new value through the captured transform and hands the result to k on
            // the captured q0_2; p1_2.a builds instances with this code.
            0 -> {

                val mediator =
                    v as q0_2<Any?>

                val source = w as Function1<Any?, Any?>

                mediator.k(source(value))

                return Unit
            }

            // Adds the listener to the sender and marks it active at invoke time; the returned
            // DisposeAction captures the same sender and listener.
            1 -> {

                val send = v as StateSender

                val continuation = w as EffectListener

                send.listeners.add(continuation)

                send.active.value = true

                return DisposeAction(0, send, continuation)
            }

            // CoroutineStart.UNDISPATCHED runs the block on the calling thread up to its first
            // suspension before invoke returns.
            2 -> {

                val scope = v as CoroutineScope

                val block = w as EffectHost

                Builders.launchWith(
                    scope,
                    null,
                    CoroutineStart.UNDISPATCHED,
                    LaunchBlock(block, null),
                    1
                )

                return NoopDisposeAction()
            }

            // Adds register to request.children at invoke time, whereas branch 4 below only builds
            // its DisposeAction and changes nothing.
            3 -> {

                val request = v as EffectHost

                val register = w as EffectHost

                request.children.add(register)

                return DisposeAction(1, request, register)
            }

            4 -> {

                val request = v as EffectHost

                val receiver = w as EffectTarget

                return DisposeAction(2, request, receiver)
            }

            // Branches 5 to 8, 10 and 12 share one shape: the DAO and record are captured, the
            // connection arrives as the argument, and the record is written through the DAO's
            // insertAdapter on that connection.
            5 -> {

                val dao = v as InfoStore

                val info = w as InfoRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, info)

                return Unit
            }

            6 -> {

                val dao = v as DependencyStore

                val dependency = w as DependencyRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, dependency)

                return Unit
            }

            7 -> {

                val dao = v as WorkSpecStore

                val workSpec = w as WorkSpecRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, workSpec)

                return Unit
            }

            8 -> {

                val dao = v as ProgressStore

                val progress = w as ProgressRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, progress)

                return Unit
            }

            // Sets the state column of the work spec with the captured id, storing the captured
            // State as the integer from WorkTypeConverters.stateToInt.
            9 -> {

                val repository = v as State

                val id = w as String

                val db = value as SQLiteConnection

                val stmt = db.prepare(
                    "UPDATE workspec SET state=? WHERE id=?"
                )

                // Returns the count from getTotalChangedRows, which is 0 when no row has this id.
                // The finally closes the statement even if a bind or step throws.
                return try {
                    stmt.bindLong(1, WorkTypeConverters.stateToInt(repository).toLong())
                    stmt.bindText(2, id)
                    stmt.step()
                    getTotalChangedRows(db)
                } finally {
                    stmt.close()
                }
            }

            10 -> {

                val dao = v as SpecStore

                val spec = w as SpecRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, spec)

                return Unit
            }

            // Same update pattern as branch 9, but for the output column, stored as bytes from
            // Data.toByteArrayInternalV1. Unlike branch 9, it returns Unit rather than a row
            // count.
            11 -> {

                val repository = v as Data

                val id = w as String

                val db = value as SQLiteConnection

                val stmt = db.prepare(
                    "UPDATE workspec SET output=? WHERE id=?"
                )

                try {
                    stmt.bindBlob(1, Data.toByteArrayInternalV1(repository))
                    stmt.bindText(2, id)
                    stmt.step()
                } finally {
                    stmt.close()
                }

                return Unit
            }

            12 -> {

                val dao = v as WakeStore

                val wake = w as WakeRecord

                val db = value as SQLiteConnection

                dao.insertAdapter.insert(db, wake)

                return Unit
            }

            // tryEmit does not suspend, and its Boolean result is ignored, so an interaction the
            // source cannot take at once is not emitted. Branch 14 does the same for Unfocus.
            13 -> {

                val bridge = v as MutableInteractionSource

                val event = w as Exit

                bridge.tryEmit(event)

                return Unit
            }

            14 -> {

                val bridge = v as MutableInteractionSource

                val event = w as Unfocus

                bridge.tryEmit(event)

                return Unit
            }

            // The EventQueue is read from the holder at call time, so the event is removed from
            // whichever queue the holder has then.
            15 -> {

                val channel = v as ValueHolder

                val event = w as GestureEvent

                (channel.value as EventQueue).remove(event)

                return Unit
            }

            16 -> {

                val environment = v as ScrollDispatcher

                val scrollState = w as ScrollConfig

                // The factor given to Offsets.scale is -1 for a reversed delta and 1 otherwise.
                val delta =
                    if ((value as ScrollDelta).reversed) -1f else 1f

                // Selector 1 is used for a horizontal orientation and 2 for any other. It chooses
                // which component of the offset is scaled and dispatched.
                val lane =
                    scrollState.orientation === Axis.Horizontal

                environment.dispatch(
                    1,
                    Offsets.scale(
                        delta,
                        Offsets.component(
                            if (lane) 1 else 2,
                            value.offset
                        )
                    )
                )

                return Unit
            }

            17 -> {

                val scrollState = v as ScrollAccumulator

                val scroll = w as Function1<Float, Any?>

                // The pending amount is read and zeroed before scroll runs, so anything added to
                // pending while scroll executes stays for the next call instead of being wiped.
                // For example, pending 12.5 is passed as 12.5 and left at 0.
                val delta = scrollState.pending

                scrollState.pending = 0f

                scroll(delta)

                return Unit
            }

            // The footer is refreshed on every call. A null list stops there, a non-empty list
            // goes to the adapter, and an empty one shows an empty state chosen by search mode.
            18 -> {

                val fragment = v as CertsFragment

                val helper = w as CertsViewModel

                val data = value as List<Any?>?

                val footer = fragment.footerAdapter ?: throw UninitializedPropertyAccessException("footerAdapter")

                // Runs before the null check, so even a null list refreshes the footer.
                footer.notifyChanged(0)

                if (data != null) {

                    if (data.isNotEmpty()) {

                        val adapter = fragment.certsAdapter ?: throw UninitializedPropertyAccessException("certsAdapter")

                        adapter.submitList(
                            data as List<com.calvodex.pam360.core.model.CertMeta>,
                            l(
                                15,
                                fragment,
                                helper
                            )
                        )

                    } else {

                        val image =
                            if (helper.searchMode)
                                com.calvodex.pmp.R.drawable.no_search_image
                            else
                                com.calvodex.pmp.R.drawable.no_data_image

                        val message =
                            fragment.getString(
                                if (helper.searchMode)
                                    com.calvodex.pmp.R.string.certs_fragment_no_search_data_message
                                else
                                    com.calvodex.pmp.R.string.certs_fragment_no_data_message
                            )

                        fragment.showEmptyState(
                            image,
                            message,
                            true
                        )
                    }
                }

                return Unit
            }

            // A null Boolean does nothing; any non-null value, true or false alike, triggers the
            // reload.
            19 -> {

                val fragment = v as ResourceFragment

                val helper = w as ResourceListViewModel

                val data = value as Boolean?

                if (data != null) {

                    // Outside group view the current filter name is pushed again. Inside group
                    // view the group's list is loaded again with this fragment's group id.
                    if (!fragment.isResourceGroupResources) {

                        val resourceName =
                            helper.selectedFilter.filterName

                        helper.filterNameData
                            .setValue(resourceName)

                    } else {

                        val resourceGroupId =
                            fragment.resourceGroupId ?: throw UninitializedPropertyAccessException("resourceGroupId")

                        helper.groupResourceSource.setValue(
                            helper.resourceRepository.loadPagedResources(
                                null,
                                resourceGroupId
                            )
                        )
                    }

                    // After the source is replaced, the list is scrolled to the top. The adapter's
                    // current list is then dropped with submitList(null) before the reload event
                    // is sent.
                    val binding = fragment.binding ?: throw UninitializedPropertyAccessException("binding")

                    binding.resourceRecyclerView.scrollToPosition(0)

                    val adapter = fragment.resourceAdapter ?: throw UninitializedPropertyAccessException("resourceAdapter")

                    adapter.submitList(null)

                    helper.reload.events().i(null)
                }

                return Unit
            }

            // Acts only when a non-null build number arrives that differs from the captured one.
            // It then stores the captured string in the preferences and tracks its bucket.
            20 -> {

                val key = (v as BuildNumberTracker).preferences
                val next = w as String
                val fetched = value as String?

                if (fetched != null && fetched != next) {

                    HashMap<String, Any>().put("build_number_millis", next)

                    key.buildNumberMillis = next

                    // parseInt throws NumberFormatException for a non-numeric string, and it runs
                    // after the preference has already been written.
                    val version = Integer.parseInt(next)

                    // Bounds are checked from highest down, so the first one passed wins. For
                    // example, 12500 is above 12000 but not 13000 and tracks B12001_13000. 7000 is
                    // not above 7000, so it falls to the >= 6000 case. Anything below 6000 tracks
                    // nothing.
                    when {

                        version > 13000 -> {

                            EventTracker.track(
                                BuildNumber.B13001_14000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 12000 -> {

                            EventTracker.track(
                                BuildNumber.B12001_13000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 11000 -> {

                            EventTracker.track(
                                BuildNumber.B11001_12000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 10000 -> {

                            EventTracker.track(
                                BuildNumber.B10001_11000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 9000 -> {

                            EventTracker.track(
                                BuildNumber.B9001_10000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 8000 -> {

                            EventTracker.track(
                                BuildNumber.B8001_9000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version > 7000 -> {

                            EventTracker.track(
                                BuildNumber.B7001_8000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }

                        version >= 6000 -> {

                            EventTracker.track(
                                BuildNumber.B6000_7000.name,
                                "BuildNumber",
                                HashMap()
                            )
                        }
                    }
                }

                return Unit
            }

            21 -> {

                val target =
                    v as ShiftNode

                val sequence =
                    w as Measured

                val stroke =
                    value as Placer

                // rtlAware picks Placer.placeRelative over Placer.place; both get the node's x and
                // y converted with toPx on the placer.
                if (target.rtlAware) {

                    Placer.placeRelative(
                        stroke,
                        sequence,
                        stroke.toPx(target.x),
                        stroke.toPx(target.y)
                    )

                } else {

                    Placer.place(
                        stroke,
                        sequence,
                        stroke.toPx(target.x),
                        stroke.toPx(target.y)
                    )
                }

                return Unit
            }

            // Counts users of the holder's listener. Only the first user, when accessors is 0,
            // installs it on the root view as insets listener, attach-state listener and animation
            // callback; later users just raise the count.
            22 -> {

                val holder =
                    v as InsetsHolder

                val rootView =
                    w as View

                val attachListener =
                    holder.listener

                if (holder.accessors == 0) {

                    InsetsCompat.setListener(rootView, attachListener)

                    // Insets are requested now only for a view already attached to a window.
                    if (rootView.isAttachedToWindow) {

                        rootView.requestApplyInsets()
                    }

                    rootView.addOnAttachStateChangeListener(attachListener)

                    AnimationCompat.setCallback(rootView, attachListener)
                }

                // The count rises on every call, first or not. The returned DisposeAction captures
                // the holder and the view.
                holder.accessors++

                return DisposeAction(
                    4,
                    holder,
                    rootView
                )
            }

            23 -> {

                val viewModel =
                    v as ResourceGroupsViewModel

                val main =
                    w as ResourceGroupsFragment

                val granted =
                    value as Boolean?

                if (granted != null) {

                    val isRoot =
                        main.isNodeName

                    val nodeType =
                        main.nodeType ?: throw UninitializedPropertyAccessException("nodeType")

                    viewModel.loadResourceGroups(
                        nodeType,
                        main.groupId,
                        main.groupOwnerId,
                        isRoot
                    )
                }

                // Unlike branch 19, the reload event is sent even when the value is null; only the
                // loadResourceGroups call depends on it.
                viewModel.reload
                    .events()
                    .i(null)

                return Unit
            }

            // Delegates entirely to SequenceMinus.a with the flag, the captured value and the
            // argument, returning its result.
            24 -> {

                return SequenceMinus.a(
                    v as Ref.BooleanRef,
                    w,
                    value
                )
            }

            // Cancels any request held by the node and completes any signal held by the request
            // with Unit. Each field is nulled, so a second call finds nothing left to cancel or
            // complete.
            25 -> {

                val bar =
                    v as RelocationNode

                val pane =
                    w as RelocationRequest

                val sem =
                    bar.request

                sem?.cancel()

                bar.request = null

                val job =
                    pane.signal

                job?.complete(Unit)

                pane.signal = null

                return Unit
            }

            // Adds w to the holder's keys and returns a DisposeAction capturing the same holder
            // and key.
            26 -> {

                val service =
                    v as SaveableHolder

                service.keys.add(w)

                return DisposeAction(
                    5,
                    service,
                    w
                )
            }

            // Builds a SaveableHolder from the parent registry, the map passed as the argument and
            // the captured policy; nothing is stored, the holder is only returned.
            27 -> {

                val kg =
                    v as ParentRegistry

                val block =
                    w as SavePolicy

                val ready =
                    value as Map<*, *>

                return SaveableHolder(kg, ready, block)
            }

            // Same flow as branch 18 for the Csr fragment, with isSearching choosing the
            // empty-state image and message and l code 23 as the submit callback.
            28 -> {

                val fragment =
                    v as CsrFragment

                val helper =
                    w as CsrViewModel

                val data =
                    value as List<Any?>?

                val footer =
                    fragment.footerAdapter
                        ?: throw UninitializedPropertyAccessException(
                            "footerAdapter"
                        )

                footer.notifyChanged(0)

                if (data != null) {

                    if (data.isNotEmpty()) {

                        val adapter =
                            fragment.csrAdapter
                                ?: throw UninitializedPropertyAccessException(
                                    "csrAdapter"
                                )

                        adapter.submitList(
                            data as List<com.calvodex.pam360.core.model.CSRListDetail>,
                            l(23, fragment, helper)
                        )

                    } else {

                        val image =
                            if (helper.isSearching)
                                com.calvodex.pmp.R.drawable.no_search_image
                            else
                                com.calvodex.pmp.R.drawable.no_data_image

                        val message =
                            fragment.getString(
                                if (helper.isSearching)
                                    com.calvodex.pmp.R.string.csr_fragment_no_search_data_message
                                else
                                    com.calvodex.pmp.R.string.csr_fragment_no_data_message
                            )

                        fragment.showEmptyState(
                            image,
                            message,
                            true
                        )
                    }
                }

                return Unit
            }

            else -> {

                // Reached for every code outside 0 to 28, including 29 from the secondary
                // constructor; the argument is the request to run.
                val mediator = v as q0_2<*>

                val send = w as RequestViewModel

                val block = value as Request

                // Launches RequestTask on BackgroundDispatchers.background in the scope f1_2.j
                // gives for the view model. m1_2, built from the job, the mediator and the
                // request, is then registered as the completion handler, so it runs once the job
                // finishes, whether it succeeded, failed or was cancelled.
                val job = Builders.launchWith(
                    f1_2.j(send),
                    BackgroundDispatchers.background,
                    null,
                    RequestTask(block, send, null, 2),
                    2
                )

                job.invokeOnCompletion(
                    m1_2(
                        job,
                        mediator,
                        block
                    ) as (Throwable?) -> Unit
                )

                return Unit
            }
        }
    }
}
