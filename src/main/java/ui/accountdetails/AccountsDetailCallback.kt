package ui.accountdetails

import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import certificates.ui.CertsCancelListener
import app.support.copyToClipboard
import com.calvodex.pam360.core.zennonix.TOTP
import com.calvodex.pam360.core.model.FavouriteMapper
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OfflineAccountCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineAccountDetail
import com.calvodex.pam360.core.model.OfflinePasswordDetail
import com.calvodex.pam360.core.model.OfflineResourceCustomFieldDetail
import com.calvodex.pam360.core.model.OfflineResourceDetail
import com.calvodex.pam360.core.model.ResourceMapper
import com.calvodex.pam360.core.model.SecureData
import com.calvodex.pam360.core.model.response.RemoteSessionOtpDetails
import com.calvodex.pam360.core.model.response.TotpDetails
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import app.ui2.DialogUtils
import events.EventTracker
import app.paging2.clearLiveDataValue
import app.paging2.showLongToast
import kotlinx.coroutines.launch
import app.back.ButtonClickDispatcher
import app.back.ClickDispatcher
import app.data.startFilePreview
import app.model.ApiResult
import app.model.Failure
import app.model.IdleEvent
import app.model.LoadingEvent
import app.model.NetworkError
import app.model.Success

/**
 * Observer shared by the account detail sheet; [kind] selects what is observed:
 * 0 remote session token, 1 TOTP configuration, 2 network state, 3 TOTP value,
 * anything else the password fetch result.
 */
class AccountsDetailCallback(
    val fragment: AccountDetailBottomSheet,
    val viewModel: AccountDetailsViewModel,
    val kind: Int
) : Function1<Any?, Unit> {

    /**
     * The kind is fixed when the callback is built, so each instance handles a single event type.
     * Each branch casts the incoming value to the type its kind expects, and an instance observing
     * a different type fails that cast.
     */
    override fun invoke(event: Any?) {
        when (kind) {
            0 -> {
                // A null event is ignored entirely: no navigation, no dialog, and sessionEvent is
                // not cleared.
                val result = event as ApiResult<*>?
                if (result != null) {
                    when (result) {
                        is Success<*> -> {
                            // If the fragment has no callbacks, a Success produces no navigation,
                            // but the result is still cleared below.
                            val callbacks = fragment.callbacks
                            if (callbacks != null) {
                                // The body must be a RemoteSessionOtpDetails; any other body type
                                // fails this cast.
                                val oneTimeToken = (result.body as RemoteSessionOtpDetails).oneTimeToken
                                val resourceId = fragment.resourceId
                                val resourceName = fragment.resourceName
                                val accountId = fragment.accountMeta.accountId
                                val accountName = fragment.accountMeta.accountName
                                // The callbacks object is used directly as the Context that starts
                                // the activity, so it must be an AccountsActivity or this cast
                                // throws.
                                val context = callbacks as AccountsActivity
                                val intent = Intent(context, RemoteSessionActivity::class.java)
                                // RemoteSessionActivity receives the token under "ott_key", plus
                                // the resource and account identifiers and names, as intent
                                // extras.
                                intent.putExtra("ott_key", oneTimeToken)
                                intent.putExtra("resource_id", resourceId)
                                intent.putExtra("account_id", accountId)
                                intent.putExtra("account_name", accountName)
                                intent.putExtra("resource_name", resourceName)
                                context.startActivity(intent)
                            }
                        }
                        is Failure -> {
                            // Failure code 600 shows no dialog. It replays a tap on the sheet's
                            // retry button so that button's own click handler runs again. Every
                            // other failure code shows the failure message in a custom dialog.
                            if (result.code == 600) {
                                fragment.binding.retryButton.performClick()
                            } else {
                                val context = fragment.requireContext()
                                DialogUtils.showCustomDialog(context, result.message)
                            }
                        }
                        is NetworkError -> {
                            // Network errors show only a long toast, not a dialog, so nothing
                            // needs to be dismissed.
                            val context = fragment.requireContext()
                            showLongToast(context, result.message)
                        }
                        else -> {}
                    }
                    // Every result except LoadingEvent, IdleEvent included, is cleared from
                    // sessionEvent once handled; a loading event is left in place.
                    if (result !is LoadingEvent) {
                        clearLiveDataValue(viewModel.sessionEvent)
                    }
                }
            }
            // Each state calls replaceDialog, so the saving-progress dialog shown on LoadingEvent
            // becomes the fragment's current dialog. The success or failure dialog then takes its
            // place in the same way.
            1 -> {
                // A null event is ignored, and unlike kind 0 this branch never clears its source,
                // so handled results are not reset here.
                val result = event as ApiResult<*>?
                if (result != null) {
                    when (result) {
                        is LoadingEvent -> {
                            val context = fragment.requireContext()
                            val message = fragment.getString(R.string.totp_configuration_saving_progress_message)
                            // DialogClickListener is built with the fragment and 0 and passed to
                            // the progress dialog along with the saving message.
                            val dialog = DialogUtils.showProgressDialog(context, message, DialogClickListener(fragment, 0))
                            fragment.replaceDialog(dialog)
                        }
                        is Success<*> -> {
                            // Records a TOTP.CONFIGURED event under the TOTP class's simple name,
                            // with an empty property map.
                            EventTracker.addEvent(TOTP.CONFIGURED.name, TOTP::class.java.simpleName, HashMap<String, String>())
                            val context = fragment.requireContext()
                            val cancellable = false
                            val message = fragment.getString(R.string.totp_configuration_saved_success_alert_message)
                            val s = fragment.getString(R.string.common_success)
                            // The success dialog takes the common success string as its title and
                            // cannot be cancelled, so it is left through its positive button. That
                            // button is wired to ClickDispatcher(7, viewModel, fragment); the
                            // other buttons and listeners are null.
                            val dialog = DialogUtils.showCustomDialog(context, message, s, cancellable, null, null, null, ClickDispatcher(7, viewModel, fragment), null, null, null)
                            fragment.replaceDialog(dialog)
                        }
                        is Failure, is NetworkError -> {
                            // Failure and NetworkError both carry a message, and the when below
                            // picks it by type. The untraced-error string is the fallback for any
                            // other type.
                            val b1 = result
                            val message: String = when {
                                b1 is Failure -> {
                                    b1.message
                                }
                                b1 is NetworkError -> {
                                    b1.message
                                }
                                else -> {
                                    fragment.getString(R.string.untraced_error_message)
                                }
                            }
                            val context = fragment.requireContext()
                            val title = null
                            val cancellable = false
                            // The error dialog has no title and is not cancellable.
                            // ButtonClickDispatcher(viewModel, 7) handles the positive button, and
                            // CertsCancelListener(viewModel, 5) is registered as the cancel
                            // listener.
                            val dialog = DialogUtils.showCustomDialog(context, message, title, cancellable, null, null, null, ButtonClickDispatcher(viewModel, 7), null, CertsCancelListener(viewModel, 5), null)
                            fragment.replaceDialog(dialog)
                        }
                        else -> {}
                    }
                }
            }
            // Only FAILED and NETWORK_ERROR reach the reset after the when; every other state,
            // null included, returns early. Writing LOADING back replaces the failure in the
            // LiveData, so an observer that attaches later gets LOADING instead of the same
            // failure again.
            2 -> {
                val state = event as NetworkState?
                when (state) {
                    NetworkState.FAILED -> {
                        // FAILED and NETWORK_ERROR are handled the same way: a short toast with
                        // the state's own message.
                        Toast.makeText(fragment.requireContext(), state.message, Toast.LENGTH_SHORT).show()
                    }
                    NetworkState.NETWORK_ERROR -> {
                        Toast.makeText(fragment.requireContext(), state.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> return
                }
                (viewModel.networkState as MutableLiveData<NetworkState>).value = NetworkState.LOADING
            }
            3 -> {
                // Results other than Success, LoadingEvent and IdleEvent, including null, Failure
                // and NetworkError, change nothing in the password view.
                val result = event as ApiResult<*>?
                val binding = fragment.passwordBinding
                val retryPolicy = fragment.retryPolicy
                // When passwordBinding is null the event is dropped. Nothing is updated later,
                // because the value is not stored anywhere.
                if (binding != null) {
                    val copyButton = binding.copyButton
                    val progressBar = binding.progressBar
                    // On Success the copy button and progress bar are shown, and the bar switches
                    // to determinate mode while runTotpCountdown drives it.
                    if (result is Success<*>) {
                        // offlineLoaded is true after a TOTP Success and false after IdleEvent.
                        viewModel.offlineLoaded = true
                        copyButton.setVisibility(View.VISIBLE)
                        progressBar.setVisibility(View.VISIBLE)
                        progressBar.setIndeterminate(false)
                        // The countdown job is kept in pendingJob so that a later LoadingEvent or
                        // IdleEvent can cancel it.
                        fragment.pendingJob = fragment.lifecycleScope.launch {
                            fragment.runTotpCountdown()
                        }
                        EventTracker.addEvent(TOTP.GENERATED.name, TOTP::class.java.simpleName, HashMap<String, String>())
                        // The TOTP text is made bold across its whole length. For a body totp of
                        // "123456", start is 0 and the span covers 0 to 6.
                        // SPAN_INCLUSIVE_EXCLUSIVE extends the bold to text inserted at the start,
                        // not at the end.
                        val builder = SpannableStringBuilder()
                        val styleSpan = StyleSpan(Typeface.BOLD)
                        val start = builder.length
                        // The Success body must be a TotpDetails; any other body type fails this
                        // cast.
                        builder.append((result.body as TotpDetails).totp)
                        builder.setSpan(styleSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        // retryPolicy takes the binding, a flag, and the text to show. The flag is
                        // true for a real value or a loading message and false for the masked
                        // placeholder.
                        retryPolicy.invoke(binding, true, builder)
                    } else {
                        // While loading, the copy button is hidden and the progress bar spins
                        // indeterminately. Any countdown still running from an earlier Success is
                        // cancelled so it cannot move the bar.
                        if (result is LoadingEvent) {
                            copyButton.setVisibility(View.GONE)
                            progressBar.setVisibility(View.VISIBLE)
                            progressBar.setIndeterminate(true)
                            fragment.pendingJob?.cancel(null)
                            val totpLoadingMessage = fragment.getString(R.string.accounts_detail_bottom_sheet_fragment_totp_loading_message)
                            retryPolicy.invoke(binding, true, SpannableStringBuilder(totpLoadingMessage))
                        } else {
                            // IdleEvent returns the view to its hidden state: both controls are
                            // gone, the countdown is cancelled and the masked placeholder is
                            // shown.
                            if (result is IdleEvent) {
                                viewModel.offlineLoaded = false
                                copyButton.setVisibility(View.GONE)
                                progressBar.setVisibility(View.GONE)
                                fragment.pendingJob?.cancel(null)
                                retryPolicy.invoke(binding, false, SpannableStringBuilder("********"))
                            }
                        }
                    }
                }
            }
            else -> {
                val accountDetails = viewModel.accountDetails
                val updateState = viewModel.updateState
                // Any kind outside 0 to 3 lands here and must receive a PasswordResult or null.
                // Its status selects between polling, showing or copying the password, and
                // resetting the view.
                val r = event as PasswordResult?
                val binding = fragment.dialogBinding
                val retryPolicy = fragment.retryPolicy
                val onRetryClick = fragment.onRetryClick
                val onRefreshClick = fragment.onRefreshClick
                // With no dialogBinding the result is ignored. Nothing is posted, removed or
                // reset, and loadState keeps its value.
                if (binding != null) {
                    val root = binding.root
                    if (r != null) {
                        val data = r.data
                        val passwordStatus = r.status
                        // Returning before the loadState reset at the end keeps the pending COPY
                        // or FETCH action alive, so the next poll that ends in 200 still performs
                        // it.
                        if (passwordStatus == 102) {
                            // Result still pending; check again shortly
                            root.postDelayed(onRefreshClick, 300L)
                            return
                        }
                        // Each final status first removes any posted onRefreshClick so polling
                        // stops. A status outside 102, 200, 404 and 600 skips this when but still
                        // reaches the loadState reset.
                        when (passwordStatus) {
                            200 -> {
                                root.removeCallbacks(onRefreshClick)
                                // onRetryClick runs on every final outcome (200, 404, 600, and a
                                // null result) before the branch does its own work.
                                onRetryClick.invoke()
                                // A resource file opens a preview and never shows the password in
                                // the dialog. Other accounts use loadState to choose between
                                // copying and displaying it.
                                if (fragment.isResourceFile) {
                                    val callbacks = fragment.callbacks
                                    if (callbacks != null) {
                                        // statusText is the empty string when accountDetails has
                                        // no value or its passwordStatus is null. Otherwise it is
                                        // whatever getStatusText returns for that status.
                                        val statusText: String = accountDetails.value?.passwordStatus
                                            ?.let { fragment.getStatusText(it) } ?: ""
                                        val id = fragment.accountMeta.accountId
                                        // The status text is passed as the preview's file-name
                                        // argument, together with the account id and the password
                                        // id from the current details.
                                        startFilePreview(callbacks, statusText, id, accountDetails.value?.passwordId)
                                    }
                                } else {
                                    val loadState = fragment.loadState
                                    // COPY copies the password with the field label's text as the
                                    // clip label. FETCH shows it in the dialog. NONE does neither,
                                    // but the caching below still runs.
                                    if (loadState == PendingAction.COPY) {
                                        val context = fragment.requireContext()
                                        val obj = binding.fieldLabel.text.toString()
                                        copyToClipboard(context, obj, data!!)
                                    } else {
                                        if (loadState == PendingAction.FETCH) {
                                            retryPolicy.invoke(fragment.dialogBinding, true, SpannableStringBuilder(data!!))
                                        }
                                    }
                                }
                                // Everything from here to the end of the 200 case runs for
                                // resource files and regular accounts alike. It tries to store the
                                // fetched account offline.
                                val accountsViewModel = fragment.accountsViewModel
                                // A 200 result is assumed to carry data; the non-null assertion
                                // throws otherwise. The account details LiveData must also hold a
                                // value.
                                val password = data!!
                                val accountDetails1 = fragment.viewModel.accountDetails.value!!
                                val accountId2 = fragment.accountMeta.accountId
                                val organizationPreferences = accountsViewModel.organizationPreferences
                                val resourceDetail = accountsViewModel.resourceDetail.value
                                // Keep an offline copy of the fetched account when offline cache is on
                                if (resourceDetail != null && organizationPreferences.isOfflineCacheEnabled) {
                                    // The account is looked up by id in the resource's account
                                    // list. If it is not in that list, nothing is cached.
                                    val account = resourceDetail.accounts.firstOrNull { it.accountId == accountId2 }
                                    if (account != null) {
                                        // The offline resource record copies the resource's
                                        // descriptive fields one for one from the loaded resource
                                        // detail.
                                        val offlineResourceDetail = OfflineResourceDetail(
                                            resourceDetail.resourceId,
                                            resourceDetail.resourceName,
                                            resourceDetail.resourceDescription,
                                            resourceDetail.resourceType,
                                            resourceDetail.dnsName,
                                            resourceDetail.resourcePasswordPolicy,
                                            resourceDetail.department,
                                            resourceDetail.location,
                                            resourceDetail.resourceUrl,
                                            resourceDetail.resourceOwner,
                                            resourceDetail.isTotpSupported
                                        )
                                        // Resource custom fields are keyed by the resource id, and
                                        // each value is wrapped in SecureData. A null field list
                                        // becomes an empty list, so the cache call always gets a
                                        // list.
                                        val resourceCustomFields = resourceDetail.customFields?.map {
                                            OfflineResourceCustomFieldDetail(
                                                resourceDetail.resourceId,
                                                it.customFieldType,
                                                it.customFieldColumnName,
                                                it.customFieldLabel,
                                                SecureData(it.customFieldValue)
                                            )
                                        } ?: emptyList()
                                        // The account record mixes two sources. Name, ticket,
                                        // reason, favourite, auto-logon and TOTP flags come from
                                        // the resource's account entry. Status, times, description
                                        // and password id come from the fetched account details.
                                        val offlineAccountDetail = OfflineAccountDetail(
                                            resourceDetail.resourceId,
                                            accountId2,
                                            account.accountName,
                                            accountDetails1.passwordStatus,
                                            accountDetails1.lastAccessedTime,
                                            account.isTicketIdRequiredAcw,
                                            accountDetails1.description,
                                            accountDetails1.lastModifiedTime,
                                            account.isTicketIdRequiredMandatory,
                                            account.isTicketIdRequired,
                                            account.isReasonRequired,
                                            accountDetails1.passwordId,
                                            account.isFavourite,
                                            account.autoLogOnStatus,
                                            account.autoLogList,
                                            account.isTotpConfigured,
                                            account.totpValidity
                                        )
                                        // Account custom fields come from the fetched details but
                                        // are keyed by the matched account's id. Their values are
                                        // wrapped in SecureData, and a null list becomes empty.
                                        val accountCustomFields = accountDetails1.customFields?.map {
                                            OfflineAccountCustomFieldDetail(
                                                account.accountId,
                                                it.customFieldType,
                                                it.customFieldColumnName,
                                                it.customFieldLabel,
                                                SecureData(it.customFieldValue)
                                            )
                                        } ?: emptyList()
                                        // The password is wrapped in SecureData and stored against
                                        // the account's id and password id from the resource
                                        // listing.
                                        val secureData = SecureData(password)
                                        val offlinePasswordDetail = OfflinePasswordDetail(account.accountId, account.passwordId, secureData)
                                        // At most one favourite mapping is written: one for a
                                        // favourite account, none otherwise.
                                        val favourites = if (account.isFavourite) {
                                            listOf(FavouriteMapper(resourceDetail.resourceId, account.accountId))
                                        } else {
                                            emptyList()
                                        }
                                        // The mapper links the resource to the organization id and
                                        // to the accounts view model's current filter name.
                                        val resourceMapper = ResourceMapper(organizationPreferences.orgId, accountsViewModel.resourceFilter.filterName, resourceDetail.resourceId)
                                        // The write runs in the accounts view model's scope, so it
                                        // is tied to that ViewModel's lifetime, not to this bottom
                                        // sheet's.
                                        accountsViewModel.viewModelScope.launch {
                                            accountsViewModel.cacheOfflineData(offlineResourceDetail, resourceCustomFields, offlineAccountDetail, accountCustomFields, offlinePasswordDetail, resourceMapper, favourites)
                                        }
                                    }
                                }
                            }
                            404 -> {
                                root.removeCallbacks(onRefreshClick)
                                onRetryClick.invoke()
                                // 404 does not show or copy anything. It stops polling, runs
                                // onRetryClick and clears updateState.
                                clearLiveDataValue(updateState)
                            }
                            600 -> {
                                root.removeCallbacks(onRefreshClick)
                                // For 600 the account meta is replaced with a copy that has
                                // isReasonRequired set. The tap on passwordToggle below then runs
                                // that toggle's click handler with the updated meta.
                                fragment.accountMeta = fragment.accountMeta.copy(isReasonRequired = true)
                                onRetryClick.invoke()
                                binding.passwordToggle.performClick()
                                clearLiveDataValue(updateState)
                            }
                        }
                        // Reached by every non-null result except 102, so any pending COPY or
                        // FETCH action is dropped once a final status arrives.
                        fragment.loadState = PendingAction.NONE
                    } else {
                        // A null result stops polling, runs onRetryClick and masks the dialog
                        // field with the placeholder and a false flag. loadState is left
                        // unchanged.
                        root.removeCallbacks(onRefreshClick)
                        onRetryClick.invoke()
                        retryPolicy.invoke(fragment.dialogBinding, false, SpannableStringBuilder("********"))
                    }
                }
            }
        }
    }
}

// DialogUtils' dialog, the toast and the file preview in the argument order this callback passes them.
private fun DialogUtils.showCustomDialog(context: android.content.Context, message: CharSequence?, title: String?, cancellable: Boolean,
    positiveButtonText: String?, negativeButtonText: String?, alertDialogView: android.widget.LinearLayout?,
    onPositive: android.content.DialogInterface.OnClickListener?, onNegative: android.content.DialogInterface.OnClickListener?,
    onCancel: android.content.DialogInterface.OnCancelListener?, onDismiss: android.content.DialogInterface.OnDismissListener?) =
    showCustomDialog(context, message, title, cancellable, alertDialogView = alertDialogView, positiveButtonText = positiveButtonText, negativeButtonText = negativeButtonText,
        onPositiveButtonClicked = onPositive, onNegativeButtonClicked = onNegative, onCancel = onCancel, onDismiss = onDismiss)
/**
 * Adapts the two-argument call used for network errors in kind 0 to the Context-receiver form
 * imported from app.paging2.
 */
private fun showLongToast(context: android.content.Context, message: String) = context.showLongToast(message)
/**
 * Adapts the call used for resource files: the callbacks object is passed as a
 * FilePreviewNavigator, and the status text goes into the fileName parameter.
 */
private fun startFilePreview(navigator: navigation.FilePreviewNavigator, fileName: String, accountId: String?, passwordId: String?) =
    navigator.startFilePreview(fileName, accountId, passwordId)
