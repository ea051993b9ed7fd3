/*
 * Routes many unrelated callbacks through one Function1 class. Each instance keeps a numeric kind
 * plus a target and an argument captured when it is built. At call time, invoke casts those two
 * and its single parameter to the types that kind expects. Branches cover fragment UI updates,
 * statements run on a SQLiteConnection, Compose recomposition bookkeeping, coroutine launches and
 * channel sends. Nothing is checked at construction, so a kind paired with the wrong stored types
 * fails with a ClassCastException only when invoked.
 */
package app.sshkeys

import android.view.View
import app.accounts2.PostedAction
import app.ui.hilt.AdvancedSearchFragment
import app.ui.hilt.AdvancedSearchViewModel
import events.EventTracker
import androidx.lifecycle.f1_2
import androidx.lifecycle.l
import certificates.ui.CertsCancelListener
import com.calvodex.pam360.core.zennonix.TOTP
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflineAudit
import com.calvodex.pam360.core.model.response.AdvancedSearchPersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.UserDetails
import com.calvodex.pmp.R
import app.vault.SecureDataConverter
import app.accounts.query.AccountMetaDao
import app.accounts.query.DatabaseHolder
import androidx.sqlite.SQLiteConnection
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineQueries
import app.accounts.query.SyncTableCleaner
import app.accounts.query.TableClearer
import app.ui2.DialogUtils
import app.paging2.showShortToast
import domain.search.DomainAdvancedSearchFilter
import app.support.createAllSearchFilter as getAllAccountsFilter
import app.support.createSearchFilters as getFilters
import androidx.compose.foundation.layout.WindowInsets
import ui.layout.insets.u_2
import app.passphrase.PassphraseCheckCoroutine
import app.passphrase.PassphraseViewModel
import app.passphrase.PersonalPassphraseFragment
import personal.ui.PersonalAccountsFragment
import personal.ui.PersonalCategoryViewModel
import app.personal.accounts.PersonalAccountsAddFragment
import app.accounts.detail.DialogClickListener
import app.accounts.detail.DialogPositiveClickListener
import app.accounts.detail.PersonalAccountDetailsSheet
import app.accounts.detail.PersonalDetailViewModel
import app.model.ApiResult
import app.model.Failure
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success
import kotlinx.coroutines.Job
import rl.i0_2
import app.base2.AdvanceSearchFilterFragment
import kotlinx.coroutines.channels.ProducerScope
import user.UserTransactions
import user.UserDatabaseHolder
import app.analytics.user.UserInfo
import kotlinx.coroutines.Dispatchers
import androidx.compose.runtime.Recomposer
import app.internal.ComposeRecomposer
import app.internal.i
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.ControlledComposition

/**
 * Single [Function1] shared by several call sites; [kind] selects which body runs
 * on [target] and [argument].
 */
class DispatchLambda(
    val kind: Int,

    val target: Any?,

    val argument: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds a kind 6 instance; only the fragment and the field are stored, so invoking it writes
     * the call-time text under that field's name.
     */
    constructor(
        fragment: PersonalAccountsAddFragment,
        position: Int,
        field: PersonalCategoryDefaultField,
    ) : this(6, fragment, field)

    /**
     * Picks the branch from kind and casts target, argument and p1 inside it. Kinds 1, 5 and 14
     * return their own value; every other branch falls through to the final return of Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {


            // Called with the text entered for one default field; it is stored in the view model's
            // fieldValues keyed by that field's name.
            6 -> {
                val self = target as PersonalAccountsAddFragment
                val field = argument as PersonalCategoryDefaultField
                val value = p1 as String
                val fieldName = field.name
                self.viewModel.fieldValues.put(fieldName, value)
            }


            // Looks up the stored password for the user ID held in target and returns it
            // decrypted, or null when no row matches.
            14 -> {
                val self = target as String
                val holder = argument as DatabaseHolder
                val conn = p1 as SQLiteConnection
                val sql = "SELECT USERPASSWORD FROM in_memory_user WHERE ID = ?"
                val stmt = conn.prepare(sql)

                try {
                    // Statement parameters are numbered from 1 while result columns are read from
                    // 0, so index 1 here and index 0 below refer to the same value.
                    stmt.bindText(1, self)
                    return if (stmt.step()) {
                        // A NULL column is passed on as null to decrypt rather than being skipped,
                        // so the converter decides what a missing password yields.
                        val storedPassword = if (stmt.isNull(0)) {
                            null
                        } else {
                            stmt.getText(0)
                        }

                        val decrypt = holder.lazyValue.value as SecureDataConverter
                        decrypt.decrypt(storedPassword)
                    } else {
                        null
                    }
                } finally {
                    // Runs on every path, including when step or decrypt throws, so the prepared
                    // statement is always released.
                    stmt.close()
                }
            }


            15 -> {
                val self = target as DatabaseHolder
                val userDetails = argument as UserDetails
                val conn = p1 as SQLiteConnection
                // Forwards the connection and user details to the holder's tableUpdater; the write
                // itself happens in h.
                val adapter = self.tableUpdater
                adapter.h(conn, userDetails)
            }


            16 -> {
                val self = target as PersonalAccountDetailsSheet
                val viewModel = argument as PersonalDetailViewModel
                val result = p1 as ApiResult<*>?
                if (result != null) {
                    when {
                        result is LoadingEvent -> {
                            val dialog = DialogUtils.showProgressDialog(
                                self.requireContext(),
                                self.getString(R.string.totp_configuration_saving_progress_message),
                                DialogClickListener(self, 1)
                            )
                            // Each state swaps in its own dialog through replaceDialog, so
                            // loading, success and error dialogs replace one another on the same
                            // sheet.
                            self.replaceDialog(dialog)
                        }

                        result is Success<*> -> {
                            val eventName = TOTP.PERSONAL_CONFIGURED.name
                            // The success event is recorded before the alert is shown, using the
                            // enum's name as the event and TOTP's simple class name as the
                            // category, with no extra properties.
                            EventTracker.trackEvent(eventName, TOTP::class.java.simpleName, HashMap())
                            val dialog = DialogUtils.showCustomDialog(
                                context = self.requireContext(),
                                message = self.getString(R.string.totp_configuration_saved_success_alert_message),
                                title = self.getString(R.string.common_success),
                                onPositiveButtonClicked = DialogPositiveClickListener(viewModel, 0)
                            )
                            self.replaceDialog(dialog)
                        }

                        result is Failure || result is NetworkError -> {
                            // Both error types carry their own message, which becomes the dialog
                            // text.
                            var message: String = when {
                                result is Failure -> result.message
                                result is NetworkError -> result.message
                                else -> self.getString(R.string.untraced_error_message)
                            }

                            val dialog = DialogUtils.showCustomDialog(
                                context = self.requireContext(),
                                onPositiveButtonClicked = DialogPositiveClickListener(viewModel, 1),
                                onCancel = CertsCancelListener(viewModel, 7),
                                message = message
                            )
                            self.replaceDialog(dialog)
                        }
                    }
                }

            }


            // Runs when offline mode is re-evaluated. A null value does nothing; any non-null
            // value reloads filter options and checks the selected filter.
            17 -> {
                val self = target as AdvancedSearchViewModel
                val fragment = argument as AdvancedSearchFragment
                val agreed = p1 as Boolean?
                if (agreed != null) {
                    self.loadFilterOptions()

                    val currentFilterLiveData = self.filterLiveData
                    val context = fragment.requireContext()
                    val validFilters = getFilters(context)
                    // Collects the search columns of the filters from getFilters into a set. For
                    // example, if those columns are ACCOUNTNAME and URL and the current filter
                    // uses NOTES, the check fails and the fallback branch runs.
                    val validColumns: Set<String?> = validFilters.map { it.searchColumn }.toSet()

                    val currentFilter = currentFilterLiveData.value as DomainAdvancedSearchFilter?

                    val isCurrentFilterValid = validColumns.contains(currentFilter?.searchColumn)

                    // If the filter is still usable, the current search text is posted again so
                    // results refresh; an empty field posts an empty string.
                    if (isCurrentFilterValid) {
                        val searchQuery = fragment.binding.searchField.text?.toString() ?: ""
                        self.searchResultsLive.postValue(searchQuery)

                    } else {
                        val allAccountsFilter = getAllAccountsFilter(fragment.requireContext())
                        // The toast needs a live context and is skipped once the fragment is
                        // detached, but the filter is still switched to all accounts below.
                        fragment.context?.let { fragmentContext ->
                            val shownFilter = currentFilterLiveData.value as DomainAdvancedSearchFilter?
                            val toastMsg = fragment.getString(
                                R.string.search_filter_switch_when_not_available_in_offline_mode_prompt,
                                shownFilter?.searchColumnDisplayName ?: "",
                                allAccountsFilter.searchColumnDisplayName
                            )
                            fragmentContext.showShortToast(toastMsg)

                        }
                        // setValue, unlike the postValue calls here, updates synchronously and is
                        // valid only on the main thread.
                        currentFilterLiveData.setValue(allAccountsFilter)

                    }
                    // Posted in both branches, so the offline-mode value is cleared whether or not
                    // the filter changed.
                    self.offlineModeDelegate.offlineModeLiveData.postValue(null)
                }
            }


            // Records a write of p1 on the composition and, when a set was captured, also adds p1
            // to it. p1 must be non-null, or the cast to Any fails.
            18 -> {
                val self = target as ControlledComposition
                val owner = argument as MutableScatterSet<Any?>?
                self.recordWriteOf(p1 as Any)

                if (owner != null) {
                    owner.add(p1)
                }

            }


            // Runs when the recomposer's work ends. The end cause is stored in self.f and the
            // state is moved to ShutDown while holding self.d.
            19 -> {
                val self = target as ComposeRecomposer
                val exception = argument as Throwable?
                val effectTag = p1 as Throwable?

                synchronized(self.d) {
                    // A cancellation is the normal way to stop, so it is not kept as a suppressed cause.
                    if (exception != null && effectTag != null && effectTag !is CancellationException) {
                        // Example: an IllegalStateException as exception and an IOException as
                        // effectTag leaves the IOException as a suppressed cause. A
                        // CancellationException in effectTag is dropped, and if exception is null,
                        // f becomes null whatever effectTag holds.
                        exception.addSuppressed(effectTag)
                    }

                    self.f = exception
                    self.v.i(null, Recomposer.State.ShutDown)
                }
            }


            // Drives the filter screen from the network state. The progress bar is shown only
            // while loading.
            20 -> {
                val self = target as AdvancedSearchViewModel
                val fragment = argument as AdvanceSearchFilterFragment
                val state = p1 as NetworkState?

                val isLoading = state == NetworkState.LOADING
                fragment.binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                if (isLoading) {
                    // While loading, the list is hidden with GONE and the root with INVISIBLE,
                    // which keeps its layout space. Other states leave both as they were, and
                    // showEmptyState decides what appears.
                    fragment.binding.recyclerView.visibility = View.GONE
                    fragment.binding.viewModel.root.visibility = View.INVISIBLE
                }

                when (state) {

                    NetworkState.SUCCESS -> {
                        // A null list value gives null here and takes the non-empty branch, so the
                        // empty message is shown only for a list that is present and empty.
                        val isEmpty = (self.filterInputLive.value as List<*>?)?.isEmpty()

                        if (isEmpty == true) {
                            fragment.showEmptyState(
                                R.drawable.no_data_image,
                                fragment.getString(R.string.no_data_available),
                                true
                            )
                        } else {
                            fragment.showEmptyState(R.drawable.no_data_image, null, false)
                        }
                    }

                    NetworkState.FAILED -> fragment.showEmptyState(
                        R.drawable.ic_something_went_wrong,
                        state.message,
                        true
                    )

                    NetworkState.NETWORK_ERROR -> fragment.showEmptyState(
                        R.drawable.no_internet_image,
                        state.message,
                        true
                    )

                    else -> {}
                }
            }


            // Cancels the captured job, then offers the constraints state to the producer's
            // channel.
            21 -> {
                val self = target as Job
                val holder = argument as ProducerScope<Any?>
                val constraints = p1 as androidx.work.impl.constraints.ConstraintsState

                // cancel(null) runs before the constraints are passed to trySend.
                self.cancel(null)
                // trySend does not suspend; its result is ignored, so a send into a full or closed
                // channel is dropped silently.
                holder.trySend(constraints)
            }


            1 -> {
                val self = target as UserDatabaseHolder
                val info = argument as UserInfo
                @Suppress("UNCHECKED_CAST")
                val continuation = p1 as Continuation<Any?>
                // The continuation is forwarded, and whatever runWithTransaction returns goes
                // straight back to the caller instead of Unit.
                return UserTransactions.runWithTransaction(self, info, continuation)
            }


            2 -> {
                val self = target as sl.b_2
                val callback = argument as PostedAction
                val handler = self.v
                // Removes the captured PostedAction from the callbacks queued on self.v, so it
                // will not run later.
                handler.removeCallbacks(callback)
            }


            3 -> {
                val self = target as v1.e_2
                val contextEffect = argument as WindowInsets
                val newContext = p1 as WindowInsets
                // Passes the stored insets and the new ones to u_2 and writes the result into
                // self.a.value.
                val combinedContext = u_2(contextEffect, newContext)
                self.a.value = combinedContext
            }


            4 -> {
                val self = target as PersonalAccountsFragment
                val viewModel = argument as PersonalCategoryViewModel
                @Suppress("UNCHECKED_CAST") val defaultFields = viewModel.defaultFields as List<PersonalCategoryDefaultField>
                @Suppress("UNCHECKED_CAST", "DEPRECATION") val insertedCount = p1 as androidx.paging.PagedList<PersonalAccountDetails>
                @Suppress("UNCHECKED_CAST") val customFields = viewModel.customFields as List<PersonalCategoryCustomField>

                // The field lists are set on the adapter and on the details view model before the
                // list is submitted. The details view model is then marked loaded.
                self.personalAccountsAdapter.defaultFields = defaultFields
                self.personalAccountsAdapter.customFields = customFields

                val detailsViewModel = self.accountDetailsViewModelHolder.value as PersonalDetailViewModel
                detailsViewModel.defaultFields = defaultFields
                detailsViewModel.customFields = customFields
                detailsViewModel.loaded = true

                val adapter = self.personalAccountsAdapter
                val onDataChanged = PostedAction(7, viewModel, self)
                // PagedListAdapter.submitList runs the PostedAction as its commit callback once
                // the new list has been applied.
                adapter.submitList(insertedCount, onDataChanged)
            }


            5 -> {
                val self = target as androidx.lifecycle.f0_2?
                val observer = argument as v6.a_2

                // The wrapper is built in both cases. With an owner it is registered through
                // self.p(); without one nothing is registered, and the observer gets the value
                // from ON_RESUME.a() and is run at once.
                val lifecycleObserver = u7.a_2(observer, 1)
                if (self != null) {
                    self.p()?.a(lifecycleObserver)
                }

                if (self == null) {
                    observer.v = androidx.lifecycle.u_2.ON_RESUME.a()
                    observer.a()
                }

                // The caller receives the b1.g_2 object built from the owner, wrapper and
                // observer, whether or not an owner was present.
                return b1.g_2(self, lifecycleObserver, observer, 2)
            }


            // This branch and kinds 8 to 13 each pass the connection and the captured argument to
            // one adapter of the target and return Unit.
            7 -> {
                val self = target as TableClearer
                val tableNames = argument as List<*>
                val conn = p1 as SQLiteConnection
                self.clearAdapter.g(conn, tableNames)
            }


            8 -> {
                val self = target as OfflineDao
                val audit = argument as OfflineAudit
                val conn = p1 as SQLiteConnection
                self.adapterB.h(conn, audit)
            }


            9 -> {
                val self = target as OfflineQueries
                val auditList = argument as List<*>
                val conn = p1 as SQLiteConnection
                self.insertAdapter.g(conn, auditList)
            }


            10 -> {
                val self = target as AccountMetaDao
                val details = argument as PersonalAccountDetails
                val conn = p1 as SQLiteConnection
                self.sessionAdapter.c(conn, details)
            }


            11 -> {
                val self = target as AccountMetaDao
                val details = argument as ArrayList<*>
                val conn = p1 as SQLiteConnection
                self.resourceAdapter.g(conn, details)
            }


            12 -> {
                val self = target as AccountMetaDao
                val details = argument as AdvancedSearchPersonalAccountDetails
                val conn = p1 as SQLiteConnection
                self.passwordAdapter.c(conn, details)
            }


            13 -> {
                val self = target as SyncTableCleaner
                val tableNames = argument as List<*>
                val conn = p1 as SQLiteConnection
                self.clearAdapterFour.g(conn, tableNames)
            }


            0 -> {
                val self = target as SshKeysFragment
                val viewModel = argument as SshKeysViewModel
                val sshKeys = p1 as List<*>?

                self.footerAdapter.notifyChanged(0)

                if (sshKeys != null) {
                    // A non-empty list is submitted with a completion callback built by l(28,
                    // self, viewModel). A null list changes nothing else.
                    if (sshKeys.isNotEmpty()) {
                        val onCompleted = l(28, self, viewModel)
                        @Suppress("UNCHECKED_CAST")
                        self.sshKeysAdapter.submitList(sshKeys as List<Nothing>, onCompleted)
                    } else {
                        // An empty list shows the no-search image and message while a search is
                        // active, and the no-data pair otherwise.
                        val isSearching = viewModel.searchActive
                        self.showEmptyState(
                            if (isSearching) R.drawable.no_search_image else R.drawable.no_data_image,
                            self.getString(
                                if (isSearching) R.string.ssh_keys_fragment_no_search_data_message
                                else R.string.ssh_keys_fragment_no_data_message
                            ),
                            true
                        )
                    }
                }
            }

            else -> {
                // Any kind not matched above, such as 22 or a negative value, lands here and
                // launches PassphraseCheckCoroutine on Dispatchers.Main with the result, which may
                // be null.
                val self = target as PersonalPassphraseFragment
                val viewModel = argument as PassphraseViewModel
                val apiResult = p1 as ApiResult<*>?
                i0_2.o(
                    f1_2.h(self),
                    Dispatchers.Main,
                    null,
                    PassphraseCheckCoroutine(self, apiResult, viewModel, null),
                    2
                )
            }
        }
        // Reached by every branch except kinds 1, 5 and 14, which return earlier.
        return Unit
    }

}
