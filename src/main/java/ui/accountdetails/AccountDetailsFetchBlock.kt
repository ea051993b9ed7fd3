/*
 * Extension functions on AccountDetailsViewModel that load the account details and send password
 * check-in and check-out requests. Loading posts LOADING first. It then either rebuilds the
 * details from the stored account and its custom fields when offline mode is on, or sends the
 * account and resource ids to the account service. Both paths set passwordId before publishing the
 * details, and the check-in and check-out bodies carry that id. Their responses go through
 * applyPasswordResult, which copies the already-loaded details. AccountDetailsFetchBlock picks one
 * of the two requests by its kind.
 */
package ui.accountdetails

import com.calvodex.pam360.core.model.AccountDetailBody
import com.calvodex.pam360.core.model.AccountPasswordBody
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.response.AccountDetails
import com.calvodex.pam360.core.model.response.CustomFieldDetail
import com.calvodex.pam360.core.preferences.SettingsPreferences
import app.model.Failure
import result.LoadedEvent
import app.model.NetworkError
import app.model.Success
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineDetailQueryFunction
import app.data.DbUtil
import com.calvodex.pam360.core.model.response.OfflineAccountDetailsWithCustomFields
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Requests a check-in of the current password and applies the returned password status. */
internal suspend fun AccountDetailsViewModel.requestPasswordCheckin() {
    // passwordId is lateinit and is set only by a completed detail load, so calling this earlier
    // throws; the body carries just the password id, with reason and ticket id null.
    val accountDetailBody = gsonUtil.toJson(AccountPasswordBody(null, passwordId, null))
    applyPasswordResult(accountService.requestCheckin(accountDetailBody))
}

/** Requests a check-out of the current password and applies the returned password status. */
internal suspend fun AccountDetailsViewModel.requestPasswordCheckout() {
    // Same body as the check-in; only the service endpoint differs.
    val accountDetailBody = gsonUtil.toJson(AccountPasswordBody(null, passwordId, null))
    applyPasswordResult(accountService.requestCheckout(accountDetailBody))
}

/**
 * Loads the account details. In offline mode they are read from the local database,
 * otherwise they are fetched through [AccountDetailsViewModel.accountService].
 */
internal suspend fun AccountDetailsViewModel.loadAccountDetailsBlock() {
    // Posted before either branch so observers show loading until SUCCESS or an error state
    // replaces it.
    loadState.postValue(NetworkState.LOADING)
    if ((offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
        // This is a database read on the caller's dispatcher; loadAccountDetails calls this block
        // on Dispatchers.IO.
        val offlineAccountDetailsWithCFs = appDatabase.getResourceDao().getOfflineDetails(accountMeta.accountId)
        val offlineAccountDetails = offlineAccountDetailsWithCFs.accountDetails
        // Each stored field becomes a CustomFieldDetail; value!! requires every field to hold a
        // secure value, and a null one throws before any state is posted.
        val accountCustomFields = offlineAccountDetailsWithCFs.customFields.map { field ->
            CustomFieldDetail(field.columnName, field.fieldLabel, field.fieldType, field.secureData.value!!)
        }
        val accountDetails = AccountDetails(
            customFields = accountCustomFields,
            description = offlineAccountDetails.description,
            lastAccessedTime = offlineAccountDetails.lastAccessedTime,
            lastModifiedTime = offlineAccountDetails.lastModifiedTime,
            passwordId = offlineAccountDetails.passwordId,
            isTotpConfigured = offlineAccountDetails.isTotpConfigured,
            totpValidity = offlineAccountDetails.totpValidity,
            passwordStatus = offlineAccountDetails.passwordStatus,
        )
        // Set before the details are posted so later password, check-in and check-out requests
        // carry this account's password id.
        passwordId = offlineAccountDetails.passwordId
        accountDetailsLiveData.postValue(accountDetails)
        // The offline path posts no refreshEvent, unlike the online success path.
        loadState.postValue(NetworkState.SUCCESS)
    } else {
        val accountDetailBody = gsonUtil.toJson(AccountDetailBody(accountMeta.accountId, resourceId))
        when (val response = accountService.fetchAccountDetails(accountDetailBody)) {
            is Success -> {
                passwordId = response.data.passwordId
                // LoadedEvent ends any refresh indicator on refreshEvent, which also receives
                // LoadingEvent and TOTP results from refreshDetails.
                refreshEvent.postValue(LoadedEvent())
                accountDetailsLiveData.postValue(response.data)
                loadState.postValue(NetworkState.SUCCESS)
            }
            is Failure -> {
                // The response's message and code are attached to the posted FAILED state so the
                // screen can show them.
                loadState.postValue(NetworkState.FAILED.also {
                    it.message = response.message
                    it.code = response.code
                })
            }
            is NetworkError -> {
                loadState.postValue(NetworkState.NETWORK_ERROR.also {
                    it.message = response.message
                    it.code = response.code
                })
            }
        }
    }
}

// A stored account with its custom fields, and a success's payload, under the names this block uses.
private suspend fun OfflineDao.getOfflineDetails(accountId: String) =
    DbUtil.performSuspending(database, true, false, OfflineDetailQueryFunction(accountId, this, 1)) as OfflineAccountDetailsWithCustomFields
/**
 * A Success whose body is null throws here rather than posting empty details.
 */
private val <T> Success<T>.data: T get() = body!!

/** The sheet's confirmed check-out (kind 1) or check-in (any other kind), launched from its dialogs. */
class AccountDetailsFetchBlock(
    private val viewModel: AccountDetailsViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Neither the scope nor the constructor's continuation is used; the request runs in whatever
     * coroutine calls invoke.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 1) viewModel.requestPasswordCheckout() else viewModel.requestPasswordCheckin()
    }
}
