/*
 * Applies favourite-flag changes and loads personal account details, keeping view-model state in
 * step with network and database results. updateFavourite writes the flag directly onto a stored
 * user through the user repository. setFavourite calls the resource service first and only touches
 * the in-memory database after a Success result, then publishes a NetworkState on the accounts
 * view model. loadPersonalDetails sets LOADING, runs a read-only transaction chosen by the
 * favourite flag, and ends in SUCCESS or FAILED.
 */
package app.updates

import analytics.AnalyticsUtils
import app.accounts.detail.PersonalDetailViewModel
import app.accounts.query.SetFavouriteTransaction
import app.accounts2.AccountsViewModel
import app.accounts3.AccountDbAction
import app.database.UserInfo
import app.analytics.user.UserSyncRepository
import app.data.DbUtil
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import com.calvodex.pam360.core.model.AccountFavouriteBody
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.ResourceFilter

class AccountStateUpdater {

    suspend fun updateFavourite(
        repository: UpdatesModule,
        user: UserInfo?,
        isInFavourites: Boolean
    ) {
        val userRepository =
            (repository.userManager as UserSyncRepository)
        // A null user ends the call with nothing saved, but the cast above has already run by this
        // point.
        if (user == null) return
        val userName = user.name
        // A user with an empty name is neither changed nor saved, so the flag is set only on named
        // users.
        if (userName.isNotEmpty()) {
            user.isFavourite = isInFavourites
            AnalyticsUtils.runWithContext(userRepository.database) {
                userRepository.saveUser(user)
            }
        }
    }

    suspend fun setFavourite(
        accountsViewModel: AccountsViewModel,
        resourceId: String,
        isInFavourites: Boolean,
    ) {
        val database = accountsViewModel.inMemoryDatabase
        val resourceService = accountsViewModel.resourceService
        val gsonUtil = accountsViewModel.gsonUtil
        // Both the set and remove endpoints get the same JSON body, which carries only the
        // resource id; isInFavourites alone picks the endpoint.
        val serverResponse = gsonUtil.toJson(AccountFavouriteBody(resourceId))
        val networkResult = if (isInFavourites) {
            resourceService.setFavouritePassword(serverResponse)
        } else {
            resourceService.removeFavouritePassword(serverResponse)
        }
        // Any result other than Success returns before the database is touched, so local state
        // changes only after the server accepts the change. A result that is neither Failure nor
        // NetworkError returns without updating isLoading.
        if (networkResult !is Success) {
            if (networkResult is Failure) {
                // The result's message and code are copied onto the state object before it is
                // published, so observers of isLoading can show them.
                accountsViewModel.isLoading.value = NetworkState.FAILED.apply {
                    message = networkResult.message
                    code = networkResult.code
                }
            }
            if (networkResult is NetworkError) {
                accountsViewModel.isLoading.value = NetworkState.NETWORK_ERROR.apply {
                    message = networkResult.message
                    code = networkResult.code
                }
            }
            return
        }
        // This favourite transaction runs for both add and remove, and the removal step below
        // always runs after it.
        val transaction = SetFavouriteTransaction(isInFavourites, resourceId)
        val inMemoryResourceDao = database.getInMemoryResourceDao()
        DbUtil.runInTransaction(
            inMemoryResourceDao.database,
            readOnly = false,
            suspending = true,
            operation = transaction
        )
        // When removed while the favourites filter is active, drop the entry and flag the favourites as loaded
        if (!isInFavourites && accountsViewModel.resourceFilter === ResourceFilter.FAVOURITEPASSWORD) {
            val inMemoryDao = database.getInMemoryResourceDao()
            DbUtil.runInTransaction(
                inMemoryDao.database,
                readOnly = false,
                suspending = true,
                operation = AccountDbAction(resourceId, 2)
            )
            accountsViewModel.favouritesLoaded = true
        }
        // SUCCESS is published only on the path that reached the database writes.
        accountsViewModel.isLoading.value = NetworkState.SUCCESS
    }

    suspend fun loadPersonalDetails(
        detailViewModel: PersonalDetailViewModel,
        accountId: String,
        isFavourite: Boolean,
    ) {
        val database = detailViewModel.database
        detailViewModel.networkState.value = NetworkState.LOADING
        // runCatching turns any exception from getting the DAO or running the transaction into a
        // failed result instead of letting it propagate.
        val dbOperation = runCatching {
            val accountDao = database.getInMemoryUserDao()
            // The flag only decides which AccountDbAction code is passed. Both branches are
            // read-only and non-suspending.
            if (isFavourite) {
                DbUtil.runInTransaction(
                    accountDao.database,
                    readOnly = true,
                    suspending = false,
                    operation = AccountDbAction(accountId, 7)
                )
            } else {
                DbUtil.runInTransaction(
                    accountDao.database,
                    readOnly = true,
                    suspending = false,
                    operation = AccountDbAction(accountId, 8)
                )
            }
        }
        if (dbOperation.isSuccess) {
            val account = dbOperation.getOrNull()
            // If the call succeeds but returns null, null is published as updatedDetails and
            // SUCCESS still follows.
            detailViewModel.updatedDetails.value = account?.raw
            detailViewModel.networkState.value = NetworkState.SUCCESS
        }
        if (dbOperation.isFailure) {
            detailViewModel.networkState.value = NetworkState.FAILED
        }
    }
}
