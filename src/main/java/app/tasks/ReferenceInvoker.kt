/*
 * Implements a bound two-argument function reference whose invoke uses kind to pick one of several
 * unrelated actions for its bound receiver. Two branches switch an account's favourite mark: they
 * either launch a background task or show a toast in offline mode. One branch handles a focus
 * node's change of focus, one sets a serial-descriptor flag, and two pass a function and
 * continuation to withContext with a Room database. CategoryFavouriteTask adapts a favourite
 * change inside a category into a suspend lambda that a coroutine launch can take.
 */
package app.tasks

import app.paging2.showShortToast
import androidx.room.RoomDatabase
import app.db.withContext
import app.resource.ui.ResourceCoroutine
import kotlinx.serialization.descriptors.SerialDescriptor
import app.focus.FocusTrackingNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.foundation.interaction.FocusInteraction.Focus
import androidx.compose.foundation.interaction.FocusInteraction.Unfocus
import app.lambdas.CapturedRefLambda
import app.node.invalidateSemantics
import app.node.observeReads
import personal.ui.PersonalAccountsFragment
import app.personal.ui.PersonalFavouriteTask
import app.pinning.PinHandle
import androidx.lifecycle.viewModelScope
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bound two-argument function reference; [kind] selects which target is invoked.
 */
class ReferenceInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    /**
     * Arguments arrive untyped, so each branch casts p1, p2 and the bound receiver to the types
     * its action expects. A caller passing other types gets ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val accountId = p1 as String
                val isFavourite = p2 as Boolean
                val fragment = receiver as PersonalFragment
                // In offline mode nothing changes and only a toast is shown. Otherwise a true
                // isFavourite launches CategoryFavouriteTask with kind 0, and false launches it
                // with kind 1, on Dispatchers.IO in the view model's scope.
                if (!(fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    if (isFavourite) {
                        val viewModel = fragment.viewModel
                        // If no category details are loaded, or their id is null, no task is
                        // launched and the caller is not told.
                        viewModel.categoryDetails.value?.id?.let { id ->
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO,
                                block = CategoryFavouriteTask(viewModel, id, accountId, null, 0) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    } else {
                        val viewModel = fragment.viewModel
                        viewModel.categoryDetails.value?.id?.let { id ->
                            viewModel.viewModelScope.launch(
                                Dispatchers.IO,
                                block = CategoryFavouriteTask(viewModel, id, accountId, null, 1) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                } else {
                    // A fragment with no context gets no toast.
                    fragment.context?.let { context ->
                        context.showShortToast(fragment.getString(R.string.generic_message_unable_to_perform_the_action_in_offline_mode))
                    }
                }
                // Function2 requires a return value, so the side-effect branches return Unit.
                Unit
            }
            1 -> {
                val previous = p1 as FocusState
                val current = p2 as FocusState
                (receiver as FocusTrackingNode).apply {
                    // A detached node ignores the call. An attached one acts only when isFocused
                    // actually differs between the previous and current states.
                    if (isAttached) {
                        val focused = (current as FocusState).isFocused
                        if (focused != (previous as FocusState).isFocused) {
                            onFocusChange?.invoke(focused)
                            if (focused) {
                                // On gaining focus the node launches FocusGainedTask in its own
                                // coroutine scope before pinning itself.
                                coroutineScope().launch(
                                    block = FocusGainedTask(this, null, 9) as suspend CoroutineScope.() -> Unit
                                )
                                // The ObjectRef is filled, if at all, by CapturedRefLambda inside
                                // observeReads. Whatever handle it holds is pinned and kept in
                                // pinnedHandle so it can be released on focus loss. If the ref
                                // stays null, pinnedHandle becomes null.
                                val ref = Ref.ObjectRef<PinHandle?>()
                                observeReads(this, CapturedRefLambda(3, ref, this))
                                val handle = ref.element
                                handle?.pin()
                                pinnedHandle = handle
                                val nodeCoordinates = coordinates
                                // On gaining focus the bounds observer is notified only when the
                                // node's coordinates exist and are attached. On losing focus it is
                                // notified unconditionally.
                                if (nodeCoordinates != null && nodeCoordinates.isAttached) {
                                    notifyBoundsObserver()
                                }
                            } else {
                                // Releasing and clearing the stored pin makes sure a handle is
                                // released once and not reused after focus is lost.
                                pinnedHandle?.release()
                                pinnedHandle = null
                                notifyBoundsObserver()
                            }
                            // Semantics are invalidated on every real change of focus, in either
                            // direction.
                            invalidateSemantics(this)
                            val source = interactionSource
                            if (source != null) {
                                if (focused) {
                                    // Any still-open focused interaction is closed with an
                                    // Unfocus before a new one is emitted. This keeps
                                    // at most one focus interaction outstanding on the source.
                                    focusedInteraction?.let { interaction ->
                                        emitInteraction(source, Unfocus(interaction))
                                        focusedInteraction = null
                                    }
                                    val interaction = Focus()
                                    emitInteraction(source, interaction)
                                    focusedInteraction = interaction
                                } else {
                                    // On losing focus an Unfocus is emitted only if a Focus
                                    // interaction is still outstanding, so an Unfocus is never
                                    // sent without a matching Focus.
                                    focusedInteraction?.let { interaction ->
                                        emitInteraction(source, Unfocus(interaction))
                                        focusedInteraction = null
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            2 -> (receiver as ResourceCoroutine).let { ResourceCoroutine ->
                val index = p2 as Int
                val descriptor = p1 as SerialDescriptor
                // The flag is true only when the element at index is required and its own
                // descriptor is nullable. For example, a required nullable element gives true,
                // while an optional one gives false whatever its type. The stored flag is also the
                // return value.
                ResourceCoroutine.canSyncOrSave = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
                ResourceCoroutine.canSyncOrSave
            }
            3 -> {
                // Kinds 3 and 4 run the same code: the function and continuation are passed to
                // withContext, continuation first, with the bound receiver as the database. The
                // result of that call is returned unchanged.
                val function = p1 as Function1<Any?, Any?>
                withContext(p2 as Continuation<Any?>, function, receiver as RoomDatabase)
            }
            4 -> {
                val function = p1 as Function1<Any?, Any?>
                withContext(p2 as Continuation<Any?>, function, receiver as RoomDatabase)
            }
            else -> {
                val accountId = p1 as String
                val isFavourite = p2 as Boolean
                // This branch serves kind 5 and any unlisted kind. It works like kind 0 but for
                // PersonalAccountsFragment, needs no category id, and launches
                // PersonalFavouriteTask with kind 0 for true and 1 for false.
                val fragment = receiver as PersonalAccountsFragment
                if (!(fragment.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    if (isFavourite) {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = PersonalFavouriteTask(viewModel, accountId, null, 0) as suspend CoroutineScope.() -> Unit
                        )
                    } else {
                        val viewModel = fragment.viewModel
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = PersonalFavouriteTask(viewModel, accountId, null, 1) as suspend CoroutineScope.() -> Unit
                        )
                    }
                } else {
                    fragment.context?.let { context ->
                        context.showShortToast(fragment.getString(R.string.generic_message_unable_to_perform_the_action_in_offline_mode))
                    }
                }
                Unit
            }
        }
    }
}

/** The personal search tab's favourite task: kind 0 marks the account as favourite in its category, 1 removes the mark. */
class CategoryFavouriteTask(
    private val viewModel: CoroutineElement,
    private val categoryId: String,
    private val accountId: String,
    private val ignored: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each run builds a new PassphraseUpdateLambda from kind, viewModel, categoryId and accountId,
     * and invokes it on the given scope. The ignored parameter is not passed on.
     */
    override suspend fun invoke(scope: CoroutineScope) = PassphraseUpdateLambda(kind, viewModel, categoryId, accountId).invoke(scope)
}
