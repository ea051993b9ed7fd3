/*
 * Routes one-argument callbacks to many unrelated targets, with type choosing both how target is
 * cast and what is done with the argument, so a wrong pairing fails the cast when called. Several
 * branches react to offline-mode changes by reloading data and resetting the offline LiveData to
 * null. Others forward network states to LiveData, push or remove a shortcut, drive text, font and
 * composition helpers, shut a recomposer down, or update the passphrase screen. Types 8 to 11
 * return a value and the rest return Unit, and any type outside 0 to 15 unlocks a Mutex.
 */
package app.csr

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import app.coroutines.CancellationFactory
import ui2.BottomSheetNavigationFragment
import ui2.BottomSheetViewModel
import app.internal.ComposeCallback
import app.internal.recordRead
import app.internal.ComposeEntry
import app.internal.ComposeObserver
import app.internal.ComposeRecomposer
import app.internal.ComposeTransitionHandler
import app.internal.ComposeValueState
import app.internal.FontRequestResolver
import app.internal.RecomposerStateValue
import app.internal.StatusSignal
import app.internal.TypefaceRequest
import app.internal.ValueChange
import app.internal.ValueLong
import app.internal.updateState
import app.internal.fill
import app.login3.LoginViewModel
import app.login3.PassphraseViewModel
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import app.paging2.LazyKeyFilter
import app.paging2.accept
import app.passphrase.PersonalPassphraseFragment
import app.sshkeys.DispatchLambda as IndexedCallback
import app.sshkeys.SshKeysViewModel
import kotlinx.coroutines.sync.Mutex
import app.sync2.CoroutineSegment
import app.tasks4.ConnectionFailure
import app.tasks4.ConnectionHolder
import app.text.TextTransform
import app.paging2.showShortToast as showToast

import com.calvodex.pam360.AppDelegate
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.feature.personal.PersonalPresenter
import com.calvodex.pam360.ui.shortcut.ShortcutActivity
import com.calvodex.pmp.R

// Single-argument callback whose behaviour and target are chosen by type
class DispatchLambda(val target: Any, val type: Int) : (Any?) -> Any? {

    /**
     * Keeps only the mutex and picks type 16, which falls to the else branch and unlocks it. The
     * segment is not kept.
     */
    constructor(vm: Mutex, b: CoroutineSegment) : this(vm, 16)

    override fun invoke(p1: Any?): Any? {
        return when (type) {
            0 -> {
                val viewModel = target as CsrViewModel
                // Null means nothing was reported, so nothing reloads. Any Boolean, true or false,
                // triggers the reload and then resets the offline LiveData to null.
                val changed = p1 as Boolean?
                if (changed != null) {
                    viewModel.loadCsrList()
                    viewModel.offlineModeDelegate.offlineModeLiveData.postValue(null)
                }
                Unit
            }
            1 -> {
                // Forwards the state, null included, and postValue allows the call from any
                // thread.
                val viewModel = target as LoginViewModel
                val state = p1 as NetworkState?
                viewModel.logoutState.postValue(state)
                Unit
            }
            2 -> {
                val viewModel = target as PassphraseViewModel
                val state = p1 as NetworkState?
                viewModel.loadingState.postValue(state)
                Unit
            }
            3 -> {
                // Same rule as type 0, applied to SSH keys.
                val viewModel = target as SshKeysViewModel
                val changed = p1 as Boolean?
                if (changed != null) {
                    viewModel.loadKeys()
                    viewModel.offlineModeDelegate.offlineModeLiveData.postValue(null)
                }
                Unit
            }
            4 -> {
                val app = target as AppDelegate
                // Needs a non-null Boolean. True builds and pushes the access-request shortcut,
                // and false removes shortcuts through shortcutUtil.
                if (p1 as Boolean) {
                    // Fails fast when the shortcut utility has not been injected yet
                    app.shortcutUtil
                    // These strings become the feature values of the OPEN_APP_FEATURE capability
                    // binding below.
                    val featureNames = app.resources.getStringArray(R.array.open_access_request).toMutableList()
                    val intent = Intent(app, ShortcutActivity::class.java)
                    intent.putExtra("shortcut_destination", "access_request")
                    intent.action = Intent.ACTION_VIEW
                    // The fixed id accessRequest means pushing again replaces the same dynamic
                    // shortcut instead of adding another.
                    val shortcut = ShortcutInfoCompat.Builder(app, "accessRequest")
                        .setShortLabel(app.resources.getString(R.string.menu_dashboard_password_access_request))
                        .setIcon(IconCompat.createWithResource(app, R.mipmap.ic_shortcut_access_request))
                        .addCapabilityBinding("actions.intent.OPEN_APP_FEATURE", "feature", featureNames)
                        .setIntents(arrayOf(intent))
                        .build()
                    ShortcutManagerCompat.pushDynamicShortcut(app, shortcut)
                } else {
                    app.shortcutUtil.removeShortcuts(app)
                }
                Unit
            }
            5 -> {
                val state = target as ComposeValueState
                val scope = p1 as ValueChange
                val color = state.value as ValueLong
                // Unspecified is skipped, so the scope is filled only for an explicit value.
                if (color != ValueLong.Unspecified) {
                    scope.fill(color)
                }
                Unit
            }
            6 -> {
                val holder = target as ConnectionHolder
                val connection = holder.connection
                // A non-null error is posted as a ConnectionFailure. Then, on both paths, the
                // connection is closed only if it was initialized, so reading value never creates
                // one just to close it.
                val error = p1 as Throwable?
                if (error != null) {
                    holder.events.post(ConnectionFailure(error))
                }
                if (connection.isInitialized()) {
                    connection.value.close()
                }
                Unit
            }
            7 -> {
                val fragment = target as BottomSheetNavigationFragment
                // Null is ignored. A Boolean sets the toggler, shows the matching offline or
                // online toast, then resets the view model's offline LiveData to null.
                val offline = p1 as Boolean?
                if (offline != null) {
                    fragment.offlineToggler.offlineEnabled = offline
                    when (offline) {
                        true -> fragment.requireContext()
                            .showToast(fragment.getString(R.string.navigation_bottom_sheet_fragment_app_offline_mode))
                        false -> fragment.requireContext()
                            .showToast(fragment.getString(R.string.navigation_bottom_sheet_fragment_app_online_mode))
                    }
                    (fragment.viewModelDelegate.value as BottomSheetViewModel).offlineModeDelegate.offlineModeLiveData.postValue(null)
                }
                Unit
            }
            8 -> {
                val transform = target as TextTransform
                val text = p1 as String
                // Returns the transformed text, which must be a CharSequence or the cast fails.
                transform.invoke(text) as CharSequence
            }
            9 -> {
                val resolver = target as FontRequestResolver
                val request = p1 as TypefaceRequest
                // Resolves a copy of the request with its first field set to null, keeping weight,
                // style, synthesis and cache key.
                resolver.resolve(
                    TypefaceRequest(null, request.fontWeight, request.fontStyle, request.fontSynthesis, request.resourceCacheKey)
                ).value
            }
            10 -> {
                val handler = target as ComposeTransitionHandler
                val entry = p1 as ComposeEntry
                // Returns whatever the registry holds for the entry's key.
                handler.registry.lookup(entry.key)
            }
            11 -> {
                // Returns true only when the observer's owner equals this entry.
                val entry = target as ComposeEntry
                (p1 as ComposeObserver).owner == entry
            }
            12 -> {
                (target as ComposeCallback).recordRead(p1)
                Unit
            }
            13 -> {
                val recomposer = target as ComposeRecomposer
                val cause = p1 as Throwable?
                val cancellation = CancellationFactory.create("Recomposer effect job completed", cause)
                // Holding stateLock makes the state change, job cancel and continuation reset one
                // step.
                synchronized(recomposer.stateLock) {
                    val runnerJob = recomposer.runnerJob
                    if (runnerJob != null) {
                        // With a runner job, the state moves to ShuttingDown, the job is
                        // cancelled, the continuation is dropped, and the job's completion handler
                        // takes the recomposer and cause.
                        recomposer.state.updateState(null, RecomposerStateValue.ShuttingDown)
                        runnerJob.cancel(cancellation)
                        recomposer.pendingContinuation = null
                        runnerJob.invokeOnCompletion(IndexedCallback(19, recomposer, cause) as (Throwable?) -> Unit)
                    } else {
                        // With no runner job there is nothing to wait for, so the cause is stored
                        // and the state goes straight to ShutDown.
                        recomposer.closeCause = cancellation
                        recomposer.state.updateState(null, RecomposerStateValue.ShutDown)
                    }
                }
                Unit
            }
            14 -> {
                val filter = target as LazyKeyFilter
                // StatusSignal values are marked with 4 before the filter accepts them, and other
                // values pass through unmarked.
                if (p1 is StatusSignal) {
                    p1.mark(4)
                }
                filter.accept(p1)
                Unit
            }
            15 -> {
                val fragment = target as PersonalPassphraseFragment
                val result = p1 as ApiResult<*>
                with(fragment.binding) {
                    // Only LoadingEvent hides the confirm button and shows the progress bar.
                    // INVISIBLE keeps the button's space.
                    val loading = result is LoadingEvent
                    confirmBtn.visibility = if (!loading) View.VISIBLE else View.INVISIBLE
                    statusProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
                }
                if (result is Success<*>) {
                    // On success, a launch carrying validate_passphrase true returns RESULT_OK and
                    // finishes. Otherwise the activity must implement PersonalPresenter, or the
                    // cast throws.
                    if (fragment.requireActivity().intent.getBooleanExtra("validate_passphrase", false)) {
                        val activity: Activity = fragment.requireActivity()
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    } else {
                        (fragment.requireActivity() as PersonalPresenter).onPassphraseVerified()
                    }
                } else if (result is Failure) {
                    // Failure and NetworkError are handled alike: the message becomes the field
                    // error and all entered text is selected.
                    with(fragment.binding) {
                        passphraseContainer.error = result.message
                        passphraseField.setSelection(0, passphraseField.length())
                    }
                } else if (result is NetworkError) {
                    with(fragment.binding) {
                        passphraseContainer.error = result.message
                        passphraseField.setSelection(0, passphraseField.length())
                    }
                }
                Unit
            }
            else -> {
                // Reached by the Mutex constructor's type 16. It releases the lock with a null
                // owner.
                val mutex = target as Mutex
                mutex.unlock(null)
                Unit
            }
        }
    }
}
